// Stand-in for AppLovin MAX SDK: banner MaxAdView. loadAd shows a placeholder reading "Ad" and reports
// onAdLoaded; a click on it reports onAdClicked (posted).
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final MaxAd ad = new MaxAd() {
    };
    private MaxAdViewAdListener listener;

    /**
     * The ad unit id is ignored here; the real view loads that unit's ads.
     */
    public MaxAdView(String adUnitId, Context context) {
        super(context);
        setOnClickListener(v -> main.post(() -> {
            if (listener != null) {
                listener.onAdClicked(ad);
            }
        }));
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        main.post(() -> {
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }
}
