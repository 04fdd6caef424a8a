/*
 * A list response of organisation nodes. Each RenYuanList carries an id, parent, name, level,
 * position and job, plus an int Type that marks employees.
 */
package com.zenrenix.team.live.bean;

public class RenYuanDao extends BaseList<RenYuanDao.RenYuanList> {

    public class RenYuanList {
        /**
         * ID : 8a160be5-7964-48a7-85bd-b6c33b6157aa
         * ParentId : 30000000-0000-0000-0000-000000000000
         * Level : 1
         * Position : 经理
         * Job : PCC
         * Id : 8a160be5-7964-48a7-85bd-b6c33b6157aa
         * ParentID : 30000000-0000-0000-0000-000000000000
         * Type : 2
         */

        public String ID;
        public String ParentId;
        public String Name;
        public String Level;
        public String Position;
        public String Job;
        /**
         * ID and Id, like ParentId and ParentID, are distinct case-sensitive keys that fill
         * separate fields. The sample sends the same values in both.
         */
        public String Id;
        public String ParentID;
        public int Type;//1员工
    }
}
