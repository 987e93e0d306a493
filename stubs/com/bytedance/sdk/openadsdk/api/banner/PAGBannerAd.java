// Stand-in for Pangle (PAG) SDK: banner. loadAd delivers a placeholder reading "Ad" (posted); attaching its
// view reports onAdShowed, detaching onAdDismissed, a click onAdClicked, all posted.
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.internal.StandIn;

public class PAGBannerAd {

    private final FrameLayout bannerView;
    private PAGBannerAdInteractionListener interactionListener;

    private PAGBannerAd() {
        bannerView = new FrameLayout(StandIn.context);
        StandIn.addPlaceholder(bannerView);
        bannerView.setOnClickListener(v -> StandIn.post(() -> {
            if (interactionListener != null) {
                interactionListener.onAdClicked();
            }
        }));
        bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                StandIn.post(() -> {
                    if (interactionListener != null) {
                        interactionListener.onAdShowed();
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                StandIn.post(() -> {
                    if (interactionListener != null) {
                        interactionListener.onAdDismissed();
                    }
                });
            }
        });
    }

    /**
     * Ad unit id and request are ignored in this stub, which fails only when no context was kept;
     * the real SDK loads the ad for the given unit and size.
     */
    public static void loadAd(String adUnitId, PAGBannerRequest request, final PAGBannerAdLoadListener listener) {
        StandIn.post(() -> {
            if (StandIn.context == null) {
                listener.onError(-1, "TTAdSdk not initialised");
            } else {
                listener.onAdLoaded(new PAGBannerAd());
            }
        });
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public View getBannerView() {
        return bannerView;
    }
}
