/*
 * Request data holding only a categoryId, kept as a string.
 */
package com.zenrenix.team.live.request;

public class CategoryPost {
    public String categoryId;
}
