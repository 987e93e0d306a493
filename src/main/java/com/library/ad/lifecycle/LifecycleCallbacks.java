/*
 * Declares the page lifecycle hooks that a dispatcher forwards, one method per Activity or
 * Fragment callback with the same arguments. The nested PrioritizedCallbacks gives every hook an
 * empty body, so a subclass overrides only the events it needs. It also carries a fixed priority
 * that its compareTo turns into a descending order.
 */
package com.library.ad.lifecycle;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * 页面生命周期回调（由 LifecycleDispatcher 分发）。
 */
public interface LifecycleCallbacks {

    void onConfigurationChanged(Configuration newConfig);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onLowMemory();

    void onPause();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();

    void onTrimMemory(int level);

    /**
     * 带优先级的回调，先于普通回调分发，优先级数值大的先收到；方法均为空实现。
     */
    abstract class PrioritizedCallbacks implements LifecycleCallbacks, Comparable<PrioritizedCallbacks> {
        /**
         * Set once in the constructor and read only by compareTo, so it affects ordering and
         * nothing else.
         */
        private final int priority;

        public PrioritizedCallbacks(int priority) {
            this.priority = priority;
        }

        @Override
        public int compareTo(@NonNull PrioritizedCallbacks o) {
            // The arguments are swapped so high sorts before low. For priorities 5 and 1, the 5
            // instance computes compare(1, 5) = -1 and sorts first; equal priorities give 0.
            return Integer.compare(o.priority, priority);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onLowMemory() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onTrimMemory(int level) {
        }
    }
}
