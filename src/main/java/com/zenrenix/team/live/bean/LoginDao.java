package com.zenrenix.team.live.bean;

public class LoginDao extends Base<LoginDao.Login> {
    public class Login {

        public String name;
        public String uid;
        public String role;
        public String ccId;
        /**
         * Counts such as fansNumber, focusNumber and views arrive as Strings; parse them before
         * comparing.
         */
        public String fansNumber;
        public String focusNumber;
        public String backgroud;
        public String qiniuToken;
        public String gender;
        public String age;
        public String area;
        public String phone;
        public String personalityLabel;
        public String total;
        public String praiseCount;
        public String collectedCount;
        public String views;//浏览量
        public int focusStatus;//关注状态 0：未关注 1：已关注 2：已互关
        /**
         * Code 2 is not listed; only 1 means success.
         */
        public int loginStatus;//登录状态 0：密码错误 1：登录成功   3：用户状态锁住  4:用户状态冻结   5：用户已注销
        public int displayPhone;//是否显示手机号 0.否 1.是
        public int blackStatus;//黑名单状态 0.不在黑名单 1.在黑名单
        public String access_token;//用于登陆im
        public String pwd;//用于登陆im
        public String avatar;// 用户头像地址
    }
}
