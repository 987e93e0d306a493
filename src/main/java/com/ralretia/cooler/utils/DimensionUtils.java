/*
 * Converts between dp, sp and pixels using the application's current display metrics, and reads
 * dimension resources as pixel sizes.
 */
package com.ralretia.cooler.utils;

import android.util.TypedValue;

import androidx.annotation.DimenRes;

import com.ralretia.cooler.app.CoolerMasterApplication;

public class DimensionUtils {

  public static int dpToPx(float dpVal) {
    // Rounds to the nearest pixel; e.g. 10dp at density 2.75 gives 27.5, which rounds to 28.
    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
        CoolerMasterApplication.getInstance().getResources().getDisplayMetrics()));
  }

  public static int getDimenPx(@DimenRes int resId) {
    return CoolerMasterApplication.getInstance().getResources().getDimensionPixelSize(resId);
  }

  public static float pxToDp(float pxVal) {
    final float scale =
        CoolerMasterApplication.getInstance().getResources().getDisplayMetrics().density;
    // No rounding is applied here; e.g. 30px at density 2 gives 15.0dp.
    return pxVal / scale;
  }

  public static float pxToSp(float pxVal) {
    // scaledDensity includes the user's font scale, so this result differs from pxToDp when the
    // font size is changed.
    return (pxVal / CoolerMasterApplication.getInstance()
        .getResources()
        .getDisplayMetrics().scaledDensity);
  }

  public static int spToPx(float spVal) {
    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal,
        CoolerMasterApplication.getInstance().getResources().getDisplayMetrics()));
  }

  public static int getDimensionPixelSize(@DimenRes int res) {
    // Returns the same value as getDimenPx for the same id.
    return CoolerMasterApplication.getInstance().getResources().getDimensionPixelSize(res);
  }
}
