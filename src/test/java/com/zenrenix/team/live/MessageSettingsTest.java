/*
 * Drives the app end to end under Robolectric against a test backend. Each test signs a phone
 * number in through the UI, seeds server data by calling endpoints as one or more `Other` users,
 * then opens screens by clicking and checks both what they show and what the backend now holds.
 * Message tabs are read through `tab`, which waits for the page fragment and its rows. Screens
 * that a click starts are followed with `next`. Preferences read through `sp` hold the signed-in
 * session, so uid and token are only meaningful after `signInAs`. Once the choreographer is
 * paused, only `framesUntil` moves the UI on.
 */
package com.zenrenix.team.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;
import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenrenix.team.live.activity.AboutActivity;
import com.zenrenix.team.live.activity.AdviceActivity;
import com.zenrenix.team.live.activity.LoginActivity;
import com.zenrenix.team.live.activity.MainActivity;
import com.zenrenix.team.live.activity.MyMessageActivity;
import com.zenrenix.team.live.activity.Page2Activity;
import com.zenrenix.team.live.activity.SetActivity;
import com.zenrenix.team.live.activity.TopicDetailsActivity;
import com.zenrenix.team.live.activity.TuiSongActivity;
import com.zenrenix.team.live.activity.WebActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import me.shaohui.bottomdialog.BottomDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Messages, settings and feedback, and recommending the app. */
public class MessageSettingsTest extends AppTest {

    /**
     * The app's default preferences, where the tests read uid, token, is_login and displayPhone as
     * the app itself stored them.
     */
    private static SharedPreferences sp() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The list of the given message tab, once it shows rows. */
    private static RecyclerView tab(MyMessageActivity a, int i) {
        ((SmartTabLayout) a.findViewById(R.id.viewpagertab)).getTabAt(i).performClick();
        // Pager pages are created lazily after the tab click, so both the page fragment and its
        // view are awaited before the list is looked up.
        FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter();
        waitFor(() -> pages.getPage(i) != null && pages.getPage(i).getView() != null);
        RecyclerView rv = pages.getPage(i).getView().findViewById(R.id.recyclerview);
        // Callers take getChildAt(0), which is null until at least one row has been bound, so the
        // wait covers the server reply as well as the layout.
        waitFor(() -> rv.getChildCount() > 0);
        return rv;
    }

