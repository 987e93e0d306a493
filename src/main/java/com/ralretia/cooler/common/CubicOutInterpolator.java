/*
 * Eases out with y = (x − 1)³ + 1 on x = t / duration, rising fast and then settling at 1; x = 0.5
 * gives 0.875. CubicInOutInterpolator reuses easeOutCubic.
 */
package com.ralretia.cooler.common;

public class CubicOutInterpolator implements EasingInterpolator {

  private static CubicOutInterpolator instance;

  private CubicOutInterpolator() {
  }

  public static CubicOutInterpolator getInstance() {
    if (instance == null) {
      instance = new CubicOutInterpolator();
    }
    return instance;
  }

  @Override
  public float interpolate(float t, float duration) {
    float input = t / duration;
    return easeOutCubic(input);
  }

  //Modeled after the cubic y = (x - 1)^3 + 1
  public static float easeOutCubic(float input) {
    float y = input - 1;
    return 1 + y * y * y;
  }
}
