/*
 * Static helpers for time-based animation: timing checks against the AnimationUtils animation
 * clock, keyframe building, random values and rect scaling. A start time of 0 or less means not
 * started. Every timing check subtracts a delay before comparing with a duration.
 */
package com.ralretia.cooler.utils;

import android.animation.Keyframe;
import android.animation.TimeInterpolator;
import android.graphics.RectF;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

public class AnimationHelper {

  public static final TimeInterpolator OVERSHOOT_DEFAULT = new OvershootInterpolator();
  public static final TimeInterpolator OVERSHOOT_TENSION_ONE = new OvershootInterpolator(1f);
  public static final TimeInterpolator DECELERATE = new DecelerateInterpolator();
  public static final TimeInterpolator ACCELERATE = new AccelerateInterpolator();

  /**
   * Time since the delay ended, which is negative while the delay is still running; e.g. start
   * 1000, delay 200, now 1100 gives -100.
   */
  private static long getElapsedTime(long startAt, long durationExtra) {
    return AnimationUtils.currentAnimationTimeMillis() - durationExtra - startAt;
  }

  /**
   * 获取 0.0-1.0 浮点数 progress 进度
   *
   * @param startAt 起始时间
   * @param durationExtra 延时时间
   * @param duration 总时间（不包括延时）
   */
  @FloatRange(from = 0.0, to = 1.0) public static float getProgress(long startAt, long durationExtra,
      long duration) {
    // The result is clamped to 0..1, and a start of 0 yields 0. Example: start 1000, delay 200,
    // duration 400, now 1400 gives 200/400 = 0.5.
    return startAt == 0 ? 0
        : Math.max(Math.min(1f, getElapsedTime(startAt, durationExtra) * 1.0f / duration), 0);
  }

  @NonNull public static Keyframe[] createKeyframes(int keyframeCount, float initialValue,
      ValueProvider provider) {
    Keyframe[] list = new Keyframe[keyframeCount];
    // Keyframe fractions are spread evenly from 0 to 1; e.g. 5 keyframes get fractions 0, 0.25,
    // 0.5, 0.75 and 1.
    float interval = 1f / (keyframeCount - 1);
    for (int i = 0; i < keyframeCount; i++) {
      list[i] = Keyframe.ofFloat(interval * i, provider.getValue(i, initialValue));
    }
    return list;
  }

  public static boolean isExpired(long startTime, long durationExtra, long duration) {
    // True only once both the delay and the duration have passed; a start of 0 or less is never
    // expired.
    return startTime > 0 && getElapsedTime(startTime, durationExtra) > duration;
  }

  public static boolean isActive(long startTime, long durationExtra, long duration) {
    return isActiveWithin(false, startTime, durationExtra, duration);
  }

  public static boolean isActiveWithin(boolean disabled, long startAt, long durationExtra,
      long duration) {
    if (disabled || startAt <= 0) return false;
    long elapsedTime = getElapsedTime(startAt, durationExtra);
    // The active window runs from the end of the delay to the end of the duration, with both ends
    // inclusive.
    return elapsedTime >= 0 && elapsedTime <= duration;
  }

  public static boolean hasStarted(long startAt) {
    return startAt > 0 && AnimationUtils.currentAnimationTimeMillis() > startAt;
  }

  public static float randomFloat(float min, float max) {
    return (float) (min + Math.random() * (max - min));
  }

  public static int randomInt(int min, int max) {
    // Math.random is below 1 and the cast truncates, so for non-negative bounds the result lies in
    // [min, max); e.g. randomInt(0, 3) yields 0, 1 or 2.
    return (int) (min + Math.random() * (max - min));
  }

  public static long randomLong(long min, long max) {
    return (long) (min + Math.random() * (max - min));
  }

  public static void scaleRect(@NonNull RectF rect, float scaleX, float scaleY,
      @FloatRange(from = 0, to = 1f) float pivotXFraction, @FloatRange(from = 0, to = 1f) float pivotYFraction) {

    float width = rect.width() * scaleX;
    float height = rect.height() * scaleY;
    float pivotX = rect.left + rect.width() * pivotXFraction;
    float pivotY = rect.top + rect.height() * pivotYFraction;

    // The pivot keeps its place because it sits at the same fraction of the new size as of the
    // old. Example: rect 0..100 wide, scaleX 0.5, pivot fraction 0.5 gives pivotX 50, width 50,
    // left 25, so 25..75.
    float left = pivotX - pivotXFraction * width;
    float top = pivotY - pivotYFraction * height;

    rect.set(left, top, left + width, top + height);
  }

  /**
   * Gives each keyframe its value from the keyframe index and the shared initial value.
   */
  public interface ValueProvider {
    float getValue(int index, float value);
  }
}
