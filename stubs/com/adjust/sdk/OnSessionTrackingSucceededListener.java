// Stand-in for the Adjust SDK (an ad-attribution service), with only what ADJSdk uses: no served
// adjust-android has setFbAppId, onCreate and a synchronous getAdid together.
package com.adjust.sdk;

public interface OnSessionTrackingSucceededListener {
    void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess data);
}
