/*
 * Declares the app's backend calls as a Retrofit interface. ApiServiceSupport creates its
 * implementation, so every path here is resolved against API_URL and passes through that client's
 * interceptors. Each method only builds a Call; the request runs when the caller invokes execute
 * or enqueue, and Gson parses the reply into the declared bean type. The calls cover login and
 * account setup under mu/login, profiles, follows, messages and reports under mu/userInfo, video
 * lists, comments and search under mv/video, and topics and their posts under mv/topic, plus a few
 * console and auth paths for SMS codes, tokens and upload credentials.
 */
package com.zenrenix.team.live.api;

import com.zenrenix.team.live.bean.CategoryChildDao;
import com.zenrenix.team.live.bean.CategoryDao;
import com.zenrenix.team.live.bean.ChooseIDDao;
import com.zenrenix.team.live.bean.CommentDao;
import com.zenrenix.team.live.bean.CommentNewDao;
import com.zenrenix.team.live.bean.CommentReplyDao;
import com.zenrenix.team.live.bean.CuChuangDao;
import com.zenrenix.team.live.bean.FocusDao;
import com.zenrenix.team.live.bean.FocusListDao;
import com.zenrenix.team.live.bean.GetCodeDao;
import com.zenrenix.team.live.bean.GoodsDao;
import com.zenrenix.team.live.bean.HotDao;
import com.zenrenix.team.live.bean.ImpressDao;
import com.zenrenix.team.live.bean.LoginDao;
import com.zenrenix.team.live.bean.MessageDao;
import com.zenrenix.team.live.bean.MusicDao;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.bean.PointListDao;
import com.zenrenix.team.live.bean.SearchTagDao;
import com.zenrenix.team.live.bean.SearchUserDao;
import com.zenrenix.team.live.bean.ShareTopicDao;
import com.zenrenix.team.live.bean.TagsDao;
import com.zenrenix.team.live.bean.TopicDetailsDao;
import com.zenrenix.team.live.bean.TopicListDao;
import com.zenrenix.team.live.bean.VideoDetailsDao;
import com.zenrenix.team.live.bean.VideoListDao;
import com.zenrenix.team.live.bean.VideoShareDao;
import com.zenrenix.team.live.bean.XitongMessageDao;
import com.zenrenix.team.live.bean.windowReviewDao;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every method here uses POST. Most send a caller-built okhttp3.RequestBody, so the content type
 * and field names are chosen at the call site. getToken and the second Login overload instead put
 * their arguments in the query string, next to the access_token and device_name that the
 * interceptor appends. Both Login overloads hit handle_login: one with a prepared body, the other
 * with phone and verifiCode as query parameters. Methods without parameters make Retrofit send an
 * empty POST body.
 */
public interface TaylorAction {


    //获取验证码发送
    @POST("console/message/sendsms")
    Call<GetCodeDao> getCode(@Body okhttp3.RequestBody params);


    //获取token
    @POST("auth/oauth/token")
    Call<None> getToken(@Query("grant_type") String grant_type, @Query("username") String username, @Query("password") String password);


    //直接登录
    @POST("mu/login/handle_login")
    Call<LoginDao> Login(@Body okhttp3.RequestBody params);

    //手动输入手机登录
    @POST("mu/login/handle_login")
    Call<LoginDao> Login(@Query("phone") String phone , @Query("verifiCode") String verifiCode );

    //第三方登录
    @POST("mu/login/thirdPartyLogin")
    Call<LoginDao> thirdPartyLogin(@Body okhttp3.RequestBody params);


    //选择身份
    @POST("mu/userInfo/selectRole")
    Call<ChooseIDDao> selectRole(@Body okhttp3.RequestBody params);

    //保存手机号
    @POST("mu/login/addPhone")
    Call<LoginDao> addPhone(@Body okhttp3.RequestBody params);

    //获取父母角色
    @POST("mu/userInfo/selectParentRole")
    Call<ChooseIDDao> selectParentRole();

    //视频列表
    @POST("mv/video/videoList")
    Call<VideoListDao> videoList(@Body okhttp3.RequestBody params);

    //视频列表搜索
    @POST("mv/video/searchTypeVideo")
    Call<VideoListDao> videoSearch(@Body okhttp3.RequestBody params);

    //点赞视频
    @POST("mv/video/praiseVideo")
    Call<None> praiseVideo(@Body okhttp3.RequestBody params);

    //收藏视频
    @POST("mv/video/collectionVideo")
    Call<None> collectionVideo(@Body okhttp3.RequestBody params);

    //发布视频
    @POST("mv/video/releaseVideo")
    Call<None> releaseVideo(@Body okhttp3.RequestBody params);

    //声音列表
    @POST("mv/video/bgm")
    Call<MusicDao> videoBgm();

    //修改用户信息中喝点了什么
    @POST("mu/userInfo/editUser")
    Call<None> editUser(@Body okhttp3.RequestBody params);

