/*
 * Runs on the UI thread after an icon's fly-in animation ends. It removes the animated copy from
 * the overlay, ends the spin's speed-up phase and advances the counter text. If apps remain, it
 * shows the next app's icon in the main icon view.
 */
package com.ralretia.cooler.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretia.cooler.R;

class RemoveOverlayRunnable implements Runnable {
	public final CoolingAnimationListener animationListener;

	public RemoveOverlayRunnable(CoolingAnimationListener listener) {
		this.animationListener = listener;
	}

	@Override
	public void run() {
		CoolingAnimationListener cal = animationListener;
		((RelativeLayout) cal.activity.overlayView).removeView(cal.view);
		cal.activity.setAnimatingIn(false);
		((TextView) cal.activity.overlayView.findViewById(R.id.long_progress_text)).setText(
				Math.min(cal.activity.getProcessedCount() + 1, cal.activity.getTotalCount()) + "/" + cal.activity.getTotalCount());
		// processedCount already includes the app just animated, so it points at the next icon.
		// After 2 of 5 apps it shows iconDrawables.get(2), the third app, and the text reads 3/5.
		if (cal.activity.getProcessedCount() < cal.activity.getTotalCount()) {
			cal.activity.getAppIconView().setVisibility(View.VISIBLE);
			cal.activity.getAppIconView().setImageDrawable(cal.activity.iconDrawables.get(cal.activity.getProcessedCount()));
		}
	}
}
