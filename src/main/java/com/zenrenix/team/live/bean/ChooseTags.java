/*
 * A Serializable pair of id and labelName for a chosen tag.
 */
package com.zenrenix.team.live.bean;

import java.io.Serializable;

public class ChooseTags implements Serializable {

    public String id;
    public String labelName;
}
