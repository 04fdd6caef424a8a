/*
 * Request data holding a single labelName, kept as a string.
 */
package com.zenrenix.team.live.request;

public class SearchTagsPost {
    public String labelName;
}
