package com.zenrenix.team.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrenix.team.live.activity.MainActivity;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.fragment.MessageFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.jzvd.JZMediaManager;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Jobs 05-10: the home feed, the goods page and card, the full-screen pagers, and like, collect
 * and follow, with videos released by other users of the server.
 */
public class FeedTest extends AppTest {
    private static int users;

    @Before
    public void media() {
        // Every data source is a one-minute video whose first frame shows at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
            info.scheduleInfoAtOffset(0, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
    }

    private static Other other() {
        return new Other("1370004" + String.format("%04d", ++users));
    }

    /** Releases a video as o with the given category tags and returns its title. */
    private static String release(Other o, String title, String... tags) {
        JsonObject v = new JsonObject();
        v.addProperty("url", server.url() + "v/" + o.uid + "-" + title.hashCode() + ".mp4");
        v.addProperty("title", title);
        JsonArray labels = new JsonArray();
        JsonObject label = new JsonObject();
        label.addProperty("labelName", "装修日记");
        labels.add(label);
        v.add("labelName", labels);
        JsonArray ids = new JsonArray();
        for (String t : tags) {
            ids.add(t);
        }
        v.add("categoryTagId", ids);
        assertEquals(200, o.call("mv/video/releaseVideo", v.toString()).get("code").getAsInt());
        return title;
    }

    private static View feed(MainActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("0");
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no feed");
    }

    /** The card at pos, scrolled into view. */
    private static View card(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static List<String> titles(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            l.add(text(card(rv, i), R.id.content));
        }
        rv.scrollToPosition(0);
        return l;
    }

    private static PopupWindow popup() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the child of a laid-out adapter view whose text is s. */
    private static void tapText(ViewGroup parent, String s) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View c = parent.getChildAt(i);
            TextView t = c instanceof TextView ? (TextView) c : (TextView) c.findViewById(R.id.name);
            if (t != null && t.getText().toString().startsWith(s)) {
                t.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + s);
    }

    private static void tapGrid(GridView g, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        g.performItemClick(g.getChildAt(position), position, 0);
    }

    @Test
    public void feedLoadsMoreAndRefreshes() {
        Other a = other();
        List<String> mine = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            mine.add(release(a, "第" + i + "条 " + a.uid));
        }
        MainActivity main = startApp();
        RecyclerView rv = feed(main).findViewById(R.id.recyclerview);
        SmartRefreshLayout refresh = feed(main).findViewById(R.id.refreshLayout);
        waitFor(() -> rv.getAdapter().getItemCount() == 15);
        View first = card(rv, 0);
        assertEquals(mine.get(15), text(first, R.id.content));
        assertEquals(a.call("mu/userInfo/selectUser", "{}").getAsJsonObject("data").get("name").getAsString(), text(first, R.id.name));
        assertEquals(View.VISIBLE, first.findViewById(R.id.focus).getVisibility());
        assertEquals("", text(first, R.id.up));
        assertEquals("#装修日记", ((TextView) ((ViewGroup) first.findViewById(R.id.id_flowlayout)).getChildAt(0)).getText());

        refresh.autoLoadmore();
        waitFor(() -> rv.getAdapter().getItemCount() > 15);
        assertEquals(mine.get(0), text(card(rv, 15), R.id.content));

