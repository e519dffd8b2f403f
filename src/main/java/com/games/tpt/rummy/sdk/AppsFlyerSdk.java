/*
 * Starts AppsFlyer tracking and gives the game static calls for login, event reporting and reading
 * the AppsFlyer user ID. init stores the activity in a static field and registers a conversion
 * listener whose callbacks only log the attribution data or error. It then initialises the library
 * with the key from string resources and starts tracking. The static methods all use the stored
 * activity, so init must run first. Each event call attaches a listener that logs whether the
 * tracking request succeeded or failed.
 */
package com.games.tpt.rummy.sdk;

import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerTrackingRequestListener;
import com.games.tpt.rummy.AppActivity;
import com.games.tpt.rummy.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerSdk {

    private static AppsFlyerSdk afInstance;

    public static AppsFlyerSdk getInstance() {
        if (afInstance == null) {
            afInstance = new AppsFlyerSdk();
        }
        return afInstance;
    }

    /**
     * Set by init and null before it; the static methods pass it straight to AppsFlyerLib.
     */
    public static AppActivity mContext;

    public void init(AppActivity activity) {
        mContext = activity;
        /* 创建一个监听器回调对象 */
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            /* 当返回的转换数据有效时由 SDK 触发。 */
            public void onConversionDataSuccess(Map<String, Object> map) {
                for (String attrName : map.keySet())
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + map.get(attrName));
            }

            /* 获取转换数据失败时由 SDK 触发。 */
            @Override
            public void onConversionDataFail(String s) {
                Log.d("LOG_TAG", "error getting conversion data: " + s);
            }

            /* 由 AppsFlyer 的深度链接回调触发。 */
            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                for (String attrName : map.keySet())
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + map.get(attrName));
            }

            /* 当未从服务器返回归因时由 SDK 触发。 */
            @Override
            public void onAttributionFailure(String s) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + s);
            }
        };

        String appsFlyerKey = mContext.getString(R.string.appsflyer_key);
        AppsFlyerLib.getInstance().init(appsFlyerKey, conversionListener, mContext.getApplicationContext());
        // Tracking is started with the same application context that init was given, after the
        // conversion listener is in place.
        AppsFlyerLib.getInstance().startTracking(mContext.getApplicationContext());
    }

    public static void appsFlyer_login(float value) {
        Map<String, Object> event = new HashMap<String, Object>();
        // The login event carries a single value, mid, boxed as a Float.
        event.put("mid", value);
        AppsFlyerLib.getInstance().trackEvent(mContext, "af_login", event, new AppsFlyerTrackingRequestListener() {
            @Override
            public void onTrackingRequestSuccess() {
                Log.d("AppsFlyer_5.4.6", "onTrackingRequestSuccess");
            }

            @Override
            public void onTrackingRequestFailure(String s) {
                Log.d("AppsFlyer_5.4.6", "onTrackingRequestFailure: " + s);
            }
        });

    }

    /**
     * values should be a JSON object string; a parse failure is printed and the event is sent with
     * no values. The keys are passed on unchanged as event values.
     */
    public static void appsFlyer_Report(String event, String values) throws JSONException {
        // Example: values {"level":3} sends the event with a map holding level = 3.
        Map<String, Object> json = new HashMap<String, Object>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(values);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            json.put(key, jsonObject.get(key));
        }
        AppsFlyerLib.getInstance().trackEvent(mContext, event, json, new AppsFlyerTrackingRequestListener() {
            @Override
            public void onTrackingRequestSuccess() {
                Log.d("AppsFlyer_5.4.6", "onTrackingRequestSuccess");
            }

            @Override
            public void onTrackingRequestFailure(String s) {
                Log.d("AppsFlyer_5.4.6", "onTrackingRequestFailure: " + s);
            }
        });
    }

    public static String getAppsFlyerUID() {
        // Reads the ID through the activity stored by init.
        return AppsFlyerLib.getInstance().getAppsFlyerUID(mContext);
    }
}
