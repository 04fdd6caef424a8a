/*
 * Like CollectPost, but collectStatus is a string and there is no contentType.
 */
package com.zenrenix.team.live.request;

public class CollectTopicPost {
    public String collectStatus;
    public String collectUid;
}
