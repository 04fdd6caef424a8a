/*
 * Drives the topic screens of the app end to end under Robolectric: the home topic tab, My Topics,
 * the topic detail with its menus, reporting, posting topics with pictures, a video or mentions,
 * and points with their comment sheets. Each test signs in with a new number from phone(), seeds
 * data by calling server endpoints through Other instances, starts the app, taps views, waits on
 * the screen, and then checks both the views and what the server returns. Titles carry the test's
 * own number so that shown() and topicOf() can tell this test's rows apart from any others in the
 * same list. Helpers such as rows() and cell() lay a list out at a fixed size first, because rows
 * only exist once laid out.
 */
package com.zenrenix.team.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.shuyu.textutillib.RichEditText;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenrenix.team.live.SweetAlert.SweetAlertDialog;
import com.zenrenix.team.live.activity.AteActivity;
import com.zenrenix.team.live.activity.JvBaoTopicActivity;
import com.zenrenix.team.live.activity.MainActivity;
import com.zenrenix.team.live.activity.MyTopicActivity;
import com.zenrenix.team.live.activity.PageSingleActivity;
import com.zenrenix.team.live.activity.ReleaseTopicActivity;
import com.zenrenix.team.live.activity.ReplayTopicActivity;
import com.zenrenix.team.live.activity.TopicDetailsActivity;
import com.zenrenix.team.live.activity.VideoEdit2Activity;
import com.zenrenix.team.live.activity.VideoTrim3Activity;
import com.zenrenix.team.live.bean.VideoListDao;
import com.zenrenix.team.live.fragment.HomePageFragment;
import com.zenrenix.team.live.fragment.TopicFragment;
import com.zenrenix.team.live.pop.ShareTopicWindow;
import com.zenrenix.team.live.utils.Config;
import com.zenrenix.team.live.view.MyVideoPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

public class TopicTest extends AppTest {
    /**
     * Shared by every test in this class and never reset, so each phone() call within one run
     * yields a different number.
     */
    private static int phones = 0;

    /** A phone number no other test uses. */
    private static String phone() {
        // Pads the counter to four digits after the fixed prefix: the first call gives
        // "13606060001", whose substring(7), "0001", is the tail the tests expect in default user
        // names such as "用户0001".
        return String.format("1360606%04d", ++phones);
    }

    private static String topic(Other who, String title, String content) {
        // The body is built by string concatenation, so title and content must hold no quotes or
        // backslashes; urlType "0" is used for topics posted without media.
        who.call("mv/topic/releaseTopic", "{\"title\":\"" + title + "\",\"content\":\"" + content + "\",\"urlType\":\"0\"}");
        // The id is read back by title from the author's started list; the releaseTopic answer is
        // ignored.
        return topicId(who, title);
    }

    private static void point(Other who, String topicId, String content) {
        who.call("mv/topic/releasePoint", "{\"topicId\":\"" + topicId + "\",\"pointContent\":\"" + content + "\",\"urlType\":\"0\"}");
    }

    /** The topics the user started. */
    private static JsonObject mine(Other who) {
        // Only the first page is asked for, so topicOf() and titles() on this answer see only that
        // page.
        return who.call("mv/topic/userTopicList", "{\"uid\":\"" + who.uid + "\",\"pType\":\"1\",\"pageNum\":1}");
    }

    private static String topicId(Other who, String title) {
        return topicOf(mine(who), title).get("id").getAsString();
    }

    /** The app's own session token. */
    private static String token(android.content.Context c) {
        // Reads the token the app stored after signing in, or "" when none is stored.
        return PreferenceManager.getDefaultSharedPreferences(c).getString("token", "");
    }

    /** Opens the topic's detail from its row in home › 话题. */
    private static TopicDetailsActivity openTopic(MainActivity main, String title) {
        final RecyclerView list = topicTab(main).getView().findViewById(R.id.recyclerview);
        // Rows come from the network, so the row is polled for before it is clicked.
        waitFor(() -> row(list, title) != null);
        row(list, title).performClick();
        TopicDetailsActivity detail = next(main, TopicDetailsActivity.class);
        // Waits until the points header reads "全部观点…", the count label the tests later check,
        // before handing the screen back.
        waitFor(() -> ((TextView) detail.findViewById(R.id.guandianshu)).getText().toString().startsWith("全部观点"));
        return detail;
    }

