/*
 * Single payload for one work record: plan, approval and summary status codes, work type and
 * nature, content, report, review, score and time fields.
 */
package com.zenrenix.team.live.bean;

public class addDataDao extends Base<addDataDao.addData>{

    public class addData{
        public String EmployeeId;
        public int ApproveStatus;
        public String WorkMinute;
        public int WorkNatureId;
        public String WorkDate;
        public  int SummaryStatus;
        public  String WorkHour;
        /**
         * CreateAt and CreatedAt are separate fields, and nothing in this class links them.
         */
        public String CreateAt;
        public int PlanStatus;
        public String WorkType;
        public String WorkNature;
        public String WorkContent;
        public String WorkReport;
        public String ApproveTitle;
        public int PlanType;
        public int Status;
        public String WorkTitle;
        public String UpdatedAt;
        public String WorkDetailId;
        public  int Score;
        public String WorkTypeColor;
        public String Seq;

        public int CompletePer;
        public  String Review;
        public String WorkQuestion;
        public String UseHour;
        /**
         * WorkTypeId is a String here, while WorkNatureId above is an int.
         */
        public String WorkTypeId;
        public String CreatedAt;
        public String UseMinute;
        public String SupriorID;
        public String SupriorName;

    }
}
