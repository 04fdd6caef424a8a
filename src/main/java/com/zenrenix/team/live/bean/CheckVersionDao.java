/*
 * A version-check response whose data gives a download url and an int version number.
 */
package com.zenrenix.team.live.bean;

public class CheckVersionDao extends Base<CheckVersionDao.CheckVersion> {

    public class CheckVersion {
        public String url;
        public int ver = 1;
    }
}
