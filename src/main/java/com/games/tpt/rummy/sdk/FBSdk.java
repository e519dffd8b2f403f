/*
 * Wraps the Facebook SDK as a lazily created singleton whose init must run before share or
 * logEvent, because both read the activity that init keeps in a static field. share also registers
 * its dialog with the callbackManager that init creates. share chooses photo or link content and
 * shows the share dialog, and reports the outcome only to the log, so the caller never hears
 * whether the share went through. logEvent copies a JSON object's entries into a Bundle of string
 * parameters and logs an app event through a new logger built from the stored activity.
 */
package com.games.tpt.rummy.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.games.tpt.rummy.AppActivity;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook SDK: started by init; share and logEvent are reached from the scripts and from the web
 * page. callbackManager gets every activity result that SdkManager does not handle itself.
 */
public class FBSdk {
    private static final String TAG = "FBSdk";
    private static FBSdk instance;
    private static AppActivity mActivity;
    /**
     * Stays null until init runs; share registers each new dialog's callback here, so dialog
     * results only arrive once activity results are forwarded to it.
     */
    public CallbackManager callbackManager;

    /**
     * Creates the instance on first use and returns that same object afterwards.
     */
    public static FBSdk getInstance() {
        if (instance == null) {
            instance = new FBSdk();
        }
        return instance;
    }

    public void init(AppActivity activity) {
        mActivity = activity;
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        AppEventsLogger.activateApp(activity.getApplication());
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Shares the image file at imagePath as a photo; when imagePath names no image, shares the link
     * in content.
     */
    public static void share(int type, String content, String imagePath) {
        ShareContent shareContent;
        // A null path, a path that is not a regular file, or a file BitmapFactory cannot decode
        // all leave image null, so the link branch runs instead.
        Bitmap image = imagePath != null && new File(imagePath).isFile() ? BitmapFactory.decodeFile(imagePath) : null;
        if (image != null) {
            SharePhoto photo = new SharePhoto.Builder().setBitmap(image).build();
            shareContent = new SharePhotoContent.Builder().addPhoto(photo).build();
        } else {
            shareContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(content)).build();
        }
        ShareDialog dialog = new ShareDialog(mActivity);
        // share is static, so it reaches the callback manager through getInstance(); every outcome
        // is only logged.
        dialog.registerCallback(getInstance().callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.i(TAG, "share succeeded: " + result.getPostId());
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "share cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                Log.i(TAG, "share failed: " + error.getMessage());
            }
        });
        dialog.show(shareContent);
    }

    /**
     * values is a JSON object string whose keys become the event's parameters.
     */
    public static void logEvent(String eventName, String values) {
        Bundle parameters = new Bundle();
        try {
            // If values is not a JSON object the constructor throws, the Bundle stays empty and
            // the event is still logged with no parameters.
            JSONObject json = new JSONObject(values);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every value is stored as a string: {"score":5} gives the key score with the
                // value "5".
                parameters.putString(key, json.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppEventsLogger.newLogger(mActivity).logEvent(eventName, parameters);
    }
}
