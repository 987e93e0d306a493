/*
 * Holds back repeated actions with four independent static timestamps, one per method, shared by
 * every caller in the process. Each method returns true while less than its window has passed
 * since the last call it allowed. Otherwise it records the current time and returns false, so
 * blocked calls do not extend the window.
 */
package com.ralretia.cooler.common;

/**
 * 点击事件过滤器
 */
public class ClickThrottle {

  private static long lastShortClickTime = 0;

  private static long lastClickTimeFor = 0;

  private static long lastLongClickTime = 0;

  private static long lastClickTimeWithin = 0;

  /**
   * 短时间定时器，一般是0.6秒点击频率
   *
   * @return 过滤返回true， 允许点击返回false
   */
  public static boolean isThrottledShort() {

    long curTime = System.currentTimeMillis();

    long deltaTime = curTime - lastShortClickTime;

    // A zero or negative delta, from two calls in the same millisecond or a clock set back, is let
    // through. For example, after a call allowed at 1000 ms, a call at 1500 is blocked and one at
    // 1650 passes.
    if (deltaTime > 0 && deltaTime < 600) {
      return true;
    }
    lastShortClickTime = curTime;
    return false;
  }

  /**
   * 自定义点击频率定时器，根据参数设置点击间隔时间
   *
   * @param delay 间隔时间
   * @return 过滤返回true， 允许点击返回false
   */
  public static boolean isThrottledFor(int delay) {

    long curTime = System.currentTimeMillis();

    long deltaTime = curTime - lastClickTimeFor;

    if (deltaTime > 0 && deltaTime < delay) {
      return true;
    }
    lastClickTimeFor = curTime;
    return false;
  }

  /**
   * 长时间定时器，一般是1.2秒点击频率
   *
   * @return 过滤返回true， 允许点击返回false
   */
  public static boolean isThrottledLong() {

    long curTime = System.currentTimeMillis();

    long deltaTime = curTime - lastLongClickTime;

    if (deltaTime > 0 && deltaTime < 1200) {
      return true;
    }
    lastLongClickTime = curTime;
    return false;
  }

  /**
   * 自定义点击频率定时器，根据参数设置点击间隔时间
   *
   * @param delay 间隔时间
   * @return 过滤返回true， 允许点击返回false
   */
  public static boolean isThrottledWithin(long delay) {

    long curTime = System.currentTimeMillis();

    long deltaTime = curTime - lastClickTimeWithin;

    if (deltaTime > 0 && deltaTime < delay) {
      return true;
    }
    lastClickTimeWithin = curTime;
    return false;
  }
}
