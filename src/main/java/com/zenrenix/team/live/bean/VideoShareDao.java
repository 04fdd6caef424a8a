/*
 * Single-item response whose payload is one VideoList entry, the same shape as VideoDetailsDao.
 */
package com.zenrenix.team.live.bean;

public class VideoShareDao extends Base<VideoListDao.VideoData.VideoList> {
}
