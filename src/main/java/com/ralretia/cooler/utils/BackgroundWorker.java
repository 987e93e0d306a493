/*
 * A singleton that owns one max-priority HandlerThread, created on the first getInstance call.
 * Every posted runnable runs in order on that one thread. After quit the looper stops, but
 * getInstance keeps returning the same instance.
 */
package com.ralretia.cooler.utils;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundWorker {
    private final HandlerThread handlerThread = new HandlerThread(getClass().getSimpleName());
    private Handler handler;

    private BackgroundWorker() {
        // Priority is set before start. getLooper waits until the started thread has prepared its
        // looper, so the handler is bound to that thread.
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static BackgroundWorker getInstance() {
        return InstanceHolder.getInstance();
    }

    public void quit() {
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    public void execute(Runnable r) {
        handler.post(r);
    }

    public void postAtFrontOfQueue(Runnable runnable) {
        handler.postAtFrontOfQueue(runnable);
    }

    public void postDelayed(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    public void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    private static final class InstanceHolder {
        /**
         * Holder idiom: JVM class initialization creates the instance once, on first access, even
         * with many calling threads.
         */
        private static final BackgroundWorker INSTANCE = new BackgroundWorker();

        public static BackgroundWorker getInstance() {
            return INSTANCE;
        }
    }
}
