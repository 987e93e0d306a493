/*
 * Logging facade whose methods all have empty bodies, so every call does nothing and no message is
 * written. This includes log, which forwards to logVerbose.
 */
package com.ralretia.cooler.common;

/**
 * 日志工具类
 */
public class Logger2 {

  public static final String TAG = "cooler";

  public static void logVerbose(String msg) {
  }

  public static void log(String msg) {
    logVerbose(msg);
  }

  public static void logVerbose(String tag, String msg) {
  }

  public static void logDebug(String msg) {
  }

  public static void logDebug(String tag, String msg) {
  }

  public static void logInfo(String msg) {
  }

  public static void logInfo(String tag, String msg) {
  }

  public static void logError(String msg) {
  }

  public static void logError(String tag, String msg) {
  }
}
