/*
 * Runs the draw-over-other-apps permission through the shared PermissionRequest flow. show
 * delegates to request, and shouldRequest stops the flow once Settings.canDrawOverlays reports the
 * grant. showSystemDialog opens the settings page for request code 102 and then starts a hint
 * activity.
 */
package ads;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.permission.core.PermissionRequest;
import com.ralretia.cooler.permission.overlay.OverlayPermissionHintActivity;
import com.ralretia.cooler.utils.SystemUtilsKt;

/**
 * 悬浮窗权限引导: 打开系统的悬浮窗权限设置页(结果码 102), 并显示操作提示
 */
public class OverlayPermissionRequest extends PermissionRequest {

    public static final int REQUEST_CODE = 102;

    public OverlayPermissionRequest(Activity activity) {
        super(activity, REQUEST_CODE, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW});
    }

    public static boolean canDrawOverlays() {
        return Settings.canDrawOverlays(CoolerMasterApplication.getInstance());
    }

    public void show(boolean isAutoRequest) {
        request(isAutoRequest);
    }

    /**
     * 悬浮窗权限不能通过运行时权限对话框获取, 由 canDrawOverlays 判断是否已授予
     */
    @Override
    public boolean shouldRequest(boolean isAutoRequest, String[] permissions) {
        // canDrawOverlays is checked first, so the base class's check runs only while the
        // permission is still missing.
        return !canDrawOverlays() && super.shouldRequest(isAutoRequest, permissions);
    }

    @Override
    public void showSystemDialog() {
        SystemUtilsKt.requestOverlayPermission(activity, REQUEST_CODE);
        // The hint activity is started after the settings request, so it is the later of the two
        // launches.
        activity.startActivity(new Intent(activity, OverlayPermissionHintActivity.class));
    }

    /**
     * 与使用情况权限相同, 只能由用户在设置页手动授权
     */
    @Override
    public boolean canRequestAgain() {
        return false;
    }
}
