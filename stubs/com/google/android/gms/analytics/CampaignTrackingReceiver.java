// Stand-in for Google Analytics (legacy) campaign tracking (com.google.android.gms.analytics
// .CampaignTrackingReceiver): logs the install referrer, records nothing.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("CampaignTrackingStub", "referrer " + intent.getStringExtra("referrer"));
    }
}
