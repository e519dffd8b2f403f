package com.games.tpt.rummy;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;

import com.games.tpt.rummy.sdk.SdkManager;
import com.prirevia.mpx5pay.IMPMainActivity;
import com.prirevia.mpx5pay.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, not a test: launches AppActivity under Robolectric as Android would, with the deep link
 * given on the command line, then makes a few of the Lua scripts' calls. Given "IMPMainActivity" and
 * a JSON text instead, it opens the payment demo screen, pastes the JSON and presses its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        // The test runs in Robolectric's own class loader, so the arguments travel as properties.
        System.setProperty("start.link", args[0]);
        System.setProperty("start.json", args.length > 1 ? args[1] : "");
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        String link = System.getProperty("start.link");
        if (link.equals("IMPMainActivity")) {
            IMPMainActivity screen = Robolectric.buildActivity(IMPMainActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.mJson)).setText(System.getProperty("start.json"));
            ((Button) screen.findViewById(R.id.NB_bank_btn1)).performClick();
            for (int id : new int[] {R.id.Hash, R.id.PartnerId, R.id.TxnId}) {
                System.out.println(screen.getResources().getResourceEntryName(id) + ": "
                        + ((EditText) screen.findViewById(id)).getText());
            }
            ((Button) screen.findViewById(R.id.text)).performClick();
            Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
            System.out.println("pay button opens: " + (next == null ? "nothing" : next.getComponent().getClassName()));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Robolectric.buildActivity(AppActivity.class, intent).setup();
        System.out.println("getLaunchParamStr(true): " + AppActivity.getLaunchParamStr(true));
        System.out.println("getLaunchParamStr(false): " + AppActivity.getLaunchParamStr(false));
        System.out.println("Helper.getSystemInfo(): " + Helper.getSystemInfo());
        System.out.println("Helper.getAppVersionName(): " + Helper.getAppVersionName());
        System.out.println("SdkManager.getDeviceUUid(1):");
        SdkManager.getDeviceUUid(1);
        System.out.println("SdkManager.isAppInstall(\"com.whatsapp\", 2):");
        SdkManager.isAppInstall("com.whatsapp", 2);
        ShadowLooper.idleMainLooper();
    }
}
