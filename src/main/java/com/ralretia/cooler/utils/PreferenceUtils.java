/*
 * Reads, writes and removes single values in SharedPreferences, picking the typed getter or putter
 * from the runtime class of the value passed in. getValue, putValue, removeValue and
 * clearDefaultPreferences open the file named by DEFAULT_PREFS_NAME through the application
 * instance. readValue, writeValue, removeKey and clearPreferences act on whatever preferences
 * object they are given. Every write ends with apply().
 */
package com.ralretia.cooler.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralretia.cooler.app.CoolerMasterApplication;

import java.util.Set;

/**
 * 偏好存储对象类
 * 提供了一些方法:
 * 1.读写偏好存储
 * 2.读取默认(getValue)和写入默认(putValue)方法
 */
public class PreferenceUtils {
  /**
   * Names the file used by every method here that takes no SharedPreferences argument.
   */
  private static final String DEFAULT_PREFS_NAME = "com.ralretia.cooler";
  /**
   * 清除默认偏好存储
   */
  public static void clearDefaultPreferences() {
    CoolerMasterApplication application = CoolerMasterApplication.getInstance();
    SharedPreferences preferences = application.getSharedPreferences(DEFAULT_PREFS_NAME, Context.MODE_PRIVATE);
    PreferenceUtils.clearPreferences(preferences);
  }

  /**
   * 清除偏好
   *
   * @param sharedPreferences 偏好对象
   */
  public static void clearPreferences(SharedPreferences sharedPreferences) {
    SharedPreferences.Editor editor = sharedPreferences.edit();
    // apply() writes asynchronously, so the cleared state is visible in memory at once but reaches
    // storage later.
    editor.clear();
    editor.apply();
  }

  /**
   * 读取默认偏好存储中的数据
   *
   * @param defaultValue 默认值
   * @param property     键
   * @return 值
   */
  public static <T> T getValue(String property, T defaultValue) {
    // Example: getValue("count", 0) reaches readValue with an Integer default and so calls getInt.
    SharedPreferences preferences = getPreferences(DEFAULT_PREFS_NAME);
    return PreferenceUtils.readValue(preferences, property, defaultValue);
  }

  /**
   * 获取偏好
   *
   * @param name 偏好名
   * @return 偏好对象
   */
  public static SharedPreferences getPreferences(String name) {
    CoolerMasterApplication app = CoolerMasterApplication.getInstance();
    return app.getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  /**
   * 读取指定偏好存储中的数据
   *
   * @param sharedPreferences 偏好存储对象
   * @param defaultValue      默认值（T，支持String，Integer，Boolean，Float，Long，Set<String>）
   * @param property          键
   */
  public static <T> T readValue(SharedPreferences sharedPreferences, String property,
      T defaultValue) {
    // Only the type of defaultValue picks the getter; a null or unsupported default skips every
    // branch and yields null. If the stored value has a different type, the chosen getter throws
    // ClassCastException.
    if (defaultValue instanceof String) {
      String value = sharedPreferences.getString(property, (String) defaultValue);
      return (T) value;
    } else if (defaultValue instanceof Integer) {
      int intValue = sharedPreferences.getInt(property, (Integer) defaultValue);
      return (T) (Integer) intValue;
    } else if (defaultValue instanceof Boolean) {
      boolean value = sharedPreferences.getBoolean(property, (Boolean) defaultValue);
      return (T) (Boolean) value;
    } else if (defaultValue instanceof Float) {
      float value = sharedPreferences.getFloat(property, (Float) defaultValue);
      return (T) (Float) value;
    } else if (defaultValue instanceof Long) {
      long value = sharedPreferences.getLong(property, (Long) defaultValue);
      return (T) (Long) value;
    } else if (defaultValue instanceof Set) {
      // Only the outer type is checked; the elements are assumed to be strings.
      Set<String> stringSet =
          sharedPreferences.getStringSet(property, (Set<String>) defaultValue);
      return (T) stringSet;
    }

    return null;
  }

  /**
   * 将一个键值对存储到默认偏好存储中去
   *
   * @param property 键
   * @param value    值（Object，支持String，Integer，Boolean，Float，Long，Set<String>）
   */
  public static void putValue(String property, Object value) {
    SharedPreferences sharedPreferences = getPreferences(DEFAULT_PREFS_NAME);
    PreferenceUtils.writeValue(sharedPreferences, property, value);
  }

  /**
   * 写入键值对到指定偏好存储里面去
   *
   * @param sharedPreferences 偏好对象
   * @param property          键
   * @param value             对应值（Object，支持String，Integer，Boolean，Float，Long，Set<String>）
   */
  public static void writeValue(SharedPreferences sharedPreferences, String property,
      Object value) {
    SharedPreferences.Editor edit = sharedPreferences.edit();
    // A null value matches no instanceof test and reaches the exception, as does any unsupported
    // type such as Double.
    if (value instanceof String) {
      edit.putString(property, (String) value);
    } else if (value instanceof Integer) {
      edit.putInt(property, (Integer) value);
    } else if (value instanceof Boolean) {
      edit.putBoolean(property, (Boolean) value);
    } else if (value instanceof Float) {
      edit.putFloat(property, (Float) value);
    } else if (value instanceof Long) {
      edit.putLong(property, (Long) value);
    } else if (value instanceof Set) {
      // The set's contents are not checked before being stored as a string set.
      edit.putStringSet(property, (Set<String>) value);
    } else {
      throw new RuntimeException("未知类型,无法存储");
    }
    edit.apply();
  }

  /**
   * 移除键
   *
   * @param sharedPreferences 偏好对象
   * @param property          键
   */
  public static void removeKey(SharedPreferences sharedPreferences, String property) {
    SharedPreferences.Editor edit = sharedPreferences.edit();
    // Removing a key that is absent leaves the file unchanged.
    edit.remove(property);
    edit.apply();
  }

  /**
   * 从默认偏好存储中移除某个键值对
   * 
   * @param property 键
   */
  public static void removeValue(String property) {
    SharedPreferences sharedPreferences =
        getPreferences(DEFAULT_PREFS_NAME);
    PreferenceUtils.removeKey(sharedPreferences, property);
  }
}
