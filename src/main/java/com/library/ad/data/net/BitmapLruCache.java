/*
 * Serves as Volley's ImageLoader cache, keeping bitmaps by URL in one process-wide LRU map whose
 * limit is counted in bytes, not entries. The only instance is created lazily through a holder
 * class.
 */
package com.library.ad.data.net;

import android.graphics.Bitmap;

import androidx.collection.LruCache;
import androidx.core.graphics.BitmapCompat;

import com.android.volley.toolbox.ImageLoader;

/**
 * desc: 基于 LruCache 的 ImageCache 实现，用于实现 ImageLoader 的缓存
 */
public class BitmapLruCache implements ImageLoader.ImageCache {
    private final LruCache<String, Bitmap> cache;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes in total; because sizeOf reports bytes, this is a memory
     * budget and not an item count.
     */
    private static final int MAX_CACHE_BYTES = 5 * 1024 * 1024;

    public static BitmapLruCache getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The JVM initializes this nested class once, on the first getInstance call, so concurrent
     * first calls still share a single instance.
     */
    private static final class InstanceHolder {
        private static final BitmapLruCache INSTANCE = new BitmapLruCache();

        public static BitmapLruCache getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    private BitmapLruCache() {
        cache = new LruCache<String, Bitmap>(MAX_CACHE_BYTES) {
            @Override
            public int sizeOf(String key, Bitmap value) {
                // For example, a 1000x1000 ARGB_8888 bitmap weighs 4,000,000 bytes, so putting a
                // second one (8,000,000 in total) evicts the least recently used entry.
                return BitmapCompat.getAllocationByteCount(value);
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
