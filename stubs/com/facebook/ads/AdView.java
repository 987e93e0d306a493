// Stand-in for Facebook Audience Network SDK: banner AdView. loadAd shows a placeholder reading "Ad" and
// reports onAdLoaded; attaching it reports onLoggingImpression once, a click on it onAdClicked (all posted).
// The listener stays in one field of type AdListener: callers find and replace it by type.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {

    private AdListener adListener;
    private boolean loaded;
    private boolean impressionLogged;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setOnClickListener(v -> MainThread.post(() -> {
            if (adListener != null) {
                adListener.onAdClicked(this);
            }
        }));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loaded = true;
        MainThread.post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded(this);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !impressionLogged) {
            impressionLogged = true;
            MainThread.post(() -> {
                if (adListener != null) {
                    adListener.onLoggingImpression(this);
                }
            });
        }
    }
}
