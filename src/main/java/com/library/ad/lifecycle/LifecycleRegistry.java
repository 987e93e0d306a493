/*
 * Finds or attaches a headless LifecycleFragment under one fixed tag, in an activity's fragment
 * manager or a fragment's child manager, and returns that fragment's dispatcher. Repeated calls on
 * the same page therefore share one dispatcher.
 */
package com.library.ad.lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

/**
 * 给页面（或 Fragment）挂一个无界面的 LifecycleFragment，交出它的分发器。
 */
public class LifecycleRegistry {
    private static final String FRAGMENT_TAG = "com.library.ad.lifecycle.LifecycleFragment";
    private static final LifecycleRegistry instance = new LifecycleRegistry();

    public static LifecycleRegistry getInstance() {
        return instance;
    }

    /**
     * @return 页面的分发器，页面已结束时为 null
     */
    public LifecycleDispatcher getDispatcher(Activity activity) {
        // A page that is finishing or destroyed gets no fragment added, so callers must handle
        // null.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return getFragment(activity.getFragmentManager()).getDispatcher();
    }

    public LifecycleDispatcher getFragmentDispatcher(Fragment fragment) {
        return getFragment(fragment.getChildFragmentManager()).getDispatcher();
    }

    private LifecycleFragment getFragment(FragmentManager manager) {
        LifecycleFragment fragment = (LifecycleFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new LifecycleFragment();
            // commitAllowingStateLoss lets the add go through after state has been saved.
            // executePendingTransactions runs it now, so a second call finds the fragment by tag
            // instead of adding another.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }
}
