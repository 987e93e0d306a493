/*
 * Holds one runtime permission request for an activity and drives it. request uses shouldRequest
 * to decide whether to ask at all, then shows either the attached hint dialog or the system prompt
 * directly. Results passed to onPermissionsResult clear the requesting flag and are dispatched to
 * every callback in order. A built-in first callback logs each outcome and records permanent
 * denials in PermissionRequestCache, so later requests are skipped. Subclasses decide through
 * canRequestAgain how often automatic requests may recur.
 */
package com.ralretia.cooler.permission.core;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import app.permission.PermissionRequestCache;

import com.ralretia.cooler.common.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Android 6.0 运行时权限申请的封装
 */
public abstract class PermissionRequest {
    public final Activity activity;

    public final int requestCode;

    public final String[] permissions;

    private final String description;
    /**
     * Callbacks are notified in insertion order; the constructor adds the logging callback, so it
     * always runs first.
     */
    public final List<PermissionCallback> callbacks = new ArrayList<>();
    public DialogInterface.OnDismissListener dismissListener;
    /**
     * Set true when request decides to ask, and reset only in onPermissionsResult.
     */
    private boolean requesting = false;
    private PermissionHintDialog hintDialog;

    public PermissionRequest(@NonNull Activity activity, int requestCode, @NonNull String[] permissions) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.permissions = permissions;
        // For example, {"a", "b"} becomes "a_b"; here it serves as the log label for this request.
        this.description = PermissionUtils.join(permissions);

        addCallback(new PermissionCallback() {
            @Override
            public void onGranted(int requestCode, String[] permissions) {
                Logger2.logVerbose("授权成功", descriptionOf(PermissionRequest.this));
            }

            @Override
            public void onDenied(int requestCode, boolean never,
                                 @NonNull String[] permissions) {
                if (never) {
                    PermissionRequestCache.setPermissionDenied(permissions);
                    Logger2.logVerbose("权限被永久拒绝", descriptionOf(PermissionRequest.this));
                } else {
                    Logger2.logVerbose("权限被临时拒绝", descriptionOf(PermissionRequest.this));
                }
            }
        });
    }

    private static String descriptionOf(PermissionRequest request) {
        return request.description;
    }

    public void addCallback(PermissionCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(PermissionCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Checks run in order: already granted, then permanently denied, then the automatic quota. The
     * quota counter is incremented only after every check passes, so a skipped request uses up no
     * attempt. User-initiated calls (isAutoRequest false) bypass the quota and are not counted.
     * The argument array drives the grant check, while the field array drives the cache lookups.
     */
    public boolean shouldRequest(boolean isAutoRequest, String[] permissions) {
        // 已经拥有该权限
        if (PermissionUtils.hasPermissions(permissions)) {
            Logger2.logVerbose("已经拥有权限", description);
            return false;
        }
        if (PermissionRequestCache.isPermissionDenied(this.permissions)) {
            Logger2.logVerbose("用户永久拒绝授予该权限", description);
            return false;
        }
        if (isAutoRequest) {
            if (!canRequestAgain()) {
                Logger2.logVerbose("已经达到非用户发起权限申请的最大次数", description);
                return false;
            }
            PermissionRequestCache.incrementAutoRequest(this.permissions);
        }
        return true;
    }

    public String getDescription() {
        return description;
    }

    public boolean isRequesting() {
        return requesting;
    }

    @CallSuper
    public void onPermissionsResult(int requestCode,
                                    @NonNull String[] permissions,
                                    @NonNull int[] grantResults) {
        requesting = false;
        PermissionUtils.dispatchResult(activity, requestCode, permissions, grantResults, callbacks);
    }

    public void showSystemDialog() {
        PermissionUtils.requestPermissions(activity, requestCode, permissions);
        Logger2.logVerbose("显示系统权限申请对话框", description);
    }


    public final void request() {
        request(true);
    }

    public final void request(boolean isAutoRequest) {
        if (!shouldRequest(isAutoRequest, permissions)) {
            return;
        }
        requesting = true;
        // A finishing activity cannot show a dialog, so this falls back to the system prompt.
        if (hintDialog == null || activity.isFinishing()) {
            showSystemDialog();
        } else {
            hintDialog.show();
            Logger2.logVerbose("显示权限申请说明对话框", description);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setHintDialog(PermissionHintDialog hintDialog) {
        this.hintDialog = hintDialog;
    }

    public abstract boolean canRequestAgain();

}
