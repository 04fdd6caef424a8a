/*
 * A list response of impression entries, each with a user, a fan uid and text. Static Impress
 * starts type at 1, so that value stays when the JSON omits type.
 */
package com.zenrenix.team.live.bean;

public class ImpressDao extends BaseList<ImpressDao.Impress> {

    public static class Impress {
        /**
         * userId : 24
         * fanUid : 10000036
         * fanMpression : 人品超级差
         * type : 1
         */

        public String userId;
        public String fanUid;
        public String fanMpression;
        public int type=1;
    }
}
