/*
 * Eases in with y = x³ after scaling time to x = t / duration, so it starts slowly; t = 50 of 100
 * gives 0.125. The input is not clamped.
 */
package com.ralretia.cooler.common;

/**
 * 三次插值器
 */
public class CubicInInterpolator implements EasingInterpolator {

  private static CubicInInterpolator instance;

  private CubicInInterpolator() {
  }

  public static CubicInInterpolator getInstance() {
    if (instance == null) {
      instance = new CubicInInterpolator();
    }
    return instance;
  }

  @Override
  public float interpolate(float t, float duration) {
    t = t / duration;
    return easeInCubic(t);
  }

  //  Modeled after the cubic y = x^3
  public static float easeInCubic(float input) {
    return input * input * input;
  }
}
