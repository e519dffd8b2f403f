// Stand-in for the Cocos2d-x engine's Cocos2dxActivity, which no registry serves: a plain Activity
// with the one member the game shell calls. There is no GL thread here, so runOnGLThread runs the
// task on the app's main thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
