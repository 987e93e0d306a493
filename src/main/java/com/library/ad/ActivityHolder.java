/*
 * Static shortcut to AdManager's weakly held current activity. It returns null before any activity
 * is bound or after that activity is collected.
 */
package com.library.ad;

import android.app.Activity;

/**
 * 当前页面（全屏广告在它上面展示），同 AdManager.getCurrentActivity()。
 */
public class ActivityHolder {

    public static Activity getActivity() {
        return AdManager.getCurrentActivity();
    }
}
