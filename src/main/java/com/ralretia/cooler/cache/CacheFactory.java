/*
 * Hands out two process-wide FileCache instances, one under the "file" subdirectory and one under
 * "obj". Each is created on its first request and reused afterwards. Both getters are synchronized
 * on the class, so two threads making the first call at once still get one instance.
 */
package com.ralretia.cooler.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存对象工厂，获取不同模块对象的缓存存储
 */
public class CacheFactory {

  private static CacheStorage fileCache;
  private static CacheStorage objectCache;

  private static final String OBJECT_DIR = "obj";
  private static final String FILE_DIR = "file";

  public static final String TYPE_005 = "005";
  public static final String TYPE_006 = "006";
  public static final String TYPE_007 = "007";
  public static final String TYPE_008 = "008";

  /**
   * Cache type.
   */
  public static final List<String> registeredTypes = new ArrayList<>();

  /**
   * 获取文件缓存
   *
   * @return 缓存封装
   */
  public static synchronized CacheStorage getFileCache(Context context) {
    // Only the first caller's Context is used to resolve the directory; later contexts are
    // ignored.
    if (fileCache == null) {
      fileCache = new FileCache(context, FILE_DIR);
    }
    return fileCache;
  }

  public static synchronized CacheStorage getObjectCache(Context context) {
    if (objectCache == null) {
      objectCache = new FileCache(context, OBJECT_DIR);
    }
    return objectCache;
  }
}
