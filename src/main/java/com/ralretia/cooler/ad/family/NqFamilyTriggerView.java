/*
 * Uses the more-page family card view unchanged for the gift page.
 */
package com.ralretia.cooler.ad.family;

import android.content.Context;

/**
 * family 推广广告视图（礼盒页）
 */
public class NqFamilyTriggerView extends NqFamilyAdViewMorePage {

    public NqFamilyTriggerView(Context context) {
        super(context);
    }
}
