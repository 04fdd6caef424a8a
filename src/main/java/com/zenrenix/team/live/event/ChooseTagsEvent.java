/*
 * Carries the list of TagsDao tags, each with its own select flag.
 */
package com.zenrenix.team.live.event;

import com.zenrenix.team.live.bean.TagsDao;

import java.util.ArrayList;

public class ChooseTagsEvent {
    public ArrayList<TagsDao.Tags> list;
}
