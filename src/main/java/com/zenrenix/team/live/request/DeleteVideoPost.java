/*
 * Request data that carries a single id, kept as a string.
 */
package com.zenrenix.team.live.request;

public class DeleteVideoPost {
    public String id;
}
