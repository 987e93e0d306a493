// Stand-in for Batmobi (etap) SDK: banner. Its view is a placeholder reading "Ad"; attaching it reports
// onAdShowed, a click onAdClicked (posted).
package com.etap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class EtapBanner {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final TextView view;
    private IAdListener adListener;

    public EtapBanner(Context context) {
        view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> main.post(() -> {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                main.post(() -> {
                    if (adListener != null) {
                        adListener.onAdShowed();
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setAdListener(IAdListener adListener) {
        this.adListener = adListener;
    }

    public View getView() {
        return view;
    }
}
