/*
 * A list response of devices, each holding an id and a display name.
 */
package com.zenrenix.team.live.bean;

public class DeviceListDao extends BaseList<DeviceListDao.DeviceList> {

    public class DeviceList {
        /**
         * id : 1
         * name : 大厅门禁
         */

        public String id;
        public String name;
    }
}
