/*
 * Single detail payload made of a next-item id and title, a tag, a summary flag, one ZongJieTask
 * and a list of ZongJieList entries. The task holds the planned work with its approval and owner
 * data. Almost every field, durations and ids included, is a String; only CompletePer and Score
 * are ints.
 */
package com.zenrenix.team.live.bean;

import java.util.ArrayList;

public class ZongJieDetailsDao extends Base<ZongJieDetailsDao.ZongJieDetails> {

    public  class ZongJieDetails{
        public String NextId;
        public String NextTitle;
        public String Tag;
        /**
         * HasSummary is held as a String rather than a boolean.
         */
        public String HasSummary;
        public ZongJieTask PlanTask;

        public ArrayList<ZongJieList> SummaryList;

        public  class ZongJieTask{

            public String AssistId;
            public String AssistName;
            public String OwnerId;

            public String WorkTitle;
            public String WorkDay;
            /**
             * The duration is split across the WorkDay, WorkHour and WorkMinute strings; each must
             * be parsed before they can be added.
             */
            public String WorkHour;
            public  String WorkMinute;
            public String WorkContent;


            public String PlanTaskId;
            public String PlanNo;
            public String ApproveStatus;
            public String ApproveStatusId;
            public  String CreatedId;
            public String CreateName;
            public String CreatedAt;

            public String PlanType;
            public String SuperiorId;
            public String SuperiorName;
            public String NeedTime;
            public String PlanStatus;

            public String OwnerName;
            public String WorkType;
            public String WorkTypeId;
            public String WorkNature;
            public String WorkNatureId;
        }

        public class ZongJieList{
            /**
             * Time used appears as UseHour and UseMinute and again as a combined UseTime string;
             * nothing here derives one from the others.
             */
            public String UseHour;
            public  String WorkQuestion;
            public String PlanTaskId;

            public String UseMinute;
            public int CompletePer;
            public String Review;

            public int Score;
            public String UseTime;
            public String WorkReport;

            public  String SummaryId;
            public  String SummaryStatus;

        }
    }


}
