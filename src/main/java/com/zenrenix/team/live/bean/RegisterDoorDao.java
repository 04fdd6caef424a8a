/*
 * A device registration response holding productKey, device_secret and device_name strings. The
 * two snake_case fields match only keys spelled exactly that way.
 */
package com.zenrenix.team.live.bean;

public class RegisterDoorDao extends Base<RegisterDoorDao.RegisterDoor> {

    public class RegisterDoor {
        /**
         * productKey : <product-key>
         * device_secret : <device-secret>
         * device_name : test22222551
         */

        public String productKey;
        public String device_secret;
        public String device_name;
    }
}
