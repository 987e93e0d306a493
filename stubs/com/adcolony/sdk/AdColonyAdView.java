// Stand-in for AdColony SDK: banner view; a placeholder reading "Ad". A click reports onClicked (posted).
package com.adcolony.sdk;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdColonyAdView extends FrameLayout {

    AdColonyAdView(Context context, final AdColonyAdViewListener listener) {
        super(context);
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> AdColony.MAIN.post(() -> listener.onClicked(this)));
    }
}
