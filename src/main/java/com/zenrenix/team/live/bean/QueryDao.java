package com.zenrenix.team.live.bean;

import java.util.ArrayList;

public class QueryDao extends Base<QueryDao.Query> {

    public class Query {

        /**
         * Employee and each WorkList entry share the QueryList shape.
         */
        public QueryList Employee;
        public ArrayList<QueryList> WorkList;

        public class QueryList {
            /**
             * EmployeeId : 03e2a4d5-e2bd-4822-87fd-889bbfe3c091
             * Avatar :
             * Position : 一般员工
             * Job : 一般
             * Depart : 技术部--消息
             * WorkDate :
             * WorkCount : null
             * SummaryCount : null
             * Score : 0
             * Status : 0
             * DelayWork : null
             * DelaySummary : null
             * DelayApprove : null
             * Index : 1
             */

            public String EmployeeId;
            public String EmployeeName;
            public String Avatar;
            public String Position;//职位
            public String Job;//岗位
            public String Depart;
            public String WorkDate;//日期
            /**
             * Strings, so WorkCount and SummaryCount keep the sample's null as null.
             */
            public String WorkCount;
            public String SummaryCount;
            public int Score;//工作日志总分
            public int Status;//员工状态0不在职,1在职
            /**
             * Ints, so the nulls in the sample leave DelayWork, DelaySummary and DelayApprove at
             * 0.
             */
            public int DelayWork;//客户首次沟通延迟
            public int DelaySummary;//客户回访延迟
            public int DelayApprove;//客户详情填写延迟
            public int Index;
            public int IsRead;//1可看

        }
    }
}