    /** Signs in, leaving the role choice a new user is sent to unopened. */
    private static void signInAs(String phone) {
        Activity login = signIn(phone);
        // getNextStartedActivity removes each intent it returns, so the empty loop empties the
        // queue; a later next() then sees only screens the test opens, not the role choice sign-in
        // queued.
        while (shadowOf(login).getNextStartedActivity() != null) {
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Runs the main looper with time moving on, frame by frame, until the condition holds. */
    private static void framesUntil(Callable<Boolean> condition) throws Exception {
        // Bounded at 2000 rounds of 20 ms each, so at most 40 s of looper time; the short real
        // sleep gives work on other threads time between rounds, and the final assert fails if the
        // condition never held.
        for (int i = 0; i < 2000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(condition.call());
    }

    @Test
    public void messagesShowWhatOthersDidToMyContentAndOpenIt() throws Exception {
        MainActivity main = startApp();
        signInAs("13800003401");
        // The uid is only present once sign-in has stored it, which is why it is read after
        // signInAs.
        String myUid = sp().getString("uid", "");
        Other self = new Other("13800003401");
        self.call("mv/video/releaseVideo", "{\"url\":\"v/kitchen.mp4\",\"title\":\"我的厨房\"}");
        self.call("mv/video/releaseVideo", "{\"url\":\"v/bath.mp4\",\"title\":\"我的浴室\"}");
        JsonArray mine = self.call("mu/userInfo/userDynamic", "{\"userId\":\"" + myUid + "\",\"pageNum\":1}")
                .getAsJsonObject("data").getAsJsonArray("list");
        // The second release is listed first, so index 0 is the bath video and index 1 the kitchen
        // one.
        String bath = mine.get(0).getAsJsonObject().get("id").getAsString();
        String kitchen = mine.get(1).getAsJsonObject().get("id").getAsString();
        // Each call from here seeds the entry one tab later reads: a comment for tab 0, a like for
        // tab 1, a topic naming me through aUid for tab 2, a removal for tab 3 and a report for
        // tab 4.
        Other other = new Other("13800003402");
        other.call("mu/userInfo/editUser", "{\"name\":\"小李\"}");
        other.call("mv/video/appendComment", "{\"videoId\":\"" + kitchen + "\",\"content\":\"灶台真好看\"}");
        other.call("mv/video/praiseVideo", "{\"videoId\":\"" + bath + "\",\"praiseStatus\":0}");
        other.call("mv/topic/releaseTopic", "{\"title\":\"厨房怎么收纳\",\"content\":\"求建议\",\"aUid\":\"" + myUid + "\"}");
        String topicId = other.call("mv/topic/topicList", "{\"type\":0,\"pageNum\":1}")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        self.call("mv/topic/releasePoint", "{\"topicId\":\"" + topicId + "\",\"pointContent\":\"买个架子\"}");
        String pointId = other.call("mv/topic/pointList", "{\"topicId\":\"" + topicId + "\",\"pageNum\":1}")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        other.call("mv/topic/removePoint", "{\"id\":\"" + pointId + "\"}");
        self.call("mu/userInfo/report", "{\"content\":\"有人刷屏\"}");

        click(main, R.id.msg);
        MyMessageActivity messages = next(main, MyMessageActivity.class);

        View row = tab(messages, 0).getChildAt(0);
        assertEquals("小李", text(row, R.id.name));
        assertEquals("评论了你", text(row, R.id.action));
        assertEquals("灶台真好看", text(row, R.id.content));

        // the liked video is gone by the time of the tap: the app says so and opens nothing
        row = tab(messages, 1).getChildAt(0);
        assertEquals("点赞了你", text(row, R.id.action));
        assertEquals("我的浴室", text(row, R.id.content));
        // The row is already bound, so removing the video only now makes the lookup on tap fail,
        // giving the toast and no started screen.
        self.call("mv/video/removeVideo", "{\"id\":\"" + bath + "\"}");
        row.findViewById(R.id.layout).performClick();
        waitFor(() -> "视频不存在".equals(toast()));
        assertNull(shadowOf(messages).getNextStartedActivity());

        row = tab(messages, 2).getChildAt(0);
        assertEquals("@了你", text(row, R.id.action));
        assertEquals("厨房怎么收纳", text(row, R.id.content));
        row.findViewById(R.id.layout).performClick();
        // The topic screen is started only after the tap's work finishes, so the queue is polled
        // before next() takes it.
        waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
        TopicDetailsActivity topic = next(messages, TopicDetailsActivity.class);
        assertEquals("厨房怎么收纳", ((TextView) topic.findViewById(R.id.title)).getText().toString());

        row = tab(messages, 3).getChildAt(0);
        assertEquals("你的话题/视频被删除", text(row, R.id.action));
        // A removal entry has no acting user, so its name view is hidden and only the content
        // carries the topic title.
        assertEquals(View.GONE, row.findViewById(R.id.name).getVisibility());
        assertTrue(text(row, R.id.content).contains("厨房怎么收纳"));

        assertEquals("已收到你的反馈，我们会尽快处理", text(tab(messages, 4).getChildAt(0), R.id.name));

        // a comment opens the video with its comments; the pager's disc spins without end, so from
        // here frames run only as time is moved on
        tab(messages, 0).getChildAt(0).findViewById(R.id.layout).performClick();
        waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
        // Pausing before the video screen is created keeps the endless disc animation from running
        // frames during idling; framesUntil then advances time in steps.
        ShadowChoreographer.setPaused(true);
        Page2Activity video = next(messages, Page2Activity.class);
        // The comment list lives in the Dialog of the BottomDialog fragment the video screen adds
        // when opened from a comment.
        Dialog sheet = ((BottomDialog) video.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BottomDialog).findFirst().get()).getDialog();
        RecyclerView comments = sheet.findViewById(R.id.recyclerview);
        framesUntil(() -> comments.getChildCount() > 0);
        // The header counts the single comment seeded above.
        assertEquals("全部评论1", ((TextView) sheet.findViewById(R.id.allcommet)).getText().toString());
        assertEquals("灶台真好看", text(comments.getChildAt(0), R.id.content));
    }

    /** Opens Mine and from it the settings screen. */
    private static SetActivity settings(MainActivity main) {
        click(main, R.id.activity_main_rbtn01);
        // Waiting until displayPhone has been stored means the settings screen opens with the
        // user's stored phone setting in place.
        waitFor(() -> main.findViewById(R.id.shezhi) != null && sp().contains("displayPhone"));
        click(main, R.id.shezhi);
        return next(main, SetActivity.class);
    }

    @Test
    public void settingsSwitchPushClearCacheShowPhoneOpenPagesAndLogOut() throws Exception {
        MainActivity main = startApp();
        signInAs("13800003501");
        Other other = new Other("13800003502");
        String myUid = sp().getString("uid", "");
        // A 4096-byte file makes the cache size non-zero, so the later drop to 0B shows clearing
        // worked.
        Files.write(new File(main.getCacheDir(), "old.bin").toPath(), new byte[4096]);
        SetActivity set = settings(main);

        click(set, R.id.tuisong);
        TuiSongActivity push = next(set, TuiSongActivity.class);
        SwitchButton pushSwitch = push.findViewById(R.id.sbtn1);
        assertTrue(pushSwitch.isChecked());
        pushSwitch.performClick();
        // Switching push off stops JPush; reopening the push screen shows the off state was kept.
        assertTrue(JPushInterface.isPushStopped(push));
        click(set, R.id.tuisong);
        assertFalse(((SwitchButton) next(set, TuiSongActivity.class).findViewById(R.id.sbtn1)).isChecked());

        TextView cache = set.findViewById(R.id.huancun);
        assertNotEquals("0B", cache.getText().toString());
        click(set, R.id.clear);
        assertEquals("0B", cache.getText().toString());

        SwitchButton phone = set.findViewById(R.id.sbtn1);
        assertFalse(phone.isChecked());
        // Another user sees an empty phone while displayPhone is off; after the switch stores 1
        // they see the real number.
        assertEquals("", other.call("mu/userInfo/selectUser", "{\"userId\":\"" + myUid + "\"}")
                .getAsJsonObject("data").get("phone").getAsString());
        phone.performClick();
        waitFor(() -> sp().getInt("displayPhone", 0) == 1);
        assertEquals("13800003501", other.call("mu/userInfo/selectUser", "{\"userId\":\"" + myUid + "\"}")
                .getAsJsonObject("data").get("phone").getAsString());

        // Titles and URL endings are paired with rows by index: row 0 is the user agreement, row 1
        // the privacy policy.
        String[][] pages = {{"用户协议", "/userAgreement.html"}, {"隐私条款", "/privacyPolicy.html"}};
        int[] rows = {R.id.xieyi, R.id.yinsi};
        for (int i = 0; i < rows.length; i++) {
            click(set, rows[i]);
            WebActivity page = next(set, WebActivity.class);
            assertEquals(pages[i][0], ((TextView) page.findViewById(R.id.title)).getText().toString());
            assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith(pages[i][1]));
        }

        click(set, R.id.about);
        assertEquals("Live 1.0", ((TextView) next(set, AboutActivity.class).findViewById(R.id.version)).getText().toString());

        click(set, R.id.logout);
        // Logging out first asks for confirmation in a dialog; only tapping 确定 finishes settings
        // and opens login.
        Dialog confirm = ShadowDialog.getLatestDialog();
        text(confirm.getWindow().getDecorView(), "确定").performClick();
        assertFalse(confirm.isShowing());
        assertTrue(set.isFinishing());
        next(set, LoginActivity.class);
        // The defaults true and null would make these fail if the keys were missing, so is_login
        // must be stored as false and token as an empty string.
        assertFalse(sp().getBoolean("is_login", true));
        assertEquals("", sp().getString("token", null));
    }

    @Test
    public void feedbackNeedsTextThenGoesWithItsPicture() throws Exception {
        MainActivity main = startApp();
        signInAs("13800003503");
        String myUid = sp().getString("uid", "");
        SetActivity set = settings(main);
        click(set, R.id.yijian);
        AdviceActivity advice = next(set, AdviceActivity.class);

        // Submitting with no text shows the toast and sends no report to the server.
        click(advice, R.id.right);
        assertEquals("请输入反馈内容", toast());
        assertTrue(server.reports(myUid).isEmpty());

        GridView grid = advice.findViewById(R.id.gv);
        // The grid starts with a single cell; tapping it launches the image picker for a result.
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.iv).performClick();
        Intent pick = shadowOf(advice).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        File photo = new File(advice.getFilesDir(), "crack.jpg");
        byte[] bytes = "a crack in the wall".getBytes("UTF-8");
        Files.write(photo.toPath(), bytes);
        // The picker's reply is played back by hand with the chosen file path under the picker's
        // extra key.
        Intent picked = new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES,
                new ArrayList<>(Collections.singletonList(photo.getPath())));
        shadowOf(advice).receiveResult(pick, Activity.RESULT_OK, picked);
        // With one picture added the grid count goes from 1 to 2.
        assertEquals(2, grid.getAdapter().getCount());