        String fresh = release(a, "刚发布 " + a.uid);
        refresh.autoRefresh();
        waitFor(() -> rv.getAdapter().getItemCount() == 15);
        assertEquals(fresh, text(card(rv, 0), R.id.content));
        assertEquals(mine.get(15), text(card(rv, 1), R.id.content));
    }

    @Test
    public void feedFiltersByCategoryHotTagAndAllCategories() {
        Other b = other();
        String tile = release(b, "瓷砖 " + b.uid, "103");
        String plain = release(b, "随手拍 " + b.uid);
        String plant = release(b, "绿植 " + b.uid, "501");
        MainActivity main = startApp();
        View feed = feed(main);
        RecyclerView rv = feed.findViewById(R.id.recyclerview);
        GridView grid = feed.findViewById(R.id.mgv);
        waitFor(() -> rv.getAdapter().getItemCount() > 0 && grid.getCount() == 6);
        assertEquals("装修", ((TextView) grid.getChildAt(1).findViewById(R.id.name)).getText());

        // 装修 opens its tags; 瓷砖铺贴 + 确定 filters the feed by it.
        tapGrid(grid, 1);
        PopupWindow pw = popup();
        assertTrue(pw.isShowing());
        tapText((GridView) pw.getContentView().findViewById(R.id.gv), "瓷砖铺贴");
        pw.getContentView().findViewById(R.id.ensure).performClick();
        waitFor(() -> !pw.isShowing() && titles(rv).contains(tile));
        assertFalse(titles(rv).contains(plain));
        assertFalse(titles(rv).contains(plant));

        // Tapping 装修 again closes it; once more reopens it with the choice kept, which 重置 clears.
        tapGrid(grid, 1);
        tapGrid(grid, 1);
        PopupWindow again = popup();
        assertTrue(again.isShowing());
        again.getContentView().findViewById(R.id.reset).performClick();
        again.getContentView().findViewById(R.id.ensure).performClick();
        waitFor(() -> titles(rv).contains(plain));

        // The hot-tag buttons carry the server's most used tags and filter by them.
        JsonObject hot = Other.call("mv/video/hotCategoryTag", null, "{}").getAsJsonArray("data").get(0).getAsJsonObject();
        TextView rbtn2 = feed.findViewById(R.id.rbtn2);
        assertEquals(hot.get("tagName").getAsString(), rbtn2.getText().toString());
        rbtn2.performClick();
        JsonArray expected = Other.call("mv/video/homePage", null, "{\"pageNum\":1,\"categoryTagId\":[\""
                + hot.get("id").getAsString() + "\"]}").getAsJsonObject("data").getAsJsonArray("list");
        waitFor(() -> rv.getAdapter().getItemCount() == expected.size()
                && text(card(rv, 0), R.id.content).equals(expected.get(0).getAsJsonObject().get("title").getAsString()));

        // 全部 opens every category at the side; 生活 › 绿植 + 确定 filters by it.
        feed.findViewById(R.id.rbtn5).performClick();
        PopupWindow all = popup();
        assertTrue(all.isShowing());
        RecyclerView cats = all.getContentView().findViewById(R.id.recyclerview);
        shadowOf(Looper.getMainLooper()).idle();
        View life = cats.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("生活", text(life, R.id.title));
        life.findViewById(R.id.layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        life = cats.findViewHolderForAdapterPosition(4).itemView;
        tapText((ViewGroup) life.findViewById(R.id.mgv), "绿植");
        all.getContentView().findViewById(R.id.ensure).performClick();
        waitFor(() -> !all.isShowing() && titles(rv).contains(plant));
        assertFalse(titles(rv).contains(tile));

        // A tag nobody used leaves the feed empty, which shows the empty view; 综合 brings it back.
        feed.findViewById(R.id.rbtn5).performClick();
        PopupWindow none = popup();
        RecyclerView cats2 = none.getContentView().findViewById(R.id.recyclerview);
        none.getContentView().findViewById(R.id.reset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        cats2.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapText((ViewGroup) cats2.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.mgv), "宠物");
        none.getContentView().findViewById(R.id.ensure).performClick();
        View empty = feed.findViewById(R.id.layout_no);
        waitFor(() -> empty.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() == 0);
        assertEquals("暂无数据", text(empty, R.id.fans));
        tapGrid(grid, 0);
        waitFor(() -> empty.getVisibility() == View.GONE && titles(rv).contains(tile) && titles(rv).contains(plain));
    }

    @Test
    public void offlineFeedShowsReloadView() throws Exception {
        Other c = other();
        String title = release(c, "离线 " + c.uid);
        MainActivity main;
        server.offline();
        try {
            main = startApp();
            View failed = feed(main).findViewById(R.id.layout);
            waitFor(() -> failed.getVisibility() == View.VISIBLE);
        } finally {
            server.online();
        }
        View feed = feed(main);
        View failed = feed.findViewById(R.id.layout);
        RecyclerView rv = feed.findViewById(R.id.recyclerview);
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals("网络连接失败", ((TextView) ((ViewGroup) failed).getChildAt(0)).getText());
        feed.findViewById(R.id.reload).performClick();
        waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals(title, text(card(rv, 0), R.id.content));
    }
}
