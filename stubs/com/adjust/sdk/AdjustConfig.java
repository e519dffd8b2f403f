// Stand-in for the Adjust SDK (an ad-attribution service), with only what ADJSdk uses: no served
// adjust-android has setFbAppId, onCreate and a synchronous getAdid together.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final String appToken;
    final String environment;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setFbAppId(String fbAppId) {
    }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
    }

    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener listener) {
    }

    public void setOnSessionTrackingSucceededListener(OnSessionTrackingSucceededListener listener) {
    }

    public void setOnSessionTrackingFailedListener(OnSessionTrackingFailedListener listener) {
    }
}
