/*
 * Sizes an ImageView so its height follows the shown image's aspect ratio at the view's laid-out
 * width. The setters store the image size in imageSize, and the layout listener copies the width
 * into the layout params. Whichever of the two happens second computes the height, once both
 * values are positive. After the height is set, a posted task removes the listener and requests a
 * layout, so later width changes are not followed.
 */
package com.library.ad.strategy.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

/**
 * 按图片宽高比，根据ImageView的宽度调整其高度
 */
public class AspectRatioImageHelper {
  private ImageView imageView;
  /**
   * Image width and height; null until a setter runs, which makes recalculateHeight return early.
   */
  private Pair<Integer, Integer> imageSize;
  public AspectRatioImageHelper(ImageView imageView) {
    this.imageView = imageView;
    initView();
  }

  private void initView() {
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    imageView.addOnLayoutChangeListener(layoutChangeListener);
  }

  public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
    @Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      // The width is copied into the layout params because recalculateHeight reads it from there
      // rather than from getWidth().
      imageView.getLayoutParams().width = right - left;
      recalculateHeight();
    }
  };

  private void recalculateHeight() {
    final int viewWidth = imageView.getLayoutParams().width;
    // Before layout the params width can still be MATCH_PARENT (-1) or WRAP_CONTENT (-2), so it
    // waits for the listener.
    if (viewWidth <= 0) {
      return;
    }
    int imageWidth;
    int imageHeight;
    if (imageSize != null) {
      imageWidth = imageSize.first;
      imageHeight = imageSize.second;
    } else {
      return;
    }
    if (imageWidth <= 0 || imageHeight <= 0) {
      return;
    }
    // Integer math: a 1080-wide view showing a 1200x627 image gets 1080*627/1200 = 564
    // (truncated).
    imageView.getLayoutParams().height = viewWidth * imageHeight / imageWidth;
    imageView.post(new Runnable() {
      @Override public void run() {
        imageView.removeOnLayoutChangeListener(layoutChangeListener);
        imageView.requestLayout();
      }
    });
  }

  public void setImageBitmap(Bitmap bitmap) {
    imageView.setImageBitmap(bitmap);
    imageSize = new Pair<>(bitmap.getWidth(), bitmap.getHeight());
    recalculateHeight();
  }

  public void setImageDrawable(Drawable drawable) {
    imageView.setImageDrawable(drawable);
    // Drawables without an intrinsic size report -1, which the check before the height calculation
    // skips.
    imageSize = new Pair<>(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    recalculateHeight();
  }

  public void setImageResource(@DrawableRes int res) {
    imageView.setImageResource(res);
    Drawable drawable = imageView.getDrawable();
    imageSize = new Pair<>(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    recalculateHeight();
  }
}
