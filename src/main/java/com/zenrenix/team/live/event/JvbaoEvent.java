/*
 * Carries one PointListDao point entry in a field named list.
 */
package com.zenrenix.team.live.event;

import com.zenrenix.team.live.bean.PointListDao;

public class JvbaoEvent {
    public PointListDao.PointData.PointList list;
}
