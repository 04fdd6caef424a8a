/*
 * An approval-detail response for one employee: name, job and department, a Total and NextId, and
 * a PlanTaskList of TaskList items. Each item holds plan, approver, creator, assistant and owner
 * fields as text, plus a select int and a remark.
 */
package com.zenrenix.team.live.bean;

import java.util.ArrayList;

public class ShenPiDetailsDao extends Base<ShenPiDetailsDao.ShenPiDetails> {

    public class ShenPiDetails {
        public String NextId;
        /**
         * Total is a String, so it must be parsed before it can be used as a count.
         */
        public String Total;
        public ArrayList<TaskList> PlanTaskList;
        public String EmployeeId;
        public String EmployeeName;
        public String Job;
        public String Depart;

        public class TaskList {
            /**
             * select starts at 0 and remark at null, unless the response sends keys with exactly
             * those names.
             */
            public int select;
            public String remark;
            public String PlanTaskId;
            public String WorkTitle;//工作标题
            public String WorkContent;//工作描述
            public String WorkHour;//需要时间/单位小时
            public String WorkMinute;//需要时间/单位分钟
            public String SuperiorId;//审批人ID
            public String SuperiorName;//审批人姓名
            public String WorkType;//工作类别
            public String WorkNature;//工作性质
            public String WorkTypeId;//工作类别id
            public String PlanNo;//总计划ID

            public String PlanType;//0为主动，1为被动
            public String WorkNatureId;//工作性质id
            public String ApproveStatus;//0：不需要审核 1:审批通过  2:审批中  3:审批未通过
            public String ApproveStatusId;
            public String ApproveTitle;
            public String PlanStatus;//状态 :  待提交 =1, 待审核 =2, 待开始 =3, 进行中 =4, 延迟 =5, 已完成 =6, 已放弃 =7, 未通过 =8,

            public String CreatedId;
            public String CreateName;
            public String CreatedAt;
            public String AssistId;//计划协助人id
            public String AssistName;//协助人姓名
            public String OwnerId;//所有人id
            public String OwnerName;//所有人姓名
            /**
             * NeedTime is a separate key from WorkHour and WorkMinute, and nothing here derives
             * it. So 1 hour 30 minutes reads as 90 only if the server sends 90.
             */
            public String NeedTime;//所需要的总时间/分钟

        }
    }
}
