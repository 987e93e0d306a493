// Stand-in for Google Mobile Ads SDK: banner AdView. loadAd reports onAdLoaded (posted) and shows a placeholder
// reading "Ad"; a click on it reports onAdOpened.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.internal.FullScreenStandIn;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> FullScreenStandIn.post(() -> {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }));
    }

    /**
     * Unit id and, below, size are ignored in this stub; the real AdView loads its ad for them.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        FullScreenStandIn.post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void resume() {
    }
}
