/*
 * Shows a Smaato BannerView by adding it to the given parent. It returns false without touching
 * either argument when one of them is null, and returns true otherwise.
 */
package com.library.ad.strategy.show.smaato;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.library.ad.core.BaseAdResult;
import com.library.ad.strategy.show.GroupShowStrategy;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;

public class SmaatoBannerAd extends GroupShowStrategy<BannerView> {


    public SmaatoBannerAd(BaseAdResult baseAdResult) {
        super(baseAdResult);
    }

    @Override
    public boolean showInGroup(ViewGroup parent, BannerView data) {

        if (parent == null || data == null) {
            return false;
        }

        // The banner is added next to the parent's existing children; nothing is removed first.
        parent.addView(data);

        return true;

    }
}
