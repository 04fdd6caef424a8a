/*
 * Checks the app's start-up under Robolectric: that starting it reaches the main screen with its
 * frame layout, and that after the system refuses the permission request the main screen asks
 * again only while a rationale may be shown.
 */
package com.zenrenix.team.live;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zenrenix.team.live.activity.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class StartTest extends AppTest {
    @Test
    public void firstLaunchShowsWelcomeThenMain() {
        MainActivity main = startApp();
        assertNotNull(main.findViewById(R.id.activity_main_framlayout));
    }

    /** The system's answer to the last permission request: every permission refused. */
    private static void refuseAll(MainActivity main, ShadowActivity.PermissionsRequest asked) {
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The answer carries the requested names and a same-length array of PERMISSION_DENIED
        // codes, the shape of a refused system dialog result.
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, denied);
        // Activity.dispatchRequestPermissionsResult is not public, so it is called by reflection
        // under the original request code, which hands the answer to the activity's permission
        // callback.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(Intent.class, answer));
    }

    @Test
    public void refusedPermissionsAreAskedAgainOnlyWhileTheyMayBeAsked() {
        MainActivity main = startApp();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertNotNull(asked);
        // refused for good: not asked again
        refuseAll(main, asked);
        // With no rationale flag set, the shadow still holds the first request object, so no new
        // request followed the refusal.
        assertSame(asked, shadowOf(main).getLastRequestedPermission());
        // refused once: asked again
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        refuseAll(main, asked);
        // A different PermissionsRequest object shows the activity asked again once CALL_PHONE may
        // show a rationale.
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
    }
}
