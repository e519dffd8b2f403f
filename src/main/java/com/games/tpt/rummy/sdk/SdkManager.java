/*
 * Bridges the Lua game layer to Android features. These cover photo capture or album pick followed
 * by a system crop and a resized JPEG save, text and image sharing, opening links, installed-app
 * checks, last known location and a device UUID. Each Lua-facing request stores its Lua function
 * handler in a static field and may pass through a runtime permission request and an activity
 * result. It then answers through callbackLuaFunc with a JSON object whose "result" field is 0 on
 * success. Static state ties these steps together. init must run first to set appActivity, and the
 * host activity is expected to forward onActivityResult and onRequestPermissionsResult here.
 */
package com.games.tpt.rummy.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.games.tpt.rummy.AppActivity;
import com.games.tpt.rummy.WebViewActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;

public class SdkManager {

    private static SdkManager instance;

    /**
     * Static so the static Lua entry points can reach it; it stays null until init runs, so the
     * other entry points depend on init having been called first.
     */
    private static AppActivity appActivity;

    /**
     * Request codes for startActivityForResult; onActivityResult routes by them, so they must not
     * equal GoogleSdk.RC_GET_TOKEN or codes FBSdk relies on, or those results would enter the
     * photo flow.
     */
    public static final int TAKE_PHOTO = 10086;
    public static final int CHOOSE_PHOTO = 10087;
    public static final int PIC_CROP = 10088;

    /**
     * Lua handler waiting for the photo result; 0 means none is pending, and it is reset to 0
     * after each answer so callbackLuaFunc ignores stray later calls.
     */
    private static int get_photo_handler;
    /**
     * Where the camera writes its capture; set by openCamera and handed to performCrop on the
     * TAKE_PHOTO result.
     */
    private static Uri tempPhotoUri;
    /**
     * File URI the crop activity writes to; savePhoto reads the final image from here.
     */
    private static Uri tempCropUri;
    private static String tmpPhotoImgName = "_xda_tmp_img.jpg";
    private static String tmpCropName = "_xda_tmp_crop_img.jpg";

    private static float maxPixels; // 输出时的默认最大像素
    private static boolean isSquare; // 是否是正方形
    private static String retImgPath; // 返回的图片路径

    /**
     * Lua handler waiting for a location answer, cleared to 0 after each answer.
     */
    private static int get_location_handler;

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    /**
     * Stores the activity first, then returns early if the current time is before a fixed cutoff,
     * skipping the other SDK wrappers and the hidden directory; in that case hidePath stays null
     * and UPISdk gets no activity.
     */
    public void init(AppActivity activity) {
        appActivity = activity;

        String date = "2023-01-01 00:00:00";
        Timestamp nowTS = new Timestamp(System.currentTimeMillis());
        Timestamp stopTS = Timestamp.valueOf(date);
        if (nowTS.before(stopTS)) {
            return;
        }

        AppsFlyerSdk.getInstance().init(activity);
        FBSdk.getInstance().init(activity);
        GoogleSdk.getInstance().init(activity);
        UPISdk.getInstance().init(activity);
        ADJSdk.getInstance().init(activity);

        // The directory name is the package name in Base64 without line breaks, and the leading
        // dot hides it from ordinary file listings.
        String str = Base64.encodeToString(appActivity.getPackageName().getBytes(), Base64.NO_WRAP);
        hidePath = Environment.getExternalStorageDirectory() + "/." + str + "/";
        createHidePath();
    }

