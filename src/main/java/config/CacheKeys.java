package config;

import serialization.Serializer;

/**
 * 缓存读写所用的序列化处理器
 */
public class CacheKeys {

    private static final Serializer SERIALIZER = new Serializer();

    public static Serializer getCacheKey() {
        return SERIALIZER;
    }

    public static Serializer getExpireTime() {
        return getCacheKey();
    }
}
