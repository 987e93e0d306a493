/*
 * Volley ImageCache that keeps decoded bitmaps in memory, keyed by URL. They sit in an LRU cache
 * whose limit is counted in bytes rather than entries. The image loader reads through getBitmap
 * and stores through putBitmap.
 */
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
        /**
         * Entry weight is the bitmap's byte footprint; for example, a 100x100 bitmap with 400 row
         * bytes counts 40,000 bytes against the 10 MB limit.
         */
        override fun sizeOf(key: String?, value: Bitmap?): Int {
            return value?.let { it.rowBytes * it.height } ?: defaultSize
        }
    }

    override fun getBitmap(url: String?): Bitmap? {
        logAd("BitmapCache", "getBitmap url:$url")
        return if (memoryCache != null) {
            memoryCache.get(url)
        } else {
            logAd("BitmapCache", "getBitmap is null")
            null
        }
    }

    override fun putBitmap(url: String?, bitmap: Bitmap?) {
        logAd("BitmapCache", "putBitmap url:$url")
        memoryCache.put(url, bitmap)
    }
}
