/*
 * Declares no calls, yet ApiServiceSupport still builds a Retrofit proxy for it.
 */
package com.zenrenix.team.live.api;

public interface UserAction {

}
