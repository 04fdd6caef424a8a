/*
 * Holds the result of a media processing job: the top-level id, int code, desc, reqid, pipeline,
 * input bucket and input key. It also holds an items list in which each entry gives one step's
 * cmd, code, desc, hash, output key and returnOld.
 */
package com.zenrenix.team.live.bean;

import java.util.ArrayList;

public class SaveVideo {

    public String id;
    /**
     * code is an int at the top level but a String inside Items, so the sample's item code 0
     * arrives as text.
     */
    public int code;
    public String desc;
    public String reqid;
    public String pipeline;
    public String inputBucket;
    public String inputKey;
    public ArrayList<Items> items;

    public class Items {
        /**
         * cmd : avthumb/mp4/vcodec/libx264/s/67602
         * code : 0
         * desc : The fop was completed successfully
         * hash : Fvn7olDSfSLgmDh1OUrweQpKWu-O
         * key : d2F0ZXJtYXJrLzc5OTYwNzAxNzIzMTc0MjkvMTAwMC93aWR0aC82NzYwMi9tYXJrR3Jhdml0eS9Ob3J0aHdlc3Q=.mp4
         * returnOld : 1
         */

        public String cmd;
        public String code;
        public String desc;
        public String hash;
        public String key;
        public String returnOld;
    }
}
