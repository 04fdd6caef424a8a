package com.zenrenix.team.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenrenix.team.live.activity.MainActivity;
import com.zenrenix.team.live.activity.MyPageActivity;
import com.zenrenix.team.live.activity.MyShipinActivity;
import com.zenrenix.team.live.activity.OthersPageActivity;
import com.zenrenix.team.live.activity.Page2Activity;
import com.zenrenix.team.live.activity.Page3Activity;
import com.zenrenix.team.live.activity.SearchActivity;
import com.zenrenix.team.live.activity.SearchTagsActivity;
import com.zenrenix.team.live.base.AppManager;
import com.zenrenix.team.live.fragment.SearchAllFragment;
import com.zenrenix.team.live.fragment.SearchTopicListFragment;
import com.zenrenix.team.live.fragment.SearchUserFragment;
import com.zenrenix.team.live.fragment.SearchVideoFragment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

/**
 * Comments, sharing, hiding, deleting and saving videos, search,
 * tag videos and my videos, on videos released by other users of the server.
 */
public class VideoActionsTest extends AppTest {
    private static final String CLIP = server.url() + "v.mp4";

    @Before
    public void setUp() {
        // View animations run with the drawing, as on a device: the pagers' disc spins forever.
        ShadowView.setUseRealViewAnimations(true);
        closeScreens();
    }

    @After
    public void tearDown() {
        closeScreens();
        ShadowView.setUseRealViewAnimations(false);
    }

    /** Robolectric destroys no screen a test leaves open: here they stop taking the bus's events. */
    static void closeScreens() {
        for (Activity a; (a = AppManager.getAppManager().currentActivity()) != null; ) {
            EventBus.getDefault().unregister(a);
            a.finish();
        }
    }

    /** The list row (child of a RecyclerView) that holds v. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** o releases a video of the file at url, with one tag unless tag is null. */
    static void release(Other o, String url, String title, String tag) {
        o.call("mv/video/releaseVideo", "{\"url\":\"" + url + "\",\"title\":\"" + title + "\""
                + (tag == null ? "" : ",\"labelName\":[{\"labelName\":\"" + tag + "\"}]") + "}");
    }

    /** Signs in, starts the app and waits until the feed shows the text. */
    static MainActivity feed(String phone, String text) {
        signIn(phone);
        MainActivity main = startApp();
        waitFor(() -> text(main, text) != null);
        return main;
    }

    /** The video with this title as the server holds it. */
    static JsonObject video(String title) {
        return list("mv/video/searchTypeVideo", "{\"searchContent\":\"" + title + "\"}").get(0).getAsJsonObject();
    }

    /** The list of a paged endpoint, called without a session. */
    static JsonArray list(String path, String json) {
        return Other.call(path, null, json).getAsJsonObject("data").getAsJsonArray("list");
    }

    /** The comments of a video as the server holds them, newest first. */
    static JsonArray comments(String videoId) {
        return list("mv/video/newSelectComment", "{\"videoId\":\"" + videoId + "\"}");
    }

    /** Types text into the comment sheet and taps send. */
    static void send(View sheet, String text) {
        ((TextView) sheet.findViewById(R.id.et)).setText(text);
        sheet.findViewById(R.id.post).performClick();
    }

