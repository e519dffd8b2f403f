package com.games.tpt.rummy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Starts AppActivity from a deep link as Android does, and reads what reaches the Lua bridge
 * stand-in, which prints every call on standard output.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String LINK = "tptrummy://open/room?id=7&_path=x";
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;
    private final ByteArrayOutputStream lua = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void launch() {
        stdout = System.out;
        System.setOut(new PrintStream(lua, true));
        controller = Robolectric.buildActivity(AppActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(LINK))).setup();
        activity = controller.get();
        // Asking for the hidden folder's permission may show up as a started activity.
        shadowOf(activity).clearNextStartedActivities();
    }

    @After
    public void restoreOutput() {
        System.setOut(stdout);
    }

    protected void assertLua(int handler, String value) {
        ShadowLooper.idleMainLooper();
        String calls = lua.toString();
        assertTrue(calls, calls.contains("lua function " + handler + " <- " + value + "\n"));
    }
}
