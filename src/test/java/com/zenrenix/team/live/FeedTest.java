/*
 * Drives the home feed, the goods page and the full-screen pagers through the UI under
 * Robolectric, against the stub server of AppTest. Each test first releases its videos through the
 * backend as a fresh user, so it can find them by unique titles. It then starts the app and waits
 * on the main looper while HTTP calls answer, taps views, and checks both the screen and the
 * server's counters. The pagers pause the choreographer, so their frames advance only as await
 * moves the clock. The player is handed its surface by hand, and watch moves time on to drive its
 * playback events.
 */
package com.zenrenix.team.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrenix.team.live.activity.LoginActivity;
import com.zenrenix.team.live.activity.MainActivity;
import com.zenrenix.team.live.activity.OthersPageActivity;
import com.zenrenix.team.live.activity.Page2Activity;
import com.zenrenix.team.live.activity.Page3Activity;
import com.zenrenix.team.live.activity.PageSingleActivity;
import com.zenrenix.team.live.activity.TopicDetailsActivity;
import com.zenrenix.team.live.activity.WebHotActivity;
import com.zenrenix.team.live.fragment.MessageFragment;
import com.zenrenix.team.live.fragment.MyPost2Fragment;
import com.zenrenix.team.live.fragment.TopicFragment;
import com.zenrenix.team.live.view.MyVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The home feed, the goods page and card, the full-screen pagers, and like, collect
 * and follow, with videos released by other users of the server.
 */
public class FeedTest extends AppTest {
    /**
     * Counts the phone numbers handed out by other() and signIn(), so every user gets its own; the
     * first gives 13700040001.
     */
    private static int users;

    @Before
    public void setUp() {
        // The user granted what the main screen asks for on an earlier run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every data source is an eight-second video whose first frame shows as it starts.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            // 8000 ms long with no prepare delay; watching 9 s outlasts it and so reaches
            // completion, while 5 or 6 s stop partway.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(8000, 0);
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
    }

    /** The activities of a test are never paused, so the player they leave behind is let go here. */
    @After
    public void release() {
        // Jzvd keeps its current player in static state that outlives the activity, so it is
        // released before the next test plays.
        Jzvd.releaseAllVideos();
    }

    private static Other other() {
        // The pre-increment makes the first number end in 0001; %04d pads it to four digits.
        return new Other("1370004" + String.format("%04d", ++users));
    }

    /** Releases a video as o with the given category tags and returns its title. */
    private static String release(Other o, String title, String... tags) {
        // Releases with no extra fields; the other overload fills in url, title, label and tags.
        return release(o, new JsonObject(), title, tags);
    }

