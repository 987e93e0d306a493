/*
 * Renders a Pangle feed ad into this view. It inflates the frame layout, then builds a separate
 * card from ad_native_pangle that holds the ad logo and a media container. Both the host container
 * and the media container are handed to the SDK through registerViewForInteraction. The SDK's own
 * ad view is placed into the media container only for image modes 5 and 50. The card is attached
 * to the host container last, after both SDK listeners are set.
 */
package com.ralretia.cooler.ad.pangle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ralretia.cooler.R;
import com.library.ad.core.AbstractAdView;

public class TTAdNativeView extends AbstractAdView<TTFeedAd> {
    /**
     * Looks the container up by its resource name, not by a generated id. onBindData casts the
     * result to LinearLayout, so the layout must declare that id on a LinearLayout.
     */
    public int nativeAdLayout() {
        return getIdByStr("ad_container");
    }

    @Override
    public int[] layoutIds() {
        return new int[]{R.layout.ad_framelayout};
    }


    public TTAdNativeView(Context context) {
        super(context, "CSJ");
    }

    public TTAdNativeView(Context context, AttributeSet attrs) {
        super(context, "CSJ", attrs);
    }

    @Override
    public void onBindData(@NonNull TTFeedAd ad) {
        // Must run before getView below, because the host container exists only after this layout
        // is inflated into the view.
        inflate(getContext(), getLayoutId(), this);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ad_native_pangle, null, false);
        LinearLayout nativeLayout = (LinearLayout) getView(nativeAdLayout());
        ImageView logo = view.findViewById(R.id.pangle_icon);
        FrameLayout flAd = view.findViewById(R.id.pangle_video);
        logo.setImageBitmap(ad.getAdLogo());
        if ((ad.getImageMode() == 5 || ad.getImageMode() == 50) && flAd != null) {
            View adView = ad.getAdView();
            if (adView != null) {
                // A view can have only one parent, so the SDK view is attached only when it has
                // none. Otherwise addView would throw IllegalStateException.
                if (adView.getParent() == null) {
                    flAd.removeAllViews();
                    flAd.addView(adView);
                }
            }
        }
        ad.registerViewForInteraction(
                nativeLayout,
                flAd,
                new TTNativeAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                    }
                }
        );
        ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ad) {

            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {

            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {

            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {

            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {

            }

            @Override
            public void onProgressUpdate(long current, long duration) {

            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {

            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        nativeLayout.addView(view, params);
    }

}
