/*
 * Covers the Mine tab and the profile screens end to end. Tests seed users, follows, posts,
 * impressions and collections through backend calls, made as an `Other` user or, through `mine`,
 * with the app's own stored token. They then drive screens by clicks and check both the UI text
 * and the server state read back through `user` and `ids`. Lists arrive asynchronously, so UI
 * steps are paired with `settle` or a `waitFor` on text, and `reenter` replays pause and resume so
 * that screens already open reload. `offline` runs early steps with the server unreachable. `pref`
 * and `mine` only have values after `signIn`.
 */
package com.zenrenix.team.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrenix.team.live.activity.AddTagActivity;
import com.zenrenix.team.live.activity.ChangeInfoActivity;
import com.zenrenix.team.live.activity.ChooseAddressActivity;
import com.zenrenix.team.live.activity.ChooseIDActivity;
import com.zenrenix.team.live.activity.ChooseIDChildActivity;
import com.zenrenix.team.live.activity.FansActivity;
import com.zenrenix.team.live.activity.FocusActivity;
import com.zenrenix.team.live.activity.LoginActivity;
import com.zenrenix.team.live.activity.MainActivity;
import com.zenrenix.team.live.activity.MyCollectActivity;
import com.zenrenix.team.live.activity.MyInfoActivity;
import com.zenrenix.team.live.activity.MyMessageActivity;
import com.zenrenix.team.live.activity.MyPageNewActivity;
import com.zenrenix.team.live.activity.MyShipinActivity;
import com.zenrenix.team.live.activity.MyTopicActivity;
import com.zenrenix.team.live.activity.OthersPageActivity;
import com.zenrenix.team.live.activity.SetActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab, homepages, impressions, follow lists, collections, my info. */
public class ProfileTest extends AppTest {

    /** Activities of earlier tests are never destroyed here, so their bus subscriptions are dropped. */
    // ---------------------------------------------------------------- helpers

    private static String pref(String key) {
        // A missing key reads as an empty string, so before sign-in pref("uid") and pref("token")
        // are both empty.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, "");
    }

    /** Calls the backend as the signed-in user of the app. */
    private static JsonObject mine(String path, String json) {
        // Passing the stored token makes the request act for the user the app has signed in, so
        // changes made here are seen by the app only after it reloads.
        return Other.call(path, pref("token"), json);
    }

    private static JsonObject user(String uid) {
        // Called with a null token, so a profile can be read back without signing in as anyone.
        return Other.call("mu/userInfo/selectUser", null, "{\"userId\":\"" + uid + "\"}").getAsJsonObject("data");
    }

    private static String ids(JsonObject page) {
        // Joins the uid of each listed user with a trailing semicolon: fans b and c give "b;c;",
        // an empty list gives "", which the unfollow checks compare against.
        StringBuilder b = new StringBuilder();
        for (JsonElement e : page.getAsJsonObject("data").getAsJsonArray("list")) {
            b.append(e.getAsJsonObject().get("uid").getAsString()).append(';');
        }
        return b.toString();
    }

    /** The activity goes to the background and back, as when a screen it opened closes. */
    private static void reenter(Activity a) {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // Pausing and then resuming runs the screen's resume path as if a screen on top had
        // closed, which is how edits made outside the app reach it.
        in.callActivityOnPause(a);
        in.callActivityOnResume(a);
        settle();
    }

