/*
 * Eases out with y = −x² + 2x on x = t / duration, fast at first and flat at 1; x = 0.5 gives
 * −(0.5 × −1.5) = 0.75.
 */
package com.ralretia.cooler.common;

/**
 * 两次插值器
 */
public class QuadOutInterpolator implements EasingInterpolator {

  private static QuadOutInterpolator instance;

  private QuadOutInterpolator() {
  }

  public static QuadOutInterpolator getInstance() {
    if (instance == null) {
      instance = new QuadOutInterpolator();
    }
    return instance;
  }

  @Override
  public float interpolate(float t, float duration) {
    float input = t / duration;
    return easeOutQuad(input);
  }

  //  Modeled after the parabola y = -x^2 + 2x
  public static float easeOutQuad(float input) {
    return -(input * (input - 2));
  }
}
