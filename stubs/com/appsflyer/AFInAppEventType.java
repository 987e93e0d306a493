// Stand-in for the AppsFlyer SDK 5.x (com.appsflyer.AFInAppEventType): event names.
package com.appsflyer;

public interface AFInAppEventType {
    String START_TRIAL = "af_start_trial";
    String PURCHASE = "af_purchase";
    String SUBSCRIBE = "af_subscribe";
}