    /** The popup the app showed last. */
    private static View popup() {
        // Reads the application shadow's latest popup, so it returns whichever window was shown
        // last, menu or share window alike; a call must follow the tap that opened the wanted
        // popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the item of the topic menu. */
    private static void menu(TopicDetailsActivity detail, int item) {
        click(detail, R.id.right);
        // The menu is opened first because popup() only reads whatever window was shown last.
        popup().findViewById(item).performClick();
    }

    /** The grid cell showing the text. */
    private static View cell(GridView gv, String text) {
        // GridView creates cell views only when laid out, so it is measured and laid out at 1080
        // by 5000 px before the text is searched; cells below that height are not found.
        gv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        gv.layout(0, 0, 1080, 5000);
        TextView t = text(gv, text);
        // Fails with the wanted text as the message when no cell shows it, instead of returning
        // null.
        assertNotNull(text, t);
        return t;
    }

    /** Types text at the cursor, as the keyboard does. */
    private static void type(EditText et, String text) {
        // Replacing the current selection runs the field's input filters and text watchers as
        // typing would; with no selection the text is inserted at the cursor, so setSelection()
        // beforehand picks where it goes.
        et.getText().replace(et.getSelectionStart(), et.getSelectionEnd(), text);
    }

    private static String repeat(char c, int n) {
        // new char[n] holds n '\0' characters, each then replaced: repeat('题', 3) gives "题题题", and
        // n of zero gives "".
        return new String(new char[n]).replace('\0', c);
    }

    /** Files on the device, each with its own bytes. */
    private static ArrayList<String> files(String prefix, int n) throws Exception {
        ArrayList<String> l = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // The suffix follows the prefix: "pic" gives .jpg files, a prefix ending in "mp4"
            // gives .mp4 files.
            File f = File.createTempFile(prefix + i, prefix.endsWith("mp4") ? ".mp4" : ".jpg");
            // Each file's bytes include its index and temp name, so no two files share content and
            // served bytes can be matched to the right file.
            Files.write(f.toPath(), (prefix + " " + i + " " + f.getName()).getBytes(StandardCharsets.UTF_8));
            l.add(f.getPath());
        }
        return l;
    }

