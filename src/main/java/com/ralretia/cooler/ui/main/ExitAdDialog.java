/*
 * Builds the content of an exit dialog: a promotional image, a close button at the top end, an ad
 * marker at the top start and an action button centered at the bottom. Both buttons share one
 * listener. It dismisses the dialog and finishes the host activity, and only the bottom button
 * also opens a store page for a fixed package with a referrer string. After the first layout, the
 * image's height is reset from its width to keep a fixed aspect ratio.
 */
package com.ralretia.cooler.ui.main;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralretia.cooler.R;
import com.galneto.base.BaseDialog;
import com.ralretia.cooler.common.CommonUtils;

class ExitAdDialog extends BaseDialog {
    /**
     * Kept so either button can finish the activity that opened the dialog.
     */
    private Activity activity;
    public ExitAdDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    public int getHorizontalMargin() {
        // 16dp converted to pixels for the current screen density.
        return CommonUtils.dpToPx(16f);
    }

    @Override
    public View createContentView() {
        final FrameLayout frameLayout = new FrameLayout(getContext());
        ImageView adImg = new ImageView(getContext());
        final ImageView okImg = new ImageView(getContext());

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs for both buttons. The store page opens only when the clicked view is the
                // bottom button, compared by reference to okImg.
                dismiss();
                activity.finish();
                if (v == okImg) {
                    CommonUtils.openMarket(getContext(),"com.picoo.fruit.puzzle.match","&referrer=utm_source%3DCooler%26utm_medium%3DMainPage%26utm_campaign%3DExitPopup_ad");
                }
            }
        };

        adImg.setImageResource(R.drawable.exit_ad_fruit_go);
        okImg.setImageResource(R.drawable.exit_ad_fruit_go_button);
        okImg.setBackgroundColor(Color.TRANSPARENT);
        okImg.setScaleType(ImageView.ScaleType.CENTER);
        okImg.setOnClickListener(listener);

        // The image is added first, then the close button, the ad marker and finally the bottom
        // button, so each later view draws on top of the image.
        frameLayout.addView(adImg);

        FrameLayout.LayoutParams lpOkImg = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Keeps the bottom button 18dp above the frame's bottom edge.
        lpOkImg.bottomMargin = CommonUtils.dpToPx(18f);

        // Exit button
        ImageView exitImg = new ImageView(getContext());
        exitImg.setImageResource(R.drawable.icon_btn_close_game);
        exitImg.setScaleType(ImageView.ScaleType.CENTER);
        exitImg.setOnClickListener(listener);

        // Layout params, Exit button size 38dp
        int size = CommonUtils.dpToPx(38f);
        FrameLayout.LayoutParams lpExitImg = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.TOP);
        frameLayout.addView(exitImg, lpExitImg);

        // Ad identification
        ImageView adIcon = new ImageView(getContext());
        adIcon.setImageResource(R.drawable.ad_icon);
        FrameLayout.LayoutParams lpAdIcon = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP);
        frameLayout.addView(adIcon, lpAdIcon);
        frameLayout.addView(okImg, lpOkImg);

        adImg.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removed first so that the height change below, which causes another layout, does
                // not run this callback again.
                adImg.removeOnLayoutChangeListener(this);
                ViewGroup.LayoutParams params = adImg.getLayoutParams();
                int coverWidth = right - left;
                // Height follows width at a 919:1337 ratio in integer math; a width of 600px gives
                // 600 * 1337 / 919 = 872px.
                params.height = coverWidth * 1337 / 919;
                // Posting defers the layout request until after the current layout pass, during
                // which a new request may not take effect.
                adImg.post(new Runnable() {
                    @Override
                    public void run() {
                        adImg.requestLayout();
                    }
                });
            }
        });
        return frameLayout;
    }

    @Override
    public boolean shouldDismissDirectly() {
        return false;
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }
}
