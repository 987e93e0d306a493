/*
 * Animates one app icon into the centre of the cooling overlay. When the animation starts, it
 * hides the activity's main icon and switches the spin to its speed-up phase. When it ends, it
 * hands the finished copy to a RemoveOverlayRunnable.
 */
package com.ralretia.cooler.ui;

import android.view.View;
import android.view.animation.Animation;

import com.ralretia.cooler.common.Logger2;

class CoolingAnimationListener implements Animation.AnimationListener {
    public final LonglastCoolingActivity activity;

    public final View view;

    public CoolingAnimationListener(LonglastCoolingActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        Logger2.logVerbose("BoosterTask_1", "onAnimationEnd:");
        // Posting the runnable on the overlay moves the view removal out of this animation
        // callback and onto a later pass of the UI message loop.
        activity.overlayView.post(new RemoveOverlayRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.getAppIconView().setVisibility(View.INVISIBLE);
        // While this flag is true, the activity's spin updates raise the wheel's extra speed
        // toward its cap; RemoveOverlayRunnable clears it.
        activity.setAnimatingIn(true);
    }

}
