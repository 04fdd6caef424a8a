/*
 * Carries an id string plus one full VideoList entry.
 */
package com.zenrenix.team.live.event;

import com.zenrenix.team.live.bean.VideoListDao;

public class SaveVideoEvent {
    public String id;
    public VideoListDao.VideoData.VideoList list;
}
