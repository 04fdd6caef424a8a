/*
 * Robolectric tests drive the app's publishing flow from the main screen's "+" menu, through the
 * recorder or a gallery pick, the editor and the describe screen, to tag and category choice and a
 * post the test server stores. Before each test the device setup grants runtime permissions and
 * registers a content provider. Helpers find views by their exact text, register fake decoder
 * results for the files the app writes, start the download service by hand and read uploaded files
 * back from the server. Time moves on two clocks: advance idles the shadow main looper, and shoot
 * also sleeps the thread for wall-clock time. describe keeps the recorder in a field so a test can
 * return to it after the later screens open.
 */
package com.zenrenix.team.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.zenrenix.team.live.activity.AddChuChuangActivity;
import com.zenrenix.team.live.activity.CategoryActivity;
import com.zenrenix.team.live.activity.ChooseAddressActivity;
import com.zenrenix.team.live.activity.ChooseTagsActivity;
import com.zenrenix.team.live.activity.MainActivity;
import com.zenrenix.team.live.activity.MyShipinActivity;
import com.zenrenix.team.live.activity.StoreStatusActivity;
import com.zenrenix.team.live.activity.VideoEditActivity;
import com.zenrenix.team.live.activity.VideoRecordActivity;
import com.zenrenix.team.live.activity.VideoTrim2Activity;
import com.zenrenix.team.live.activity.VideoUpLoadActivity;
import com.zenrenix.team.live.utils.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

public class PublishTest extends AppTest {

