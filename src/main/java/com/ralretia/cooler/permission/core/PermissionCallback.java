/*
 * Receives the outcome of a runtime permission request; PermissionUtils.dispatchResult calls
 * exactly one of the two methods on each registered callback.
 */
package com.ralretia.cooler.permission.core;

import androidx.annotation.NonNull;

public interface PermissionCallback {

    /**
     * 被授权了
     */
    void onGranted(int requestCode,
                   @NonNull String[] permissions);

    /**
     * 被拒绝
     *
     * @param never 是否被永久拒绝
     */
    void onDenied(int requestCode, boolean never,
                  @NonNull String[] permissions);

    /**
     * No-op base so listeners override only the outcome they care about.
     */
    abstract class PermissionCallbackAdapter implements PermissionCallback {

        @Override
        public void onGranted(int requestCode, @NonNull String[] permissions) {
        }

        @Override
        public void onDenied(int requestCode, boolean never,
                             @NonNull String[] permissions) {
        }

    }

}