    /** The comment sheet once shown. */
    static View sheet(Page2Activity page) {
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("BottomDialog") != null);
        return ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("BottomDialog")).getDialog().getWindow().getDecorView();
    }

    @Test
    public void commentsReadPostReplyLikeMoreAndDelete() {
        Other author = new Other("13800005101");
        Other fan = new Other("13800005103");
        release(author, CLIP, "看评论", null);
        String vid = video("看评论").get("id").getAsString();
        author.call("mv/video/appendComment", "{\"videoId\":\"" + vid + "\",\"content\":\"沙发\"}");
        String cid = comments(vid).get(0).getAsJsonObject().get("id").getAsString();
        for (int i = 1; i <= 4; i++) {
            fan.call("mv/video/appendCommentReply", "{\"commentId\":\"" + cid + "\",\"replyContent\":\"楼上说得对" + i + "\"}");
        }
        MainActivity main = feed("13800005102", "看评论");
        row(text(main, "看评论")).performClick();
        Page2Activity page = next(main, Page2Activity.class);
        page.findViewById(R.id.pinglun).performClick();
        View sheet = sheet(page);
        waitFor(() -> text(sheet, "沙发") != null);
        assertEquals("全部评论5", ((TextView) sheet.findViewById(R.id.allcommet)).getText().toString());
        assertNotNull(text(sheet, "楼上说得对3"));
        assertEquals(null, text(sheet, "楼上说得对4"));

        // the checks before sending
        send(sheet, "");
        assertEquals("请输入评论", toast());
        send(sheet, "   ");
        assertEquals("不得输入全空格", toast());

        // a new comment
        send(sheet, "拍得真好");
        waitFor(() -> text(sheet, "拍得真好") != null);
        assertEquals("评论成功", toast());
        assertEquals("全部评论6", ((TextView) sheet.findViewById(R.id.allcommet)).getText().toString());
        assertEquals("6", ((TextView) page.findViewById(R.id.massage)).getText().toString());
        assertEquals("拍得真好", comments(vid).get(0).getAsJsonObject().get("content").getAsString());

        // reply to the comment, then to a reply
        row(text(sheet, "沙发")).performClick();
        assertEquals("回复  用户5101:", ((TextView) sheet.findViewById(R.id.et)).getHint().toString());
        send(sheet, "同意");
        waitFor(() -> text(sheet, "全部评论7") != null);
        assertEquals("评论回复成功", toast());
        row(text(sheet, "楼上说得对2")).performClick();
        assertEquals("回复  用户5103:", ((TextView) sheet.findViewById(R.id.et)).getHint().toString());
        send(sheet, "我也觉得");
        waitFor(() -> text(sheet, "全部评论8") != null);
        assertEquals("评论回复成功", toast());
        JsonArray replies = list("mv/video/selectCommentMore", "{\"id\":\"" + cid + "\",\"pageNum\":2}");
        assertEquals("同意", replies.get(1).getAsJsonObject().get("replyContent").getAsString());
        assertEquals(fan.uid, replies.get(2).getAsJsonObject().get("aUserId").getAsString());

        // more replies: the rest after the first three
        waitFor(() -> text(sheet, "查看更多回复") != null);
        text(sheet, "查看更多回复").performClick();
        waitFor(() -> text(sheet, "回复用户5103:我也觉得") != null);
        assertNotNull(text(sheet, "楼上说得对4"));
        assertEquals(null, text(sheet, "查看更多回复"));

        // like the comment (a double tap counts once) and a reply
        View like = row(text(sheet, "沙发")).findViewById(R.id.linup);
        like.performClick();
        like.performClick();
        waitFor(() -> "1".equals(((TextView) row(text(sheet, "沙发")).findViewById(R.id.tvup)).getText().toString()));
        row(text(sheet, "楼上说得对1")).findViewById(R.id.linup).performClick();
        waitFor(() -> "1".equals(((TextView) row(text(sheet, "楼上说得对1")).findViewById(R.id.tvup)).getText().toString()));
        JsonObject first = comments(vid).get(1).getAsJsonObject();
        assertEquals(1, first.get("praiseCount").getAsInt());
        assertEquals("1", ((TextView) row(text(sheet, "沙发")).findViewById(R.id.tvup)).getText().toString());
        assertEquals(1, first.getAsJsonArray("commentReplyVo").get(0).getAsJsonObject().get("replyPraiseCount").getAsInt());

        // delete my own comment after confirming; lifting the finger does not make it the reply target
        View mine = row(text(sheet, "拍得真好"));
        mine.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mine.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(text(confirm.getWindow().getDecorView(), "确定删除本条评论吗？"));
        text(confirm.getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> text(sheet, "拍得真好") == null);
        assertEquals("删除成功", toast());
        assertEquals("沙发", comments(vid).get(0).getAsJsonObject().get("content").getAsString());
        send(sheet, "再说一句");
        waitFor(() -> text(sheet, "再说一句") != null);
        assertEquals("评论成功", toast());
    }

    /** Taps the share button of the feed card with this title and returns the share sheet once it has slid in. */
    static View shareSheet(MainActivity main, String title) {
        return shareSheet(row(text(main, title)).findViewById(R.id.lin_share));
    }

    static View shareSheet(View share) {
        share.performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return popup().getContentView();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void shareToWeChatFromFeedCard() {
        release(new Other("13800005201"), CLIP, "分享看看", null);
        MainActivity main = feed("13800005202", "分享看看");
        View sheet = shareSheet(main, "分享看看");
        assertNotNull(text(sheet, "不感兴趣"));
        assertEquals(null, text(sheet, "删除"));
        text(sheet, "微信").performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastPlatform);
        assertEquals("分享看看", ShareAction.lastMedia.getTitle());
        JsonObject v = video("分享看看");
        assertEquals(v.get("uri").getAsString(), ShareAction.lastMedia.getUrl());
        assertEquals(1, v.get("shareCount").getAsInt());
        assertFalse(popup().isShowing());
    }

    /** Uploads bytes to the server's upload host as o, the way the app's uploads go; returns the file's URL. */
    static String upload(Other o, String key, byte[] bytes) throws Exception {
        String token = o.call("mu/userInfo/selectUser", "{}").getAsJsonObject("data").get("qiniuToken").getAsString();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", token)
                .addFormDataPart("key", key).addFormDataPart("file", key, RequestBody.create(MediaType.parse("video/mp4"), bytes)).build();
        Response r = new OkHttpClient().newCall(new Request.Builder().url(server.url()).post(body).build()).execute();
        assertEquals(200, r.code());
        return server.url() + key;
    }

    @Test
    public void hideDeleteOwnAndSaveFromShareSheet() throws Exception {
        Other author = new Other("13800005301");
        byte[] bytes = "small video bytes".getBytes("UTF-8");
        release(author, upload(author, "save5301.mp4", bytes), "存下来", null);
        Other me = new Other("13800005302");
        release(me, CLIP, "我的旧视频", null);
        release(author, CLIP, "没兴趣", null);
        // newest first: each action below is on the top card
        MainActivity main = feed("13800005302", "没兴趣");

        // not interested, in the pager: gone from it, from my feed and on the server
        row(text(main, "没兴趣")).performClick();
        Page2Activity page = next(main, Page2Activity.class);
        RecyclerView pager = page.findViewById(R.id.rv_page2);
        waitFor(() -> pager.getAdapter().getItemCount() > 2);
        pager.scrollToPosition(1); // the next card is bound, as a look ahead would
        settle();
        pager.scrollToPosition(0);
        settle();
        text(shareSheet(page.findViewById(R.id.share)), "不感兴趣").performClick();
        waitFor(() -> text(page, "没兴趣") == null && text(main, "没兴趣") == null);
        assertEquals("操作成功", toast());
        assertFalse(me.call("mv/video/homePage", "{}").toString().contains("没兴趣"));
        // the card that took its place likes the video that it shows
        settle();
        View card = pager.getLayoutManager().findViewByPosition(0);
        String shown = ((TextView) ((ViewGroup) card.findViewById(R.id.id_flowlayout)).getChildAt(0)).getText().toString();
        card.findViewById(R.id.lin_up).performClick();
        waitFor(() -> card.findViewById(R.id.lin_up).isEnabled());
        assertEquals(1, video(shown).get("praiseCount").getAsInt());
        EventBus.getDefault().unregister(page); // it stays open: the feed's sheets below are not for it

        // delete my own video after confirming
        text(shareSheet(main, "我的旧视频"), "删除").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(text(confirm.getWindow().getDecorView(), "是否删除该视频？"));
        text(confirm.getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> text(main, "我的旧视频") == null);
        assertEquals("删除成功", toast());
        assertEquals(0, list("mv/video/searchTypeVideo", "{\"searchContent\":\"我的旧视频\"}").size());

        // save a video to the device; Robolectric starts no service by itself, so the download
        // service the app asked for is started as the system would
        text(shareSheet(main, "存下来"), "保存视频").performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, start).create().startCommand(0, 1);
        File saved = new File(Environment.getExternalStorageDirectory(), "live/存下来.mp4");
        // the downloader hands its news to the main thread in batches 10 ms apart
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return toast().startsWith("保存成功至");
        });
        assertEquals("保存成功至" + saved, toast());
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
    }

    /** The view of the shown fragment of this class. */
    static View tab(SearchActivity search, Class<?> cls) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(cls);
    }

    static int top(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[1];
    }

    @Test
    @Config(qualifiers = "h720dp") // a common phone: the first video fits below four users
    public void searchFromHotWordThroughTheTabs() {
        Other[] others = new Other[4];
        for (int i = 0; i < 4; i++) {
            others[i] = new Other("1380000540" + i);
            others[i].call("mu/userInfo/editUser", "{\"name\":\"阳台达人" + i + "\"}");
        }
        release(others[0], CLIP, "阳台改造", "阳台");
        others[1].call("mv/topic/releaseTopic", "{\"title\":\"阳台怎么装\",\"content\":\"求推荐\"}");
        new Other("13800005409").call("mu/userInfo/editUser", "{\"name\":\"阳台新手\"}");
        signIn("13800005409");
        MainActivity main = startApp();
        click(main, R.id.search);
        SearchActivity search = next(main, SearchActivity.class);

        // the video's tag is among the hot words; tapping it searches for it
        View hot = search.findViewById(R.id.lin_hot);
        waitFor(() -> text(hot, "阳台") != null);
        text(hot, "阳台").performClick();
        assertEquals("阳台", ((TextView) search.findViewById(R.id.search)).getText().toString());
        assertFalse(hot.isShown());

        // 全部: users under 用户 (four at most, then "more"), videos under 视频
        View all = tab(search, SearchAllFragment.class);
        waitFor(() -> text(all, "阳台改造") != null && text(all, "阳台达人0") != null);
        assertTrue(top(text(all, "用户")) < top(text(all, "阳台达人0")));
        assertTrue(top(text(all, "阳台达人0")) < top(text(all, "视频")));
        assertTrue(top(text(all, "视频")) < top(text(all, "阳台改造")));
        text(all, "查看更多用户").performClick();
        assertEquals(1, ((ViewPager) search.findViewById(R.id.viewpager)).getCurrentItem());

        // 用户 lists all five; a row opens that user's page, or mine
        View users = tab(search, SearchUserFragment.class);
        waitFor(() -> text(users, "阳台新手") != null && text(users, "阳台达人3") != null);
        row(text(users, "阳台达人2")).performClick();
        assertEquals(others[2].uid, next(search, OthersPageActivity.class).getIntent().getStringExtra("id"));
        row(text(users, "阳台新手")).performClick();
        next(search, MyPageActivity.class);

        // 视频 and 话题
        waitFor(() -> text(tab(search, SearchVideoFragment.class), "阳台改造") != null);
        waitFor(() -> text(tab(search, SearchTopicListFragment.class), "阳台怎么装") != null);

        // clearing the search brings the hot words back
        click(search, R.id.delete);
        assertTrue(hot.isShown());
        assertFalse(search.findViewById(R.id.viewpager).isShown());
    }

    @Test
    public void videosOfATappedTag() {
        Other o = new Other("13800005501");
        release(o, CLIP, "无关视频", "别的标签");
        release(o, CLIP, "带标签的视频", "阳光房");
        MainActivity main = feed("13800005502", "#阳光房");
        text(main, "#阳光房").performClick();
        SearchTagsActivity tags = next(main, SearchTagsActivity.class);
        assertEquals("阳光房", ((TextView) tags.findViewById(R.id.title)).getText().toString());
        RecyclerView list = tags.findViewById(R.id.recyclerview);
        waitFor(() -> text(list, "带标签的视频") != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void myVideosFromMine() {
        Other me = new Other("13800005602");
        release(me, CLIP, "我的视频一", null);
        release(new Other("13800005601"), CLIP, "别人的视频", null);
        release(me, CLIP, "我的视频二", null);
        signIn("13800005602");
        MainActivity main = startApp();
        click(main, R.id.activity_main_rbtn01);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("1") != null);
        main.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.video).performClick();
        MyShipinActivity mine = next(main, MyShipinActivity.class);
        RecyclerView list = mine.findViewById(R.id.recyclerview);
        waitFor(() -> text(list, "我的视频二") != null && list.getAdapter().getItemCount() == 2);
        row(text(list, "我的视频二")).performClick();
        Page3Activity page = next(mine, Page3Activity.class);
        assertNotNull(text(page, "我的视频二"));
    }
}
