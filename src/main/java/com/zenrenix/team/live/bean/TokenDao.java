/*
 * Single token payload whose fields, including expires_in, are all held as strings.
 */
package com.zenrenix.team.live.bean;

public class TokenDao extends Base<TokenDao.Token>{

    public class Token{
        public String access_token;

        public String token_type;
        public String refresh_token;
        public String expires_in;

        public String scope;
        public String jti;
        public String organization;
    }


}
