package com.ralretia.cooler.utils

import android.graphics.Bitmap
import android.util.LruCache
import com.android.volley.toolbox.ImageLoader
import logging.logAd

class BitmapCache : ImageLoader.ImageCache {

    private val memoryCache: LruCache<String, Bitmap>

    init {
        val MEM_CACHE_SIZE = 1024 * 1024 * 5 //5M,实际缓存大小为其两倍
        memoryCache = SizedBitmapLruCache(MEM_CACHE_SIZE * 2)
    }

    /**
     * 自定义缓存实现
     * 继承自 [LruCache]
     */
    class SizedBitmapLruCache(private val defaultSize: Int) : LruCache<String, Bitmap>(defaultSize) {
        override fun sizeOf(key: String?, value: Bitmap?): Int {
            return value?.let { it.rowBytes * it.height } ?: defaultSize
        }
    }

    override fun getBitmap(s: String?): Bitmap? {
        logAd("BitmapCache", "getBitmap url:$s")
        return if (memoryCache != null) {
            memoryCache.get(s)
        } else {
            logAd("BitmapCache", "getBitmap is null")
            null
        }
    }

    override fun putBitmap(s: String?, bitmap: Bitmap?) {
        logAd("BitmapCache", "putBitmap url:$s")
        memoryCache.put(s, bitmap)
    }
}
