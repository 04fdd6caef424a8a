/*
 * A single work-plan detail response. Detail holds one JiHuaList item, PreId and NextId point to
 * the neighbouring items, and WorkAccess carries the permission flags. The item mixes plan fields,
 * summary fields (WorkReport, WorkQuestion, SummaryStatus) and its own copy of the five Enable
 * flags.
 */
package com.zenrenix.team.live.bean;

public class JiHuaDetailsDao extends Base<JiHuaDetailsDao.JiHuaDetails> {

    public class JiHuaDetails {

        /**
         * This JiHuaList is a separate type from the JiHuaList nested in JiHuaListDao. Their
         * fields overlap, but values cannot be assigned across the two.
         */
        public JiHuaList Detail;
        public String PreId;
        public String NextId;
        public WorkAccess WorkAccess;

        public class WorkAccess {
            public int EnableDelete;
            public int EnableCreate;
            public int EnableSubmit;
            public int EnableSave;
            public int EnableReset;
        }

        public class JiHuaList {
            /**
             * select is not part of the plan data; it starts at 0 on construction.
             */
            public int select=0;
            public String WorkDetailId;
            public String EmployeeId;
            public String EmployeeName;
            public String WorkType;//工作类别
            public String WorkTypeId;//工作类别id
            public String WorkTypeColor;//工作类别颜色
            public String WorkTitle;//工作标题
            public String WorkContent;//工作描述
            public String WorkHour;//需要时间/单位小时
            public String WorkMinute;//需要时间/单位分钟
            public String SupriorID;//审批人ID
            public String SupriorName;//审批人姓名
            public int PlanStatus;//状态 :  待提交 =1, 待审核 =2, 待开始 =3, 进行中 =4, 延迟 =5, 已完成 =6, 已放弃 =7, 未通过 =8,
            public String WorkDate;//工作日期
            public String WorkNature;
            public int WorkNatureId;
            /**
             * CreatedAt and CreateAt are distinct keys, and each fills only its own field. A
             * response that uses only one of them leaves the other null.
             */
            public String CreatedAt;
            public String UpdatedAt;
            public String CreateAt;
            public String Seq;
            /**
             * Status and PlanStatus come from separate keys and are filled independently, so the
             * two can differ.
             */
            public int Status;//状态 :  待提交 =1, 待审核 =2, 待开始 =3, 进行中 =4, 延迟 =5, 已完成 =6, 已放弃 =7, 未通过 =8,

            public int ApproveStatus;//0：不需要审核 1:审批通过  2:审批中  3:审批未通过
            public String ApproveTitle;
            public int PlanType;//0为主动，1为被动
            public int Score;
            public String Review;
            public int CompletePer;
            public String UseHour;
            public String UseMinute;
            public String WorkReport;


            //-----总结----
            public String WorkQuestion;

            public int SummaryStatus;//是否写总结0为否，1为写过


            /**
             * These five flags share their names with WorkAccess's fields but come from the item's
             * own keys. The two sets are therefore filled independently.
             */
            public int EnableReset;
            public int EnableSave;
            public int EnableSubmit;
            public int EnableCreate;
            public int EnableDelete;
        }
    }
}
