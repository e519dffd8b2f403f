package com.games.tpt.rummy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.games.tpt.rummy.sdk.SdkManager;
import com.google.gson.JsonParser;

/**
 * In-app web page opened by Helper.toOpenWebPage. It shows the "url" of paramStr; the page's script
 * reaches SdkManager.JSInterface as "android", and its closeWebView(eventName) ends the page
 * through exit, which hands eventName to the script's luaCallback.
 */
public class WebViewActivity extends Activity {

    private static WebViewActivity instance;
    private int luaCallback;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        luaCallback = extras.getInt("luaCallback");
        String url = JsonParser.parseString(extras.getString("paramStr")).getAsJsonObject().get("url").getAsString();

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new SdkManager.JSInterface(), "android");
        setContentView(webView);
        webView.loadUrl(url);
        instance = this;
    }

    public static void exit(String eventName) {
        final WebViewActivity activity = instance;
        if (activity == null) {
            return;
        }
        instance = null;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
        SdkManager.callbackLuaFunc(activity.luaCallback, eventName);
    }
}
