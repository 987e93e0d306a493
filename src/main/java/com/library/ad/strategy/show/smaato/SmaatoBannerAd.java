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

        data.setEventListener(new BannerView.EventListener() {
            public void a(@NonNull BannerView bannerView) {

            }

            public void b(@NonNull BannerView bannerView, @NonNull BannerError bannerError) {

            }

            public void c(@NonNull BannerView bannerView) {

            }

            public void d(@NonNull BannerView bannerView) {

            }

            public void e(@NonNull BannerView bannerView) {

            }
        });

        parent.addView(data);

        return true;

    }
}
