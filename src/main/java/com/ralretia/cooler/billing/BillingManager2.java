/*
 * Holds subscription state. The subscribed flag lives in the preferences file "billing_state", so
 * it survives restarts, while availability is an in-memory flag that reads false until a product
 * query succeeds in this process. Both are written only by BillingManager's query callbacks.
 */
package com.ralretia.cooler.billing;

import com.ralretia.cooler.utils.PreferenceUtils;

/**
 * 订阅状态
 * 付费状态只有一个值(持久化), 以 isSubscribed/isPremium/isPurchased 三个名字读取;
 * 是否可订阅(商店返回了商品)以 isSubscribeAvailable/isBillingAvailable 两个名字读取.
 */
public class BillingManager2 {

    private static final String PREFS_NAME = "billing_state";
    private static final String SUBSCRIBED_KEY = "SUBSCRIBED";

    /**
     * 版本升级时写入, 不授予任何权限
     */
    public static boolean sAllNewUsersHaveFullFuncAuth;

    /**
     * volatile so that a value written on a billing callback thread is seen by readers on other
     * threads.
     */
    private static volatile boolean billingAvailable;

    public static boolean isSubscribed() {
        // Reads false until a purchase query has stored a value.
        return PreferenceUtils.readValue(PreferenceUtils.getPreferences(PREFS_NAME), SUBSCRIBED_KEY, Boolean.FALSE);
    }

    public static boolean isPremium() {
        return isSubscribed();
    }

    public static boolean isPurchased() {
        return isSubscribed();
    }

    public static void setSubscribed(boolean subscribed) {
        PreferenceUtils.writeValue(PreferenceUtils.getPreferences(PREFS_NAME), SUBSCRIBED_KEY, subscribed);
    }

    public static boolean isSubscribeAvailable() {
        return billingAvailable;
    }

    public static boolean isBillingAvailable() {
        return isSubscribeAvailable();
    }

    /**
     * Package-private, so only billing classes such as BillingManager can change availability.
     */
    static void setBillingAvailable(boolean available) {
        billingAvailable = available;
    }
}
