/*
 * A plan-detail lookup response. PlanDetail holds one ZongJieTask with its plan fields,
 * SummaryList holds ZongJieList summaries, and Tag, HasSummary, NextTitle and NextId come
 * alongside. Nearly every field is a String; CompletePer and Score in ZongJieList are the only
 * ints.
 */
package com.zenrenix.team.live.bean;

import java.util.ArrayList;

public class SearchDetailsDao extends Base<SearchDetailsDao.ZongJieDetails> {

    public class ZongJieDetails {

        public ZongJieTask PlanDetail;
        public String Tag;
        /**
         * HasSummary is text rather than a boolean, so any check must compare its string value.
         */
        public String HasSummary;
        public String NextTitle;
        public String NextId;
        public ArrayList<ZongJieList> SummaryList;

        public class ZongJieTask {
            public String PlanNo;
            public String PlanTaskId;
            public String WorkDay;
            public String PlanType;
            public String WorkNatureId;
            public String WorkType;
            public String WorkNature;
            public String WorkTitle;
            public String WorkContent;
            public String WorkHour;
            public String WorkMinute;
            public String OwnerId;

            public String OwnerName;
            public String AssistId;
            public String AssistName;
            public String SuperiorId;
            public String SuperiorName;
            public String CreatedId;
            public String CreateName;
            public String CreatedAt;
            public String ApproveStatusId;
            public String ApproveStatus;
            public String PlanStatus;
            /**
             * NeedTime is a separate key from WorkHour and WorkMinute, and nothing here derives
             * one from the others.
             */
            public String NeedTime;

            public String WorkTypeId;
        }

        public class ZongJieList {
            public String PlanTaskId;
            public String SummaryId;
            public String WorkQuestion;
            public int CompletePer;
            public int Score;
            public String Review;
            public String SummaryStatus;
            public String WorkReport;
            public String UseHour;
            public String UseMinute;
            /**
             * UseTime likewise arrives separately from UseHour and UseMinute and is not computed
             * from them.
             */
            public String UseTime;
        }
    }
}
