package com.zenrenix.team.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrenix.team.live.activity.FirstOpenActivity;
import com.zenrenix.team.live.activity.LoginActivity;
import com.zenrenix.team.live.activity.MainActivity;
import com.zenrenix.team.live.activity.SpalashActivity;
import com.zenrenix.team.live.server.StubServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app from its launcher under Robolectric against one in-process replacement of its backend.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StubServer server;

    static {
        try {
            server = StubServer.start(0);
            System.setProperty("api.url", server.url());
            System.setProperty("upload.url", server.url().replaceAll("/$", ""));
            // The media hosts that the code names reach the replacement, which serves uploaded keys;
            // calls to 127.0.0.1 stay direct.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", server.url().replaceAll(".*:|/", ""));
            // Retrofit hands its callbacks to the main looper only on Android's VM; the app's code
            // expects that, so Retrofit alone is told it runs there.
            Class.forName("okhttp3.internal.platform.Platform");
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            Class.forName("retrofit2.Platform");
            System.setProperty("java.vm.name", vm);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** The device's media store: rows put in through the content resolver, read back in the asked columns. */
    public static class Media extends ContentProvider {
        private final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(new Object[]{uri.getPath(), values});
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            for (Object[] r : rows) {
                if (r[0].equals(uri.getPath())) {
                    Object[] row = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        row[i] = ((ContentValues) r[1]).get(columns[i]);
                    }
                    c.addRow(row);
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Puts a file into the device's media store. */
    protected static File media(Uri table, String name, byte[] content) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content);
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, f.getPath());
        row.put(MediaStore.MediaColumns.TITLE, name);
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, f.lastModified() / 1000);
        row.put(MediaStore.Video.Media.DURATION, 8000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, row);
        return f;
    }

    /** Activities of a test are never destroyed; they must not hear the next test's events. */
    @After
    public void dropSubscribers() throws Exception {
        Field f = EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<?, ?>) f.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(s);
        }
    }

    /** Runs the main looper until the condition holds, while the HTTP calls answer. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in time");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets pending calls answer. */
    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the steps with the server off the network and brings it back after; returns their result. */
    protected static <T> T offline(Callable<T> steps) throws Exception {
        server.offline();
        try {
            return steps.call();
        } finally {
            server.online();
        }
    }

    /** Opens the activity that {@code from} started last, which must be of the given class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the app at its launcher and follows it to the main screen. */
    protected static MainActivity startApp() {
        SpalashActivity splash = Robolectric.buildActivity(SpalashActivity.class).setup().get();
        splash.findViewById(R.id.jump).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        if (intent.getComponent().getClassName().equals(FirstOpenActivity.class.getName())) {
            FirstOpenActivity welcome = Robolectric.buildActivity(FirstOpenActivity.class, intent).setup().get();
            welcome.findViewById(R.id.start).performClick();
            return next(welcome, MainActivity.class);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Signs in through the login screen with the code the server sent; returns the login screen. */
    protected static LoginActivity signIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.mobile)).setText(phone);
        login.findViewById(R.id.getcode).performClick();
        waitFor(() -> server.lastCode(phone) != null);
        settle();
        ((TextView) login.findViewById(R.id.code)).setText(server.lastCode(phone));
        ((android.widget.CheckBox) login.findViewById(R.id.check)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        return login;
    }

    /** The first shown text view (not a text field) under root whose text is exactly text, or null. */
    protected static TextView text(View root, String text) {
        if (root.isShown() && root instanceof TextView && !(root instanceof EditText) && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    protected static TextView text(Activity a, String t) {
        return text(a.getWindow().getDecorView(), t);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Another user of the server, who signs in and calls the backend directly. */
    protected static class Other {
        private static final OkHttpClient http = new OkHttpClient();
        public final String token;
        public final String uid;

        public Other(String phone) {
            JsonObject code = call("console/message/sendsms", null, "{\"phone\":\"" + phone + "\"}");
            JsonObject login = call("mu/login/handle_login", null, "{\"phone\":\"" + phone + "\",\"verifiCode\":\""
                    + server.lastCode(phone) + "\",\"bizId\":\"" + code.getAsJsonObject("data").get("bizId").getAsString() + "\"}");
            JsonObject data = login.getAsJsonObject("data");
            token = data.get("access_token").getAsString();
            uid = data.get("uid").getAsString();
        }

        public JsonObject call(String path, String json) {
            return call(path, token, json);
        }

        static JsonObject call(String path, String token, String json) {
            try {
                Request request = new Request.Builder()
                        .url(server.url() + path + (token == null ? "" : "?access_token=" + token))
                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
                return new JsonParser().parse(http.newCall(request).execute().body().string()).getAsJsonObject();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }
}
