package com.zenrenix.team.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenrenix.team.live.activity.JvBaoTopicActivity;
import com.zenrenix.team.live.activity.MainActivity;
import com.zenrenix.team.live.activity.MyTopicActivity;
import com.zenrenix.team.live.activity.PageSingleActivity;
import com.zenrenix.team.live.activity.TopicDetailsActivity;
import com.zenrenix.team.live.bean.VideoListDao;
import com.zenrenix.team.live.fragment.HomePageFragment;
import com.zenrenix.team.live.fragment.TopicFragment;
import com.zenrenix.team.live.pop.ShareTopicWindow;
import com.zenrenix.team.live.view.MyVideoPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TopicTest extends AppTest {
    private static int phones = 0;

    /** A phone number no other test uses. */
    private static String phone() {
        return String.format("1360606%04d", ++phones);
    }

    /** Activities of earlier tests are never destroyed; they must not hear this test's events. */
    @Before
    public void forgetOldSubscribers() throws Exception {
        Field f = EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<?, ?>) f.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(s);
        }
    }

    private static String topic(Other who, String title, String content) {
        who.call("mv/topic/releaseTopic", "{\"title\":\"" + title + "\",\"content\":\"" + content + "\",\"urlType\":\"0\"}");
        return topicId(who, title);
    }

    private static void point(Other who, String topicId, String content) {
        who.call("mv/topic/releasePoint", "{\"topicId\":\"" + topicId + "\",\"pointContent\":\"" + content + "\",\"urlType\":\"0\"}");
    }

    /** Titles of the topics of a list endpoint, in order. */
    private static List<String> titles(JsonObject answer) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : answer.getAsJsonObject("data").getAsJsonArray("list")) {
            l.add(e.getAsJsonObject().get("title").getAsString());
        }
        return l;
    }

    /** Lays the list out and returns its rows. */
    private static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<View> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            l.add(rv.getChildAt(i));
        }
        return l;
    }

    /** The row showing the text, or null. */
    private static View row(RecyclerView rv, String text) {
        for (View v : rows(rv)) {
            if (find(v, text) != null) {
                return v;
            }
        }
        return null;
    }

    /** The first text view under root showing exactly text, or null. */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Titles shown in a topic list, in order, of those given. */
    private static List<String> shown(RecyclerView rv, String... among) {
        List<String> l = new ArrayList<>();
        for (View v : rows(rv)) {
            String t = ((TextView) v.findViewById(R.id.title)).getText().toString();
            for (String a : among) {
                if (a.equals(t)) {
                    l.add(t);
                }
            }
        }
        return l;
    }

    /** Home › 话题 of the main screen. */
    private static TopicFragment topicTab(MainActivity main) {
        HomePageFragment home = (HomePageFragment) main.getSupportFragmentManager().findFragmentByTag("0");
        ((SmartTabLayout) home.getView().findViewById(R.id.viewpagertab)).getTabAt(1).performClick();
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof TopicFragment) {
                return (TopicFragment) f;
            }
        }
        throw new AssertionError("no topic tab");
    }

    @Test
    public void topicListTabsAndCollectFromARow() {
        String me = phone();
        signIn(me);
        Other a = new Other(phone()), b = new Other(phone());
        String old = "旧话题" + me, hot = "热话题" + me, fresh = "新话题" + me;
        String oldId = topic(a, old, "内容一");
        String hotId = topic(a, hot, "内容二");
        topic(a, fresh, "内容三");
        point(b, hotId, "观点1");
        point(a, hotId, "观点2");
        point(b, oldId, "观点3");

        MainActivity main = startApp();
        TopicFragment tab = topicTab(main);
        final RecyclerView list = tab.getView().findViewById(R.id.recyclerview);
        waitFor(() -> shown(list, old, hot, fresh).size() == 3);
        assertEquals(java.util.Arrays.asList(fresh, hot, old), shown(list, old, hot, fresh));
        View hotRow = row(list, hot);
        assertEquals("2人参与", ((TextView) hotRow.findViewById(R.id.canyu)).getText().toString());
        assertEquals(View.VISIBLE, row(list, fresh).findViewById(R.id.taolun).getVisibility());

        tab.getView().findViewById(R.id.rbtn2).performClick();
        waitFor(() -> shown(list, old, hot, fresh).get(0).equals(hot));
        assertEquals(java.util.Arrays.asList(hot, old, fresh), shown(list, old, hot, fresh));
        tab.getView().findViewById(R.id.rbtn3).performClick();
        waitFor(() -> shown(list, old, hot, fresh).get(0).equals(old));
        assertEquals(java.util.Arrays.asList(old, hot, fresh), shown(list, old, hot, fresh));

        // collect from a row: the label turns at once and the server keeps it
        row(list, fresh).findViewById(R.id.lin_collect).performClick();
        assertEquals("已收藏", ((TextView) row(list, fresh).findViewById(R.id.collect)).getText().toString());
        settle();
        waitFor(() -> titles(Other.call("mv/topic/collectionTopicList", token(main), "{\"pageNum\":1}")).contains(fresh));

        // a topic gone from the server: the row turns back and says why
        a.call("mv/topic/removeTopic", "{\"id\":\"" + oldId + "\"}");
        row(list, old).findViewById(R.id.lin_collect).performClick();
        assertEquals("已收藏", ((TextView) row(list, old).findViewById(R.id.collect)).getText().toString());
        waitFor(() -> "收藏".equals(((TextView) row(list, old).findViewById(R.id.collect)).getText().toString()));
        assertEquals("话题不存在", toast());
        assertTrue(row(list, old).findViewById(R.id.lin_collect).isEnabled());
    }

    /** The app's own session token. */
    private static String token(android.content.Context c) {
        return PreferenceManager.getDefaultSharedPreferences(c).getString("token", "");
    }

    /** Opens the topic's detail from its row in home › 话题. */
    private static TopicDetailsActivity openTopic(MainActivity main, String title) {
        final RecyclerView list = topicTab(main).getView().findViewById(R.id.recyclerview);
        waitFor(() -> row(list, title) != null);
        row(list, title).performClick();
        TopicDetailsActivity detail = next(main, TopicDetailsActivity.class);
        waitFor(() -> ((TextView) detail.findViewById(R.id.guandianshu)).getText().toString().startsWith("全部观点"));
        return detail;
    }

    /** The popup the app showed last. */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the item of the topic menu. */
    private static void menu(TopicDetailsActivity detail, int item) {
        click(detail, R.id.right);
        popup().findViewById(item).performClick();
    }

    @Test
    public void myTopicsStartedAndJoined() {
        String me = phone();
        signIn(me);
        Other self = new Other(me), a = new Other(phone());
        String mine = "我发起的" + me, theirs = "我参与的" + me;
        topic(self, mine, "内容");
        point(self, topic(a, theirs, "内容"), "我的观点");

        MainActivity main = startApp();
        main.findViewById(R.id.activity_main_rbtn01).performClick();
        settle();
        main.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.topic).performClick();
        MyTopicActivity my = next(main, MyTopicActivity.class);
        SmartTabLayout tabs = my.findViewById(R.id.viewpagertab);
        assertEquals("发起的话题", ((TextView) tabs.getTabAt(0)).getText().toString());
        assertEquals("参与的话题", ((TextView) tabs.getTabAt(1)).getText().toString());
        tabs.getTabAt(1).performClick();
        RecyclerView started = null, joined = null;
        for (Fragment f : my.getSupportFragmentManager().getFragments()) {
            RecyclerView rv = f.getView().findViewById(R.id.recyclerview);
            if ("1".equals(f.getArguments().getString("status"))) {
                started = rv;
            } else {
                joined = rv;
            }
        }
        final RecyclerView s = started, j = joined;
        waitFor(() -> rows(s).size() == 1 && rows(j).size() == 1);
        assertEquals(java.util.Arrays.asList(mine), shown(s, mine, theirs));
        assertEquals(java.util.Arrays.asList(theirs), shown(j, mine, theirs));
        assertEquals("1人参与", ((TextView) row(j, theirs).findViewById(R.id.canyu)).getText().toString());
    }

    @Test
    public void topicDetailShowsPicturesPointsAndCollectsAndShares() {
        String me = phone();
        signIn(me);
        String ap = phone();
        Other a = new Other(ap), b = new Other(phone());
        String title = "带图话题" + me;
        a.call("mv/topic/releaseTopic", "{\"title\":\"" + title + "\",\"content\":\"看图\",\"urlType\":\"1\","
                + "\"url\":\"http://cdn.example/1.jpg,http://cdn.example/2.jpg\"}");
        point(b, topicId(a, title), "说得好");

        MainActivity main = startApp();
        TopicDetailsActivity detail = openTopic(main, title);
        assertEquals(title, ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("看图", ((TextView) detail.findViewById(R.id.content)).getText().toString());
        assertEquals("用户" + ap.substring(7), ((TextView) detail.findViewById(R.id.name)).getText().toString());
        GridView grid = detail.findViewById(R.id.mgv);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, detail.findViewById(R.id.video).getVisibility());
        RecyclerView points = detail.findViewById(R.id.recyclerview);
        waitFor(() -> row(points, "说得好") != null);
        assertEquals("全部观点1", ((TextView) detail.findViewById(R.id.guandianshu)).getText().toString());

        // someone else's topic: no delete; collect
        click(detail, R.id.right);
        assertEquals(View.GONE, popup().findViewById(R.id.shanchu).getVisibility());
        assertEquals("收藏", ((TextView) popup().findViewById(R.id.shoucang)).getText().toString());
        popup().findViewById(R.id.shoucang).performClick();
        waitFor(() -> "操作成功".equals(toast()));
        assertTrue(titles(Other.call("mv/topic/collectionTopicList", token(detail), "{\"pageNum\":1}")).contains(title));
        click(detail, R.id.right);
        assertEquals("已收藏", ((TextView) popup().findViewById(R.id.shoucang)).getText().toString());

        // share to WeChat
        popup().findViewById(R.id.fenxiang).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof ShareTopicWindow);
        popup().findViewById(R.id.wechat).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastPlatform);
        assertEquals(title, ShareAction.lastMedia.getTitle());
        assertEquals("看图", ShareAction.lastMedia.getDescription());
        assertTrue(ShareAction.lastMedia.getUrl().endsWith("/share/topic/" + topicId(a, title)));
    }

    @Test
    public void ownVideoTopicPlaysFullScreenAndIsDeleted() {
        String me = phone();
        signIn(me);
        Other self = new Other(me);
        String title = "视频话题" + me;
        self.call("mv/topic/releaseTopic", "{\"title\":\"" + title + "\",\"content\":\"看视频\",\"urlType\":\"2\","
                + "\"url\":\"http://cdn.example/v.mp4\",\"cover\":\"http://cdn.example/v.jpg\"}");

        MainActivity main = startApp();
        TopicDetailsActivity detail = openTopic(main, title);
        assertEquals(View.GONE, detail.findViewById(R.id.mgv).getVisibility());
        MyVideoPlayer video = detail.findViewById(R.id.video);
        assertEquals(View.VISIBLE, video.getVisibility());
        video.surfaceContainer.performClick();
        PageSingleActivity full = next(detail, PageSingleActivity.class);
        assertEquals("http://cdn.example/v.mp4",
                ((VideoListDao.VideoData.VideoList) full.getIntent().getSerializableExtra("data")).url);

        menu(detail, R.id.shanchu);
        waitFor(detail::isFinishing);
        assertEquals("删除话题成功", toast());
        assertTrue(titles(self.call("mv/topic/userTopicList", "{\"uid\":\"" + self.uid + "\",\"pType\":\"1\",\"pageNum\":1}")).isEmpty());
    }

    @Test
    public void reportTopicWithReasonsAndDescription() {
        String me = phone();
        signIn(me);
        Other a = new Other(phone());
        String title = "被举报" + me;
        topic(a, title, "广告");
        MainActivity main = startApp();
        TopicDetailsActivity detail = openTopic(main, title);
        menu(detail, R.id.jvbao);
        JvBaoTopicActivity report = next(detail, JvBaoTopicActivity.class);
        assertEquals(topicId(a, title), report.getIntent().getStringExtra("id"));
        assertEquals(a.uid, report.getIntent().getStringExtra("uid"));
        assertEquals("话题举报", ((TextView) report.findViewById(R.id.title)).getText().toString());

        EditText et = report.findViewById(R.id.et);
        et.setText(new String(new char[201]).replace('\0', '长'));
        assertEquals(200, et.length());
        assertEquals("举报描述不得超过200个字符", toast());
        assertEquals("200/200", ((TextView) report.findViewById(R.id.zishu)).getText().toString());
        et.setText("全是广告");
        assertEquals("4/200", ((TextView) report.findViewById(R.id.zishu)).getText().toString());

        GridView gv = report.findViewById(R.id.gv);
        cell(gv, "色情低俗").performClick();
        assertTrue(report.findViewById(R.id.right).isEnabled());
        cell(gv, "色情低俗").performClick();
        assertFalse(report.findViewById(R.id.right).isEnabled());
        cell(gv, "垃圾广告").performClick();
        cell(gv, "其他").performClick();
        click(report, R.id.right);
        waitFor(report::isFinishing);
        assertEquals("举报成功", toast());
        assertEquals("已收到你的反馈，我们会尽快处理", Other.call("mu/userInfo/systemMessage", token(report), "{\"pageNum\":1}")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("content").getAsString());
    }

    /** The grid cell showing the text. */
    private static View cell(GridView gv, String text) {
        gv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        gv.layout(0, 0, 1080, 5000);
        TextView t = find(gv, text);
        assertNotNull(text, t);
        return t;
    }

    private static String topicId(Other who, String title) {
        for (JsonElement e : who.call("mv/topic/userTopicList", "{\"uid\":\"" + who.uid + "\",\"pType\":\"1\",\"pageNum\":1}")
                .getAsJsonObject("data").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("title").getAsString().equals(title)) {
                return e.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError("no topic " + title);
    }
}
