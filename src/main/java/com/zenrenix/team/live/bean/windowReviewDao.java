/*
 * Single payload holding a user name and a phone number, both as strings.
 */
package com.zenrenix.team.live.bean;

public class windowReviewDao extends Base<windowReviewDao.windowReview>{

    public class windowReview{
        public String userName;
        public String userPhone;
    }
}
