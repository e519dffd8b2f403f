/*
 * Hosts the Cocos2d-x game and links it to Android. On first creation as task root, it records the
 * launch URI as a JSON string, initialises the SDK layer, hands itself to Helper and registers a
 * battery-change receiver. Static methods let game code change orientation, read the launch
 * parameters and use the clipboard, through the static instance and clipboard manager set in
 * onCreate, so they depend on onCreate having run. onNewIntent replaces the stored launch
 * parameters when a new URI arrives while the activity is already running.
 */
package com.games.tpt.rummy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import com.games.tpt.rummy.sdk.SdkManager;
import com.google.gson.JsonObject;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity{

    /**
     * Listens for ACTION_BATTERY_CHANGED through the filter below. It is registered in onCreate
     * and again in onResume, and unregistered in onDestroy.
     */
    private BatteryBroadcastReceiver receiver = new BatteryBroadcastReceiver();
    private IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

    /**
     * JSON text built from the last launch or new-intent URI. It stays empty until one arrives and
     * is reset by getLaunchParamStr(true).
     */
    public static String launchParamStr = "";
    static AppActivity instance;
    private static ClipboardManager myClipboard;
    private static ClipData myClip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 如果不是主入口,不做初始化
        if (!isTaskRoot()) {
            // Leaving here also leaves instance, Helper.mContext and the clipboard manager as they
            // were, and registers no receiver.
            return;
        }

        Uri data = getIntent().getData();
        if (data != null) {
            JsonObject json = new JsonObject();
            json.addProperty("_orgString", data.toString());
            for (String s : data.getQueryParameterNames()) {
                json.addProperty(s, data.getQueryParameter(s));
            }
            json.addProperty("_auth", data.getAuthority());
            json.addProperty("_path", data.getPath());
            launchParamStr = json.toString();
        }

        SdkManager.getInstance().init(this);
        Helper.mContext = this;
        instance = this;
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        registerReceiver(receiver, filter);
    }

    protected void onResume() {
        super.onResume();
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
    public static void changeOrientationToLandscape()
    {
        instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    public static void changeOrientationToPortrait()
    {
        instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Passing true hands the parameters over once: the stored string is returned and reset to
     * empty, so the next call returns "".
     */
    public static String getLaunchParamStr(boolean withClear) {
        if (withClear) {
            String param = AppActivity.launchParamStr;
            AppActivity.launchParamStr = "";
            return param;
        }
        return AppActivity.launchParamStr;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        // getDataString gives the same text as data.toString() in onCreate, so both paths build
        // the same JSON shape.
        String url = intent.getDataString();
        JsonObject json = new JsonObject();
        json.addProperty("_orgString", url);
        for (String s : data.getQueryParameterNames()) {
            json.addProperty(s, data.getQueryParameter(s));
        }
        json.addProperty("_auth", data.getAuthority());
        json.addProperty("_path", data.getPath());
        launchParamStr = json.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static boolean clipSetString(String content){
        try{
            myClip = ClipData.newPlainText("text", content);
            myClipboard.setPrimaryClip(myClip);
        }catch(Exception e){}

        return true;
    }

    public String clipGetString(){
        String string = "";

        try{
            ClipData clip = myClipboard.getPrimaryClip();
            // An empty clipboard yields "". If the first item has no text, getText() returns null,
            // the exception is swallowed and "" is returned as well.
            if(clip==null) return "";
            ClipData.Item item = clip.getItemAt(0);
            string = item.getText().toString();
        }catch(Exception e){}

        return string;
    }
}
