/*
 * A mobile and password pair that either constructor builds. The empty constructor leaves both
 * fields null.
 */
package com.zenrenix.team.live.bean;

public class LoginInfo {
    public String mobile;
    public String pwd;


    public LoginInfo(String mobile, String pwd) {
        this.mobile = mobile;
        this.pwd = pwd;
    }

    public LoginInfo() {

    }
}
