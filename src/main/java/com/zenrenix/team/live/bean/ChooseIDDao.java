/*
 * A list response of identity entries, each with its own id and role, its parent's id and role,
 * and a select flag.
 */
package com.zenrenix.team.live.bean;

import com.google.gson.annotations.SerializedName;

public class ChooseIDDao extends BaseList<ChooseIDDao.ChooseID> {

    /**
     * The SerializedName annotations map the server's capitalized keys (Id, Role, ParentId,
     * ParentRole) onto lowercase fields.
     */
    public static class ChooseID {
        /**
         * Id : 18ea6f9d-8d4b-4f9b-829a-3c8a4b10e568
         * Role :
         * ParentId : 00000000-0000-0000-0000-000000000000
         * ParentRole :
         * select : 0
         */

        @SerializedName("Id")
        public String id;
        @SerializedName("Role")
        public String role;
        @SerializedName("ParentId")
        public String parentId;
        @SerializedName("ParentRole")
        public String parentRole;
        /**
         * select has no annotation, so it is filled only by a key spelled exactly select.
         */
        public int select;
    }
}
