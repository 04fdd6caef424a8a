/*
 * A response whose data holds only a single bizId string.
 */
package com.zenrenix.team.live.bean;

public class GetCodeDao extends Base<GetCodeDao.GetCode> {

    public class GetCode {
        /**
         * bizId : 65080279724743857^1904806973
         */

        public String bizId;
    }
}