    /** What the upload host serves under the key of a media url. */
    private static byte[] served(String url) throws Exception {
        String key = url.substring(url.lastIndexOf('/') + 1);
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.url() + key).build()).execute();
        // Any status but 200 fails the test before the body is read.
        assertEquals(200, r.code());
        return r.body().bytes();
    }

    /** The topic of the list answer with this title. */
    private static JsonObject topicOf(JsonObject answer, String title) {
        // Walks only the list of the given answer; a title found nowhere in it ends in the
        // AssertionError below.
        for (JsonElement e : answer.getAsJsonObject("data").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("title").getAsString().equals(title)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no topic " + title);
    }

    /** "+" › 发话题 on the main screen. */
    private static ReleaseTopicActivity newTopic(MainActivity main) {
        click(main, R.id.post);
        // The item is polled for in the latest popup before it is tapped.
        waitFor(() -> text(popup(), "发话题") != null);
        text(popup(), "发话题").performClick();
        return next(main, ReleaseTopicActivity.class);
    }

    /** Picks, among the users I follow, the one with this name. */
    private static void mention(Activity editor, String name) {
        click(editor, R.id.ate);
        AteActivity ate = next(editor, AteActivity.class);
        // Makes sure the opened screen is the contact list before its rows are searched.
        assertEquals("联系人列表", ((TextView) ate.findViewById(R.id.title)).getText().toString());
        RecyclerView users = ate.findViewById(R.id.recyclerview);
        waitFor(() -> row(users, name) != null);
        // Tapping a user must close the picker at once; the caller then checks the mention it put
        // into the editor.
        row(users, name).performClick();
        assertTrue(ate.isFinishing());
    }

    /** Chooses the device video in the picker and saves it in the editor; the editor hands it to the topic screen. */
    private static void pickVideo(Activity editor, String path) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The shadow retriever only returns frames that were added, so one 8x8 frame is registered
        // for the picked file and one for the path in Config.EDITED_FILE_PATH, letting both the
        // trim and edit screens read a frame.
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addFrame(Config.EDITED_FILE_PATH, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        click(editor, R.id.video);
        VideoTrim3Activity trim = next(editor, VideoTrim3Activity.class);
        RecyclerView grid = trim.findViewById(R.id.rv_main_images);
        // The grid should hold only the one video the test put on the device; that single row is
        // then picked.
        waitFor(() -> rows(grid).size() == 1);
        rows(grid).get(0).performClick();
        // Picking closes the trim screen and opens the edit screen; tapping next there must finish
        // it, which hands the video back to the editor.
        assertTrue(trim.isFinishing());
        VideoEdit2Activity edit = next(trim, VideoEdit2Activity.class);
        click(edit, R.id.next);
        waitFor(edit::isFinishing);
    }

    /** Points of a topic as the server holds them, as one sees them. */
    private static List<JsonObject> points(String token, String topicId) {
        List<JsonObject> l = new ArrayList<>();
        // The static call takes a token, so the list is as that token's owner sees it, in the
        // server's order; only the first page is read.
        for (JsonElement e : Other.call("mv/topic/pointList", token, "{\"topicId\":\"" + topicId + "\",\"pageNum\":1}")
                .getAsJsonObject("data").getAsJsonArray("list")) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    /** The open comment sheet of the topic screen. */
    private static View sheet(TopicDetailsActivity detail) {
        // Pending work runs first so a sheet shown by the preceding tap is in the fragment manager
        // under the tag "BottomDialog".
        settle();
        Fragment f = detail.getSupportFragmentManager().findFragmentByTag("BottomDialog");
        assertNotNull("no comment sheet", f);
        return f.getView();
    }

    /** Taps an item of a point's menu. */
    private static void pointMenu(View row, int item) {
        // The point's menu opens from its more button; popup() then reads the item from that
        // window.
        row.findViewById(R.id.more).performClick();
        popup().findViewById(item).performClick();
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
        // RecyclerView only creates child views for rows inside its bounds, so a 1080 by 20000 px
        // layout is forced first; rows beyond that height are not returned.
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
        // Returns the first row that holds the text anywhere inside it, or null when none does,
        // which is what callers poll on.
        for (View v : rows(rv)) {
            if (text(v, text) != null) {
                return v;
            }
        }
        return null;
    }

    /** Titles shown in a topic list, in order, of those given. */
    private static List<String> shown(RecyclerView rv, String... among) {
        List<String> l = new ArrayList<>();
        for (View v : rows(rv)) {
            // Each row is read through its title TextView and kept only when the title is among
            // the given ones, so unrelated topics in the same list drop out while the list's order
            // is kept.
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
        // Home is found by tag "0"; its tab at index 1 is tapped before the child fragments are
        // searched for the topic page.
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
        // Each title ends in this test's number, so shown() can pick these three rows out of the
        // shared list.
        String old = "旧话题" + me, hot = "热话题" + me, fresh = "新话题" + me;
        String oldId = topic(a, old, "内容一");
        String hotId = topic(a, hot, "内容二");
        topic(a, fresh, "内容三");
        // hot gets points from two users, old from one, fresh none; these counts feed the
        // participant label and the orders checked below.
        point(b, hotId, "观点1");
        point(a, hotId, "观点2");
        point(b, oldId, "观点3");

        MainActivity main = startApp();
        TopicFragment tab = topicTab(main);
        final RecyclerView list = tab.getView().findViewById(R.id.recyclerview);
        waitFor(() -> shown(list, old, hot, fresh).size() == 3);
        // The default order lists the last created topic first.
        assertEquals(Arrays.asList(fresh, hot, old), shown(list, old, hot, fresh));
        // Two different users posted on hot, so two participants show.
        assertEquals("2人参与", ((TextView) row(list, hot).findViewById(R.id.canyu)).getText().toString());
        // The taolun view is visible on the row of fresh, which has no points yet.
        assertEquals(View.VISIBLE, row(list, fresh).findViewById(R.id.taolun).getVisibility());

        // The second tab puts hot, with two participants, before old with one; fresh is left out
        // of this check.
        tab.getView().findViewById(R.id.rbtn2).performClick();
        waitFor(() -> shown(list, old, hot, fresh).get(0).equals(hot));
        assertEquals(Arrays.asList(hot, old), shown(list, old, hot));
        // The third tab lists the three in the order they were created.
        tab.getView().findViewById(R.id.rbtn3).performClick();
        waitFor(() -> shown(list, old, hot, fresh).get(0).equals(old));
        assertEquals(Arrays.asList(old, hot, fresh), shown(list, old, hot, fresh));

        // collect from a row: the label turns at once and the server keeps it
        row(list, fresh).findViewById(R.id.lin_collect).performClick();
        // The label is checked right after the tap, before settle() lets the request finish.
        assertEquals("已收藏", ((TextView) row(list, fresh).findViewById(R.id.collect)).getText().toString());
        settle();
        // The server side is checked with the app's own token, polling until the collection list
        // includes fresh.
        waitFor(() -> titles(Other.call("mv/topic/collectionTopicList", token(main), "{\"pageNum\":1}")).contains(fresh));

        // a topic gone from the server: the row turns back and says why
        a.call("mv/topic/removeTopic", "{\"id\":\"" + oldId + "\"}");
        // old was removed on the server only, so its row is still on screen and can be tapped.
        row(list, old).findViewById(R.id.lin_collect).performClick();
        // The label first turns to collected as for any tap, then turns back once the server
        // refuses, with that toast.
        assertEquals("已收藏", ((TextView) row(list, old).findViewById(R.id.collect)).getText().toString());
        waitFor(() -> "收藏".equals(((TextView) row(list, old).findViewById(R.id.collect)).getText().toString()));
        assertEquals("话题不存在", toast());
        // The collect control is enabled again afterwards so the row can be tapped once more.
        assertTrue(row(list, old).findViewById(R.id.lin_collect).isEnabled());
    }

    @Test
    public void myTopicsStartedAndJoined() {
        String me = phone();
        signIn(me);
        // self uses the signed-in number, so its server calls act as the user the app shows.
        Other self = new Other(me), a = new Other(phone());
        String mine = "我发起的" + me, theirs = "我参与的" + me;
        topic(self, mine, "内容");
        // The signed-in user posts a point on a's topic, making it a joined topic for them.
        point(self, topic(a, theirs, "内容"), "我的观点");

        MainActivity main = startApp();
        // After the tap on rbtn01 the fragment tagged "1" is looked up, and its topic entry opens
        // My Topics.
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
            // The page whose arguments hold status "1" is taken as the started list, any other
            // page as the joined list.
            if ("1".equals(f.getArguments().getString("status"))) {
                started = rv;
            } else {
                joined = rv;
            }
        }
        final RecyclerView s = started, j = joined;
        // The account is new, so each list should hold exactly its one topic.
        waitFor(() -> rows(s).size() == 1 && rows(j).size() == 1);
        assertEquals(Arrays.asList(mine), shown(s, mine, theirs));
        assertEquals(Arrays.asList(theirs), shown(j, mine, theirs));
        // Only the signed-in user posted on theirs, so one participant shows.
        assertEquals("1人参与", ((TextView) row(j, theirs).findViewById(R.id.canyu)).getText().toString());
    }

    @Test
    public void topicDetailShowsPicturesPointsAndCollectsAndShares() {
        String me = phone();
        signIn(me);
        String ap = phone();
        Other a = new Other(ap), b = new Other(phone());
        String title = "带图话题" + me;
        // urlType "1" with two comma-separated urls makes a picture topic; the detail should show
        // a two-cell grid and hide the video.
        a.call("mv/topic/releaseTopic", "{\"title\":\"" + title + "\",\"content\":\"看图\",\"urlType\":\"1\","
                + "\"url\":\"http://cdn.example/1.jpg,http://cdn.example/2.jpg\"}");
        point(b, topicId(a, title), "说得好");

        MainActivity main = startApp();
        TopicDetailsActivity detail = openTopic(main, title);
        assertEquals(title, ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("看图", ((TextView) detail.findViewById(R.id.content)).getText().toString());
        // The expected author name is "用户" plus the author's number from index 7 on, its last four
        // digits.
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
        // The server list read with the app's token must now include the topic.
        assertTrue(titles(Other.call("mv/topic/collectionTopicList", token(detail), "{\"pageNum\":1}")).contains(title));
        // Reopening the menu shows the collected label.
        click(detail, R.id.right);
        assertEquals("已收藏", ((TextView) popup().findViewById(R.id.shoucang)).getText().toString());

        // share to WeChat
        popup().findViewById(R.id.fenxiang).performClick();
        // Share opens a ShareTopicWindow, awaited as the latest popup before its WeChat item is
        // tapped.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof ShareTopicWindow);
        popup().findViewById(R.id.wechat).performClick();
        // ShareAction's static lastPlatform and lastMedia hold what the app handed over; the link
        // must end in the topic's share path with its id.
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
        // urlType "2" with a url and a cover makes a video topic, shown in the player instead of
        // the grid.
        self.call("mv/topic/releaseTopic", "{\"title\":\"" + title + "\",\"content\":\"看视频\",\"urlType\":\"2\","
                + "\"url\":\"http://cdn.example/v.mp4\",\"cover\":\"http://cdn.example/v.jpg\"}");

        MainActivity main = startApp();
        TopicDetailsActivity detail = openTopic(main, title);
        assertEquals(View.GONE, detail.findViewById(R.id.mgv).getVisibility());
        MyVideoPlayer video = detail.findViewById(R.id.video);
        assertEquals(View.VISIBLE, video.getVisibility());
        // A tap on the player's surface opens the full-screen page, whose serialized "data" extra
        // carries the video url.
        video.surfaceContainer.performClick();
        PageSingleActivity full = next(detail, PageSingleActivity.class);
        assertEquals("http://cdn.example/v.mp4",
                ((VideoListDao.VideoData.VideoList) full.getIntent().getSerializableExtra("data")).url);

        // The signed-in user is the author here, so the menu offers delete, and the detail closes
        // on success.
        menu(detail, R.id.shanchu);
        waitFor(detail::isFinishing);
        assertEquals("删除话题成功", toast());
        // The account is new, so with this topic deleted its started list is empty.
        assertTrue(titles(mine(self)).isEmpty());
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

        // No reason chosen yet: 提交 is disabled, and a tap on it sends nothing.
        View submit = report.findViewById(R.id.right);
        assertFalse(submit.isEnabled());
        // A disabled view drops touch events while performClick() would call its listener
        // regardless, so real down and up events are sent to show the tap is ignored.
        long now = SystemClock.uptimeMillis();
        submit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        submit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
        assertFalse(report.isFinishing());
        // Reports are looked up on the test server by the app's stored uid; none may exist yet.
        String uid = PreferenceManager.getDefaultSharedPreferences(report).getString("uid", "");
        assertTrue(server.reports(uid).isEmpty());

        EditText et = report.findViewById(R.id.et);
        // 201 characters are cut to 200 with a toast, and the counter shows the limit reached.
        et.setText(repeat('长', 201));
        assertEquals(200, et.length());
        assertEquals("举报描述不得超过200个字符", toast());
        assertEquals("200/200", ((TextView) report.findViewById(R.id.zishu)).getText().toString());
        // The counter counts characters: four for "全是广告".
        et.setText("全是广告");
        assertEquals("4/200", ((TextView) report.findViewById(R.id.zishu)).getText().toString());

        GridView gv = report.findViewById(R.id.gv);
        // Reason cells toggle: one selected enables submit, and tapping it again deselects it and
        // disables submit.
        cell(gv, "色情低俗").performClick();
        assertTrue(report.findViewById(R.id.right).isEnabled());
        cell(gv, "色情低俗").performClick();
        assertFalse(report.findViewById(R.id.right).isEnabled());
        // Two reasons are chosen; the report sends them joined by a comma, "垃圾广告,其他".
        cell(gv, "垃圾广告").performClick();
        cell(gv, "其他").performClick();
        click(report, R.id.right);
        waitFor(report::isFinishing);
        assertEquals("举报成功", toast());
        assertEquals("垃圾广告,其他", server.reports(uid).get(0).get("reason").getAsString());
        // A successful report also leaves a system message for the reporter.
        assertEquals("已收到你的反馈，我们会尽快处理", Other.call("mu/userInfo/systemMessage", token(report), "{\"pageNum\":1}")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void postTopicWithMentionAndNinePictures() throws Exception {
        String me = phone(), fp = phone();
        signIn(me);
        Other self = new Other(me), friend = new Other(fp), stranger = new Other(phone());
        // The signed-in user follows friend, so friend can be picked in the mention list; stranger
        // is not followed.
        self.call("mu/userInfo/userFocus", "{\"focusUid\":\"" + friend.uid + "\",\"focusStatus\":0}");
        String name = "用户" + fp.substring(7), title = "九图话题" + me;

        MainActivity main = startApp();
        ReleaseTopicActivity release = newTopic(main);
        ((EditText) release.findViewById(R.id.ettitle)).setText(title);
        RichEditText content = release.findViewById(R.id.etcontent);
        // Text is typed first, so the mention lands at the cursor after it as "@name ".
        type(content, "快来看 ");
        mention(release, name);
        assertEquals("快来看 @" + name + " ", content.getText().toString());

        click(release, R.id.image);
        // The image button starts the picker for a result with a limit of nine; the result is then
        // fed back with nine device files.
        ShadowActivity.IntentForResult pick = shadowOf(release).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(9, pick.intent.getIntExtra(ImagePickerActivity.EXTRA_MAX_COUNT, 0));
        ArrayList<String> pictures = files("pic", 9);
        shadowOf(release).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, pictures));
        // Nine pictures fill the grid and disable both the image and video buttons.
        assertEquals(9, ((GridView) release.findViewById(R.id.mgv)).getAdapter().getCount());
        assertFalse(release.findViewById(R.id.image).isEnabled());
        assertFalse(release.findViewById(R.id.video).isEnabled());

        click(release, R.id.right);
        waitFor(release::isFinishing);
        assertEquals("发布成功", toast());
        // Server side: the content keeps the mention text, urlType 1 marks pictures, and urlList
        // has nine entries.
        JsonObject t = topicOf(mine(self), title);
        assertEquals("快来看 @" + name + " ", t.get("content").getAsString());
        assertEquals(1, t.get("urlType").getAsInt());
        assertEquals(9, t.getAsJsonArray("urlList").size());
        // Each uploaded url must serve the bytes of the file at the same index, so upload order
        // follows pick order.
        for (int i = 0; i < 9; i++) {
            assertEquals(new String(Files.readAllBytes(new File(pictures.get(i)).toPath()), StandardCharsets.UTF_8),
                    new String(served(t.getAsJsonArray("urlList").get(i).getAsString()), StandardCharsets.UTF_8));
        }
        // The mention is stored as the topic's first aUserList entry and reaches friend as a type
        // 2 message holding the title, while stranger gets none.
        assertEquals(friend.uid, t.getAsJsonArray("aUserList").get(0).getAsJsonObject().get("uid").getAsString());
        JsonObject at = friend.call("mu/userInfo/newMyMessage", "{\"msgType\":2,\"pageNum\":1}")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(title, at.get("content").getAsString());
        assertEquals(0, stranger.call("mu/userInfo/newMyMessage", "{\"msgType\":2,\"pageNum\":1}")
                .getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void newTopicChecksTitleAndContent() throws Exception {
        String me = phone();
        signIn(me);
        MainActivity main = startApp();
        ReleaseTopicActivity release = newTopic(main);
        EditText title = release.findViewById(R.id.ettitle);
        EditText content = release.findViewById(R.id.etcontent);
        View post = release.findViewById(R.id.right);
        click(release, R.id.ate);
        AteActivity ate = next(release, AteActivity.class);
        // With no followed users the mention picker shows its empty layout and text.
        waitFor(() -> ate.findViewById(R.id.layout_no).getVisibility() == View.VISIBLE);
        assertEquals("还没有关注任何人", ((TextView) ate.findViewById(R.id.fans)).getText().toString());
        // performClick() runs the listener even while post is disabled, so each check's toast can
        // be read.
        post.performClick();
        assertEquals("请输入标题", toast());
        // A 36-character title alone still leaves post disabled, and the next tap asks for
        // content.
        type(title, repeat('题', 36));
        assertFalse(post.isEnabled());
        post.performClick();
        assertEquals("请输入内容", toast());
        // A 37th character at the end is dropped with a toast, and one inserted in the middle at
        // index 10 is dropped too.
        type(title, "多");
        assertEquals(repeat('题', 36), title.getText().toString());
        assertEquals("标题不得超过36个字符", toast());
        title.setSelection(10);
        type(title, "中");
        assertEquals(36, title.length());
        // 150 characters of content with a title enable post; a 151st is refused with a toast.
        type(content, repeat('文', 150));
        assertTrue(post.isEnabled());
        type(content, "多");
        assertEquals(150, content.length());
        assertEquals("内容不得超过150个字符", toast());
        // Clearing the title disables post again.
        title.setText("");
        assertFalse(post.isEnabled());

        // a picture taken away again: the topic goes out without one
        type(title, "无图" + me);
        click(release, R.id.image);
        // One picture is added through the picker result, then removed with its cell's delete
        // button.
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, files("one", 1)));
        GridView grid = release.findViewById(R.id.mgv);
        // The grid is laid out so its first cell exists before its delete button is tapped.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 1000);
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        // With no picture left the video button is enabled again, and the topic goes out with an
        // empty urlList.
        assertTrue(release.findViewById(R.id.video).isEnabled());
        post.performClick();
        waitFor(release::isFinishing);
        assertEquals("发布成功", toast());
        Other self = new Other(me);
        assertEquals(0, topicOf(mine(self),
                "无图" + me).getAsJsonArray("urlList").size());
    }

    @Test
    public void topicTabFailedFirstLoadThenLoadMoreShowsTheNewest() throws Exception {
        Other a = new Other(phone());
        String title = "断网后的话题" + a.uid;
        topic(a, title, "刚发的");
        // Started inside offline(), the first load of the tab ends with the connection-failure
        // toast.
        MainActivity main = offline(() -> {
            MainActivity m = startApp();
            waitFor(() -> "网络连接失败，请检查网络".equals(toast()));
            settle();
            return m;
        });
        // Outside offline(), a load-more must bring in the topic that the failed first load
        // missed.
        View tab = topicTab(main).getView();
        ((SmartRefreshLayout) tab.findViewById(R.id.refreshLayout)).autoLoadmore();
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        waitFor(() -> shown(list, title).size() == 1);
    }

    @Test
    public void postTopicWithAVideo() throws Exception {
        String me = phone();
        signIn(me);
        Other self = new Other(me);
        String title = "视频发布" + me;
        MainActivity main = startApp();
        ReleaseTopicActivity release = newTopic(main);
        // A content provider is set up under the "media" authority so media() can add the clip to
        // the video store and return its file path.
        Robolectric.setupContentProvider(Media.class, "media");
        String video = media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4", "clip".getBytes(StandardCharsets.UTF_8)).getPath();
        pickVideo(release, video);
        // The chosen video takes one grid cell and disables the image button.
        assertEquals(1, ((GridView) release.findViewById(R.id.mgv)).getAdapter().getCount());
        assertFalse(release.findViewById(R.id.image).isEnabled());
        ((EditText) release.findViewById(R.id.ettitle)).setText(title);
        type((EditText) release.findViewById(R.id.etcontent), "我的视频");
        click(release, R.id.right);
        waitFor(release::isFinishing);
        assertEquals("发布成功", toast());
        JsonObject t = topicOf(mine(self), title);
        // urlType 2 marks a video; the served upload must have the clip's byte length, and a .jpg
        // cover must also have been uploaded.
        assertEquals(2, t.get("urlType").getAsInt());
        assertEquals(Files.readAllBytes(new File(video).toPath()).length, served(t.getAsJsonArray("urlList").get(0).getAsString()).length);
        assertTrue(t.get("cover").getAsString().endsWith(".jpg"));
        assertTrue(served(t.get("cover").getAsString()).length > 0);
    }

    @Test
    public void postPointWithMentionRefreshesTheTopic() {
        String me = phone(), fp = phone();
        signIn(me);
        Other self = new Other(me), friend = new Other(fp), a = new Other(phone());
        self.call("mu/userInfo/userFocus", "{\"focusUid\":\"" + friend.uid + "\",\"focusStatus\":0}");
        String title = "有话说" + me, name = "用户" + fp.substring(7);
        String id = topic(a, title, "说说看");
        point(a, id, "楼主先说");

        MainActivity main = startApp();
        TopicDetailsActivity detail = openTopic(main, title);
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        waitFor(() -> row(list, "楼主先说") != null);
        // a look at the comments of a point first
        row(list, "楼主先说").findViewById(R.id.msg).performClick();
        sheet(detail).findViewById(R.id.close).performClick();

        click(detail, R.id.youhuashuo);
        // The reply screen shows the topic's title and hides the title field.
        ReplayTopicActivity reply = next(detail, ReplayTopicActivity.class);
        assertEquals(title, ((TextView) reply.findViewById(R.id.topic)).getText().toString());
        assertEquals(View.GONE, reply.findViewById(R.id.ettitle).getVisibility());
        RichEditText content = reply.findViewById(R.id.etcontent);
        // An empty point is refused with a toast, and 151 characters are cut to 150 with another.
        click(reply, R.id.right);
        assertEquals("请输入内容", toast());
        type(content, repeat('长', 151));
        assertEquals(150, content.length());
        assertEquals("内容不得超过150个字符", toast());
        // Cleared content disables the post button.
        content.setText("");
        assertFalse(reply.findViewById(R.id.right).isEnabled());

        type(content, "同意 ");
        mention(reply, name);
        click(reply, R.id.right);
        waitFor(reply::isFinishing);
        assertEquals("发布观点成功", toast());
        String mine = "同意 @" + name + " ";
        // Finishing the reply screen must refresh the detail: the new point shows and the count
        // reaches two.
        waitFor(() -> row(list, mine) != null);
        assertEquals("全部观点2", ((TextView) detail.findViewById(R.id.guandianshu)).getText().toString());
        // The newest point comes first in the server list; its mention is stored in pointAUid, and
        // friend gets a type 2 message with its text.
        JsonObject p = points(token(detail), id).get(0);
        assertEquals(mine, p.get("pointContent").getAsString());
        assertEquals(friend.uid, p.get("pointAUid").getAsString());
        assertEquals(mine, friend.call("mu/userInfo/newMyMessage", "{\"msgType\":2,\"pageNum\":1}")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void pointsLikePinDeleteAndReport() {
        String me = phone();
        signIn(me);
        Other self = new Other(me), b = new Other(phone());
        String title = "我的话题" + me;
        String id = topic(self, title, "欢迎");
        point(b, id, "别人的观点");
        point(self, id, "我的观点");

        MainActivity main = startApp();
        TopicDetailsActivity detail = openTopic(main, title);
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        waitFor(() -> row(list, "别人的观点") != null);

        row(list, "别人的观点").findViewById(R.id.lin_up).performClick();
        // The count turns to 1 right after the tap; the control stays disabled until the request
        // ends, and only then is the server count read.
        assertEquals("1", ((TextView) row(list, "别人的观点").findViewById(R.id.up)).getText().toString());
        waitFor(() -> row(list, "别人的观点").findViewById(R.id.lin_up).isEnabled());
        // Index 1 is the other user's point, because "我的观点" was posted later and is listed first.
        assertEquals(1, points(b.token, id).get(1).get("praiseCount").getAsInt());

        // the topic's author pins someone else's point, which is not theirs to delete
        row(list, "别人的观点").findViewById(R.id.more).performClick();
        // As the topic's author the menu offers pin but not delete on someone else's point.
        assertEquals(View.GONE, popup().findViewById(R.id.shanchu).getVisibility());
        assertEquals("置顶", ((TextView) popup().findViewById(R.id.zhiding)).getText().toString());
        // Pinning shows the iszhiding marker and moves the point to the top of the server list;
        // the menu then offers to unpin.
        popup().findViewById(R.id.zhiding).performClick();
        waitFor(() -> row(list, "别人的观点").findViewById(R.id.iszhiding).getVisibility() == View.VISIBLE);
        assertEquals("别人的观点", points(b.token, id).get(0).get("pointContent").getAsString());
        row(list, "别人的观点").findViewById(R.id.more).performClick();
        assertEquals("取消置顶", ((TextView) popup().findViewById(R.id.zhiding)).getText().toString());
        popup().findViewById(R.id.zhiding).performClick();
        waitFor(() -> row(list, "别人的观点").findViewById(R.id.iszhiding).getVisibility() == View.GONE);
        // Unpinned, it falls back behind the newer point, with top 0.
        assertEquals(0, points(b.token, id).get(1).get("top").getAsInt());

        // The author's own point can be deleted, leaving one point on the server.
        pointMenu(row(list, "我的观点"), R.id.shanchu);
        waitFor(() -> row(list, "我的观点") == null);
        assertEquals(1, points(b.token, id).size());

        // Reporting a point opens the report screen with the point's id and its author's uid.
        pointMenu(row(list, "别人的观点"), R.id.jvbao);
        JvBaoTopicActivity report = next(detail, JvBaoTopicActivity.class);
        assertEquals(points(b.token, id).get(0).get("id").getAsString(), report.getIntent().getStringExtra("id"));
        assertEquals(b.uid, report.getIntent().getStringExtra("uid"));
    }

    @Test
    public void pointCommentsPostReplyLikeMoreAndDelete() {
        String me = phone(), bp = phone();
        signIn(me);
        Other a = new Other(phone()), b = new Other(bp);
        String title = "评论话题" + me, bName = "用户" + bp.substring(7);
        String id = topic(a, title, "来评");
        point(b, id, "求评论");
        String pointId = points(b.token, id).get(0).get("id").getAsString();
        // b leaves one comment and a adds five replies to it, six in all for the counts checked
        // below.
        b.call("mv/topic/appendCommentTopic", "{\"pointId\":\"" + pointId + "\",\"content\":\"沙发\"}");
        String commentId = b.call("mv/topic/selectCommentTopic", "{\"pointId\":\"" + pointId + "\",\"pageNum\":1}")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        for (int i = 1; i <= 5; i++) {
            a.call("mv/topic/appendCommentReply", "{\"commentId\":\"" + commentId + "\",\"replyContent\":\"回复" + i + "\"}");
        }

        MainActivity main = startApp();
        TopicDetailsActivity detail = openTopic(main, title);
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        waitFor(() -> row(list, "求评论") != null);
        assertEquals("6", ((TextView) row(list, "求评论").findViewById(R.id.msg)).getText().toString());
        row(list, "求评论").findViewById(R.id.msg).performClick();
        View sheet = sheet(detail);
        RecyclerView comments = sheet.findViewById(R.id.recyclerview);
        waitFor(() -> row(comments, "沙发") != null);
        assertEquals("全部评论6", ((TextView) sheet.findViewById(R.id.allcommet)).getText().toString());

        // more replies
        View sofa = row(comments, "沙发");
        RecyclerView replies = sofa.findViewById(R.id.recyclerview);
        // The comment row shows three replies at first; more loads the other two and then hides.
        assertEquals(3, rows(replies).size());
        sofa.findViewById(R.id.more).performClick();
        waitFor(() -> rows((RecyclerView) row(comments, "沙发").findViewById(R.id.recyclerview)).size() == 5);
        assertEquals(View.GONE, row(comments, "沙发").findViewById(R.id.more).getVisibility());

        // like the comment and a reply
        row(comments, "沙发").findViewById(R.id.linup).performClick();
        // Likes on the comment and on one reply are awaited in the views, then read back from the
        // server's comment list.
        waitFor(() -> "1".equals(((TextView) row(comments, "沙发").findViewById(R.id.tvup)).getText().toString()));
        View reply1 = row((RecyclerView) row(comments, "沙发").findViewById(R.id.recyclerview), "回复1");
        reply1.findViewById(R.id.linup).performClick();
        waitFor(() -> "1".equals(((TextView) row((RecyclerView) row(comments, "沙发").findViewById(R.id.recyclerview), "回复1")
                .findViewById(R.id.tvup)).getText().toString()));
        JsonObject held = b.call("mv/topic/selectCommentTopic", "{\"pointId\":\"" + pointId + "\",\"pageNum\":1}")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(1, held.get("praiseCount").getAsInt());
        assertEquals(1, held.getAsJsonArray("commentReplyVo").get(0).getAsJsonObject().get("replyPraiseCount").getAsInt());

        // the checks, then a comment of mine
        EditText et = sheet.findViewById(R.id.et);
        // An empty comment and one of spaces only are each refused with their own toast.
        sheet.findViewById(R.id.post).performClick();
        assertEquals("请输入评论", toast());
        et.setText("   ");
        sheet.findViewById(R.id.post).performClick();
        assertEquals("不得输入全空格", toast());
        et.setText("我来了");
        sheet.findViewById(R.id.post).performClick();
        waitFor(() -> row(comments, "我来了") != null);
        assertEquals("评论成功", toast());

        // reply to b's comment, picked after one of a's replies: the reply names no user
        row((RecyclerView) row(comments, "沙发").findViewById(R.id.recyclerview), "回复1").findViewById(R.id.layout).performClick();
        // Tapping the comment after the reply makes the comment the target: the hint names b, and
        // the sent reply carries an empty aUserId.
        row(comments, "沙发").performClick();
        assertEquals("回复  " + bName + ":", et.getHint().toString());
        et.setText("同感");
        sheet.findViewById(R.id.post).performClick();
        waitFor(() -> "评论回复成功".equals(toast()));
        // Page 2 of the comment's replies is read, and its last entry is taken as the one just
        // sent.
        JsonArray more = b.call("mv/topic/selectCommentMore", "{\"id\":\"" + commentId + "\",\"pageNum\":2}")
                .getAsJsonObject("data").getAsJsonArray("list");
        JsonObject sent = more.get(more.size() - 1).getAsJsonObject();
        assertEquals("同感", sent.get("replyContent").getAsString());
        assertEquals("", sent.get("aUserId").getAsString());

        // delete my comment after the confirm
        row(comments, "我来了").performLongClick();
        // A long press on one's own comment opens a SweetAlertDialog whose 确定 button confirms the
        // delete.
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        text(confirm.getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> row(comments, "我来了") == null);
        assertEquals("删除成功", toast());
        // The whole answer is searched, so the text must be gone from every field.
        assertFalse(b.call("mv/topic/selectCommentTopic", "{\"pointId\":\"" + pointId + "\",\"pageNum\":1}").toString().contains("我来了"));

        // a comment picked, then the sheet closed by a tap outside: the next sheet posts a new comment
        row(comments, "沙发").performClick();
        ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("BottomDialog")).getDialog().cancel();
        settle();
        row(list, "求评论").findViewById(R.id.msg).performClick();
        View again = sheet(detail);
        ((EditText) again.findViewById(R.id.et)).setText("新的一条");
        again.findViewById(R.id.post).performClick();
        waitFor(() -> row((RecyclerView) again.findViewById(R.id.recyclerview), "新的一条") != null);
        // The toast is the one for a new comment, not the reply toast seen earlier.
        assertEquals("评论成功", toast());
    }
}
