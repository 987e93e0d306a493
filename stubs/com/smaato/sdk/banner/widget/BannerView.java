// Stand-in for Smaato SDK: banner view. loadAd shows a placeholder reading "Ad" and reports onAdLoaded;
// attaching it reports onAdImpression once, a click onAdClicked. Callbacks are posted to the main looper, so
// a listener set right after loadAd still hears them.
package com.smaato.sdk.banner.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.smaato.sdk.banner.ad.BannerAdSize;

public class BannerView extends FrameLayout {

    private final Handler main = new Handler(Looper.getMainLooper());
    private EventListener eventListener;
    private boolean loaded;
    private boolean impressed;

    public BannerView(Context context) {
        super(context);
        setOnClickListener(v -> main.post(() -> {
            if (eventListener != null) {
                eventListener.onAdClicked(this);
            }
        }));
    }

    /**
     * The adSpaceId and size are ignored and nothing is requested, so onAdFailedToLoad and
     * onAdTTLExpired are never called here, unlike the Smaato banner, which fetches an ad for the
     * space and can fail or expire.
     */
    public void loadAd(String adSpaceId, BannerAdSize bannerAdSize) {
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loaded = true;
        main.post(() -> {
            if (eventListener != null) {
                eventListener.onAdLoaded(this);
            }
        });
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !impressed) {
            impressed = true;
            main.post(() -> {
                if (eventListener != null) {
                    eventListener.onAdImpression(this);
                }
            });
        }
    }

    public interface EventListener {
        void onAdClicked(BannerView bannerView);

        void onAdFailedToLoad(BannerView bannerView, BannerError bannerError);

        void onAdImpression(BannerView bannerView);

        void onAdLoaded(BannerView bannerView);

        void onAdTTLExpired(BannerView bannerView);
    }
}
