/*
 * Uses the card view of the more page unchanged, under its own class name for the result page.
 */
package com.ralretia.cooler.ad.family;

import android.content.Context;

/**
 * family 推广广告视图（结果页（带卡片））
 */
public class NqFamilyResultHasCardAdView extends NqFamilyAdViewMorePage {

    public NqFamilyResultHasCardAdView(Context context) {
        super(context);
    }
}
