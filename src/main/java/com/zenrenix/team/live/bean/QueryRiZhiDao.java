/*
 * A response of log counts: Total, TaskCount, SummaryCount and UnSummaryCount, all ints. The
 * sample's null Total reads as 0.
 */
package com.zenrenix.team.live.bean;

public class QueryRiZhiDao extends Base<QueryRiZhiDao.QueryRiZhi> {

    public class QueryRiZhi {

        /**
         * Total : null
         * TaskCount : 4
         * SummaryCount : 1
         * UnSummaryCount : 1
         */

        public int Total;
        public int TaskCount;
        public int SummaryCount;
        public int UnSummaryCount;
    }
}
