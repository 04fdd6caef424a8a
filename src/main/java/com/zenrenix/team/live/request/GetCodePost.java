/*
 * Request data that holds only the phone number, kept as a string.
 */
package com.zenrenix.team.live.request;

public class GetCodePost {
    public String phone;
}
