package com.zenrenix.team.live.bean;

/**
 * Field names follow the snake_case keys of the sample exactly.
 */
public class OpenDoor {
    /**
     * device_name : test2222551
     * from_type : password
     * user_id : 1
     * user_type : 1
     */

    public String device_name;
    public String from_type;
    public String user_id;
    public int user_type;
}