    @Before
    public void device() {
        // Granting these up front means the app's permission checks for camera, storage, audio,
        // location and phone succeed, so no screen waits on a permission prompt.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        // Registers Media under the "media" authority, so content queries against that authority
        // resolve to it.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    private static void advance(long ms) {
        // Runs every main-looper task whose time falls within the next ms milliseconds; delayed
        // messages and timers posted by the app only move through calls like this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The views under root (itself included) that show exactly this text. */
    private static List<TextView> texts(View root, String text) {
        List<TextView> found = new ArrayList<>();
        // Compares the whole text, so a view whose text only contains the string is not found.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            found.add((TextView) root);
        }
        // Pre-order walk: the list runs in tree order, so get(0) is the first match from the top,
        // and the list is empty when nothing matches.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    /** The view with this id in the nearest row around the text. */
    private static View inRow(View root, String text, int id) {
        // The text must be on screen, or get(0) throws; the climb then stops at the first ancestor
        // whose subtree, itself included, holds the id.
        View v = texts(root, text).get(0);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    private static PopupWindow popup() {
        // Only the most recently shown popup is returned, so callers fetch it again after any step
        // that opens a new one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the recorder through the "+" menu of a signed-in user. */
    private static VideoRecordActivity recorder(String phone) {
        // The order matters: the app must be running and signed in before the post button's menu
        // offers the recording entry.
        MainActivity main = startApp();
        signIn(phone);
        click(main, R.id.post);
        texts(popup().getContentView(), "拍视频").get(0).performClick();
        return next(main, VideoRecordActivity.class);
    }

    /**
     * Records one section of the given length: the recorder's clock is the looper's, the screen's
     * the wall clock, so both pass.
     */
    private static void shoot(Activity rec, long ms) throws InterruptedException {
        // The first click starts a section and the second stops it; settle runs after the stop so
        // the screen reflects the finished section before the caller checks it.
        click(rec, R.id.shoot);
        Thread.sleep(ms);
        advance(ms);
        click(rec, R.id.shoot);
        settle();
    }

    /** What the decoder would read from the recorded or edited file: its length and frames. */
    private static void decodes(String path, long ms) {
        // Duration is stored as a string of milliseconds.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        int width = 80; // the first, second and middle frames differ in width
        // Timestamps are microseconds, so ms * 500 is half the length: for 8000 ms the third frame
        // sits at 4,000,000 µs, or 4 s.
        for (long us : new long[]{0, 1, ms * 500}) {
            // width += 10 yields the new value, so the three frames are 90, 100 and 110 pixels
            // wide; a cover of width 110 therefore proves the middle frame was taken.
            ShadowMediaMetadataRetriever.addFrame(path, us, Bitmap.createBitmap(width += 10, 160, Bitmap.Config.ARGB_8888));
        }
    }

    /** Starts the download service the app asked for, as the system would. */
    private static void downloader() {
        // Takes the service intent the app started, so this must run only after the app has asked
        // for a download.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Creates the service and delivers the intent once, with flags 0 and start id 1.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, i).create().startCommand(0, 1);
    }

    /** A file of the upload host, by the public URL the app made of its key. */
    private static String fetch(String url) throws IOException {
        String key = url.substring(url.indexOf('/', "http://".length()) + 1);
        Request get = new Request.Builder().url(server.url() + key).build();
        return new OkHttpClient().newCall(get).execute().body().string();
    }

    /**
     * Set by describe and read later by pickLocalVideoAndTheLimits, whose recorder stays open
     * under the editor and describe screens.
     */
    private VideoRecordActivity rec;

    /** From the "+" menu through a video picked from the gallery and the editor to the describe screen. */
    private VideoUpLoadActivity describe(String phone) throws IOException {
        // The clip and its 8000 ms length are registered before the recorder opens, so the gallery
        // screen has exactly one video to list.
        decodes(media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4", new byte[]{1, 2, 3}).getPath(), 8000);
        rec = recorder(phone);
        click(rec, R.id.load);
        VideoTrim2Activity trim = next(rec, VideoTrim2Activity.class);
        RecyclerView grid = trim.findViewById(R.id.rv_main_images);
        // The grid fills asynchronously; one child means the single registered clip has loaded.
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        // Picking a clip closes the trim screen and opens the editor in its place.
        assertTrue(trim.isFinishing());
        VideoEditActivity edit = next(trim, VideoEditActivity.class);
        // The editor's output gets decoder data before next is pressed, so the steps that read the
        // edited file find a length and frames.
        decodes(Config.EDITED_FILE_PATH, 8000);
        click(edit, R.id.next);
        settle();
        return next(edit, VideoUpLoadActivity.class);
    }

    /** The screen an answer from the server opens, once it is started. */
    private static <T extends Activity> T opened(Activity from, Class<T> cls) {
        waitFor(() -> {
            // peek leaves the intent in place, so next below can still take it once the server's
            // answer has started the screen.
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(cls.getName());
        });
        return next(from, cls);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        // isInstance also matches subclasses; the first match in a depth-first walk wins, and null
        // comes back when the tree has none.
        if (type.isInstance(root)) {
            return (T) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T t = find(((ViewGroup) root).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void recordEditDescribeAndPublish() throws Exception {
        VideoRecordActivity rec = recorder("13700000301");
        // A 300 ms section is too short for next, which needs 5 s in total.
        shoot(rec, 300);
        assertEquals(View.VISIBLE, rec.findViewById(R.id.cancel).getVisibility());
        assertEquals(View.GONE, rec.findViewById(R.id.next).getVisibility()); // under 5 s
        // Cancelling removes the only section, so the recorder returns to its idle layout with
        // load offered again.
        click(rec, R.id.cancel);
        settle();
        assertEquals(View.GONE, rec.findViewById(R.id.cancel).getVisibility());
        assertEquals(View.VISIBLE, rec.findViewById(R.id.load).getVisibility());
        click(rec, R.id.filter);
        settle();
        View filters = popup().getContentView();
        // Picking a filter marks its row; pop closes the popup.
        inRow(filters, "warm", R.id.icon).performClick();
        settle();
        assertEquals(View.VISIBLE, inRow(filters, "warm", R.id.icon_select).getVisibility());
        filters.findViewById(R.id.pop).performClick();
        click(rec, R.id.speed);
        assertEquals(View.VISIBLE, rec.findViewById(R.id.group).getVisibility());
        // rbtn1 is half speed, as the uploaded file's "speed 0.5" shows: 2600 ms shot counts as
        // 5200 ms, over the 5 s needed, which is why 5200 is registered next.
        click(rec, R.id.rbtn1);
        shoot(rec, 2600);
        assertEquals(View.VISIBLE, rec.findViewById(R.id.next).getVisibility());
        decodes(Config.RECORD_FILE_PATH, 5200);
        click(rec, R.id.next);
        settle();

        VideoEditActivity edit = next(rec, VideoEditActivity.class);
        click(edit, R.id.lvjing);
        settle();
        inRow(popup().getContentView(), "cool", R.id.icon).performClick();
        popup().getContentView().findViewById(R.id.pop).performClick();
        click(edit, R.id.yinliang);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.layoutLight).getVisibility());
        SeekBar music = edit.findViewById(R.id.seekbar1);
        // setProgress alone does not fire onStopTrackingTouch, so the listener is called directly
        // to make the editor apply the new volume.
        music.setProgress(80);
        shadowOf(music).getOnSeekBarChangeListener().onStopTrackingTouch(music);
        click(edit, R.id.pop);
        assertEquals(View.GONE, edit.findViewById(R.id.layoutLight).getVisibility());
        click(edit, R.id.xuanyinyue);
        // The track list arrives from the server; the popup title showing up marks that it has
        // loaded.
        waitFor(() -> !texts(popup().getContentView(), "选择音乐").isEmpty());
        View tracks = popup().getContentView();
        ((RecyclerView) tracks.findViewById(R.id.recyclerview)).scrollToPosition(1); // rows are screen-wide
        settle();
        inRow(tracks, "清晨", R.id.icon).performClick();
        // Choosing a track starts a download; the service has to be started by hand for it to run.
        downloader();
        File mp3 = new File(FileDownloadUtils.getDefaultSaveRootPath() + "/live/music/清晨.mp3");
        waitFor(() -> {
            advance(20); // the downloader reports through the main looper at intervals
            // The progress dialog closes once the download ends.
            return !ShadowDialog.getLatestDialog().isShowing();
        });
        // 15846 is the byte size of the track the local server serves.
        assertEquals(15846, mp3.length());
        assertEquals(View.VISIBLE, inRow(tracks, "清晨", R.id.select).getVisibility());
        tracks.findViewById(R.id.pop).performClick();
        click(edit, R.id.xuanfeng);
        View covers = popup().getContentView();
        ViewGroup strip = covers.findViewById(R.id.frame_list_view);
        // The strip's first child holds the frame thumbnails; ten children means all have been
        // drawn.
        waitFor(() -> ((ViewGroup) strip.getChildAt(0)).getChildCount() == 10);
        settle();
        // Centres the thumbnail row under the strip's middle: with a 1000 px row in a 400 px
        // strip, scrolling to 300 shows 300 to 700, centred on 500.
        strip.scrollTo(strip.getChildAt(0).getWidth() / 2 - strip.getWidth() / 2, 0);
        covers.findViewById(R.id.pop).performClick();
        // the frame under the cursor (the middle one) is the cover now
        File cover = new File(Environment.getExternalStorageDirectory(), "cover.jpg");
        assertEquals(110, BitmapFactory.decodeFile(cover.getPath()).getWidth());
        // The re-edited file gets its 5200 ms length before moving on.
        decodes(Config.EDITED_FILE_PATH, 5200);
        click(edit, R.id.next);
        settle();

        VideoUpLoadActivity up = next(edit, VideoUpLoadActivity.class);
        ((TextView) up.findViewById(R.id.biaoti)).setText("旧房翻新第一天");
        // A non-empty title enables the next button.
        assertTrue(up.findViewById(R.id.right).isEnabled());
        LocationManager lm = (LocationManager) up.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.25);
        here.setLongitude(121.5);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A fake GPS fix with the provider on, so the address screen has a location to offer.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        click(up, R.id.lin_locate);
        ChooseAddressActivity place = next(up, ChooseAddressActivity.class);
        // The first row stands for the raw fix, shown back as "latitude,longitude".
        shadowOf((ListView) place.findViewById(R.id.listview)).performItemClick(0);
        assertEquals("31.25,121.5", ((TextView) up.findViewById(R.id.address)).getText().toString());

        click(up, R.id.lin_tag);
        ChooseTagsActivity tags = next(up, ChooseTagsActivity.class);
        View list = tags.findViewById(R.id.recyclerview);
        // The default tag list loads first; typing a search then replaces it with matches.
        waitFor(() -> !texts(list, "装修日记").isEmpty());
        ((TextView) tags.findViewById(R.id.search)).setText("厨房");
        waitFor(() -> !texts(list, "厨房").isEmpty());
        // The isnew mark shows that this tag is not yet on the server and will be created.
        assertEquals(View.VISIBLE, inRow(list, "厨房", R.id.isnew).getVisibility());
        inRow(list, "厨房", R.id.add).performClick();
        // After adding, the list goes back to the default tags, so the second tag can be found
        // there.
        waitFor(() -> !texts(list, "装修日记").isEmpty());
        inRow(list, "装修日记", R.id.add).performClick();
        settle();
        click(tags, R.id.right);
        View chosen = up.findViewById(R.id.id_flowlayout);
        // Each tag appears once in the chosen list, two views in all.
        assertEquals(2, texts(chosen, "厨房").size() + texts(chosen, "装修日记").size());

        click(up, R.id.right);
        CategoryActivity cat = next(up, CategoryActivity.class);
        waitFor(() -> !texts(cat.findViewById(R.id.recyclerview), "装修").isEmpty());
        // Opening the parent category row shows its child categories.
        inRow(cat.findViewById(R.id.recyclerview), "装修", R.id.layout).performClick();
        settle();
        texts(cat.findViewById(R.id.recyclerview), "旧房翻新").get(0).performClick();
        settle();
        assertEquals(1, texts(cat.findViewById(R.id.id_flowlayout), "旧房翻新").size());
        click(cat, R.id.right);
        // Publishing runs against the server; the category screen finishes when it is done.
        waitFor(cat::isFinishing);
        assertEquals("发布成功", toast());
        // A successful publish closes the recorder, editor and describe screens as well.
        assertTrue(rec.isFinishing() && edit.isFinishing() && up.isFinishing());

        // the server holds the post with the uploaded video (as recorded, filter included) and its cover
        JsonObject video = Other.call("mv/video/homePage", null, "{\"pageNum\":1,\"categoryTagId\":[\"101\"]}")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("旧房翻新第一天", video.get("title").getAsString());
        assertEquals("31.25,121.5", video.get("area").getAsString());
        String labels = video.get("labelNames").toString();
        assertTrue(labels.contains("厨房") && labels.contains("装修日记"));
        assertTrue(fetch(video.get("url").getAsString()).contains("speed 0.5, filter warm"));
        assertTrue(fetch(video.get("cover").getAsString()).length() > 0);

        // A fresh start of the app loads the new post on the home feed.
        MainActivity home = startApp();
        waitFor(() -> !texts(home.getWindow().getDecorView(), "旧房翻新第一天").isEmpty());
        click(home, R.id.activity_main_rbtn01);
        settle();
        // The fragment tagged "1" is the one shown after the first tab is chosen; its video entry
        // opens the user's own list.
        home.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.video).performClick();
        MyShipinActivity mine = next(home, MyShipinActivity.class);
        waitFor(() -> !texts(mine.findViewById(R.id.recyclerview), "旧房翻新第一天").isEmpty());
    }

    @Test
    public void pickLocalVideoAndTheLimits() throws Exception {
        VideoUpLoadActivity up = describe("13700000311");
        TextView title = up.findViewById(R.id.biaoti);
        // Sixty copies of one character: the field keeps the first 56 and shows a toast.
        title.setText(new String(new char[60]).replace('\0', '字'));
        assertEquals(56, title.length());
        assertEquals("标题只能输入56个字~", toast());
        title.setText("");
        // An empty title disables next again.
        assertFalse(up.findViewById(R.id.right).isEnabled());

        click(up, R.id.lin_tag);
        ChooseTagsActivity tags = next(up, ChooseTagsActivity.class);
        View list = tags.findViewById(R.id.recyclerview);
        for (String tag : new String[]{"装修日记", "设计灵感", "好物分享"}) {
            // Each add button waits until it is enabled, as the list refreshes after every
            // addition.
            waitFor(() -> !texts(list, tag).isEmpty() && inRow(list, tag, R.id.add).isEnabled());
            inRow(list, tag, R.id.add).performClick();
        }
        waitFor(() -> !texts(list, "避坑指南").isEmpty() && inRow(list, "避坑指南", R.id.add).isEnabled());
        // A fourth tag is refused with a toast, and the chosen list stays at three.
        inRow(list, "避坑指南", R.id.add).performClick();
        assertEquals("标签不得超过3个", toast());
        assertEquals(3, ((ViewGroup) tags.findViewById(R.id.id_flowlayout)).getChildCount());
        EditText search = tags.findViewById(R.id.search);
        search.setText("一二三四五六七");
        search.setSelection(7);
        // Typing at the end of a full seven-character search is refused.
        search.getText().insert(7, "八");
        assertEquals("一二三四五六七", search.getText().toString());
        assertEquals("标签只能输入7个字~", toast());
        search.setSelection(3);
        // Inserting inside instead keeps the first seven characters, so the last one drops:
        // "一二三四五六七" with "八" at 3 becomes "一二三八四五六".
        search.getText().insert(3, "八");
        assertEquals("一二三八四五六", search.getText().toString());

        // back on the recorder: a section of half the 30 s limit at half speed leaves room for
        // more, and recording up to the limit ends by itself and opens the editor
        click(rec, R.id.speed);
        click(rec, R.id.rbtn1);
        shoot(rec, 7600);
        // This second section is only moved on the looper, by 31 s, so the recorder's own clock
        // reaches the 30 s limit and stops without a second click.
        click(rec, R.id.shoot);
        advance(31000);
        settle();
        // The editor has opened by itself; only its start is checked here.
        next(rec, VideoEditActivity.class);
        click(rec, R.id.shoot);
        // The full recorder now refuses to start another section.
        assertEquals("已至最大时长", toast());
    }

    @Test
    public void backKeyLeavesOnlyAfterTheConfirm() throws Exception {
        VideoUpLoadActivity up = describe("13700000331");
        // Both down and up are sent, as a real key press would; the screen asks instead of
        // closing.
        up.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        up.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertFalse(up.isFinishing());
        // Only the dialog's confirm button lets the screen finish.
        texts(confirm.getWindow().getDecorView(), "确定").get(0).performClick();
        assertTrue(up.isFinishing());
    }

    @Test
    public void storeWindowGoodsOnceEligible() throws Exception {
        VideoUpLoadActivity up = describe("13700000321");
        click(up, R.id.lin_cu);
        // The status screen opens from a server answer, hence opened rather than next.
        StoreStatusActivity status = opened(up, StoreStatusActivity.class);
        assertEquals("浏览数\u2265100", ((TextView) status.findViewById(R.id.liulan)).getText().toString());
        // All three conditions start out unmet, and apply stays disabled while any are.
        for (int notYet : new int[]{R.id.liulanda, R.id.shipinda, R.id.fensida}) {
            assertEquals("未达成", ((TextView) status.findViewById(notYet)).getText().toString());
        }
        TextView apply = status.findViewById(R.id.shenqing);
        assertEquals("申请开通", apply.getText().toString());
        assertFalse(apply.isEnabled());

        // three videos of the user's, watched 100 times, and ten fans
        Other me = new Other("13700000321");
        for (int i = 0; i < 3; i++) {
            // Three posts by this user through the server, bypassing the app.
            me.call("mv/video/releaseVideo", "{\"url\":\"http://cdn.example/" + i + ".mp4\",\"title\":\"旧作\"}");
        }
        Other viewer = new Other("13700000322");
        // The id of one of those posts, read from the user's public list.
        String id = viewer.call("mu/userInfo/userDynamic", "{\"userId\":\"" + me.uid + "\",\"pageNum\":1}")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        for (int i = 0; i < 100; i++) {
            // One hundred views of that post by another user.
            viewer.call("mu/userInfo/userOpera", "{\"videoId\":\"" + id + "\"}");
        }
        for (int i = 0; i < 10; i++) {
            // Ten distinct accounts follow the user.
            new Other("137000004" + (10 + i)).call("mu/userInfo/userFocus", "{\"focusUid\":" + me.uid + ",\"focusStatus\":0}");
        }

        // The old status screen shows stale values, so it is closed and the entry tapped again.
        status.finish();
        click(up, R.id.lin_cu);
        StoreStatusActivity met = opened(up, StoreStatusActivity.class);
        for (int done : new int[]{R.id.liulanda, R.id.shipinda, R.id.fensida}) {
            assertEquals("已达成", ((TextView) met.findViewById(done)).getText().toString());
        }
        TextView apply2 = met.findViewById(R.id.shenqing);
        assertTrue(apply2.isEnabled());
        apply2.performClick();
        // Applying sends a request; the button then shows the pending text and stays disabled.
        waitFor(() -> "审核中".equals(apply2.getText().toString()));
        assertFalse(apply2.isEnabled());
        JsonObject audit = me.call("mu/userInfo/auditInformation", "{}").getAsJsonObject("data");
        // The server's audit record now holds 2 for this user.
        assertEquals(2, audit.get("isverify").getAsInt());
        met.finish();

        click(up, R.id.lin_cu);
        // With the application made, the same entry now opens the goods form.
        AddChuChuangActivity goods = opened(up, AddChuChuangActivity.class);
        // The form checks name, link and picture in that order, one toast per missing field.
        click(goods, R.id.right);
        assertEquals("请输入商品名称", toast());
        ((TextView) goods.findViewById(R.id.et_name)).setText("实木餐桌");
        click(goods, R.id.right);
        assertEquals("请输入商品链接", toast());
        ((TextView) goods.findViewById(R.id.et_url)).setText("https://shop.example/table");
        click(goods, R.id.right);
        assertEquals("请选择商品图片", toast());

        File picture = media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "table.jpg", new byte[]{4, 5, 6, 7});
        click(goods, R.id.iv);
        // The form asks for a picture through an activity result; the picker is built from that
        // very intent.
        Intent pick = shadowOf(goods).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        RecyclerView pictures = find(picker.getWindow().getDecorView(), RecyclerView.class);
        waitFor(() -> pictures.getChildCount() == 1);
        pictures.getChildAt(0).performClick();
        // The confirm button's text counts picked pictures against the one allowed.
        texts(picker.getWindow().getDecorView(), "确定(1/1)").get(0).performClick();
        assertTrue(picker.isFinishing());
        // The result has to be handed back by hand, with the intent the form started.
        shadowOf(goods).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        click(goods, R.id.right);
        assertTrue(goods.isFinishing());
        assertEquals("实木餐桌", ((TextView) up.findViewById(R.id.cuchuang)).getText().toString());
        // the picture goes up as soon as the goods are chosen; nothing shows when it is done
        waitFor(() -> ReflectionHelpers.getField(up, "goods_img").toString().startsWith("http://media.example/"));

        ((TextView) up.findViewById(R.id.biaoti)).setText("餐厅改造");
        click(up, R.id.right);
        CategoryActivity cat = next(up, CategoryActivity.class);
        click(cat, R.id.right);
        waitFor(cat::isFinishing);
        assertEquals("发布成功", toast());
        // The newest post in the user's list carries the shop window given here.
        JsonObject shop = me.call("mu/userInfo/userDynamic", "{\"pageNum\":1}").getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonObject("videoShopWindow");
        assertEquals("实木餐桌", shop.get("commodityName").getAsString());
        assertEquals("https://shop.example/table", shop.get("commodityUrl").getAsString());
        String image = shop.get("commodityImage").getAsString();
        // The file on the server holds the same bytes as the picked picture.
        assertEquals(new String(Files.readAllBytes(picture.toPath()), "UTF-8"), fetch(image));
    }
}
