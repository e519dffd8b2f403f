/*
 * Drives SdkManager's static calls the way the Lua scripts do and answers as Android would.
 * Permission answers go through the activity's result dispatch, started activities are answered
 * with receiveResult, and each outcome is read as the JSON handed to a Lua handler. The tests
 * cover camera and album photos with cropping and scaling, sharing text and images, installed-app
 * checks, location, and the device UUID. Each test first clears the FileProvider cache and refuses
 * the launch storage request, so later permission requests go through and file URIs point into
 * that test's folders.
 */
package com.games.tpt.rummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.games.tpt.rummy.sdk.SdkManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;
import java.util.UUID;

public class SdkManagerTest extends AppTest {
    /**
     * Authority prefix of the FileProvider URIs; files under the external cache appear below
     * cache/.
     */
    private static final String PROVIDER = "content://com.ultra.fusion.teenpatti.fileprovide/";

    @Before
    public void forgetFileProviderRoots() {
        // FileProvider keeps the folders it saw first, and Robolectric gives every test new ones.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // The user refuses the storage request of the start; until it is answered, Android cancels later ones.
        answerPermission(4, Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
    }

    /** Answers a permission request the way Android hands the user's choice to the activity. */
    private void answerPermission(int requestCode, String permission, int result) {
        // Only a granted answer changes the permission state; a refusal just delivers the result.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf((Application) activity.getApplicationContext()).grantPermissions(permission);
        }
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result});
        // Android returns a permission answer as an activity result under this internal name, so
        // dispatching it reaches onRequestPermissionsResult with the request code.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, answer);
    }

    private ShadowActivity.IntentForResult nextRequest(int requestCode) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Fails the test unless the next activity started for a result used the expected request
        // code.
        assertEquals(requestCode, request.requestCode);
        return request;
    }

    @Test
    public void cameraPhotoIsCroppedScaledAndSaved() throws Exception {
        String saved = new File(activity.getExternalCacheDir(), "head.jpg").getPath();
        // 10000f caps the pixel count of the saved image, as the numbers checked further down
        // show.
        SdkManager.getPhotoFromCamera(saved, 10000f, true, 7);
        // The camera permission is requested first, under code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        answerPermission(2, Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

        ShadowActivity.IntentForResult camera = nextRequest(SdkManager.TAKE_PHOTO);
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is told to write a temporary file in the external cache, handed out through
        // the FileProvider.
        assertEquals(PROVIDER + "cache/_xda_tmp_img.jpg", photo.toString());
        // A result of RESULT_OK with no data is enough, because the photo is read from the URI the
        // camera was given.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = nextRequest(SdkManager.PIC_CROP);
        // The crop works on the camera's own output file.
        assertEquals(photo, crop.intent.getData());
        assertEquals(1, crop.intent.getIntExtra("aspectX", 0));
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // What the crop app wrote: Robolectric reads its size from a hint.
        ShadowBitmapFactory.provideWidthAndHeightHints(cropped, 300, 200);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // Once the scaled image is saved, the handler gets result 0 and the caller's path.
        assertLua(7, "{\"result\":0,\"imgPath\":\"" + saved + "\"}");
        // 300x200 holds 60000 pixels: both sides shrink by sqrt(10000 / 60000), keeping the shape.
        Bitmap result = BitmapFactory.decodeFile(saved);
        // The scale is 0.40825, so 300 becomes 122.47 and 200 becomes 81.65, and the checked sizes
        // 122 and 82 match rounding to the nearest pixel.
        assertEquals(122, result.getWidth());
        assertEquals(82, result.getHeight());

        // A cancelled camera, and a phone with no crop app, answer result 1.
        SdkManager.getPhotoFromCamera(saved, 10000f, true, 10);
        shadowOf(activity).receiveResult(nextRequest(SdkManager.TAKE_PHOTO).intent, Activity.RESULT_CANCELED, null);
        assertLua(10, "{\"result\":1}");
        SdkManager.getPhotoFromCamera(saved, 10000f, true, 11);
        camera = nextRequest(SdkManager.TAKE_PHOTO);
        // With checkActivities on, starting an intent that nothing resolves throws, which gives a
        // phone with no crop app.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertLua(11, "{\"result\":1}");
    }

    @Test
    public void albumPhotoWithRefusedPermissionOrCancelledCropAnswersResult1() {
        SdkManager.getPhotoFromAlbum("/unused.jpg", 10000f, false, 12);
        // The album asks for storage under code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        answerPermission(1, Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
        // A refused storage request answers result 1.
        assertLua(12, "{\"result\":1}");

        SdkManager.getPhotoFromAlbum("/unused.jpg", 10000f, false, 8);
        answerPermission(1, Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

        ShadowActivity.IntentForResult album = nextRequest(SdkManager.CHOOSE_PHOTO);
        // The album picks from the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.intent.getData());
        Uri picked = Uri.parse("content://media/external/images/media/5");
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));

        ShadowActivity.IntentForResult crop = nextRequest(SdkManager.PIC_CROP);
        // The picked URI comes back as result data and goes to the crop unchanged.
        assertEquals(picked, crop.intent.getData());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        // A cancelled crop answers result 1 even after a successful pick.
        assertLua(8, "{\"result\":1}");
    }

    @Test
    public void sharesReachTheirApps() throws Exception {
        SdkManager.nativeShare("join room 7");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // nativeShare wraps a plain-text intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("join room 7", text.getStringExtra(Intent.EXTRA_TEXT));

        SdkManager.shareToPackage("com.whatsapp", "join room 7");
        Intent toPackage = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", toPackage.getPackage());
        // A share to a named package goes straight to that package as text/plain.
        assertEquals("text/plain", toPackage.getType());

        File image = new File(activity.getExternalCacheDir(), "win.png");
        assertTrue(image.createNewFile());
        SdkManager.shareImgToApp("com.whatsapp", "I won", image.getPath());
        Intent withImage = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", withImage.getPackage());
        assertEquals("I won", withImage.getStringExtra(Intent.EXTRA_TEXT));
        // The image path becomes a FileProvider URI under cache/ and is sent as EXTRA_STREAM
        // beside the text.
        assertEquals(PROVIDER + "cache/win.png", withImage.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void installedAppCheck() {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering the package with the shadow package manager makes it count as installed.
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        SdkManager.isAppInstall("com.whatsapp", 3);
        SdkManager.isAppInstall("com.missing.app", 4);
        // Each answer echoes the package it checked, along with true or false.
        assertLua(3, "{\"result\":true,\"name\":\"com.whatsapp\"}");
        assertLua(4, "{\"result\":false,\"name\":\"com.missing.app\"}");
    }

    @Test
    public void locationWhenGrantedAndWhenRefused() {
        SdkManager.getLocation(5);
        // Location asks under code 3.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        answerPermission(3, Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_DENIED);
        // A refusal answers result 2 with the error "refused".
        assertLua(5, "{\"result\":2,\"error\":\"refused\"}");

        // Granting directly means no request is made, so the answer comes from the simulated GPS
        // fix.
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location known = new Location(LocationManager.GPS_PROVIDER);
        known.setLatitude(12.5);
        known.setLongitude(77.25);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(known);
        SdkManager.getLocation(6);
        assertLua(6, "{\"latitude\":12.5,\"longitude\":77.25,\"result\":0}");
    }

    @Test
    public void deviceUuidComesFromAndroidIdAndSerial() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        SdkManager.getDeviceUUid(9);
        // Both hashes are ints: the ANDROID_ID hash is sign-extended into the most significant
        // long, and the serial's hash is shifted left 32 bits into the upper half of the least
        // significant long.
        UUID expected = new UUID("a1b2c3".hashCode(), (long) Build.SERIAL.hashCode() << 32);
        assertLua(9, "{\"result\":0,\"uuid\":\"" + expected + "\"}");
    }
}
