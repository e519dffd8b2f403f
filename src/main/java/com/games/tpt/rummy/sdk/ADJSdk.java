/*
 * Sets up Adjust attribution tracking and gives the game static helpers to report events and read
 * the Adjust device ID. init reads the app token and Facebook app ID from string resources, builds
 * a production-environment config whose four success and failure listeners only log, starts
 * Adjust, and registers application-wide lifecycle callbacks. Adj_Report turns a JSON string into
 * an Adjust event and adds revenue only when the JSON carries it. The singleton is created lazily
 * on the first getInstance call.
 */
package com.games.tpt.rummy.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.games.tpt.rummy.AppActivity;
import com.games.tpt.rummy.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ADJSdk {
    /**
     * Fixed to production, so every build reports to the production environment.
     */
    private final String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
    private static ADJSdk adjInstance;
    private final static String TAG = "ADJLOG";
    /**
     * Used only during init, for string resources, the application context and the Application.
     */
    private AppActivity mActivity = null;
    //单例模式
    public static ADJSdk getInstance() {
        if (adjInstance == null) {
            adjInstance = new ADJSdk();
        }
        return adjInstance;
    }

    /**
     * 初始SDK
     */
    public void init(AppActivity activity) {
        String appToken = activity.getString(R.string.adj_token);
        Log.i(TAG, appToken);
        mActivity = activity;
        AdjustConfig config = new AdjustConfig(mActivity.getApplicationContext(), appToken, environment);
        String fbId = activity.getString(R.string.facebook_app_id);
        config.setFbAppId(fbId);
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                Log.i(TAG, "EventTrackingSucceeded: " + eventSuccessResponseData.toString());
            }
        });

        // 设置事件跟踪失败后监听器。
        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                Log.i(TAG, "EventTrackingFailed: " + eventFailureResponseData.toString());
            }
        });

        // 设置会话跟踪成功后的监听器。
        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
                Log.i(TAG, "SessionTrackingSucceeded: " + sessionSuccessResponseData.toString());
            }
        });

        // 设置会话跟踪失败后的监听器。
        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
                Log.i(TAG, "SessionTrackingFailed");
            }
        });

        Adjust.onCreate(config);
        // Registered on the Application, so the callbacks fire for every activity in the app, not
        // just this one. Each init call registers another set.
        mActivity.getApplication().registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    /**
     * values should be a JSON object string; if parsing fails the error is only printed, and the
     * event is tracked with no values.
     */
    public static void Adj_Report(String event , String values) throws JSONException {
        Map<String, Object> json = new HashMap<String, Object>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(values);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a parse failure, jsonObject is still the empty object made above, so no keys are
        // copied.
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            json.put(key, jsonObject.get(key));
        }

        AdjustEvent adjustEvent = new AdjustEvent(event);
        // When revenue is present, currency must be present too; otherwise json.get("currency") is
        // null and toString throws. Example: {"revenue":"4.99","currency":"USD"} sets revenue 4.99
        // in USD. Revenue may be a string or a number, since it is parsed from its text.
        if (json.containsKey("revenue")) {
            adjustEvent.setRevenue(Double.parseDouble(json.get("revenue").toString()), json.get("currency").toString());
        }
        Adjust.trackEvent(adjustEvent);
    }

    public static String getADID(){
        String adid = Adjust.getAdid();
        Log.i(TAG, "-->ADID: " + adid);

        // When Adjust returns null or an empty string, a fixed default ID is used, so callers
        // always get non-empty text.
        if(adid == null || adid.length()<=0)
            adid = "00000000-0000-0000-0000-0000000000000000";

        return adid;
    }

    /**
     * Forwards each activity's resume and pause to Adjust; the other callbacks do nothing.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
