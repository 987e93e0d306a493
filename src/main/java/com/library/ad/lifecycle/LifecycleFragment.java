/*
 * Owns one LifecycleDispatcher per fragment instance and forwards each framework lifecycle
 * callback to it. Most events are dispatched after the super call. onStop and onDestroy dispatch
 * before super, so listeners run while the fragment is still started or not yet destroyed.
 */
package com.library.ad.lifecycle;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;

public class LifecycleFragment extends Fragment {
    /**
     * A recreated fragment gets a fresh, empty dispatcher, so earlier registrations do not carry
     * over to it.
     */
    private final LifecycleDispatcher dispatcher = new LifecycleDispatcher();

    public LifecycleDispatcher getDispatcher() {
        return dispatcher;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dispatcher.dispatchConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatcher.dispatchCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Listeners hear onDestroy first and are then cleared, so this dispatcher keeps no
        // references to them after destruction.
        dispatcher.dispatchDestroy();
        // Clear listener.
        dispatcher.clear();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        dispatcher.dispatchLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatcher.dispatchPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatcher.dispatchResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        dispatcher.dispatchSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatcher.dispatchStart();
    }

    @Override
    public void onStop() {
        // Dispatched before super, the reverse of onStart, so listeners see the fragment while it
        // is still started.
        dispatcher.dispatchStop();
        super.onStop();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        dispatcher.dispatchTrimMemory(level);
    }
}
