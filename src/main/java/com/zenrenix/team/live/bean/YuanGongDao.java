/*
 * List response of nodes with id and parent-id fields in two spellings (Id/ID, ParentId/ParentID),
 * plus a type, a level, job details and a select flag.
 */
package com.zenrenix.team.live.bean;

public class YuanGongDao extends BaseList<YuanGongDao.RenYuanList>{

    public class RenYuanList{
        public int Type;
        public String Id;
        public String ParentId;
        public String Name;
        public String Job;
        public  String Position;
        public int select = 0;
        public int Level;
        public String ID;
        public String ParentID;
    }
}
