package com.ralretia.cooler.cache;

import serialization.Serializer;

public abstract class CacheStorage {

  /**
   * 读取一个缓存对象
   *
   * @param key       key
   * @param converter 对象序列化处理器
   * @return 序列化的对象
   */
  public abstract Object read(String key, Serializer converter);

  /**
   * 读取缓存对象路径
   */
  public String getPath() {
    return "";
  }

  /**
   * 写入一个缓存对象
   *
   * @param key       key
   * @param obj       要序列化的对象
   * @param converter 对象序列化处理器
   */
  public abstract void write(String key, Object obj, Serializer converter);

  /**
   * 根据key移除一个对象
   *
   * @param key key
   */
  public abstract void remove(String key);
}