    //修改个人中心展示数据
    @POST("mu/userInfo/updateActivity")
    Call<None> updateActivity(@Body okhttp3.RequestBody params);

    //查看一个用户详细信息
    @POST("mu/userInfo/selectUser")
    Call<LoginDao> userInfo(@Body okhttp3.RequestBody params);

    //查看用户信息及关注状态
    @POST("mu/userInfo/selectUserInfoAndFocus")
    Call<LoginDao> selectUserInfoAndFocus(@Body okhttp3.RequestBody params);

    //推荐用户
    @POST("mu/userInfo/recommend")
    Call<VideoShareDao> recommend();

    /**
     * Sends no fields of its own. The request carries only the interceptor's access_token,
     * device_name and headers, and the reply is parsed into CuChuangDao.
     */
    @POST("mu/userInfo/auditInformation")
    Call<CuChuangDao> auditInformation();



    //用户关注
    @POST("mu/userInfo/userFocus")
    Call<FocusDao> userFocus(@Body okhttp3.RequestBody params);

    //获取评论
    @POST("mv/video/selectComment")
    Call<CommentDao> selectComment(@Body okhttp3.RequestBody params);

    //获取评论
    @POST("mv/video/newSelectComment")
    Call<CommentNewDao> newSelectComment(@Body okhttp3.RequestBody params);

    //获取评论
    @POST("mv/video/selectCommentMore")
    Call<CommentReplyDao> selectCommentMore(@Body okhttp3.RequestBody params);

    //给视频添加评论
    @POST("mv/video/appendComment")
    Call<None> appendComment(@Body okhttp3.RequestBody params);

    //添加回复
    @POST("mv/video/appendCommentReply")
    Call<None> appendCommentReply(@Body okhttp3.RequestBody params);

    //点赞
    @POST("mv/video/praiseOnComment")
    Call<None> praiseOnComment(@Body okhttp3.RequestBody params);

    //删除视频评论
    @POST("mv/video/removeVideoComment")
    Call<None> removeVideoComment(@Body okhttp3.RequestBody params);


    //获取系统消息
    @POST("mu/userInfo/systemMessage")
    Call<XitongMessageDao> systemMessage(@Body okhttp3.RequestBody params);

    //个人分享接口
    @POST("mv/video/share")
    Call<VideoShareDao> share(@Body okhttp3.RequestBody params);

    //分享视频详情页
    @POST("mv/video/selectVideoInfo")
    Call<VideoDetailsDao> selectVideoInfo(@Body okhttp3.RequestBody params);

    //获取我的视频列表
    @POST("mu/userInfo/userDynamic")
    Call<VideoListDao> userVideoList(@Body okhttp3.RequestBody params);

    //获取我的收藏列表
    @POST("mu/userInfo/collectionVideoList")
    Call<VideoListDao> collectionVideoList(@Body okhttp3.RequestBody params);

    //删除视频 （视频、分享）
    @POST("mv/video/removeVideo")
    Call<None> VideoDelete(@Body okhttp3.RequestBody params);

    //视频分类
    @POST("mv/video/categoryList")
    Call<CategoryDao> categoryList();

    //视频分类标签
    @POST("mv/video/categoryTagList")
    Call<CategoryChildDao> categoryTagList(@Body okhttp3.RequestBody params);

    //视频搜索标签
    @POST("mv/video/videoLabel")
    Call<TagsDao> labelName(@Body okhttp3.RequestBody params);

    //推荐视频标签
    @POST("mv/video/recomVideoLabel")
    Call<TagsDao> recomVideoLabel();

    //视频用户搜索
    @POST("mv/video/searchTypeUser")
    Call<SearchUserDao> searchTypeUser(@Body okhttp3.RequestBody params);

    //大家都在搜索的热词
    @POST("mv/video/selectHotWords")
    Call<SearchTagDao> selectHotWords();

    //搜索热门标签
    @POST("mv/video/hotCategoryTag")
    Call<CategoryChildDao> hotCategoryTag();

    //退出系统
    @POST("mu/login/logOut")
    Call<None> logOut();

    //视频黑名单
    @POST("mv/video/blackList")
    Call<None> videoBlackList(@Body okhttp3.RequestBody params);

    //视频首页
    @POST("mv/video/homePage")
    Call<VideoListDao> homePage(@Body okhttp3.RequestBody params);

    //话题列表
    @POST("mv/topic/topicList")
    Call<TopicListDao> topicList(@Body okhttp3.RequestBody params);

    //话题详情
    @POST("mv/topic/selectTopicInfo")
    Call<TopicDetailsDao> selectTopicInfo(@Body okhttp3.RequestBody params);

    //点赞话题
    @POST("mv/topic/praiseOnCommentTopic")
    Call<None> praiseOnCommentTopic(@Body okhttp3.RequestBody params);

    //查看主题底下的评论
    @POST("mv/topic/selectCommentTopic")
    Call<CommentNewDao> selectCommentTopic(@Body okhttp3.RequestBody params);

