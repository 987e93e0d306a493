/*
 * Renders a family promotion as a card for one package name. onBindData inflates the container
 * layout, binds a FamilyCardView at the package's position in the card list, and adds it to the
 * container. A click reports the ad click and then opens the store page with this ad's id.
 */
package com.ralretia.cooler.ad.family;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.library.ad.core.AbstractAdView;
import com.ralretia.cooler.R;
import com.ralretia.cooler.ad.family.family.FamilyCardView;
import com.ralretia.cooler.common.CommonUtils;

import java.util.Arrays;

/**
 * family 推广广告视图（更多页）：用家族卡片展示推广的应用，点击打开应用商店（带请求的 referrer）
 */
public class NqFamilyAdViewMorePage extends AbstractAdView<String> {

    public NqFamilyAdViewMorePage(Context context) {
        super(context, NqFamilyRequest.PLATFORM);
    }

    @Override
    public int[] layoutIds() {
        return new int[]{R.layout.ad_family_card};
    }

    @Override
    public void onBindData(@NonNull final String packageName) {
        inflate(getContext(), getLayoutId(), this);
        FamilyCardView card = new FamilyCardView(getContext());
        // The card is chosen by the package's index in getCardPackages(). That is the same array
        // that NqFamilyRequest draws its packages from.
        card.bindCard(Arrays.asList(FamilyCardView.getCardPackages()).indexOf(packageName));
        card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click before leaving for the store, so the click is counted even if
                // the store opens another app.
                onAdClick();
                CommonUtils.openAppStore(getContext(), packageName, adInfo.getAdId());
            }
        });
        ViewGroup container = getView(R.id.nq_family_card_container);
        container.addView(card);
    }
}
