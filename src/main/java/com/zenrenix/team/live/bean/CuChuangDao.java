/*
 * A response describing a user's verification progress. For videos, fans and views, each nested
 * object pairs a current count with a matching condition value, and isverify and buttonStatus sit
 * alongside as int flags.
 */
package com.zenrenix.team.live.bean;

import java.io.Serializable;

/**
 * Every nested class also implements Serializable. Because they are inner classes, each holds a
 * reference to its enclosing object, and those enclosing objects are Serializable too, so the
 * whole tree can be serialized.
 */
public class CuChuangDao extends Base<CuChuangDao.CuChuang> implements Serializable{

    /**
     * userId : 10000016
     * isverify : 1
     * buttonStatus : 1
     * videoCountVo : {"videoCount":22,"videoCondition":10}
     * fansCountVo : {"fansCount":64,"fansCondition":50}
     * browseCountVo : {"browseCount":166,"browseCondition":200}
     */



    public class CuChuang implements Serializable {
        public String userId;
        public int isverify;
        public int buttonStatus;
        public VideoCountVo videoCountVo;
        public FansCountVo fansCountVo;
        public BrowseCountVo browseCountVo;

        /**
         * In the sample, videoCount 22 sits against videoCondition 10, while browseCount 166 sits
         * against browseCondition 200.
         */
        public class VideoCountVo implements Serializable{
            /**
             * videoCount : 22
             * videoCondition : 10
             */

            public int videoCount;
            public int videoCondition;
        }

        public class FansCountVo implements Serializable {
            /**
             * fansCount : 64
             * fansCondition : 50
             */

            public int fansCount;
            public int fansCondition;
        }

        public class BrowseCountVo implements Serializable {
            /**
             * browseCount : 166
             * browseCondition : 200
             */

            public int browseCount;
            public int browseCondition;
        }
    }
}
