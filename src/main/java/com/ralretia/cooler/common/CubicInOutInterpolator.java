/*
 * Eases in and then out: the cubic-in curve covers the first half and the cubic-out curve the
 * second, each scaled to half height so they meet at 0.5.
 */
package com.ralretia.cooler.common;

public class CubicInOutInterpolator implements EasingInterpolator {

  private static CubicInOutInterpolator instance;

  private CubicInOutInterpolator() {
  }

  public static CubicInOutInterpolator getInstance() {
    if (instance == null) {
      instance = new CubicInOutInterpolator();
    }
    return instance;
  }

  @Override
  public float interpolate(float t, float duration) {
    t = t / duration;
    // At x = 0.25 the result is 0.5·0.5³ = 0.0625; at x = 0.75 it is 0.5·0.875 + 0.5 = 0.9375.
    if (t < 0.5f) {
      return 0.5f * CubicInInterpolator.easeInCubic(2 * t);
    } else {
      return 0.5f * CubicOutInterpolator.easeOutCubic(2 * t - 1) + 0.5f;
    }
  }
}
