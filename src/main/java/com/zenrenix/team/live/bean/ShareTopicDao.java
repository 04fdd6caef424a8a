/*
 * A response whose data is one topic item of TopicListDao's list-item type.
 */
package com.zenrenix.team.live.bean;

public class ShareTopicDao extends Base<TopicListDao.TopicData.TopicList> {
}
