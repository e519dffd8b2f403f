/*
 * Static methods the game calls for device, app and system actions: reading a hidden folder on
 * external storage, quitting, opening URLs or an in-app web page, vibrating, logging and clipboard
 * access. Each method that touches mContext needs AppActivity.onCreate to have set it first. The
 * web page is started as WebViewActivity for a result under one fixed request code, which
 * closeWebPage later uses to finish it, optionally on a timer.
 */
package com.games.tpt.rummy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonParser;

import java.io.File;

public class Helper {
    private static Vibrator vibrator;
    public static AppActivity mContext;
    /**
     * Request code shared by toOpenWebPage and closeWebPage; finishActivity only closes an
     * activity started with this same code.
     */
    private static final int reqCode = 8899;
    public static String getHidePath() {
        // The folder name is a dot followed by the Base64 of the package name with no line breaks,
        // placed at the external storage root. "" is returned when the folder does not exist.
        String encodedStr = Base64.encodeToString(mContext.getPackageName().getBytes(), Base64.NO_WRAP);
        String path = Environment.getExternalStorageDirectory() + "/." + encodedStr + "/";
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        return file.getAbsolutePath();
    }

    public static String getHidePathLastTime(String fileName) {
        String encodedStr = Base64.encodeToString(mContext.getPackageName().getBytes(), Base64.NO_WRAP);
        String path = Environment.getExternalStorageDirectory() + "/." + encodedStr + "/" + fileName;
        File file = new File(path);
        if (file.exists()) {
            String str = file.lastModified() + "";
            // lastModified is in milliseconds, so dropping the last three digits gives whole
            // seconds: 1234567890123 becomes "1234567890". A missing file gives "0".
            str = str.substring(0, str.length() - 3);
            return str;
        } else {
            return "0";
        }
    }


    /**
     * 退出应用
     */
    public static void exitApp(){
        mContext.finish();
        // finish only closes the activity; System.exit then ends the whole process at once.
        System.exit(0);
    }

    /**
     * 打开网页
     */
    public static void openURL(String url)
    {
        System.out.println(url);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 打开Web页面
     */
    public static void toOpenWebPage(final String jsonStr, final int luaCallback) {
        // The activity start and the Handler below run on the UI thread, so the Handler posts to
        // the main looper.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(mContext, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("paramStr", jsonStr);
                bundle.putInt("luaCallback", luaCallback);
                intent.putExtras(bundle);
                mContext.startActivityForResult(intent,reqCode);
                // jsonStr must be a JSON object with an integer autoClose, read as a delay in
                // milliseconds. A value above zero schedules closeWebPage after that delay; zero
                // or less leaves the page open.
                int autoClose = new JsonParser().parse(jsonStr).getAsJsonObject().get("autoClose").getAsInt();
                if(autoClose>0){
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            closeWebPage();
                        }
                    }, autoClose);
                }
            }
        });
    }

    /**
     * 关闭打开的WEB窗口
     */
    public static void closeWebPage()
    {
        mContext.finishActivity(reqCode);
    }

    /**
     * 获取手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }
    /**
     * 获取手机厂牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取系统版本
     */
    public static String getSystemVersion() {
        int version = Build.VERSION.SDK_INT;
        String release = Build.VERSION.RELEASE;
        // Example: release "10" on SDK level 29 gives "10&29". getSystemInfo puts brand and model
        // before it with colons, as "brand:model:10&29".
        return release + "&" + version;
    }

    // 获取手机厂牌、型号和系统版本
    public static String getSystemInfo() {
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String release = Build.VERSION.RELEASE;
        int version = Build.VERSION.SDK_INT;
        return brand + ":" + model + ":" + release + "&" + version;
    }

    public static String getAppVersionName() {
        String versionName = "";
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 手机震动
     */
    public static void shock()
    {
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds. The vibrator is looked up again on each call.
        vibrator.vibrate(200);
        Log.i("cocos2d-x", "ShockBegin");
    }

    public static void javaLog(String str) {
        Log.d("LUA-LOG", str);
    }

    //set clipboard
    public static boolean copyToPasteboard(String content)
    {
        // Goes through AppActivity's static clipboard manager, so AppActivity.onCreate must have
        // run.
        return AppActivity.clipSetString(content);
    }
    //get clipboard
    public static String getPasteboardString()
    {
        return mContext.clipGetString();
    }

    public static boolean getIsDebug(){
        return false;
    }
}
