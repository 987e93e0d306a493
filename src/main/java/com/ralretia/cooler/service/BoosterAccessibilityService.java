package com.ralretia.cooler.service;

import android.accessibilityservice.AccessibilityService;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.ralretia.cooler.common.Logger2;

import java.util.List;

/**
 * The booster: on the app-details screen AppKiller opened, presses Force stop, confirms the
 * dialog and goes back, so that AppKiller can go on with the next app.
 */
public class BoosterAccessibilityService extends AccessibilityService {
    private static final String SETTINGS_PACKAGE = "com.android.settings";
    // Force stop stays disabled for an app that is already stopped
    private static final long DISABLED_WAIT_MS = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String handledPackage;
    private boolean forceStopPressed;
    private boolean finished;

    private final Runnable backWhenDisabled = new Runnable() {
        @Override
        public void run() {
            finishCurrent();
        }
    };

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        String target = AppKiller.getInstance().getCurrentPackage();
        if (target == null) {
            return;
        }
        if (!target.equals(handledPackage)) {
            handledPackage = target;
            forceStopPressed = false;
            finished = false;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null || finished) {
            return;
        }
        if (!forceStopPressed) {
            AccessibilityNodeInfo button = clickableOf(findByText(root, settingsString("force_stop", "Force stop")));
            if (button == null) {
                return;
            }
            if (!button.isEnabled()) {
                handler.removeCallbacks(backWhenDisabled);
                handler.postDelayed(backWhenDisabled, DISABLED_WAIT_MS);
                return;
            }
            handler.removeCallbacks(backWhenDisabled);
            forceStopPressed = button.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            Logger2.logVerbose("BoosterAccessibilityService", "force stop " + target + ": " + forceStopPressed);
        } else {
            List<AccessibilityNodeInfo> ok = root.findAccessibilityNodeInfosByViewId("android:id/button1");
            AccessibilityNodeInfo button = ok == null || ok.isEmpty() ? null : clickableOf(ok.get(0));
            if (button != null && button.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                finishCurrent();
            }
        }
    }

    private void finishCurrent() {
        finished = true;
        performGlobalAction(GLOBAL_ACTION_BACK);
    }

    /**
     * The label as the Settings app shows it in the current language.
     */
    private String settingsString(String name, String fallback) {
        try {
            Resources res = getPackageManager().getResourcesForApplication(SETTINGS_PACKAGE);
            int id = res.getIdentifier(name, "string", SETTINGS_PACKAGE);
            if (id != 0) {
                return res.getString(id);
            }
        } catch (Exception e) {
            Logger2.logVerbose("BoosterAccessibilityService", "settings label: " + e);
        }
        return fallback;
    }

    private static AccessibilityNodeInfo findByText(AccessibilityNodeInfo root, String text) {
        List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByText(text);
        if (nodes == null) {
            return null;
        }
        for (AccessibilityNodeInfo node : nodes) {
            if (node.getText() != null && text.equalsIgnoreCase(node.getText().toString())) {
                return node;
            }
        }
        return null;
    }

    /**
     * The node itself or its nearest clickable parent.
     */
    private static AccessibilityNodeInfo clickableOf(AccessibilityNodeInfo node) {
        while (node != null && !node.isClickable()) {
            node = node.getParent();
        }
        return node;
    }

    @Override
    public void onInterrupt() {
    }
}
