/*
 * Reports an app update to AppsFlyer: when the broadcast action is ACTION_MY_PACKAGE_REPLACED it
 * sends an "af_update" event with af_content_id 49, and every other action is ignored.
 */
package com.ralretia.cooler.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class PackageReceiver extends BroadcastReceiver {

    private final String overwriteInstallLabel = "App覆盖安装";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_content_id", 49);
            AppsFlyerLib.getInstance().trackEvent(context, "af_update", eventValue);
        }
    }
}
