/*
 * Request data: collectStatus as an int, plus collectUid and contentType strings.
 */
package com.zenrenix.team.live.request;

public class CollectPost {
    public int collectStatus;
    public String collectUid;
    public String contentType;
}