        ((EditText) advice.findViewById(R.id.et)).setText("墙面开裂怎么处理");
        click(advice, R.id.right);
        waitFor(advice::isFinishing);
        assertEquals("提交成功", toast());
        JsonObject sent = server.reports(myUid).get(0);
        assertEquals("墙面开裂怎么处理", sent.get("content").getAsString());
        String image = sent.get("images").getAsString();
        assertTrue(image.startsWith("http://cdn.example/icon_"));
        // Stripping the CDN prefix gives the key on the test server; equal bytes show the file
        // itself was uploaded.
        Request get = new Request.Builder().url(server.url() + image.substring("http://cdn.example/".length())).build();
        assertArrayEquals(bytes, new OkHttpClient().newCall(get).execute().body().bytes());
    }

    @Test
    public void recommendSharesTheAppLinkToTheChosenPlatform() {
        MainActivity main = startApp();
        click(main, R.id.activity_main_rbtn01);
        waitFor(() -> main.findViewById(R.id.tuijian) != null);
        click(main, R.id.tuijian);
        // The share sheet is a window added to the window manager, not a dialog, so it is found
        // among its views by the WeChat button.
        ShadowWindowManagerImpl windows = Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE));
        waitFor(() -> windows.getViews().stream().anyMatch(v -> v.findViewById(R.id.wechat) != null));
        View sheet = windows.getViews().stream().filter(v -> v.findViewById(R.id.wechat) != null).findFirst().get();
        sheet.findViewById(R.id.circle).performClick();
        // Static fields on ShareAction read back the platform and media the share was given.
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.lastPlatform);
        assertEquals(server.url() + "download.html", ShareAction.lastMedia.getUrl());
        assertEquals("一起来看装修短视频", ShareAction.lastMedia.getTitle());
        assertEquals("装修、设计、家居，都在这里", ShareAction.lastMedia.getDescription());
        // Picking a platform also closes the sheet.
        assertFalse(sheet.isAttachedToWindow());
    }
}
