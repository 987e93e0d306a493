/*
 * Forwards every received broadcast unchanged to a new Google Analytics CampaignTrackingReceiver,
 * so campaign referrer data reaches that library through this app's own receiver.
 */
package com.ralretia.cooler.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

//渠道追踪
public class CoolerMasterReferrReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
        new CampaignTrackingReceiver().onReceive(context, intent);
    }
}
