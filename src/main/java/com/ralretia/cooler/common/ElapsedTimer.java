/*
 * Measures the milliseconds between start and stopAndGetElapsed with one static clock shared by
 * every caller. Stopping when not running returns 0, and a second start restarts the count.
 */
package com.ralretia.cooler.common;

/**
 *测量执行耗时
 */
class ElapsedTimer {

  private static long startTime = 0;

  private static boolean running = false;

  public ElapsedTimer() {
  }

  public static long stopAndGetElapsed() {
    if (running) {
      running = false;
      return (System.currentTimeMillis() - startTime);
    } else {
      running = false;
      return 0;
    }
  }

  public static boolean isRunning() {
    return running;
  }

  public static void start() {
    startTime = System.currentTimeMillis();
    running = true;
  }
}
