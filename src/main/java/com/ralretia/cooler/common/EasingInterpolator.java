package com.ralretia.cooler.common;

/**
 * EasingInterpolator interface
 */
public interface EasingInterpolator {

  float interpolate(float t, float duration);

}
