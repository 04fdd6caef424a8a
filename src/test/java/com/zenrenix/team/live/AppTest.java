package com.zenrenix.team.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrenix.team.live.activity.FirstOpenActivity;
import com.zenrenix.team.live.activity.LoginActivity;
import com.zenrenix.team.live.activity.MainActivity;
import com.zenrenix.team.live.activity.SpalashActivity;
import com.zenrenix.team.live.server.StubServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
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
