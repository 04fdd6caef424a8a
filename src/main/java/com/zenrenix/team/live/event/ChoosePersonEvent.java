/*
 * Carries one RenYuanDao entry, even though the field is named list.
 */
package com.zenrenix.team.live.event;

import com.zenrenix.team.live.bean.RenYuanDao;

public class ChoosePersonEvent {
    public RenYuanDao.RenYuanList list;
}