    //主题获取更多评论
    @POST("mv/topic/selectCommentMore")
    Call<CommentReplyDao> topicselectCommentMore(@Body okhttp3.RequestBody params);

    //查看主题用户新姿势
    @POST("mv/topic/pointList")
    Call<PointListDao> pointList(@Body okhttp3.RequestBody params);

    //给主题添加评论
    @POST("mv/topic/appendCommentTopic")
    Call<None> appendCommentTopic(@Body okhttp3.RequestBody params);

    //主题添加回复
    @POST("mv/topic/appendCommentReply")
    Call<None> topicappendCommentReply(@Body okhttp3.RequestBody params);

    //驳回新姿势
    @POST("mv/topic/removePoint")
    Call<None> removePoint(@Body okhttp3.RequestBody params);

    //主题删除评论
    @POST("mv/topic/removeComment")
    Call<None> removeComment(@Body okhttp3.RequestBody params);
    //点赞新姿势
    @POST("mv/topic/praisePoint")
    Call<None> praisePoint(@Body okhttp3.RequestBody params);



    //写主题
    @POST("mv/topic/releaseTopic")
    Call<None> releaseTopic(@Body okhttp3.RequestBody params);
    //删除主题
    @POST("mv/topic/removeTopic")
    Call<None> removeTopic(@Body okhttp3.RequestBody params);
    //写新姿势
    @POST("mv/topic/releasePoint")
    Call<None> releasePoint(@Body okhttp3.RequestBody params);
    //搜索主题栏目
    @POST("mv/topic/searchTypeTopic")
    Call<TopicListDao> searchTypeTopic(@Body okhttp3.RequestBody params);

    //我的关注
    @POST("mu/userInfo/selectUserFocus")
    Call<FocusListDao> FoucsList(@Body okhttp3.RequestBody params);

    //标记新姿势为神姿势
    @POST("mv/topic/topPoint")
    Call<None> topPoint(@Body okhttp3.RequestBody params);

    //主题栏目分享
    @POST("mv/topic/share")
    Call<ShareTopicDao> topicShare(@Body okhttp3.RequestBody params);

    //主题举报行为
    @POST("mv/topic/report")
    Call<None> topicreport(@Body okhttp3.RequestBody params);

    //我的消息
    @POST("mu/userInfo/newMyMessage")
    Call<MessageDao> myMessage(@Body okhttp3.RequestBody params);
    //我的粉丝
    @POST("mu/userInfo/selectUserFans")
    Call<FocusListDao> FansList(@Body okhttp3.RequestBody params);
    //用户发布的新姿势
    @POST("mv/topic/userTopicList")
    Call<TopicListDao> userTopicList(@Body okhttp3.RequestBody params);

    //用户收藏的新姿势
    @POST("mv/topic/collectionTopicList")
    Call<TopicListDao> collectionTopicList(@Body okhttp3.RequestBody params);

    //主题收藏  话题/新姿势
    @POST("mv/topic/collectionTopic")
    Call<None> collectionTopic(@Body okhttp3.RequestBody params);

    //商家屏蔽用户
    @POST("mu/userInfo/blackList")
    Call<None> BlackList(@Body okhttp3.RequestBody params);
    //举报行为
    @POST("mu/userInfo/report")
    Call<None> report(@Body okhttp3.RequestBody params);

    /**
     * Like auditInformation, it takes no parameters, so the request holds only what the
     * interceptors add. The reply is read into windowReviewDao.
     */
    @POST("mu/userInfo/windowReview")
    Call<windowReviewDao> windowReview();
    //用户反馈
    @POST("mu/userInfo/userFeedBack")
    Call<None> userFeedBack(@Body okhttp3.RequestBody params);
    //用户操作
    @POST("mu/userInfo/userOpera")
    Call<None> userOpera(@Body okhttp3.RequestBody params);
    //Qnm七牛云上传凭证
    @POST("console/login/upToken")
    Call<ChooseIDDao> upToken();


    //展示电话信息

    @POST("mu/userInfo/displayPhone")
    Call<None> userInfoDisplayPhone(@Body okhttp3.RequestBody params);

    /**
     * Sends no body and parses its reply into GoodsDao. activity, userFansPression and
     * selectFansPression, below, each take a caller-built body. ApiServiceSupport does not turn on
     * eager validation, so Retrofit checks each method's annotations on that method's first call.
     * A method with a missing or doubled body annotation fails at that point, not at compile time.
     */
    @POST("mu/userInfo/goodThing")
    Call<GoodsDao> userInfoGoodThing();
    //个人——>视频——筛选——印象标签
    @POST("mu/userInfo/activity")
    Call<HotDao> activity(@Body okhttp3.RequestBody params);


    //编辑/添加个人印象标签
    @POST("mu/userInfo/userFansPression")
    Call<None> userFansPression(@Body okhttp3.RequestBody params);

    //获取印象标签
    @POST("mu/userInfo/selectFansPression")
    Call<ImpressDao> selectFansPression(@Body okhttp3.RequestBody params);

}
