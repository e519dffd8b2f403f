/*
 * Turns each battery-change broadcast into a whole-number percentage of level over scale and
 * writes it to the log under the tag Battery.
 */
package com.games.tpt.rummy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

/**
 * Registered by AppActivity for ACTION_BATTERY_CHANGED; logs the battery level in percent.
 */
public class BatteryBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Multiplying before the integer division keeps precision: level 30 of scale 60 gives 3000
        // / 60 = 50%.
        Log.i("Battery", "level: " + (level * 100 / scale) + "%");
    }
}