    private static View mineTab(MainActivity main) {
        click(main, R.id.activity_main_rbtn01);
        settle();
        // The Mine fragment is registered under the tag "1"; its root view is returned and stays
        // live, so callers can keep waiting on it after later changes.
        return main.getSupportFragmentManager().findFragmentByTag("1").getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static void waitText(final View root, final String text) {
        // The lookup by text yields the view showing that text, or null while none does, so this
        // waits until the text appears.
        waitFor(() -> text(root, text) != null);
    }

    private static void clickText(View root, String text) {
        waitText(root, text);
        text(root, text).performClick();
        settle();
    }

    /** The row of a user list that shows this name. */
    private static View row(View list, String name) {
        View v = text(list, name);
        // Climbs from the name up through the parents to the row container with id layout, so
        // follow buttons are found within the right user's row.
        while (v.getId() != R.id.layout) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        settle();
    }

    private static String release(Other o, String title) {
        o.call("mv/video/releaseVideo", "{\"url\":\"v/" + title + ".mp4\",\"title\":\"" + title + "\"}");
        // The video just released is taken as the first entry on the first page of that user's
        // dynamics.
        return o.call("mu/userInfo/userDynamic", "{\"userId\":\"" + o.uid + "\",\"pageNum\":1}").getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** Opens another user's page from the name on their card in the home feed. */
    private static OthersPageActivity openFromFeed(MainActivity main, String name) {
        // Taps the author name on a feed card, so the feed must already list a post by that user.
        clickText(root(main), name);
        OthersPageActivity page = next(main, OthersPageActivity.class);
        waitText(root(page), name);
        return page;
    }

    // ---------------------------------------------------------------- the Mine tab

    @Test
    public void mineTabShowsLoginPromptThenTheSignedInUser() {
        MainActivity main = startApp();
        View mine = mineTab(main);
        // Signed out, the header shows the login prompt, the homepage and fans rows are hidden,
        // and both the collect row and the header lead to login.
        assertEquals("点击登录/注册", text(mine, R.id.name));
        assertEquals(View.GONE, mine.findViewById(R.id.zhuye).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.lin_fen).getVisibility());
        mine.findViewById(R.id.collect).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.lin_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signIn("13762802801");
        // Another user follows this one, giving 0 followed and 1 fan; the role set through the
        // backend becomes the line under the name.
        new Other("13762802802").call("mu/userInfo/userFocus", "{\"focusUid\":\"" + pref("uid") + "\",\"focusStatus\":0}");
        mine("mu/userInfo/editUser", "{\"role\":\"室内设计师\"}");
        // The edits were made outside the app, so the tab only shows them after resuming reloads.
        // A new user's name is 用户 plus the last four digits of the phone: 13762802801 gives
        // 用户2801.
        reenter(main);
        waitFor(() -> text(mine, R.id.name).equals("用户2801"));
        assertEquals("关注  0", text(mine, R.id.guanzhu));
        assertEquals("粉丝  1", text(mine, R.id.fensi));
        assertEquals("室内设计师", text(mine, R.id.qianming));
        assertTrue(mine.findViewById(R.id.qianming).isShown());
        assertTrue(mine.findViewById(R.id.zhuye).isShown());

        int[] rows = {R.id.lin_login, R.id.zhuye, R.id.guanzhu, R.id.fensi, R.id.topic, R.id.video, R.id.collect,
                R.id.message, R.id.shezhi};
        Class<?>[] screens = {MyInfoActivity.class, MyPageNewActivity.class, FocusActivity.class, FansActivity.class,
                MyTopicActivity.class, MyShipinActivity.class, MyCollectActivity.class, MyMessageActivity.class, SetActivity.class};
        // Rows and screens are paired by index; each getNextStartedActivity removes the intent, so
        // every check sees only the screen its own click started.
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // ---------------------------------------------------------------- my homepage

    @Test
    public void myHomepageShowsHeaderPostsTopicsAndImpressions() {
        MainActivity main = startApp();
        signIn("13762402401");
        String uid = pref("uid");
        Other fan = new Other("13762402402");
        // The fan's follow, impression and like each back one check below: fans 1, the impression
        // text and 获得1次赞.
        fan.call("mu/userInfo/userFocus", "{\"focusUid\":\"" + uid + "\",\"focusStatus\":0}");
        fan.call("mu/userInfo/userFansPression", "{\"userId\":\"" + uid + "\",\"fanMpression\":\"审美在线\"}");
        mine("mu/userInfo/editUser", "{\"role\":\"软装设计师\",\"personalityLabel\":\"热爱生活\"}");
        mine("mv/video/releaseVideo", "{\"url\":\"v/a.mp4\",\"title\":\"我的装修日记\"}");
        mine("mv/topic/releaseTopic", "{\"title\":\"小户型怎么装\",\"content\":\"求建议\",\"urlType\":\"0\"}");
        String video = mine("mu/userInfo/userDynamic", "{\"userId\":\"" + uid + "\"}").getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        fan.call("mv/video/praiseVideo", "{\"videoId\":\"" + video + "\",\"praiseStatus\":0}");

        mineTab(main).findViewById(R.id.zhuye).performClick();
        MyPageNewActivity page = next(main, MyPageNewActivity.class);
        waitFor(() -> text(page, R.id.name).equals("用户2401"));
        // The ID shown is read back from the server, since it is assigned there.
        assertEquals("从此ID：" + user(uid).get("ccId").getAsString(), text(page, R.id.ccid));
        assertEquals("关注  0", text(page, R.id.focus));
        assertEquals("粉丝  1", text(page, R.id.fans));
        assertEquals("浏览量  0", text(page, R.id.liu));
        assertEquals("软装设计师", text(page, R.id.intro));
        assertEquals("热爱生活", text(page, R.id.qianming));
        View pager = page.findViewById(R.id.viewpager);
        // The three tabs of the homepage must all be present before their contents are checked.
        for (String shown : new String[]{"动态", "话题", "关于我"}) {
            waitText(page.findViewById(R.id.viewpagertab), shown);
        }
        waitText(pager, "我的装修日记");
        waitText(pager, "小户型怎么装");
        waitText(pager, "审美在线");
        waitText(pager, "获得1次赞");
    }

    // ---------------------------------------------------------------- another user's page

    @Test
    public void othersPageFollowsUnfollowsAndBlacklists() {
        Other b = new Other("13762502501");
        b.call("mu/userInfo/editUser", "{\"personalityLabel\":\"做设计十年\"}");
        // Releasing a video puts b's card in the home feed, which is how the test reaches b's
        // page.
        release(b, "客厅改造");
        MainActivity main = startApp();
        signIn("13762502502");
        String me = pref("uid");
        OthersPageActivity page = openFromFeed(main, "用户2501");
        assertEquals("做设计十年", text(page, R.id.qianming));
        assertEquals("+ 关注", text(page, R.id.is_focus));
        waitText(page.findViewById(R.id.viewpager), "客厅改造");

        click(page, R.id.is_focus);
        waitFor(() -> text(page, R.id.is_focus).equals("已关注"));
        // After the follow tap, b's fan list holds exactly this user.
        assertEquals(me + ";", ids(b.call("mu/userInfo/selectUserFans", "{\"userId\":\"" + b.uid + "\"}")));
        b.call("mu/userInfo/userFocus", "{\"focusUid\":\"" + me + "\",\"focusStatus\":0}");
        // Once b follows back, a freshly opened page loads the mutual state and shows 互相关注.
        OthersPageActivity again = openFromFeed(main, "用户2501");
        assertEquals("互相关注", text(again, R.id.is_focus));
        // Unfollowing from the mutual state returns the button to + 关注 and empties b's fan list.
        click(again, R.id.is_focus);
        waitFor(() -> text(again, R.id.is_focus).equals("+ 关注"));
        assertEquals("", ids(b.call("mu/userInfo/selectUserFans", "{\"userId\":\"" + b.uid + "\"}")));

        // The share button opens a popup whose entry toggles between blocking and unblocking this
        // user.
        click(again, R.id.share);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("拉黑TA", text(pop, R.id.lahei));
        pop.findViewById(R.id.lahei).performClick();
        waitFor(() -> "拉黑成功".equals(toast()));
        // Blocking removes b's video both from the feed on screen and from the home page the
        // server returns for this user.
        waitFor(() -> text(root(main), "客厅改造") == null);
        assertFalse(mine("mv/video/homePage", "{\"pageNum\":1}").toString().contains("客厅改造"));
        click(again, R.id.share);
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("取消拉黑", text(pop, R.id.lahei));
        pop.findViewById(R.id.lahei).performClick();
        waitFor(() -> "已解除黑名单".equals(toast()));
        // Unblocking brings the video back into the server's home page for this user.
        assertTrue(mine("mv/video/homePage", "{\"pageNum\":1}").toString().contains("客厅改造"));
    }

    // ---------------------------------------------------------------- impressions

    @Test
    public void impressionOnAnotherUserNeedsFollowThenShows() {
        Other b = new Other("13762702701");
        release(b, "卧室软装");
        MainActivity main = startApp();
        signIn("13762702702");
        OthersPageActivity page = openFromFeed(main, "用户2701");
        View about = page.findViewById(R.id.viewpager);
        waitText(about, "获得0次赞");
        // Empties the queue of started screens, so the null check after the refused tap sees only
        // what that tap started.
        while (shadowOf(page).getNextStartedActivity() != null) {
            // drops what sign-in started
        }
        clickText(about, "+ 添加印象");
        // Adding an impression is refused with a toast until this user follows b.
        assertEquals("请先关注当前用户", toast());
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        click(page, R.id.is_focus);
        waitFor(() -> text(page, R.id.is_focus).equals("已关注"));
        clickText(about, "+ 添加印象");
        AddTagActivity add = next(page, AddTagActivity.class);
        type(add, R.id.et, "很靠谱");
        click(add, R.id.right);
        // Submitting finishes the tag screen at once; the success toast and the new text on the
        // page follow after the server replies.
        assertTrue(add.isFinishing());
        waitFor(() -> "添加成功".equals(toast()));
        waitText(about, "很靠谱");
        // The saved impression is read back from the server without a token.
        assertTrue(Other.call("mu/userInfo/selectFansPression", null, "{\"userId\":\"" + b.uid + "\"}").toString().contains("很靠谱"));
    }

    // ---------------------------------------------------------------- fans and follow lists

    @Test
    public void fansAndFollowListsFollowAndUnfollow() {
        MainActivity main = startApp();
        signIn("13763303301");
        String me = pref("uid");
        Other b = new Other("13763303302");
        Other c = new Other("13763303303");
        // b and c both follow this user and this user follows b only, so b shows as mutual and c
        // as a plain fan.
        b.call("mu/userInfo/userFocus", "{\"focusUid\":\"" + me + "\",\"focusStatus\":0}");
        c.call("mu/userInfo/userFocus", "{\"focusUid\":\"" + me + "\",\"focusStatus\":0}");
        mine("mu/userInfo/userFocus", "{\"focusUid\":\"" + b.uid + "\",\"focusStatus\":0}");
        View mine = mineTab(main);

        mine.findViewById(R.id.fensi).performClick();
        FansActivity fans = next(main, FansActivity.class);
        assertEquals("粉丝列表", text(fans, R.id.title));
        View list = fans.findViewById(R.id.recyclerview);
        waitText(list, "用户3303");
        assertEquals("互相关注", text(row(list, "用户3302"), R.id.is_focus));
        TextView followC = row(list, "用户3303").findViewById(R.id.is_focus);
        assertEquals("+关注", followC.getText().toString());
        // Following c from the fan list makes the followed list b then c.
        followC.performClick();
        waitFor(() -> !followC.getText().toString().equals("+关注"));
        assertEquals(b.uid + ";" + c.uid + ";", ids(mine("mu/userInfo/selectUserFocus", "{\"userId\":\"" + me + "\"}")));

        mine.findViewById(R.id.guanzhu).performClick();
        FocusActivity focus = next(main, FocusActivity.class);
        assertEquals("关注列表", text(focus, R.id.title));
        View list2 = focus.findViewById(R.id.recyclerview);
        waitText(list2, "用户3303");
        assertEquals("互相关注", text(row(list2, "用户3303"), R.id.is_focus));
        TextView followB = row(list2, "用户3302").findViewById(R.id.is_focus);
        // Unfollowing b from the followed list leaves only c.
        followB.performClick();
        waitFor(() -> followB.getText().toString().equals("+关注"));
        assertEquals(c.uid + ";", ids(mine("mu/userInfo/selectUserFocus", "{\"userId\":\"" + me + "\"}")));

        // Opening c's page shows one fan, this user, who then appears in c's fan list.
        row(list2, "用户3303").performClick();
        OthersPageActivity page = next(focus, OthersPageActivity.class);
        waitFor(() -> text(page, R.id.fans).equals("粉丝  1"));
        click(page, R.id.fans);
        FansActivity hers = next(page, FansActivity.class);
        waitText(hers.findViewById(R.id.recyclerview), "用户3301");
    }

    // ---------------------------------------------------------------- collections

    @Test
    public void myCollectionsListCollectedVideosAndTopics() {
        Other b = new Other("13763403401");
        String video = release(b, "北欧风餐厅");
        b.call("mv/topic/releaseTopic", "{\"title\":\"瓷砖怎么选\",\"content\":\"求推荐\",\"urlType\":\"0\"}");
        String topic = b.call("mv/topic/userTopicList", "{\"uid\":\"" + b.uid + "\",\"pType\":\"1\"}").getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        release(b, "没收藏的视频");
        MainActivity main = startApp();
        signIn("13763403402");
        // Only one video and one topic are collected; the second video stays uncollected so its
        // absence from the list can be checked.
        mine("mv/video/collectionVideo", "{\"collectUid\":\"" + video + "\",\"collectStatus\":0,\"contentType\":\"video\"}");
        mine("mv/topic/collectionTopic", "{\"collectUid\":\"" + topic + "\",\"collectStatus\":0,\"contentType\":\"topic\"}");

        mineTab(main).findViewById(R.id.collect).performClick();
        MyCollectActivity collect = next(main, MyCollectActivity.class);
        assertEquals("我的收藏", text(collect, R.id.title));
        waitText(collect.findViewById(R.id.viewpagertab), "视频");
        waitText(collect.findViewById(R.id.viewpagertab), "话题");
        View pager = collect.findViewById(R.id.viewpager);
        waitText(pager, "北欧风餐厅");
        waitText(pager, "瓷砖怎么选");
        assertEquals(null, text(pager, "没收藏的视频"));
    }

    // ---------------------------------------------------------------- with the server off at first

    @Test
    public void myVideosReloadAfterAFailedFirstLoad() throws Exception {
        MainActivity main = startApp();
        signIn("13763503501");
        mine("mv/video/releaseVideo", "{\"url\":\"v/x.mp4\",\"title\":\"断网时的视频\"}");
        // The first load runs with the server off; the test waits for the view with id layout to
        // show after that failure, then presses reload once the block has returned with the server
        // back.
        MyShipinActivity videos = offline(() -> {
            mineTab(main).findViewById(R.id.video).performClick();
            MyShipinActivity v = next(main, MyShipinActivity.class);
            waitFor(() -> v.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
            settle();
            return v;
        });
        click(videos, R.id.reload);
        waitText(videos.findViewById(R.id.recyclerview), "断网时的视频");
    }

    @Test
    public void myInfoOpenedOfflineTakesAGenderPickThenANameEdit() throws Exception {
        MainActivity main = startApp();
        signIn("13763503502");
        String uid = pref("uid");
        // The gender pick is made while the server is off; the later name edit must still reach
        // the server.
        MyInfoActivity info = offline(() -> {
            mineTab(main).findViewById(R.id.lin_login).performClick();
            MyInfoActivity i = next(main, MyInfoActivity.class);
            settle();
            click(i, R.id.lin_sex);
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
            return i;
        });
        click(info, R.id.lin_name);
        ChangeInfoActivity name = next(info, ChangeInfoActivity.class);
        type(name, R.id.et, "断网后改名");
        click(name, R.id.right);
        waitFor(() -> user(uid).get("name").getAsString().equals("断网后改名"));
    }

    @Test
    public void othersPageFollowTapBeforeTheProfileLoads() throws Exception {
        Other b = new Other("13763503503");
        signIn("13763503504");
        OthersPageActivity page = offline(() -> {
            // The page is built directly from b's uid and the follow button is tapped before any
            // profile has loaded; the button text must stay + 关注.
            OthersPageActivity p = Robolectric.buildActivity(OthersPageActivity.class, new Intent().putExtra("id", b.uid)).setup().get();
            settle();
            click(p, R.id.is_focus);
            return p;
        });
        assertEquals("+ 关注", text(page, R.id.is_focus));
    }

    // ---------------------------------------------------------------- my info

    private static MyInfoActivity myInfo(MainActivity main, String name) {
        mineTab(main).findViewById(R.id.lin_login).performClick();
        MyInfoActivity info = next(main, MyInfoActivity.class);
        // Waits for the name from the server so later edits start from loaded data.
        waitFor(() -> text(info, R.id.name).equals(name));
        return info;
    }

    @Test
    public void editedInfoShowsOnMyPages() {
        MainActivity main = startApp();
        signIn("13762902901");
        String uid = pref("uid");
        mineTab(main).findViewById(R.id.zhuye).performClick();
        MyPageNewActivity page = next(main, MyPageNewActivity.class);
        waitFor(() -> text(page, R.id.name).equals("用户2901"));
        click(page, R.id.bianji);
        MyInfoActivity info = next(page, MyInfoActivity.class);
        waitFor(() -> text(info, R.id.name).equals("用户2901"));
        assertEquals("未填写", text(info, R.id.qianming));

        click(info, R.id.lin_name);
        ChangeInfoActivity name = next(info, ChangeInfoActivity.class);
        type(name, R.id.et, "装修小能手");
        click(name, R.id.right);
        // My page is still open under the info screen, so both must show the new name.
        waitFor(() -> text(info, R.id.name).equals("装修小能手"));
        waitFor(() -> text(page, R.id.name).equals("装修小能手"));

        click(info, R.id.lin_qian);
        ChangeInfoActivity sign = next(info, ChangeInfoActivity.class);
        type(sign, R.id.et, "喜欢北欧风");
        click(sign, R.id.right);
        waitFor(() -> text(page, R.id.qianming).equals("喜欢北欧风"));
        waitFor(() -> text(info, R.id.qianming).equals("喜欢北欧风"));

        click(info, R.id.lin_sex);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
        waitFor(() -> "女".equals(user(uid).get("gender").getAsString()));
        assertEquals("女", text(info, R.id.sex));

        LocationManager lm = (LocationManager) info.getSystemService(android.content.Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        // GPS is enabled with a last known fix, so the address screen lists the coordinates as
        // "latitude,longitude", here 31.23,121.47.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        click(info, R.id.lin_locate);
        ChooseAddressActivity address = next(info, ChooseAddressActivity.class);
        ListView places = address.findViewById(R.id.listview);
        waitText(places, "31.23,121.47");
        // Choosing the first place saves it as the user's area on the server.
        places.performItemClick(null, 0, 0);
        waitFor(() -> text(info, R.id.locate).equals("31.23,121.47"));
        assertEquals("31.23,121.47", user(uid).get("area").getAsString());

        click(info, R.id.lin_shenfen);
        ChooseIDActivity parents = next(info, ChooseIDActivity.class);
        android.widget.GridView grid = parents.findViewById(R.id.gv);
        waitText(grid, "设计师");
        // Position 1 of the parent grid opens the child roles; their confirm button stays disabled
        // until a role is chosen.
        grid.performItemClick(null, 1, 0);
        ChooseIDChildActivity roles = next(parents, ChooseIDChildActivity.class);
        assertFalse(roles.findViewById(R.id.right).isEnabled());
        clickText(roles.findViewById(R.id.gv), "软装设计师");
        click(roles, R.id.right);
        waitFor(() -> text(info, R.id.shenfen).equals("软装设计师"));
        waitFor(() -> text(page, R.id.intro).equals("软装设计师"));
        // Confirming a role also finishes the parent choice screen.
        assertTrue(parents.isFinishing());

        JsonObject saved = user(uid);
        assertEquals("装修小能手", saved.get("name").getAsString());
        assertEquals("喜欢北欧风", saved.get("personalityLabel").getAsString());
        assertEquals("软装设计师", saved.get("role").getAsString());
        // The Mine fragment's view is taken before resuming, so the wait sees the same view
        // reload.
        View mine = main.getSupportFragmentManager().findFragmentByTag("1").getView();
        reenter(main);
        waitFor(() -> text(mine, R.id.name).equals("装修小能手"));
        assertEquals("软装设计师", text(mine, R.id.qianming));
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        MainActivity main = startApp();
        signIn("13762902902");
        String uid = pref("uid");
        MyInfoActivity info = myInfo(main, "用户2902");
        click(info, R.id.lin_avatar);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(com.lcw.library.imagepicker.activity.ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        File photo = new File(info.getCacheDir(), "picked.png");
        // A solid 80 by 60 picture in one colour, so the middle pixel of whatever is shown later
        // can be compared.
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));

        // After the pick the screen starts a crop; the crop screen is built with that intent and
        // its result handed back to the info screen.
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        waitFor(() -> user(uid).get("avatar").getAsString().startsWith("http://cdn.example/icon_"));
        String key = user(uid).get("avatar").getAsString().substring("http://cdn.example/".length());
        okhttp3.Response got = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.url() + key).build()).execute();
        assertEquals(200, got.code());
        Bitmap uploaded = android.graphics.BitmapFactory.decodeStream(got.body().byteStream());
        // A square crop of the 80 by 60 picture keeps the shorter side, so the upload is 60 by 60.
        assertEquals(60, uploaded.getWidth());
        assertEquals(60, uploaded.getHeight());
        reenter(main);
        ImageView shown = main.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.civ);
        waitFor(() -> shown.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && (center(shown) & 0xF0F0F0) == 0x3060C0);
    }

