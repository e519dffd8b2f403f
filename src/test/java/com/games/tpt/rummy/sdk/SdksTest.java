/*
 * Drives the game's SDK bridges (ADJSdk, AppsFlyerSdk, FBSdk, GoogleSdk) under Robolectric and
 * checks what they do from outside: captured log lines, the intents they start for a result, and
 * what reaches the script side through assertLua. Each test calls a bridge's static methods
 * against the activity that AppTest supplies. It then reads the log buffer or the activity's
 * started intents. The Facebook share and Google tests also feed a result back through the
 * activity, so the callbacks the bridges registered actually run.
 */
package com.games.tpt.rummy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.NativeProtocol;
import com.games.tpt.rummy.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SdksTest extends AppTest {

    /**
     * Returns only the message text of each captured log entry under the tag, in logging order, so
     * assertions can compare plain strings.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void adjustReportsEventsWithAndWithoutRevenue() throws Exception {
        // Only this call carries revenue and currency. The third call's malformed JSON must still
        // produce a plain event line rather than an exception.
        ADJSdk.Adj_Report("buy", "{\"revenue\":\"2.5\",\"currency\":\"INR\"}");
        ADJSdk.Adj_Report("login", "{\"mid\":7}");
        ADJSdk.Adj_Report("open", "not json");
        // Only the last three lines are compared, because earlier Adjust lines may come before
        // them in the buffer.
        List<String> adjust = logs("Adjust");
        assertEquals(List.of("event buy revenue 2.5 INR", "event login", "event open"), adjust.subList(adjust.size() - 3, adjust.size()));
        // The stand-in has no server to hand out an ADID, so the placeholder comes back.
        assertEquals("00000000-0000-0000-0000-0000000000000000", ADJSdk.getADID());
    }

    @Test
    public void appsFlyerTracksLoginAndReports() throws Exception {
        // Debug logging must be on for the sendTrackingWithEvent lines to appear. The finally
        // block turns it off again so other tests see the default.
        AppsFlyerLib.getInstance().setDebugLog(true);
        try {
            AppsFlyerSdk.appsFlyer_login(42f);
            AppsFlyerSdk.appsFlyer_Report("level_up", "{\"level\":3}");
            AppsFlyerSdk.appsFlyer_Report("share", "not json");
            // AppsFlyer sends from its own threads.
            List<String> sent = List.of("******* sendTrackingWithEvent: af_login", "******* sendTrackingWithEvent: level_up",
                    "******* sendTrackingWithEvent: share");
            // Polls up to 100 times at 100 ms, about 10 seconds, until all three lines have been
            // logged. The assertion that follows reports the failure if they never arrive.
            for (int wait = 0; wait < 100 && !logs("AppsFlyer_5.4.3").containsAll(sent); wait++) {
                Thread.sleep(100);
            }
            assertTrue(logs("AppsFlyer_5.4.3").containsAll(sent));
        } finally {
            AppsFlyerLib.getInstance().setDebugLog(false);
        }
        assertFalse(AppsFlyerSdk.getAppsFlyerUID().isEmpty());
    }

    @Test
    public void facebookSharesALinkOrAPhotoAndHearsTheResult() throws Exception {
        // Android grants the manifest's INTERNET permission at install; the web share dialog needs it.
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(Manifest.permission.INTERNET);
        // Both the link and the photo share are expected to start under the request code of
        // Facebook's Share callback offset.
        int shareRequest = CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode();

        // An empty image path takes the link branch, so the URL must come back in the protocol
        // params bundle.
        FBSdk.share(0, "https://example.com/room/7", "");
        ShadowActivity.IntentForResult link = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(shareRequest, link.requestCode);
        Bundle linkArgs = link.intent.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS);
        assertEquals("https://example.com/room/7", linkArgs.getBundle("params").getString("link"));
        // The dialog answers AppActivity, which hands the result on to callbackManager.
        shadowOf(activity).receiveResult(link.intent, Activity.RESULT_CANCELED,
                NativeProtocol.createProtocolResultIntent(link.intent, null, new FacebookOperationCanceledException()));
        // Reading get(0) assumes the cancellation is the first FBSdk log line written in this
        // test.
        assertEquals("share cancelled", logs("FBSdk").get(0));

        // An empty file with width and height hints lets the shadowed BitmapFactory decode it as a
        // 64×64 bitmap, which sends FBSdk down its photo branch.
        File image = new File(activity.getExternalCacheDir(), "win.png");
        assertTrue(image.createNewFile());
        ShadowBitmapFactory.provideWidthAndHeightHints(image.getPath(), 64, 64);
        FBSdk.share(0, "https://example.com/room/7", image.getPath());
        ShadowActivity.IntentForResult photo = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(shareRequest, photo.requestCode);
        // Without the Facebook app a photo can't be shown: the dialog says so instead of posting a link.
        assertNull(photo.intent.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS).getBundle("params"));
    }

    @Test
    public void facebookLogsEventsWithTheirValues() {
        // The "Created app event" line is logged only with both debug mode and APP_EVENTS logging
        // on. Both are reset in the finally block.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        try {
            FBSdk.logEvent("win", "{\"room\":\"7\"}");
        } finally {
            FacebookSdk.removeLoggingBehavior(LoggingBehavior.APP_EVENTS);
            FacebookSdk.setIsDebugEnabled(false);
        }
        String created = logs("FacebookSDK.AppEvents").get(0);
        assertTrue(created, created.startsWith("Created app event '{\"_eventName\":\"win\""));
        assertTrue(created, created.contains("\"room\":\"7\""));
    }

    @Test
    public void googleSignInStartsAndItsFailureReachesTheScript() {
        // 5 is the script function id. After a cancelled sign-in, that function must receive
        // result 1 with code 8.
        GoogleSdk.getToken(5);
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSdk.RC_GET_TOKEN, signIn.requestCode);
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertLua(5, "{\"result\":1,\"code\":8}");
    }
}
