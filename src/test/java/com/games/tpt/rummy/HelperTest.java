/*
 * Exercises Helper's static calls against the running AppActivity: file times in the hidden
 * folder, device and app info, the clipboard, vibration, opening links, and the in-app web page
 * with its script bridge and timed close. Results are read from Robolectric shadows, or, for Lua
 * callbacks, through assertLua.
 */
package com.games.tpt.rummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.games.tpt.rummy.sdk.SdkManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

public class HelperTest extends AppTest {

    @Test
    public void hiddenFolderFileTimeIsInWholeSeconds() throws Exception {
        // Calling the permission result directly with empty arrays still sets up the hidden
        // folder, so the file below can be created in it.
        SdkManager.getInstance().onRequestPermissionsResult(4, new String[0], new int[0]);
        File file = new File(Helper.getHidePath(), "save.dat");
        assertTrue(file.createNewFile());
        assertTrue(file.setLastModified(1700000000123L));
        // Milliseconds are cut to whole seconds, so 1700000000123 ms gives "1700000000"; a missing
        // file gives "0".
        assertEquals("1700000000", Helper.getHidePathLastTime("save.dat"));
        assertEquals("0", Helper.getHidePathLastTime("missing.dat"));
    }

    @Test
    public void deviceAndAppInfo() {
        // System info has the form brand:model:release&sdkLevel.
        assertEquals(Build.BRAND + ":" + Build.MODEL + ":" + Build.VERSION.RELEASE + "&" + Build.VERSION.SDK_INT,
                Helper.getSystemInfo());
        assertEquals(Helper.getBrand() + ":" + Helper.getModel() + ":" + Helper.getSystemVersion(), Helper.getSystemInfo());
        assertEquals("1.0", Helper.getAppVersionName());
        assertFalse(Helper.getIsDebug());
    }

    @Test
    public void clipboardRoundTrip() {
        assertTrue(Helper.copyToPasteboard("room 7"));
        assertEquals("room 7", Helper.getPasteboardString());
    }

    @Test
    public void shockVibrates() {
        Helper.shock();
        // One shock asks the vibrator for 200 ms.
        assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void linksOpenInTheBrowser() {
        Helper.openURL("https://example.com/a");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/a", opened.getDataString());
        // SdkManager.openURL leads to the same browser view intent.
        SdkManager.openURL("https://example.com/b");
        assertEquals("https://example.com/b", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void webPageOpensClosesAndAnswersTheScript() {
        Helper.toOpenWebPage("{\"url\":\"https://example.com/page\",\"autoClose\":0}", 12);
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8899, page.requestCode);
        assertEquals(12, page.intent.getIntExtra("luaCallback", 0));
        // With autoClose 0, nothing is scheduled on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        // Robolectric does not launch the page, so the test builds it from the captured intent.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page.intent).setup().get();
        // The WebView is set as the whole content view, so it is the first child of the content
        // frame.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/page", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        SdkManager.JSInterface script = (SdkManager.JSInterface) shadowOf(view).getJavascriptInterface("android");
        script.whatsappShare("join room 7");
        // The share intent is started from AppActivity, not from the web page activity.
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());
        script.closeWebView("closed_by_page");
        assertTrue(web.isFinishing());
        // closeWebView finishes the page and passes its argument to handler 12.
        assertLua(12, "closed_by_page");

        Helper.toOpenWebPage("{\"url\":\"https://example.com/page\",\"autoClose\":500}", 13);
        // autoClose above 0 closes the page through closeWebPage after that many milliseconds.
        Duration now = Duration.ofMillis(SystemClock.uptimeMillis());
        // The close is posted to run exactly 500 ms from now.
        assertEquals(now.plusMillis(500), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After 500 ms the close has run and nothing else is queued.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
