/*
 * Checks AppActivity as AppTest starts it from its deep link. It covers how the link becomes
 * launch parameters, which SDKs start at launch and which permission is requested then, the
 * orientation calls, and whether a battery broadcast reaches the registered receiver.
 */
package com.games.tpt.rummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

public class AppActivityTest extends AppTest {

    @Test
    public void deepLinksBecomeLaunchParameters() {
        // "_path" of the link itself wins over the query key of the same name.
        String launch = "{\"_orgString\":\"" + LINK + "\",\"id\":\"7\",\"_path\":\"/room\",\"_auth\":\"open\"}";
        assertEquals(launch, AppActivity.getLaunchParamStr(false));
        assertEquals(launch, AppActivity.getLaunchParamStr(true));
        // Empty now: the read with false left the parameters in place, while the read with true
        // consumed them.
        assertEquals("", AppActivity.getLaunchParamStr(false));

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tptrummy://pay/done?order=9")));
        // Key order follows insertion: with no _path query key, _auth comes before _path here,
        // while in the first link _path kept the slot its query key had taken.
        assertEquals("{\"_orgString\":\"tptrummy://pay/done?order=9\",\"order\":\"9\",\"_auth\":\"pay\",\"_path\":\"/done\"}",
                AppActivity.getLaunchParamStr(true));
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        // An intent that is not a view link leaves no parameters.
        assertEquals("", AppActivity.getLaunchParamStr(false));
    }

    @Test
    public void initStartsTheSdksAndMakesTheHiddenFolderOncePermitted() {
        assertTrue(FacebookSdk.isInitialized());
        assertEquals("started: adjust-app-token (production)", ShadowLog.getLogsForTag("Adjust").get(0).msg);
        assertFalse(AppsFlyerLib.getInstance().getAppsFlyerUID(activity).isEmpty());

        // Launch asks for storage under request code 4, and the hidden path stays empty until that
        // request is granted.
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("", Helper.getHidePath());
        activity.onRequestPermissionsResult(4, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Once storage is granted, the path ends in a fixed folder name that starts with a dot.
        assertTrue(Helper.getHidePath().endsWith("/.Y29tLmdhbWVzLnRwdC5ydW1teQ=="));
    }

    @Test
    public void orientationFollowsTheScripts() {
        AppActivity.changeOrientationToLandscape();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        AppActivity.changeOrientationToPortrait();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void batteryChangesReachTheRegisteredReceiver() {
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 60));
        ShadowLooper.idleMainLooper();
        // 30 of 60 logs 50%, which shows the receiver divides by the scale extra rather than
        // assuming 100.
        assertEquals("level: 50%", ShadowLog.getLogsForTag("Battery").get(0).msg);
    }
}
