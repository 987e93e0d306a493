/*
 * Fans out a host's lifecycle events to registered callbacks kept in two lists. Callbacks of type
 * PrioritizedCallbacks are re-sorted by their compareTo order on each add; plain callbacks keep
 * insertion order. Every dispatch method calls the whole prioritized list first and then the plain
 * list. The static helpers find the dispatcher for an Activity or Fragment through
 * LifecycleRegistry and report whether one existed; LifecycleFragment owns an instance and drives
 * it.
 */
package com.library.ad.lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LifecycleDispatcher {
    /**
     * Duplicates are allowed, so adding the same callback twice makes it fire twice per event.
     */
    private final List<LifecycleCallbacks> callbacks = new ArrayList<>();
    private final List<LifecycleCallbacks.PrioritizedCallbacks> prioritizedCallbacks = new ArrayList<>();

    /**
     * Returns false and stores nothing when the activity is null or the registry has no dispatcher
     * for it.
     */
    public static boolean registerActivity(Activity activity, LifecycleCallbacks callbacks) {
        if (activity == null) {
            return false;
        }

        LifecycleDispatcher dispatcher = LifecycleRegistry.getInstance().getDispatcher(activity);
        boolean exists = dispatcher != null;
        if (exists) {
            dispatcher.add(callbacks);
        }
        return exists;
    }

    public static boolean registerFragment(Fragment fragment, LifecycleCallbacks callbacks) {
        // Returns false and stores nothing when the registry has no dispatcher for the fragment.
        LifecycleDispatcher dispatcher = LifecycleRegistry.getInstance().getFragmentDispatcher(fragment);
        boolean exists = dispatcher != null;
        if (exists) {
            dispatcher.add(callbacks);
        }
        return exists;
    }

    public void add(LifecycleCallbacks callbacks) {
        // The runtime type picks the list. Collections.sort is stable, so callbacks that compare
        // equal keep their add order.
        if (callbacks instanceof LifecycleCallbacks.PrioritizedCallbacks) {
            prioritizedCallbacks.add((LifecycleCallbacks.PrioritizedCallbacks) callbacks);
            Collections.sort(prioritizedCallbacks);
        } else {
            this.callbacks.add(callbacks);
        }
    }

    public void clear() {
        callbacks.clear();
        prioritizedCallbacks.clear();
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        // The loops use indexes, not iterators, so changes made during dispatch raise no
        // ConcurrentModificationException. A plain callback appended mid-pass is still called in
        // the same pass, while removing an entry mid-pass shifts later ones down and skips the
        // next.
        for (int i = 0; i < prioritizedCallbacks.size(); i++) {
            prioritizedCallbacks.get(i).onConfigurationChanged(newConfig);
        }

        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onConfigurationChanged(newConfig);
        }
    }

    /**
     * As with every dispatch method here, prioritized callbacks run before plain ones, each in its
     * list order.
     */
    public void dispatchCreate(Bundle saveInstanceState) {
        for (int i = 0; i < prioritizedCallbacks.size(); i++) {
            prioritizedCallbacks.get(i).onCreate(saveInstanceState);
        }

        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onCreate(saveInstanceState);
        }
    }

    public void dispatchDestroy() {
        for (int i = 0; i < prioritizedCallbacks.size(); i++) {
            prioritizedCallbacks.get(i).onDestroy();
        }

        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onDestroy();
        }
    }

    public void dispatchLowMemory() {
        for (int i = 0; i < prioritizedCallbacks.size(); i++) {
            prioritizedCallbacks.get(i).onLowMemory();
        }

        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onLowMemory();
        }
    }

    public void dispatchPause() {
        for (int i = 0; i < prioritizedCallbacks.size(); i++) {
            prioritizedCallbacks.get(i).onPause();
        }

        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onPause();
        }
    }

    public void dispatchResume() {
        for (int i = 0; i < prioritizedCallbacks.size(); i++) {
            prioritizedCallbacks.get(i).onResume();
        }

        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onResume();
        }
    }

    public void dispatchSaveInstanceState(Bundle outState) {
        for (int i = 0; i < prioritizedCallbacks.size(); i++) {
            prioritizedCallbacks.get(i).onSaveInstanceState(outState);
        }

        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onSaveInstanceState(outState);
        }
    }

    public void dispatchStart() {
        for (int i = 0; i < prioritizedCallbacks.size(); i++) {
            prioritizedCallbacks.get(i).onStart();
        }

        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onStart();
        }
    }

    public void dispatchStop() {
        for (int i = 0; i < prioritizedCallbacks.size(); i++) {
            prioritizedCallbacks.get(i).onStop();
        }

        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onStop();
        }
    }

    public void dispatchTrimMemory(int level) {
        for (int i = 0; i < prioritizedCallbacks.size(); i++) {
            prioritizedCallbacks.get(i).onTrimMemory(level);
        }

        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onTrimMemory(level);
        }
    }

    public void remove(LifecycleCallbacks callbacks) {
        if (callbacks instanceof LifecycleCallbacks.PrioritizedCallbacks) {
            // List.remove drops only the first matching entry and does nothing if the callback is
            // absent.
            prioritizedCallbacks.remove(callbacks);
        } else {
            this.callbacks.remove(callbacks);
        }
    }

    /**
     * Returns true whenever a dispatcher exists, even if the callback was never registered with
     * it.
     */
    public static boolean unregisterActivity(Activity activity, final LifecycleCallbacks callbacks) {
        if (activity == null) {
            return false;
        }

        LifecycleDispatcher dispatcher = LifecycleRegistry.getInstance().getDispatcher(activity);
        boolean exists = dispatcher != null;
        if (exists) {
            dispatcher.remove(callbacks);
        }
        return exists;
    }
}