    /** The colour at the middle of the shown picture, which JPEG may shift slightly. */
    private static int center(ImageView v) {
        Bitmap b = ((android.graphics.drawable.BitmapDrawable) v.getDrawable()).getBitmap();
        // The middle pixel avoids edges, where scaling or rounded display could change the colour.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void nicknameAndSignatureChecks() {
        MainActivity main = startApp();
        signIn("13762902903");
        String uid = pref("uid");
        MyInfoActivity info = myInfo(main, "用户2903");
        click(info, R.id.lin_name);
        ChangeInfoActivity name = next(info, ChangeInfoActivity.class);
        assertEquals("用户2903", text(name, R.id.et));
        // Seventeen characters typed are cut to the first fifteen and a toast names the limit.
        type(name, R.id.et, "一二三四五六七八九十一二三四五六七");
        assertEquals("一二三四五六七八九十一二三四五", text(name, R.id.et));
        assertEquals("昵称不得超过15个字符", toast());
        type(name, R.id.et, "");
        // An empty name disables the confirm button.
        assertFalse(name.findViewById(R.id.right).isEnabled());
        type(name, R.id.et, "   ");
        // A name of only spaces is refused with a toast; the screen stays open and the server
        // keeps the old name.
        click(name, R.id.right);
        assertEquals("不得输入全空格", toast());
        assertFalse(name.isFinishing());
        settle();
        assertEquals("用户2903", user(uid).get("name").getAsString());

        click(info, R.id.lin_qian);
        ChangeInfoActivity sign = next(info, ChangeInfoActivity.class);
        assertEquals("", text(sign, R.id.et));
        StringBuilder longText = new StringBuilder();
        // Fifteen copies of ten characters make 150, which the field cuts to 140 with a toast.
        for (int i = 0; i < 15; i++) {
            longText.append("一二三四五六七八九十");
        }
        type(sign, R.id.et, longText.toString());
        assertEquals(140, text(sign, R.id.et).length());
        assertEquals("个性签名不得超过140个字符", toast());
    }
}