    /**
     * Mutates v, so a caller can add fields such as the goods ones first. The url is unique per
     * uploader and title. Every video gets the label 装修日记, which the cards show as #装修日记. With no
     * tags the category list is empty. A code other than 200 fails the test at once.
     */
    private static String release(Other o, JsonObject v, String title, String... tags) {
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

    private static Fragment home(MainActivity main) {
        // The tests treat the main screen's fragment tagged "0" as the home tab, whose child
        // manager holds the feed and the topics.
        return main.getSupportFragmentManager().findFragmentByTag("0");
    }

    private static Fragment fragment(FragmentManager m, Class<?> cls) {
        for (Fragment f : m.getFragments()) {
            // A fragment whose view is not yet created is skipped, so callers can poll until it
            // shows up; null means none is ready.
            if (cls.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    private static View feed(MainActivity main) {
        // Throws if the feed fragment has no view yet; callers reach it only after startApp has
        // set the main screen up.
        return fragment(home(main).getChildFragmentManager(), MessageFragment.class).getView();
    }

    /** The card at pos, scrolled into view. */
    private static View card(RecyclerView rv, int pos) {
        // The holder exists only after a layout pass, which await drives by moving the clock; if
        // it never appears, waitFor fails after 30 s.
        rv.scrollToPosition(pos);
        await(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The titles of the cards, read while scrolling through them. */
    private static List<String> titles(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        // The item count is read again on every pass, because a reload can shrink the list while
        // it is scrolled.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            int pos = i;
            rv.scrollToPosition(pos);
            // The wait also ends when the list has shrunk below pos, and such a position is then
            // skipped instead of failing.
            await(() -> pos >= rv.getAdapter().getItemCount() || rv.findViewHolderForAdapterPosition(pos) != null);
            if (rv.findViewHolderForAdapterPosition(pos) != null) {
                l.add(text(rv.findViewHolderForAdapterPosition(pos).itemView, R.id.content));
            }
        }
        // Back to the top, so that later card(rv, 0) calls start from the first card.
        rv.scrollToPosition(0);
        return l;
    }

    private static PopupWindow popup() {
        // Idling first lets pending show and dismiss calls run; the result is the latest popup
        // ever created, which may already be dismissed.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the child of a laid-out adapter view whose text is s. */
    private static void tapText(ViewGroup parent, String s) {
        // Only children that are laid out are searched, so the idle comes first; a prefix match
        // lets labels with extra text match.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View c = parent.getChildAt(i);
            // A child is either the label itself or a cell holding it under R.id.name.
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
        // Child index equals adapter position only while the grid is not scrolled, as it is in
        // these tests; the item click listener runs as if tapped.
        g.performItemClick(g.getChildAt(position), position, 0);
    }

    /**
     * Opens a full-screen pager started from {@code from}. Its spinning disc never stops, so frames
     * run only as the clock is moved (await).
     */
    private static <T extends Activity> T pager(Activity from, Class<T> cls) {
        // Paused before the pager is created, so even its first frames wait on the clock.
        ShadowChoreographer.setPaused(true);
        return next(from, cls);
    }

    /** Waits while the clock moves on a frame at a time. */
    private static void await(Callable<Boolean> condition) {
        // Each check first moves the main looper clock by 20 ms, so frames and player timers run;
        // waitFor adds the real-time sleep that lets HTTP answers arrive.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }

    /** The bound card at pos of a pager's list. */
    private static View page(Activity pager, int pos) {
        // Every pager opened here keeps its list under R.id.rv_page2.
        RecyclerView rv = pager.findViewById(R.id.rv_page2);
        await(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Starts the player: Robolectric draws no hardware layer, so the player's TextureView never
     * gets a surface by itself; the test hands it one as the display would.
     */
    private static MyVideoPlayer play(View card, int id) {
        MyVideoPlayer p = card.findViewById(id);
        // JZMediaManager.textureView is static and exists only once the player has asked for a
        // surface, so both conditions are awaited.
        await(() -> p.currentState == Jzvd.CURRENT_STATE_PREPARING && JZMediaManager.textureView != null);
        // The 320 x 480 size is handed over as the display would report it; the listener then
        // opens the media player on this surface.
        JZMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 480);
        // The player is returned so tests can read its state and press its buttons.
        await(() -> p.currentState == Jzvd.CURRENT_STATE_PLAYING);
        return p;
    }

    private static void watch(int seconds) {
        // Robolectric's clock drives SystemClock, which MyVideoPlayer uses to measure watch time,
        // so this counts as seconds played and runs the progress callbacks.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** A finger drags the pager's list up most of its height and lets go. */
    private static void swipe(RecyclerView rv) {
        // The events are stamped from the current uptime so the list takes them as a live gesture.
        long t = SystemClock.uptimeMillis();
        int x = rv.getWidth() / 2, h = rv.getHeight();
        // Starts at 80 % of the height and moves in six 10 ms steps to 20 %; at a height of 1000
        // the finger goes from 800 to 200.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h * 0.8f, 0));
        for (int i = 1; i <= 6; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, h * (0.8f - 0.1f * i), 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, x, h * 0.2f, 0));
    }

    private static JsonObject video(String id) {
        // Read without a session, so the result carries only public counts such as viewCount.
        return Other.call("mv/video/selectVideoInfo", null, "{\"id\":\"" + id + "\"}").getAsJsonObject("data");
    }

    private static String newest(Other o) {
        // The tests call this right after a release and take row 0 of page 1 as that video.
        return o.call("mu/userInfo/userDynamic", "{\"userId\":\"" + o.uid + "\",\"pageNum\":1}").getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
    }

    private static String url(Activity web) {
        // Last URL loaded into the page's WebView, read from its shadow.
        return shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** Signs a new user in through the login screen. */
    private static void signIn() {
        // Shares the counter with other(), so the app's own user is never one of the uploaders.
        signIn("1370004" + String.format("%04d", ++users));
    }

    /** Calls the backend with the session the app holds. */
    private static JsonObject mine(String path, String json) {
        // Uses the token the app stored in its default preferences; an empty string calls without
        // a session.
        String token = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("token", "");
        return Other.call(path, token, json);
    }

    private static JsonObject seen(String id) {
        // Read with the app's session, so it carries that user's praiseStatus and
        // collectionStatus.
        return mine("mv/video/selectVideoInfo", "{\"id\":\"" + id + "\"}").getAsJsonObject("data");
    }

    private static int icon(View card, int id) {
        // Resource id the drawable was created from, compared with the mipmaps that mark the on
        // and off states.
        return shadowOf(((ImageView) card.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static RecyclerView loaded(MainActivity main) {
        RecyclerView rv = feed(main).findViewById(R.id.recyclerview);
        // Waits for the first page of the feed to arrive.
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    @Test
    public void goodsPageFromHotButtonAndVideoCard() {
        Other d = other();
        JsonObject goods = new JsonObject();
        // The commodity fields make this a selling video: its name, image and shop page, all
        // served by the stub.
        goods.addProperty("commodityName", "北欧落地灯");
        goods.addProperty("commodityImage", server.url() + "img/lamp.png");
        goods.addProperty("commodityUrl", server.url() + "goods/lamp.html");
        release(d, goods, "带货 " + d.uid);
        MainActivity main = startApp();
        View feed = feed(main);
        RecyclerView rv = feed.findViewById(R.id.recyclerview);
        // The feed's load also stores goods_url, which the hot button opens, so both are awaited.
        waitFor(() -> rv.getAdapter().getItemCount() > 0
                && !PreferenceManager.getDefaultSharedPreferences(main).getString("goods_url", "").isEmpty());

        feed.findViewById(R.id.hot).performClick();
        WebHotActivity hot = next(main, WebHotActivity.class);
        assertEquals("好物推荐", text(hot.getWindow().getDecorView(), R.id.title));
        // The hot button opens the stored goods page.
        assertEquals(server.url() + "goods.html", url(hot));

        card(rv, 0).findViewById(R.id.layout).performClick();
        Page2Activity pager = pager(main, Page2Activity.class);
        play(page(pager, 0), R.id.mp_video);
        // No card shows before the five-second mark.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        watch(5);
        // After five seconds of playing, the goods card pops up with the commodity's name.
        await(() -> popup() != null && popup().isShowing());
        View card = popup().getContentView();
        assertEquals("北欧落地灯", text(card, R.id.name));
        card.findViewById(R.id.more).performClick();
        // Its more button dismisses the card and opens the commodity's own page.
        assertFalse(popup().isShowing());
        WebHotActivity shop = next(pager, WebHotActivity.class);
        assertEquals("好物推荐", text(shop.getWindow().getDecorView(), R.id.title));
        assertEquals(server.url() + "goods/lamp.html", url(shop));
    }

    @Test
    public void feedVideoPagerShowsCardAndCountsWatchTime() {
        Other e = other();
        // The older video gives the pager a second page, which the count check further down waits
        // for.
        release(e, "旧作 " + e.uid);
        String title = release(e, "客厅改造 " + e.uid);
        // Taken before anything else is released, so it is the id of the second video.
        String id = newest(e);
        signIn();
        MainActivity main = startApp();
        RecyclerView rv = loaded(main);
        card(rv, 0).findViewById(R.id.layout).performClick();
        Page2Activity pager = pager(main, Page2Activity.class);
        View card = page(pager, 0);
        ViewGroup tags = card.findViewById(R.id.id_flowlayout);
        // The flow layout shows the title first and then each label with a # in front.
        assertEquals(title, ((TextView) tags.getChildAt(0)).getText());
        assertEquals("#装修日记", ((TextView) tags.getChildAt(1)).getText());
        // In the pager, content shows the author's name, where the feed card shows the title.
        assertEquals(e.call("mu/userInfo/selectUser", "{}").getAsJsonObject("data").get("name").getAsString(), text(card, R.id.content));
        // Nothing has been watched yet, so the view count reads 0.
        assertEquals("0人浏览", text(card, R.id.liulang));
        RecyclerView list = pager.findViewById(R.id.rv_page2);
        await(() -> list.getAdapter().getItemCount() > 1);

        // A report reloads the feed, which here (not on a device) lays out behind the pager and takes the player.
        EventBus.getDefault().unregister(fragment(home(main).getChildFragmentManager(), MessageFragment.class));

        // Watching to the end reports the time watched, which the server counts as a view.
        MyVideoPlayer p = play(card, R.id.mp_video);
        // Nine seconds run past the 8000 ms clip, so completion ends the watch and reports the
        // seconds to the server.
        watch(9);
        // The card reloads its count from the server, which now reads one view.
        await(() -> "1人浏览".equals(text(card, R.id.liulang)));
        assertEquals("1", video(id).get("viewCount").getAsString());

        // Watched again for 6 s and swiped away, it is counted once more.
        p.startButton.performClick();
        // The play is restarted and the surface is handed over again.
        play(card, R.id.mp_video);
        watch(6);
        // Six seconds are played and then swiped away while the pager is resumed; that watch is
        // reported through the pager's drag handling.
        swipe(list);
        // Waits for the reset player and the list at rest, then settle lets the report call
        // answer.
        await(() -> p.currentState == Jzvd.CURRENT_STATE_NORMAL && list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        settle();
        assertEquals("2", video(id).get("viewCount").getAsString());
    }

    @Test
    public void profileAndTopicVideosOpenFullScreen() {
        Other f = other();
        release(f, "作品一 " + f.uid);
        String second = release(f, "作品二 " + f.uid);
        // The topic's clip has its own url, which the single pager must play.
        String clip = server.url() + "v/topic-" + f.uid + ".mp4";
        // urlType 2 with a url makes the topic a video topic.
        f.call("mv/topic/releaseTopic", "{\"title\":\"看我家 " + f.uid + "\",\"content\":\"改造视频\",\"urlType\":\"2\",\"url\":\""
                + clip + "\",\"cover\":\"\"}");
        MainActivity main = startApp();
        RecyclerView rv = loaded(main);

        // The author's page lists their videos under 动态; a row opens them full screen, from it on.
        card(rv, 0).findViewById(R.id.civ).performClick();
        OthersPageActivity others = next(main, OthersPageActivity.class);
        waitFor(() -> fragment(others.getSupportFragmentManager(), MyPost2Fragment.class) != null);
        RecyclerView posts = fragment(others.getSupportFragmentManager(), MyPost2Fragment.class).getView().findViewById(R.id.recyclerview);
        // Exactly the two videos released by this author, newest first.
        waitFor(() -> posts.getAdapter().getItemCount() == 2);
        card(posts, 0).findViewById(R.id.layout).performClick();
        // The pager opens at the tapped row, so its first page is the second video.
        Page3Activity profile = pager(others, Page3Activity.class);
        View card = page(profile, 0);
        assertEquals(second, ((TextView) ((ViewGroup) card.findViewById(R.id.id_flowlayout)).getChildAt(0)).getText());
        RecyclerView list = profile.findViewById(R.id.rv_page2);
        // The pager's list is awaited at three items before playing.
        await(() -> list.getAdapter().getItemCount() == 3);
        play(card, R.id.mp_video);

        // A topic's video opens alone, without the video controls.
        ((SmartTabLayout) feed(main).getRootView().findViewById(R.id.viewpagertab)).getTabAt(1).performClick();
        // The topics tab loads its fragment only after the tap, so its appearance is awaited.
        await(() -> fragment(home(main).getChildFragmentManager(), TopicFragment.class) != null);
        RecyclerView topics = fragment(home(main).getChildFragmentManager(), TopicFragment.class).getView().findViewById(R.id.recyclerview);
        await(() -> topics.findViewHolderForAdapterPosition(0) != null);
        topics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout).performClick();
        // Tapping the first topic opens its details, whose player's surface tap opens the single
        // pager.
        TopicDetailsActivity details = next(main, TopicDetailsActivity.class);
        ((MyVideoPlayer) details.findViewById(R.id.video)).surfaceContainer.performClick();
        PageSingleActivity single = next(details, PageSingleActivity.class);
        View alone = page(single, 0);
        // The single pager hides the view count and the like button of the video pages.
        assertEquals(View.GONE, alone.findViewById(R.id.liulang).getVisibility());
        assertEquals(View.GONE, alone.findViewById(R.id.lin_up).getVisibility());
        // The single pager plays the topic's own clip.
        assertEquals(clip, play(alone, R.id.mp_video).jzDataSource.getCurrentUrl().toString());
    }

    @Test
    public void likeFromFeedAndPager() {
        Other g = other();
        release(g, "点赞 " + g.uid);
        String id = newest(g);
        signIn();
        MainActivity main = startApp();
        RecyclerView rv = loaded(main);
        // In the feed the card's player is R.id.video; the pager uses R.id.mp_video.
        MyVideoPlayer p = play(card(rv, 0), R.id.video);
        card(rv, 0).findViewById(R.id.lin_up).performClick();
        // Checked without waiting: the count and icon change as soon as the like is tapped, before
        // the server has answered.
        assertEquals("1", text(card(rv, 0), R.id.up));
        assertEquals(R.mipmap.video_praise_02, icon(card(rv, 0), R.id.ivup));
        // The server records the like as well, as praiseStatus for this user and a count of 1.
        waitFor(() -> seen(id).get("praiseStatus").getAsInt() == 1);
        assertEquals(1, seen(id).get("praiseCount").getAsInt());
        // The like keeps the first card's player, still playing.
        settle();
        // The same player instance still sits in the first card, so the like did not rebind it to
        // another video.
        assertSame(p, card(rv, 0).findViewById(R.id.video));
        assertEquals(Jzvd.CURRENT_STATE_PLAYING, p.currentState);

        // The pager shows the like; a tap there takes it back, and the feed reloads without it.
        card(rv, 0).findViewById(R.id.layout).performClick();
        View card = page(pager(main, Page2Activity.class), 0);
        // The pager reads the like from the server, so it shows 1.
        assertEquals("1", text(card, R.id.tvup));
        card.findViewById(R.id.lin_up).performClick();
        // Taking the like back empties the count; the server's count drops to zero.
        await(() -> text(card, R.id.tvup).isEmpty());
        assertEquals(R.mipmap.big_praise_01, icon(card, R.id.ivup));
        assertEquals(0, seen(id).get("praiseCount").getAsInt());
        // The feed picks up the change and shows no like again.
        await(() -> text(card(rv, 0), R.id.up).isEmpty() && icon(card(rv, 0), R.id.ivup) == R.mipmap.video_praise_01);
    }

    @Test
    public void collectFromPagerAndFeed() {
        Other h = other();
        release(h, "收藏 " + h.uid);
        String id = newest(h);
        signIn();
        MainActivity main = startApp();
        RecyclerView rv = loaded(main);
        card(rv, 0).findViewById(R.id.layout).performClick();
        View card = page(pager(main, Page2Activity.class), 0);
        card.findViewById(R.id.lin_collect).performClick();
        // The pager shows the count once the server has answered.
        await(() -> "1".equals(text(card, R.id.tvcollect)));
        assertEquals(R.mipmap.big_collection_02, icon(card, R.id.ivcollect));
        // The collected video heads the signed-in user's collection list.
        assertEquals(id, mine("mu/userInfo/collectionVideoList", "{\"pageNum\":1}").getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString());

        // The feed reloads with it collected; a tap there takes it out of the collection.
        await(() -> "1".equals(text(card(rv, 0), R.id.collect)));
        assertEquals(R.mipmap.video_collection_02, icon(card(rv, 0), R.id.ivcollect));
        card(rv, 0).findViewById(R.id.lin_collect).performClick();
        // The feed empties the count as soon as it is tapped, before the server has answered.
        assertEquals("", text(card(rv, 0), R.id.collect));
        await(() -> seen(id).get("collectionStatus").getAsInt() == 0);
        // The user's collection is empty again.
        assertEquals(0, mine("mu/userInfo/collectionVideoList", "{\"pageNum\":1}").getAsJsonObject("data").get("total").getAsInt());
    }

    @Test
    public void followFromFeedAndPager() {
        Other m = other();
        // Released first, so in the newest-first feed this video comes third, after the two of k.
        release(m, "丙 " + m.uid);
        Other k = other();
        release(k, "甲 " + k.uid);
        release(k, "乙 " + k.uid);
        signIn();
        MainActivity main = startApp();
        RecyclerView rv = loaded(main);
        card(rv, 0).findViewById(R.id.focus).performClick();
        // Following the author of the first card hides the follow button on every card of that
        // author.
        waitFor(() -> "已关注".equals(toast()) && card(rv, 0).findViewById(R.id.focus).getVisibility() == View.GONE);
        // The second card is also by k; the third, by m, still offers to follow.
        assertEquals(View.GONE, card(rv, 1).findViewById(R.id.focus).getVisibility());
        assertEquals(View.VISIBLE, card(rv, 2).findViewById(R.id.focus).getVisibility());
        // The server lists k among the users the signed-in user follows.
        assertTrue(mine("mu/userInfo/selectUserFocus", "{\"pageNum\":1}").toString().contains("\"uid\":\"" + k.uid + "\""));

        card(rv, 2).findViewById(R.id.layout).performClick();
        View card = page(pager(main, Page2Activity.class), 0);
        // Clears the earlier 已关注 toast, so that only the pager's own follow can meet the wait.
        ShadowToast.reset();
        card.findViewById(R.id.add).performClick();
        await(() -> "已关注".equals(toast()) && card.findViewById(R.id.add).getVisibility() == View.GONE);
        // m now has the signed-in user as their only fan.
        assertEquals(1, m.call("mu/userInfo/selectUserFans", "{\"userId\":\"" + m.uid + "\",\"pageNum\":1}")
                .getAsJsonObject("data").get("total").getAsInt());
    }

    @Test
    public void feedActionsRollBackWhenTheSessionHasEnded() {
        Other n = other();
        release(n, "过期 " + n.uid);
        String id = newest(n);
        signIn();
        MainActivity main = startApp();
        RecyclerView rv = loaded(main);
        // Logging out through the backend ends the session the app still holds, so the app's next
        // calls are refused.
        mine("mu/login/logOut", "{}");

        card(rv, 0).findViewById(R.id.lin_up).performClick();
        // The like is undone on the card when the server refuses it, and the expiry toast shows.
        waitFor(() -> "登录已过期，请重新登录".equals(toast()) && text(card(rv, 0), R.id.up).isEmpty());
        assertEquals(R.mipmap.video_praise_01, icon(card(rv, 0), R.id.ivup));
        // The refusal also sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Each action is checked against a fresh toast, so the previous expiry message cannot
        // satisfy the next wait.
        ShadowToast.reset();
        card(rv, 0).findViewById(R.id.lin_collect).performClick();
        waitFor(() -> "登录已过期，请重新登录".equals(toast()) && text(card(rv, 0), R.id.collect).isEmpty());

        ShadowToast.reset();
        card(rv, 0).findViewById(R.id.focus).performClick();
        waitFor(() -> "登录已过期，请重新登录".equals(toast()));
        // The follow button stays shown, since the follow was refused.
        assertEquals(View.VISIBLE, card(rv, 0).findViewById(R.id.focus).getVisibility());

        JsonObject v = video(id);
        // The server recorded none of the three actions.
        assertEquals(0, v.get("praiseCount").getAsInt());
        assertEquals(0, v.get("collectCount").getAsInt());
        assertEquals(0, n.call("mu/userInfo/selectUserFans", "{\"userId\":\"" + n.uid + "\",\"pageNum\":1}")
                .getAsJsonObject("data").get("total").getAsInt());
    }

    @Test
    public void feedLoadsMoreAndRefreshes() {
        Other a = other();
        List<String> mine = new ArrayList<>();
        // Sixteen videos are one more than the first page holds, so a second page exists.
        for (int i = 0; i < 16; i++) {
            mine.add(release(a, "第" + i + "条 " + a.uid));
        }
        MainActivity main = startApp();
        RecyclerView rv = feed(main).findViewById(R.id.recyclerview);
        SmartRefreshLayout refresh = feed(main).findViewById(R.id.refreshLayout);
        // The first page holds 15 cards, with the newest release on top.
        waitFor(() -> rv.getAdapter().getItemCount() == 15);
        View first = card(rv, 0);
        assertEquals(mine.get(15), text(first, R.id.content));
        assertEquals(a.call("mu/userInfo/selectUser", "{}").getAsJsonObject("data").get("name").getAsString(), text(first, R.id.name));
        // The app is not signed in here, so the follow button shows.
        assertEquals(View.VISIBLE, first.findViewById(R.id.focus).getVisibility());
        // A video with no likes shows an empty count, not 0.
        assertEquals("", text(first, R.id.up));
        assertEquals("#装修日记", ((TextView) ((ViewGroup) first.findViewById(R.id.id_flowlayout)).getChildAt(0)).getText());

        // Loading more appends the next page; position 15 is the oldest of the sixteen.
        refresh.autoLoadmore();
        waitFor(() -> rv.getAdapter().getItemCount() > 15);
        assertEquals(mine.get(0), text(card(rv, 15), R.id.content));

        String fresh = release(a, "刚发布 " + a.uid);
        // A refresh goes back to a single page of 15, with the new video first and the previous
        // newest second.
        refresh.autoRefresh();
        waitFor(() -> rv.getAdapter().getItemCount() == 15);
        assertEquals(fresh, text(card(rv, 0), R.id.content));
        assertEquals(mine.get(15), text(card(rv, 1), R.id.content));
    }

    @Test
    public void feedFiltersByCategoryHotTagAndAllCategories() {
        Other b = other();
        // Category tag 103 is the one the test later picks as 瓷砖铺贴; the second video has no tag
        // and the third has 501.
        String tile = release(b, "瓷砖 " + b.uid, "103");
        String plain = release(b, "随手拍 " + b.uid);
        String plant = release(b, "绿植 " + b.uid, "501");
        MainActivity main = startApp();
        View feed = feed(main);
        RecyclerView rv = feed.findViewById(R.id.recyclerview);
        GridView grid = feed.findViewById(R.id.mgv);
        // The category grid shows six items, with 装修 at index 1.
        waitFor(() -> rv.getAdapter().getItemCount() > 0 && grid.getCount() == 6);
        assertEquals("装修", ((TextView) grid.getChildAt(1).findViewById(R.id.name)).getText());

        // 装修 opens its tags; 瓷砖铺贴 + 确定 filters the feed by it.
        tapGrid(grid, 1);
        PopupWindow pw = popup();
        assertTrue(pw.isShowing());
        tapText((GridView) pw.getContentView().findViewById(R.id.gv), "瓷砖铺贴");
        pw.getContentView().findViewById(R.id.ensure).performClick();
        // Only videos with the chosen tag remain, so the untagged and the 501 videos drop out.
        waitFor(() -> !pw.isShowing() && titles(rv).contains(tile));
        assertFalse(titles(rv).contains(plain));
        assertFalse(titles(rv).contains(plant));
        // The card that was playing got another video; no floating player is left over the screen.
        assertNull(main.findViewById(R.id.jz_tiny_id));

        // Tapping 装修 again reopens it with the choice kept, which 重置 clears.
        tapGrid(grid, 1);
        // The popup reopens with the earlier choice kept; reset clears it, so ensure shows the
        // whole feed again.
        PopupWindow again = popup();
        assertTrue(again.isShowing());
        again.getContentView().findViewById(R.id.reset).performClick();
        again.getContentView().findViewById(R.id.ensure).performClick();
        waitFor(() -> titles(rv).contains(plain));

        // The hot-tag buttons carry the server's most used tags and filter by them.
        JsonObject hot = Other.call("mv/video/hotCategoryTag", null, "{}").getAsJsonArray("data").get(0).getAsJsonObject();
        TextView rbtn2 = feed.findViewById(R.id.rbtn2);
        // The hot-tag button is labelled with the first tag the server counts as hot.
        assertEquals(hot.get("tagName").getAsString(), rbtn2.getText().toString());
        rbtn2.performClick();
        // The expected list is page 1 of the feed filtered by that tag, asked of the server
        // directly.
        JsonArray expected = Other.call("mv/video/homePage", null, "{\"pageNum\":1,\"categoryTagId\":[\""
                + hot.get("id").getAsString() + "\"]}").getAsJsonObject("data").getAsJsonArray("list");
        waitFor(() -> rv.getAdapter().getItemCount() == expected.size()
                && text(card(rv, 0), R.id.content).equals(expected.get(0).getAsJsonObject().get("title").getAsString()));

        // 全部 opens every category at the side; 生活 › 绿植 + 确定 filters by it.
        feed.findViewById(R.id.rbtn5).performClick();
        PopupWindow all = popup();
        assertTrue(all.isShowing());
        // Every category is listed at the side; position 4 is 生活.
        RecyclerView cats = all.getContentView().findViewById(R.id.recyclerview);
        shadowOf(Looper.getMainLooper()).idle();
        View life = cats.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("生活", text(life, R.id.title));
        // Tapping the category opens its tags; the holder is fetched again because the rebind can
        // give it a new view.
        life.findViewById(R.id.layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        life = cats.findViewHolderForAdapterPosition(4).itemView;
        tapText((ViewGroup) life.findViewById(R.id.mgv), "绿植");
        all.getContentView().findViewById(R.id.ensure).performClick();
        // Only the video tagged 绿植 remains.
        waitFor(() -> !all.isShowing() && titles(rv).contains(plant));
        assertFalse(titles(rv).contains(tile));
        // A drag over the one video left stops with no next video to start.
        assertEquals(1, rv.getAdapter().getItemCount());
        // The swipe must end without error, with no next video to play.
        swipe(rv);
        settle();

        // A tag nobody used leaves the feed empty, which shows the empty view; 综合 brings it back.
        feed.findViewById(R.id.rbtn5).performClick();
        PopupWindow none = popup();
        RecyclerView cats2 = none.getContentView().findViewById(R.id.recyclerview);
        // Reset clears the earlier choice before 宠物 is picked under 生活.
        none.getContentView().findViewById(R.id.reset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        cats2.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapText((ViewGroup) cats2.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.mgv), "宠物");
        none.getContentView().findViewById(R.id.ensure).performClick();
        View empty = feed.findViewById(R.id.layout_no);
        // With no matching videos, the list is empty and the empty view shows.
        waitFor(() -> empty.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() == 0);
        assertEquals("暂无数据", text(empty, R.id.fans));
        // The first grid item, 综合, clears the filter, so videos of both kinds come back.
        tapGrid(grid, 0);
        waitFor(() -> empty.getVisibility() == View.GONE && titles(rv).contains(tile) && titles(rv).contains(plain));
    }

    @Test
    public void offlineFeedShowsReloadView() throws Exception {
        Other c = other();
        String title = release(c, "离线 " + c.uid);
        MainActivity main;
        // The server is down before the app starts, so its first feed load fails; finally brings
        // it back even if the wait fails.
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
        // On failure the list is hidden and the reload view shown in its place.
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals("网络连接失败", ((TextView) ((ViewGroup) failed).getChildAt(0)).getText());
        // Reload fetches the feed again, now with the server back.
        feed.findViewById(R.id.reload).performClick();
        waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals(title, text(card(rv, 0), R.id.content));

        // The goods address was not stored while offline, so the hot button fetches it first.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(main).getString("goods_url", ""));
        feed.findViewById(R.id.hot).performClick();
        // Peek does not take the intent, so next() can still open it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(server.url() + "goods.html", url(next(main, WebHotActivity.class)));
    }
}
