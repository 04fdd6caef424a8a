/*
 * Single-item response that reuses TopicList, the topic list's element type, as its payload.
 */
package com.zenrenix.team.live.bean;

public class TopicDetailsDao extends Base<TopicListDao.TopicData.TopicList>{
}
