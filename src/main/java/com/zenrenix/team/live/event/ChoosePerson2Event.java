/*
 * Carries a list of chosen YuanGongDao nodes rather than a single one.
 */
package com.zenrenix.team.live.event;

import com.zenrenix.team.live.bean.YuanGongDao;

import java.util.List;

public class ChoosePerson2Event {
    public List<YuanGongDao.RenYuanList> list;
}
