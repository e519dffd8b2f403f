// Stand-in for the Adjust SDK (an ad-attribution service), with only what ADJSdk uses: no served
// adjust-android has setFbAppId, onCreate and a synchronous getAdid together. With no server behind it,
// it logs what it is handed, reports no tracking results and hands out no ADID of its own.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustConfig config;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "started: " + config.appToken + " (" + config.environment + ")");
    }

    public static void onResume() {
        Log.i(TAG, "resumed");
    }

    public static void onPause() {
        Log.i(TAG, "paused");
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.w(TAG, "not started: event " + event.eventToken + " dropped");
            return;
        }
        Log.i(TAG, "event " + event.eventToken
                + (event.currency == null ? "" : " revenue " + event.revenue + " " + event.currency));
    }

    public static String getAdid() {
        return null;
    }
}
