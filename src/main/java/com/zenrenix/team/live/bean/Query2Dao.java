/*
 * A list response of employee rows for a query. Ids, names and counts are text, while score,
 * status, the delay values, Index and IsRead are ints.
 */
package com.zenrenix.team.live.bean;

public class Query2Dao extends BaseList<Query2Dao.QueryList> {

    public class QueryList {
        /**
         * EmployeeId : 17130000-0000-0000-0000-000000000000
         * EmployeeName :
         * Avatar : 86488852-ce9e-44d8-9983-4ed0a634cab5
         * Position :
         * Job :
         * WorkCount : 1
         * SummaryCount : null
         * Score : 54
         * Status : 3
         * DelayWork : 1
         * DelaySummary : 0
         * DelayApprove : 0
         * Index : 4
         * Depart :
         * IsRead : 0
         */

        public String EmployeeId;
        public String EmployeeName;
        public String Avatar;
        public String Position;
        public String Job;
        public String WorkDate;
        public String WorkCount;
        public String SummaryCount;
        public int Score;
        public int Status;//员工状态0不在职,1在职
        /**
         * Under Gson, a JSON null sent for one of these int fields leaves it at 0, while String
         * fields such as SummaryCount stay null, as in the sample.
         */
        public int DelayWork;
        public int DelaySummary;
        public int DelayApprove;
        /**
         * Index is an int position value sent by the server, for example 4 in the sample.
         */
        public int Index;
        public String Depart;
        public int IsRead;//日期状态 0不可见灰1可见绿
    }
}
