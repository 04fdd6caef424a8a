/*
 * Holds a single path string for a topic being edited.
 */
package com.zenrenix.team.live.bean;

public class EditTopic {
    public String path;
}
