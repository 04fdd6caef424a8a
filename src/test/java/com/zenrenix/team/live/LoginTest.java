/*
 * Drives the app's sign-in flows end to end under Robolectric: the splash-to-main route on a later
 * launch, phone-code login, input checks, login with the server unreachable, WeChat sign-in with
 * phone binding, and role choice for a new account. Most tests open LoginActivity through
 * openLogin, fill fields by view id, then check three things together: the toast or button label,
 * the session keys in the default SharedPreferences, and the profile the server returns through
 * me(). typeCode has to run before a real login, since it reads the code the server issued.
 * Fragment tag "1" is the Mine tab and "0" the home tab, and back() must run before Mine is read
 * after a login.
 */
package com.zenrenix.team.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;
import com.zenrenix.team.live.activity.BandMobileActivity;
import com.zenrenix.team.live.activity.ChooseIDActivity;
import com.zenrenix.team.live.activity.ChooseIDChild2Activity;
import com.zenrenix.team.live.activity.LoginActivity;
import com.zenrenix.team.live.activity.MainActivity;
import com.zenrenix.team.live.activity.SpalashActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {

    /**
     * Session flags such as is_login, uid, mobile, token and isFirstIn are read from the default
     * preferences of the Robolectric application, so they hold what the app itself wrote.
     */
    private static SharedPreferences sp() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns null when no fragment with that tag has been added yet, so a tab is looked up only
     * after its radio button was clicked and settle() ran.
     */
    private static Fragment tab(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static TextView text(Fragment f, int id) {
        // Throws if the fragment has no view yet; callers only pass tabs that have been shown.
        return (TextView) f.getView().findViewById(id);
    }

    /** Mine tab, then its header while logged out: the login screen the app opens. */
    private static LoginActivity openLogin(MainActivity main) {
        // The header row is only found after the Mine tab is on screen, which is why settle() runs
        // between the click and the lookup.
        click(main, R.id.activity_main_rbtn01);
        settle();
        tab(main, "1").getView().findViewById(R.id.lin_login).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        // Each getNextStartedActivity call pops one queued intent, so the loop ends when the queue
        // is empty; afterwards a null result means the screen under test started nothing new.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // forgets the screens started before (the permission request), so only new ones count
        }
        return login;
    }

    /** Types the phone, asks for a code and types the code the server sent. */
    private static void typeCode(Activity a, String phone) {
        ((TextView) a.findViewById(R.id.mobile)).setText(phone);
        click(a, R.id.getcode);
        // Both conditions are needed: the server must hold a code for this number, and the button
        // label must show the countdown suffix, meaning the request's response has reached the
        // screen.
        waitFor(() -> server.lastCode(phone) != null && text(a, R.id.getcode).endsWith("s重新验证"));
        ((TextView) a.findViewById(R.id.code)).setText(server.lastCode(phone));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The user comes back to the main screen once the screens above it have closed. */
    private static void back(MainActivity main) {
        // Pausing and resuming MainActivity runs its onResume, which is where the Mine tab picks
        // up the new session.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
    }

    private static JsonObject me() {
        // Reads the profile with whatever token the app saved; with no token the empty string is
        // sent, so callers use it only once a sign-in step has stored one.
        return Other.call("mu/userInfo/selectUser", sp().getString("token", ""), "{}").getAsJsonObject("data");
    }

    @Test
    public void secondLaunchGoesStraightToMainWhereBothTabsShow() {
        startApp();
        // startApp has already cleared the first-launch flag, so the fresh splash built next takes
        // the returning-user route.
        assertFalse(sp().getBoolean("isFirstIn", true));
        SpalashActivity splash = Robolectric.buildActivity(SpalashActivity.class).setup().get();
        // Advances the main looper's clock by four seconds so the splash's delayed navigation
        // fires without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertTrue(splash.isFinishing());
        MainActivity main = next(splash, MainActivity.class);

        click(main, R.id.activity_main_rbtn01);
        settle();
        assertTrue(tab(main, "1").isVisible());
        assertFalse(tab(main, "0").isVisible());
        assertEquals("点击登录/注册", text(tab(main, "1"), R.id.name).getText().toString());
        click(main, R.id.activity_main_rbtn00);
        settle();
        assertTrue(tab(main, "0").isVisible());
        // Switching back hides the Mine fragment rather than removing it, so it is still found by
        // tag and reports hidden.
        assertTrue(tab(main, "1").isHidden());
    }

    @Test
    public void phoneLoginSavesSessionAndMineShowsTheUser() {
        Other other = new Other("13800000201");
        // The account gets a name and role before the app signs in, so the login below is for a
        // user who already has a role.
        other.call("mu/userInfo/editUser", "{\"name\":\"老王\",\"role\":\"室内设计师\"}");
        MainActivity main = startApp();
        LoginActivity login = openLogin(main);
        typeCode(login, "13800000201");
        ((CheckBox) login.findViewById(R.id.check)).setChecked(true);
        click(login, R.id.login);
        waitFor(login::isFinishing);

        // Unlike the fresh number in newUserChoosesRoleShownOnMine, a user with a role is not sent
        // to ChooseIDActivity; the login screen just closes.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(sp().getBoolean("is_login", false));
        assertEquals(other.uid, sp().getString("uid", ""));
        assertEquals("13800000201", sp().getString("mobile", ""));
        assertEquals(other.uid, me().get("uid").getAsString());
        back(main);
        Fragment mine = tab(main, "1");
        waitFor(() -> text(mine, R.id.name).getText().toString().equals("老王"));
        assertEquals("室内设计师", text(mine, R.id.qianming).getText().toString());
        assertEquals(View.VISIBLE, text(mine, R.id.qianming).getVisibility());
    }

    @Test
    public void loginRefusesIncompleteInput() {
        LoginActivity login = openLogin(startApp());
        click(login, R.id.login);
        assertEquals("手机号不得为空", toast());
        click(login, R.id.getcode);
        assertEquals("请输入手机号", toast());
        ((TextView) login.findViewById(R.id.mobile)).setText("1380000");
        click(login, R.id.getcode);
        assertEquals("请输入正确手机号", toast());
        // Eleven digits are needed before the login button turns on; the seven typed here leave it
        // off.
        assertFalse(login.findViewById(R.id.login).isEnabled());
        ((TextView) login.findViewById(R.id.code)).setText("123456");
        click(login, R.id.login);
        assertEquals("请输入正确手机号", toast());
        ((TextView) login.findViewById(R.id.mobile)).setText("13800000202");
        click(login, R.id.login);
        // A valid number with a code typed but never requested fails on the code before the
        // agreement box is checked.
        assertEquals("验证码错误", toast());

        typeCode(login, "13800000202");
        // Adds one to the code the server sent and wraps at a million, so the result always
        // differs yet keeps six digits: 123456 becomes 123457 and 999999 becomes 000000.
        String wrong = String.format("%06d", (Integer.parseInt(server.lastCode("13800000202")) + 1) % 1000000);
        ((TextView) login.findViewById(R.id.code)).setText(wrong);
        click(login, R.id.login);
        // With a requested code, the agreement check comes before any server call, so the wrong
        // code is only caught after the box is ticked.
        assertEquals("请同意用户协议", toast());
        ((CheckBox) login.findViewById(R.id.check)).setChecked(true);
        click(login, R.id.login);
        // While the request is in flight the button shows its loading label; the test then waits
        // for the normal label before reading the toast.
        assertEquals("登录中...", text(login, R.id.login));
        waitFor(() -> text(login, R.id.login).equals("登录"));
        assertEquals("验证码错误", toast());
        assertFalse(login.isFinishing());
        assertFalse(sp().getBoolean("is_login", false));
    }

    @Test
    public void loginWithTheServerOffGivesTheButtonBack() throws Exception {
        LoginActivity login = openLogin(startApp());
        typeCode(login, "13800000501");
        ((CheckBox) login.findViewById(R.id.check)).setChecked(true);
        offline(() -> {
            click(login, R.id.login);
            // Waiting for both the label and the enabled state proves the failure path restores
            // the button fully, not just its text.
            waitFor(() -> text(login, R.id.login).equals("登录") && login.findViewById(R.id.login).isEnabled());
            return null;
        });
        assertEquals("网络连接失败，请检查网络", toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatNewUserBindsPhone() {
        LoginActivity login = openLogin(startApp());
        // With no user info available the WeChat button reports failure instead of starting a
        // screen.
        UMShareAPI.setUserInfo(null);
        click(login, R.id.wechat);
        assertEquals("登录失败", toast());
        Map<String, String> info = new HashMap<>();
        info.put("uid", "wx-0301");
        info.put("screen_name", "微信小明");
        info.put("profile_image_url", "http://img.example/a.png");
        UMShareAPI.setUserInfo(info);
        click(login, R.id.wechat);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        BandMobileActivity band = next(login, BandMobileActivity.class);
        assertFalse(sp().getBoolean("is_login", false));
        // The WeChat step already made an account named after the WeChat profile and stored a
        // token, yet is_login stays false until a phone is bound.
        assertEquals("微信小明", me().get("name").getAsString());

        typeCode(band, "13800000301");
        click(band, R.id.login);
        waitFor(band::isFinishing);
        assertTrue(login.isFinishing());
        // Binding closes both the bind screen and the login screen and sends the new account to
        // role selection.
        assertEquals(ChooseIDActivity.class.getName(), shadowOf(band).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sp().getBoolean("is_login", false));
        assertEquals("13800000301", me().get("phone").getAsString());
        // After binding, the saved uid is the same account Other resolves for that phone number.
        assertEquals(sp().getString("uid", ""), new Other("13800000301").uid);
    }

    @Test
    public void newUserChoosesRoleShownOnMine() {
        MainActivity main = startApp();
        LoginActivity login = openLogin(main);
        typeCode(login, "13800000401");
        ((CheckBox) login.findViewById(R.id.check)).setChecked(true);
        click(login, R.id.login);
        waitFor(login::isFinishing);
        ChooseIDActivity choose = next(login, ChooseIDActivity.class);
        GridView parents = choose.findViewById(R.id.gv);
        // Categories arrive from the server, so the grid is polled until all four are laid out
        // before index 3 is used.
        waitFor(() -> parents.getChildCount() == 4);
        assertEquals("商家", ((TextView) parents.getChildAt(3).findViewById(R.id.name)).getText().toString());
        parents.performItemClick(parents.getChildAt(3), 3, 0);

        ChooseIDChild2Activity child = next(choose, ChooseIDChild2Activity.class);
        GridView roles = child.findViewById(R.id.gv);
        waitFor(() -> roles.getChildCount() == 2);
        // The confirm button stays disabled until a role is picked from the second grid.
        assertFalse(child.findViewById(R.id.right).isEnabled());
        TextView pick = roles.getChildAt(1).findViewById(R.id.name);
        assertEquals("家居商家", pick.getText().toString());
        pick.performClick();
        assertTrue(child.findViewById(R.id.right).isEnabled());
        click(child, R.id.right);
        waitFor(child::isFinishing);
        // Confirming a role closes the category screen as well, leaving MainActivity on top.
        assertTrue(choose.isFinishing());
        assertEquals("家居商家", me().get("role").getAsString());

        back(main);
        // Mine's second line shows the chosen role once back() refreshes the tab.
        waitFor(() -> text(tab(main, "1"), R.id.qianming).getText().toString().equals("家居商家"));
    }
}
