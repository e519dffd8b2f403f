// Stand-in for the Adjust SDK (an ad-attribution service), with only what ADJSdk uses: no served
// adjust-android has setFbAppId, onCreate and a synchronous getAdid together.
package com.adjust.sdk;

public class AdjustEvent {
    final String eventToken;
    double revenue;
    String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
