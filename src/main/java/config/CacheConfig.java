/*
 * Hands out one Serializer, made when the class loads, to every caller.
 */
package config;

import serialization.Serializer;

/**
 * 缓存读写所用的序列化处理器
 */
public class CacheConfig {

    private static final Serializer SERIALIZER = new Serializer();

    public static Serializer getSerializer() {
        return SERIALIZER;
    }
}
