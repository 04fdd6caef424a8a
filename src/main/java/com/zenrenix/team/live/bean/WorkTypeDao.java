/*
 * Single payload holding two lists of ID/Name pairs plus one nature id and name stored as strings.
 */
package com.zenrenix.team.live.bean;

import java.util.ArrayList;

public class WorkTypeDao extends Base<WorkTypeDao.WorkType> {


    public  class WorkType {
        public ArrayList<Data> WorkType; //派工类型
        public ArrayList<Data> ApproveStatus;
        public String WorkNatureID;
        public String WorkNatureName;

        /**
         * One ID/Name pair type serves both lists.
         */
        public class Data{
            public int ID;
            public String Name;
        }
    }

}
