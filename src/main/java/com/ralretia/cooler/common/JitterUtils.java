/*
 * Returns newTemp unchanged when it differs from oldTemp by at most 0.5 or by at least 7.
 * Otherwise it returns oldTemp nudged at random; a move from 40 to 43 yields a value in [39.95,
 * 40.2).
 */
package com.ralretia.cooler.common;

/**
 * Jitter
 */
public class JitterUtils {

  private static final double MIN_DELTA = .5;

  private static final int MAX_DELTA = 7;

  public static double jitter(double oldTemp, double newTemp) {

    double deltaTemp = newTemp - oldTemp;

    double temp;
    if (Math.abs(deltaTemp) > MIN_DELTA && Math.abs(deltaTemp) < MAX_DELTA) {
      if (deltaTemp > 0) {
        temp = oldTemp - 0.05 + Math.random() * 0.25;
      } else {
        temp = oldTemp + 0.05 - Math.random() * 0.25;
      }
    } else {
      temp = newTemp;
    }

    return temp;
  }
}
