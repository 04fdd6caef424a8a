package com.zenrenix.team.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.zenrenix.team.live.activity.MainActivity;
import com.zenrenix.team.live.activity.MyMessageActivity;
import com.zenrenix.team.live.activity.Page2Activity;
import com.zenrenix.team.live.activity.TopicDetailsActivity;

import me.shaohui.bottomdialog.BottomDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.Callable;

public class MessageSettingsTest extends AppTest {

    private static SharedPreferences sp() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The list of the given message tab, once it shows rows. */
    private static RecyclerView tab(MyMessageActivity a, int i) {
        ((SmartTabLayout) a.findViewById(R.id.viewpagertab)).getTabAt(i).performClick();
        ViewPager pager = a.findViewById(R.id.viewpager);
        waitFor(() -> pager.getCurrentItem() == i);
        waitFor(() -> ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(i) != null);
        View page = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(i).getView();
        RecyclerView rv = page.findViewById(R.id.recyclerview);
        waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            return rv.getChildCount() > 0;
        });
        return rv;
    }

    /** Signs in, leaving the role choice a new user is sent to unopened. */
    private static void signInAs(String phone) {
        Activity login = signIn(phone);
        while (shadowOf(login).getNextStartedActivity() != null) {
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Runs the main looper with time moving on, frame by frame, until the condition holds. */
    private static void framesUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(condition.call());
    }

    @Test
    public void messagesShowWhatOthersDidToMyContentAndOpenIt() throws Exception {
        MainActivity main = startApp();
        signInAs("13800003401");
        String myUid = sp().getString("uid", "");
        Other self = new Other("13800003401");
        self.call("mv/video/releaseVideo", "{\"url\":\"v/kitchen.mp4\",\"title\":\"我的厨房\"}");
        self.call("mv/video/releaseVideo", "{\"url\":\"v/bath.mp4\",\"title\":\"我的浴室\"}");
        JsonArray mine = self.call("mu/userInfo/userDynamic", "{\"userId\":\"" + myUid + "\",\"pageNum\":1}")
                .getAsJsonObject("data").getAsJsonArray("list");
        String bath = mine.get(0).getAsJsonObject().get("id").getAsString();
        String kitchen = mine.get(1).getAsJsonObject().get("id").getAsString();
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
        self.call("mv/video/removeVideo", "{\"id\":\"" + bath + "\"}");
        row.findViewById(R.id.layout).performClick();
        waitFor(() -> "视频不存在".equals(toast()));
        assertNull(shadowOf(messages).getNextStartedActivity());

        row = tab(messages, 2).getChildAt(0);
        assertEquals("@了你", text(row, R.id.action));
        assertEquals("厨房怎么收纳", text(row, R.id.content));
        row.findViewById(R.id.layout).performClick();
        waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
        TopicDetailsActivity topic = next(messages, TopicDetailsActivity.class);
        assertEquals("厨房怎么收纳", ((TextView) topic.findViewById(R.id.title)).getText().toString());

        row = tab(messages, 3).getChildAt(0);
        assertEquals("你的话题/视频被删除", text(row, R.id.action));
        assertEquals(View.GONE, row.findViewById(R.id.name).getVisibility());
        assertTrue(text(row, R.id.content).contains("厨房怎么收纳"));

        assertEquals("已收到你的反馈，我们会尽快处理", text(tab(messages, 4).getChildAt(0), R.id.name));

        // a comment opens the video with its comments; the pager's disc spins without end, so from
        // here frames run only as time is moved on
        tab(messages, 0).getChildAt(0).findViewById(R.id.layout).performClick();
        waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
        ShadowChoreographer.setPaused(true);
        Page2Activity video = next(messages, Page2Activity.class);
        Dialog sheet = ((BottomDialog) video.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BottomDialog).findFirst().get()).getDialog();
        RecyclerView comments = sheet.findViewById(R.id.recyclerview);
        framesUntil(() -> comments.getChildCount() > 0);
        assertEquals("全部评论1", ((TextView) sheet.findViewById(R.id.allcommet)).getText().toString());
        assertEquals("灶台真好看", text(comments.getChildAt(0), R.id.content));
    }
}
