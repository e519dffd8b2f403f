package com.games.tpt.rummy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void deepLinkBecomesLaunchParameters() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tptrummy://open/room?id=7&_auth=x"));
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, link).setup();
        assertEquals("{\"_orgString\":\"tptrummy://open/room?id=7&_auth=x\",\"id\":\"7\",\"_auth\":\"open\",\"_path\":\"/room\"}",
                AppActivity.getLaunchParamStr(false));
    }
}
