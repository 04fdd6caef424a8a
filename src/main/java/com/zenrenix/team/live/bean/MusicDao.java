/*
 * A list response of music tracks. Static Music starts select at 0, which stays unless code
 * changes it or a select key arrives.
 */
package com.zenrenix.team.live.bean;

public class MusicDao extends BaseList<MusicDao.Music> {

    public static class Music {

        public String imageUrl;
        public String musicUrl;
        public String musicName;
        public String userName;

        public int select=0;
    }
}
