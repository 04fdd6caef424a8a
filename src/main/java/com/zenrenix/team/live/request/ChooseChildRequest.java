/*
 * Request data holding only a parentId, kept as a string.
 */
package com.zenrenix.team.live.request;

public class ChooseChildRequest {
    public String parentId;
}
