package com.ralretia.cooler.common;

/**
 * 点击事件过滤器
 */
public class ClickThrottle {

  private static long lastCheckA = 0;

  private static long lastCheckB = 0;

  private static long lastCheckC = 0;

  private static long lastCheckD = 0;

  /**
   * 短时间定时器，一般是0.6秒点击频率
   *
   * @return 过滤返回true， 允许点击返回false
   */
  public static boolean isThrottledShort() {

    long curTime = System.currentTimeMillis();

    long deltaTime = curTime - lastCheckA;

    if (deltaTime > 0 && deltaTime < 600) {
      return true;
    }
    lastCheckA = curTime;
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

    long deltaTime = curTime - lastCheckB;

    if (deltaTime > 0 && deltaTime < delay) {
      return true;
    }
    lastCheckB = curTime;
    return false;
  }

  /**
   * 长时间定时器，一般是1.2秒点击频率
   *
   * @return 过滤返回true， 允许点击返回false
   */
  public static boolean isThrottledLong() {

    long curTime = System.currentTimeMillis();

    long deltaTime = curTime - lastCheckC;

    if (deltaTime > 0 && deltaTime < 1200) {
      return true;
    }
    lastCheckC = curTime;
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

    long deltaTime = curTime - lastCheckD;

    if (deltaTime > 0 && deltaTime < delay) {
      return true;
    }
    lastCheckD = curTime;
    return false;
  }
}
