/*
 * Single-item response whose payload is one VideoList entry from the video list model.
 */
package com.zenrenix.team.live.bean;

public class VideoDetailsDao extends Base<VideoListDao.VideoData.VideoList> {
}
