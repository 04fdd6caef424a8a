/*
 * A daily work-list response. Work summarises one employee and date with counts, score and delay
 * fields. WorkAccess and the top-level Enable ints carry permissions, and WorkDetailList holds the
 * JiHuaList plan items. Each JiHuaList mirrors JiHuaDetailsDao's item, but adds is_dis and starts
 * ApproveStatus at 1.
 */
package com.zenrenix.team.live.bean;

import java.util.ArrayList;

public class JiHuaListDao extends Base<JiHuaListDao.WorkData> {

    public class WorkData {

        public Work Work;
        public WorkAccess WorkAccess;
        public ArrayList<JiHuaList> WorkDetailList;
        /**
         * These top-level Enable flags repeat the names in WorkAccess but are filled from their
         * own keys, independently of WorkAccess.
         */
        public int EnableCreate;
        public int EnableDelete;
        public int EnableReset;
        public int EnableSave;
        public int EnableSubmit;

        public class Work {
            public String EmployeeId;
            public String DelayWork;
            public String DelaySummary;
            public String DelayApprove;
            public String WorkDate;
            /**
             * WorkCount and SummaryCount are Strings, so these counts arrive as text and must be
             * parsed before any arithmetic.
             */
            public String WorkCount;
            public String SummaryCount;
            public int Score;
            public int IsRead;
            public int Status;//员工状态0不在职,1在职
            public String EmployeeName;
            public String Avatar;
            public String Position;
            public String Job;
        }
        public class WorkAccess {
            public int EnableDelete;
            public int EnableCreate;
            public int EnableSubmit;
            public int EnableSave;
            public int EnableReset;
        }
        public class JiHuaList {
            public int select=0;
            public String WorkDetailId;
            public String EmployeeId;
            /**
             * The initializer gives 1 on construction, but this is only a starting value; whatever
             * the response sends for ApproveStatus replaces it.
             */
            public int ApproveStatus=1;//0：不需要审核 1:审批通过  2:审批中  3:审批未通过
            public String ApproveTitle;//审批不通过原因
            public int PlanType;//0为主动，1为被动
            public String WorkType;//工作类别
            public String WorkTitle;//工作标题
            public String WorkContent;//工作描述
            public String WorkHour;//需要时间/单位小时
            public String WorkMinute;//需要时间/单位分钟
            public String SupriorID;//审批人ID
            public String SupriorName;//审批人姓名
            public int PlanStatus;//状态 :  待提交 =1, 待审核 =2, 待开始 =3, 进行中 =4, 延迟 =5, 已完成 =6, 已放弃 =7, 未通过 =8,
            public String WorkDate;//工作日期
            public String WorkNature;//工作性质
            public int WorkNatureId;//工作性质id
            public String CreatedAt;
            public String UpdatedAt;
            /**
             * CreateAt is a separate key from CreatedAt, and each fills only its own field.
             */
            public String CreateAt;//---------------日志
            public String Seq;
            public int Status;
            public String WorkTypeId;
            public String WorkTypeColor;
            public int CompletePer;
            public int Score;//总分
            public String Review;//点评
            /**
             * UseHour and UseMinute are text. Combining them means parsing both; for example, "1"
             * and "30" give 60 + 30 = 90 minutes.
             */
            public String UseHour;//实际时间--小时
            public String UseMinute;//实际时间---分钟
            public String WorkReport;//工作汇报，即总结内容
            public int SummaryStatus;

            public String WorkQuestion;

            /**
             * is_dis starts at 1 and is the only snake_case field here, so it matches only a key
             * spelled exactly is_dis.
             */
            public int is_dis=1;//隐藏0表示不隐藏
        }
    }
}