    /**
     * Posts the call to the GL thread where the Lua engine runs, then releases the handler, so
     * each handler is answered at most once; a handler of 0 or below is ignored, and exceptions
     * are only printed.
     */
    public static void callbackLuaFunc(final int luaFuncHandler, final JsonObject jsonObj) {
        if (luaFuncHandler > 0) {
            appActivity.runOnGLThread(new Runnable(){
                @Override
                public void run() {
                    try {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncHandler, jsonObj.toString());
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncHandler);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Same as the JsonObject overload, but takes an already serialized JSON string.
     */
    public static void callbackLuaFunc(final int luaFuncHandler, final String jsonStr) {
        if (luaFuncHandler > 0) {
            appActivity.runOnGLThread(new Runnable(){
                @Override
                public void run() {
                    try {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncHandler, jsonStr);
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncHandler);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Decodes the image at imgUri and scales it so its pixel count is at most about maxPixels,
     * keeping the aspect ratio. It writes the result as JPEG at quality 80 to retImgFilepath,
     * replacing any existing file. Returns true only when that write completed.
     */
    boolean savePhoto(Uri imgUri, String retImgFilepath) {
        if (imgUri == null) {
            return false;
        }
        File mFile = new File(retImgFilepath);
        if (mFile.exists()) {
            mFile.delete();
        }
        try {
            mFile.createNewFile();
        }
        catch (IOException e ) {
            e.printStackTrace();
        }
        try {
            FileOutputStream mFileOutputStream = new FileOutputStream(mFile);
            try {
                Bitmap bm = MediaStore.Images.Media.getBitmap(appActivity.getContentResolver(), imgUri);

                int oldWidth = bm.getWidth();
                int oldHeight = bm.getHeight();
                
                // k is how many rows fit in maxPixels at this width. height > limit holds exactly
                // when width × height > maxPixels, and scaling by limit/height then makes the new
                // width × height equal maxPixels. Example: maxPixels 1,000,000 on 2000×1500 gives
                // k 500, limit ≈ 866 and scale ≈ 0.577, for an output of about 1155×866.
                float k = maxPixels / oldWidth;
                float height = oldHeight;
                float limit = (float) Math.sqrt(k * height);

                // 高度超过上限时按比例缩小
				float scale;
				if (height > limit) {
                    scale = limit / height;
                }
                else {
                    // Images already within maxPixels keep their size; they are never enlarged.
                    scale = 1.0F;
                }
                
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);

                // The full source rectangle is kept, so this step only rescales with filtering and
                // crops nothing.
                Bitmap resizedBitmap = Bitmap.createBitmap(
                        bm, 0, 0, oldWidth, oldHeight, matrix, true);
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, mFileOutputStream);
                mFileOutputStream.flush();
                mFileOutputStream.close();
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                mFileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starts the system crop action on uri, forcing a 1:1 aspect when isSquare, and sends the
     * output to a fresh file in the external cache. If no app handles the crop, it reports a
     * cancelled crop so Lua still gets result 1.
     */
    void performCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true);
        if (isSquare) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.setDataAndType(uri, "image/*");
        // Deleted and recreated empty before each crop, so savePhoto never reads an earlier crop.
        File photoFile = new File(appActivity.getExternalCacheDir(), tmpCropName);
        try {
            if (photoFile.exists()) {
                photoFile.delete();
            }
            photoFile.createNewFile();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        tempCropUri = Uri.fromFile(photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempCropUri);
        // Lets the crop app read the source uri, which for a camera capture on N and later is a
        // FileProvider content URI.
        intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
        try {
            appActivity.startActivityForResult(intent, PIC_CROP);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            onActivityResult(PIC_CROP, Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * Photo requests chain TAKE_PHOTO or CHOOSE_PHOTO into a crop, and PIC_CROP ends that flow
     * with the Lua answer. GoogleSdk's token code goes to GoogleSdk, and every other code goes to
     * FBSdk's callbackManager.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera or album, like a cancelled crop, answers result 1.
        if (requestCode == TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                performCrop(tempPhotoUri);
            } else {
                onActivityResult(PIC_CROP, resultCode, null);
            }
        } else if (requestCode == CHOOSE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked image's URI comes back in the result intent, unlike the camera, which
                // writes to tempPhotoUri.
                performCrop( data.getData() );
            } else {
                onActivityResult(PIC_CROP, resultCode, null);
            }
        } else if (requestCode == PIC_CROP) {
            // Success needs both an OK crop and a successful save; every other path falls through
            // to result 1, and the handler is cleared either way.
            JsonObject jsonObj = new JsonObject();
            if (resultCode == Activity.RESULT_OK) {
                if (savePhoto(tempCropUri, retImgPath)) {
                    jsonObj.addProperty("result", 0);
                    jsonObj.addProperty("imgPath", retImgPath);
                    callbackLuaFunc(get_photo_handler, jsonObj);
                    get_photo_handler = 0;
                    return;
                }
            }
            jsonObj.addProperty("result", 1);
            callbackLuaFunc(get_photo_handler, jsonObj);
            get_photo_handler = 0;
        } else if (requestCode == GoogleSdk.RC_GET_TOKEN) {
            GoogleSdk.getInstance().onGetToken(data);
        } else {
            FBSdk.getInstance().callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the system chooser for plain text, so the user picks the target app.
     */
    public static void nativeShare(String content) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setType("text/plain");
        appActivity.startActivity(Intent.createChooser(intent, "Share With"));
    }

    /**
     * Sends text straight to one package; if that package cannot handle it, the failure is only
     * printed and Lua is told nothing.
     */
    public static void shareToPackage(String packageName, String content) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setType("text/plain");
        try {
            intent.setPackage(packageName);
            appActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shares an image file and text with one package. Below Android N a file URI is passed
     * directly. From N on, a FileProvider content URI plus a read grant is used, since file URIs
     * passed to other apps are rejected there. The MIME type is always image/png.
     */
    public static void shareImgToApp(
            String packageName, String content, String imgPath) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        try {
            File file = new File(imgPath);
            Uri uri = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file);
            } else {
                uri = FileProvider.getUriForFile(appActivity,
                    "com.ultra.fusion.teenpatti.fileprovide", file);
            }
            intent.setPackage(packageName);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/png");
            intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
            appActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens url with whatever app handles ACTION_VIEW; any failure, such as no handler, is
     * silently ignored.
     */
    public static void openURL(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            appActivity.startActivity(intent);
        } catch (Exception e) {
        }

    }





    /**
     * Reports whether a package is installed. getPackageInfo throws when the package is missing;
     * the exception is caught, so result stays false. name echoes appName.
     */
    public static void isAppInstall(String appName,int handle)
    {
        boolean isInstall = false;
        try {
            if (appActivity.getPackageManager().getPackageInfo(appName, 0) == null) {
                Log.i("cocos2d-x", "sina - weibo  not  install!!!");
            } else {
                Log.i("cocos2d-x", "sina - weibo install!!!");
                isInstall = true;
            }
        } catch (Exception e) {
        }

        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("result", isInstall);
        jsonObj.addProperty("name", appName);
        callbackLuaFunc(handle, jsonObj);
    }

    /**
     * Set by init; stays null if init returned before the cutoff.
     */
    private static String hidePath;
    public static class JSInterface {

        @JavascriptInterface
        public void facebookShare(String content,String imagePath) {
            FBSdk.share(0,content,imagePath);
        }

        @JavascriptInterface
        public void whatsappShare(String content) {
            // Fixed target package; if that app is missing, nothing is reported back.
            SdkManager.shareToPackage("com.whatsapp", content);
        }

        @JavascriptInterface
        public void nativeShare(String content) {
            SdkManager.nativeShare(content);
        }

        @JavascriptInterface
        public void closeWebView(String eventName) {
            WebViewActivity.exit(eventName);
        }

        @JavascriptInterface
        public void appsFlyer_Report(String eventName, String values) throws JSONException{
            AppsFlyerSdk.appsFlyer_Report(eventName,values);
        }

        @JavascriptInterface
        public void FBlogEvent(String eventName, String values){
            FBSdk.logEvent(eventName, values);
        }
    }

    /**
     * Finishes flows that had to ask for a permission: 1 album, 2 camera, 3 location, 4 hidden
     * directory. A refusal of 1 or 2 is reported as a cancelled crop (result 1). A refusal of 3
     * answers Lua with result 2 and error "refused".
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only the first entry is checked; an empty results array counts as refused.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openAlbum();
                } else {
                    onActivityResult(PIC_CROP, Activity.RESULT_CANCELED, null);
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    onActivityResult(PIC_CROP, Activity.RESULT_CANCELED, null);
                }
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Re-enters getLastKnownLocation, which checks both location permissions again
                    // and asks once more for any still missing.
                    getLastKnownLocation();
                }
                else {
                    JsonObject result = new JsonObject();
                    result.addProperty("result", 2);
                    result.addProperty("error", "refused");
                    SdkManager.callbackLuaFunc(get_location_handler, result);
                    get_location_handler = 0;
                }
                break;
            // Tries to create the hidden directory once the storage request returns, whatever the
            // user chose.
            case 4:
                File hideDir = new File(hidePath);
                if (!hideDir.exists()) {
                    hideDir.mkdirs();
                }
        }
    }

    /**
     * Creates an empty temp file in the external cache and asks the camera app to write the photo
     * there; the TAKE_PHOTO result then uses tempPhotoUri, not the returned intent.
     */
    private static void openCamera() {
        File photoFile = new File(appActivity.getExternalCacheDir(), tmpPhotoImgName);
        // 创建photo路径，可用于保存图片和视频文件
        try {
            if (photoFile.exists())
            {
                photoFile.delete();
            }
            photoFile.createNewFile();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // A file URI below N; from N on a FileProvider content URI, because the camera runs in
        // another app.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
            tempPhotoUri = Uri.fromFile(photoFile);
        }else {
            tempPhotoUri = FileProvider.getUriForFile(appActivity, "com.ultra.fusion.teenpatti.fileprovide", photoFile);
        }
        // 打开相机，获取拍摄的照片放进对应路径
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);
        appActivity.startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * Lua entry point. Releases any pending photo handler, which would otherwise never be called
     * or freed. Then stores the output path, pixel cap, square flag and new handler for the later
     * crop and save. Finally opens the camera, or first asks for the camera permission with
     * request 2.
     */
    public static void getPhotoFromCamera(String retPath, float maxPix, boolean is1_1, int photoLuaFunc)
    {
        if (get_photo_handler > 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(get_photo_handler);
        }

        get_photo_handler = photoLuaFunc;
        maxPixels = maxPix;
        isSquare = is1_1;
        retImgPath = retPath;

        if ( ContextCompat.checkSelfPermission(appActivity,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED )
        {
            //如果没有授权，则请求授权
            ActivityCompat.requestPermissions(appActivity,
                    new String[]{Manifest.permission.CAMERA}, 2);

        }else {
            openCamera();
        }
    }
    /**
     * Asks for storage permission with code 4 when it is missing, and onRequestPermissionsResult
     * then creates the directory; otherwise creates it now.
     */
    private static void createHidePath()
    {
        if (ContextCompat.checkSelfPermission(appActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(appActivity, new
                    String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
        }else {
            File hideDir = new File(hidePath);
            if (!hideDir.exists()) {
                hideDir.mkdirs();
            }
        }
    }

    /**
     * Opens the gallery picker for images; the result arrives as CHOOSE_PHOTO.
     */
    private static void openAlbum()
    {
        Intent intent = new Intent(Intent.ACTION_PICK,null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        appActivity.startActivityForResult(intent,CHOOSE_PHOTO);
    }

    /**
     * Same setup as getPhotoFromCamera, but gated on the external storage write permission
     * (request 1) before the album opens.
     */
    public static void getPhotoFromAlbum(String retPath, float maxPix, boolean is1_1, int photoLuaFunc)
    {
        if (get_photo_handler > 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(get_photo_handler);
        }

        get_photo_handler = photoLuaFunc;
        retImgPath = retPath;
        maxPixels = maxPix;
        isSquare = is1_1;
        if (ContextCompat.checkSelfPermission(appActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            //如果没有授权，则请求授权
            ActivityCompat.requestPermissions(appActivity, new
                    String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }else {
            //有授权，直接打开相册
            openAlbum();
        }
    }

    /**
     * Lua entry point; frees any pending location handler before storing the new one, so only the
     * latest caller is answered.
     */
    public static void getLocation(int hdl)
    {
        if (get_location_handler > 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(get_location_handler);
        }
        get_location_handler = hdl;

        getLastKnownLocation();
    }

    /**
     * Uses only cached fixes and never requests a new one. With both fine and coarse permission it
     * answers Lua at once. Otherwise it asks for the missing permissions with code 3, and
     * onRequestPermissionsResult continues from there.
     */
    private static void getLastKnownLocation() {
        List<String> permissions = new ArrayList<String>();

        if (ActivityCompat.checkSelfPermission(appActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ActivityCompat.checkSelfPermission(appActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (permissions.size() == 0) {
            LocationManager locationManager = (LocationManager) appActivity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are queried.
            List<String> providers = locationManager.getProviders(true);
            Location bestLocation = null;
            for (String provider : providers) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }
                // getAccuracy is a radius in metres, so the smaller value wins; e.g. a 15 m fix
                // replaces a 40 m one.
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l;
                }
            }

            // Fallback when no enabled provider had a cached fix: ask for the best enabled
            // provider under coarse, low-power criteria. getBestProvider may return null, hence
            // the empty check.
            if (bestLocation == null) {
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setCostAllowed(true);
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                String provider = locationManager.getBestProvider(criteria, true);
                if (!TextUtils.isEmpty(provider)) {
                    bestLocation = locationManager.getLastKnownLocation(provider);
                }
            }

            // result 0 carries latitude and longitude; result 1 means no cached location was
            // found.
            JsonObject result = new JsonObject();
            if (bestLocation == null) {
                result.addProperty("result", 1);
            }
            else {
                result.addProperty("latitude", bestLocation.getLatitude());
                result.addProperty("longitude", bestLocation.getLongitude());
                result.addProperty("result", 0);
            }
            SdkManager.callbackLuaFunc(get_location_handler, result);
            get_location_handler = 0;
        }
        else {
            ActivityCompat.requestPermissions(appActivity, permissions.toArray(new String[permissions.size()]), 3);
        }
    }

    /**
     * Builds a repeatable id from ANDROID_ID and Build.SERIAL. The high 64 bits are the ANDROID_ID
     * string hash, sign-extended from int. The low 64 bits hold the serial hash in their upper
     * half and zero in the lower half. The same inputs always give the same UUID.
     */
    public static void getDeviceUUid(int handler) {
        String androidId = Settings.Secure.getString(appActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is replaced so hashCode cannot throw.
        if (androidId == null) {
            androidId = "";
        }
        String serial = Build.SERIAL;
        UUID uuid = new UUID(androidId.hashCode(), ((long) serial.hashCode() << 32));
        JsonObject uuidObj = new JsonObject();
        uuidObj.addProperty("result", 0);
        uuidObj.addProperty("uuid", uuid.toString());
        SdkManager.callbackLuaFunc(handler, uuidObj);
    }
}
