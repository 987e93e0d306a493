package com.ralretia.cooler.common;

/**
 * Interpolator2 interface
 */
public interface Interpolator2 {

  float interpolate(float t, float b);

}
