/*
 * Describes a list response whose entries are groups, each with an id, a name, a select flag and a
 * nested list of per-employee work records; ShenPiList is the element type given to BaseList.
 */
package com.zenrenix.team.live.bean;

import java.util.List;

public class ShenPiListDao extends BaseList<ShenPiListDao.ShenPiList>{

    public class ShenPiList{
        public List<WorkList> WorkList;
        public String DepartId;
        public String DepartName;
        /**
         * A newly constructed group starts with select set to 1, while the work records inside it
         * have no such default.
         */
        public int select = 1;

        public class WorkList{
            public  String Avatar;
            public String EmployeeId;
            public String EmployeeName;
            public String Job;
            public String Position;
            public  int Score;
            public int DelayWork;
            public int DelaySummary;
            public int Status;
            public int DelayApprove;
            public int SummaryCount;
            public int IsRead;
            public int WorkCount;
            public String WorkDate;
        }
    }
}
