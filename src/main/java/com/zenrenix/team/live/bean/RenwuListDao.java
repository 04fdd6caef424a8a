/*
 * A task response. WorkTaskList groups tasks by employee: each RenwuList gives the person's
 * details, Status, TaskCount and a TaskList of TaskListData items. WorkAccess carries the
 * permission ints. Both RenwuList and TaskListData hold a select int that is not among the
 * documented keys.
 */
package com.zenrenix.team.live.bean;

import java.util.ArrayList;

public class RenwuListDao extends Base<RenwuListDao.Task> {

    public class Task {

        public ArrayList<RenwuList> WorkTaskList;
        public WorkAccess WorkAccess;


        /**
         * This WorkAccess has four flags and lacks the EnableSave found in the WorkAccess classes
         * of the JiHua responses.
         */
        public class WorkAccess {
            public int EnableSubmit;
            public int EnableCreate;
            public int EnableDelete;
            public int EnableReset;
        }

        public class RenwuList {
            public int select;

            /**
             * EmployeeId : 入职人员id
             * EmployeeName : 入职人员姓名
             * Avatar :
             * Position : 职位
             * Job : 岗位
             * Depart : 部门
             * Status: 0表示待补充
             */

            public String EmployeeId;
            public String EmployeeName;
            public String Avatar;
            public String Position;
            public String Job;
            public String Depart;
            /**
             * Status and TaskCount are Strings, so the documented status 0 arrives as the text
             * "0", and comparisons must use that string form.
             */
            public String Status;
            public String TaskCount;

            public ArrayList<TaskListData> TaskList;

            public class TaskListData {
                /**
                 * select keeps its default of 0 unless code sets it or the response sends a select
                 * key.
                 */
                public int select;
                /**
                 * WorkDetailId : 工作项ID
                 * WorkTitle : 工作标题
                 * WorkContent : 工作内容
                 * PlanType : 进度计划类型（0：主动，1：被动）
                 * WorkType : 工作类别
                 * WorkTypeId :         "
                 * WorkNature : 工作性质
                 * WorkNatureId : 工作性质ID
                 * WorkHour : 工作时长小时
                 * WorkMinute : 工作时长分钟
                 * ApproveStatusId :     "
                 * ApproveStatus :  审批状态（0：待提交，1：待审核，2：通过：3：不通过）
                 * PlanStatus: 进度计划状态（1：待提交，2：待审核，3：待开始，4：进行中，5：延迟，6：已完成，7：停止，8：退回）
                 * OwnerId : 所有人ID
                 * OwnerName : 所有人
                 * AssistId : 协助人ID
                 * AssistName : 协助人
                 * SuperiorId : 上级ID
                 * SuperiorName : 上级Name
                 * CreatedId : 创建人ID
                 * CreateName : 创建人
                 * CreatedAt : 创建时间
                 * WorkDate : 工作日期
                 */

                public String WorkDetailId;
                public String WorkTitle;
                public String WorkContent;
                public int PlanType;
                public String WorkType;
                /**
                 * WorkTypeId and WorkNatureId are ints, while ApproveStatusId, ApproveStatus and
                 * PlanStatus are text. The documented ApproveStatus codes here differ from those
                 * in the JiHua items; for example, 1 is listed as awaiting review.
                 */
                public int WorkTypeId;
                public String WorkNature;
                public int WorkNatureId;
                public String WorkHour;
                public String WorkMinute;
                public String ApproveStatusId;
                public String ApproveStatus;
                public String PlanStatus;
                public String OwnerId;
                public String OwnerName;
                public String AssistId;
                public String AssistName;
                public String SuperiorId;
                public String SuperiorName;
                public String CreatedId;
                public String CreateName;
                public String CreatedAt;
                public String WorkDate;
                /**
                 * EmployeeId, EmployeeName and ApproveTitle are not among the documented keys. The
                 * first two repeat field names from the enclosing RenwuList.
                 */
                public String EmployeeId;
                public String EmployeeName;
                public String ApproveTitle;
            }
        }
    }
}
