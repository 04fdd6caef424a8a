/*
 * Data holder for the fanMpression text and a userId.
 */
package com.zenrenix.team.live.request;

public class AddImpressPost {
    public String fanMpression;
    public String userId;
}
