/*
 * Report request data: reason, description, id and uid, all kept as strings.
 */
package com.zenrenix.team.live.request;

public class ReportPost {
    public String description;
    public String id;
    public String reason;
    public String uid;
}
