/*
 * Settings screen for the booster, the notification service and the threshold temperature. The
 * booster and notification rows toggle MaterialAnimatedSwitch views, whose change listeners save
 * the choice through AppPreferences. Turning the booster on without its permission instead sets
 * boosterRequested and shows a confirm dialog that can open the permission settings. onResume
 * calls updateSwitchStates, which reconciles each switch and status text with the saved
 * preferences and the current permission, so a grant made in settings is picked up on return. The
 * temperature row starts TempSettingActivity for a result.
 */
package com.ralretia.cooler.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;

import com.ralretia.cooler.R;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.notification.NotificationService;
import com.ralretia.cooler.ui.coolresultad.CoolResultDialog;
import com.ralretia.cooler.utils.AppPreferences;
import com.ralretia.view.materialanimatedswitch.MaterialAnimatedSwitch;
import com.ralretia.view.materialanimatedswitch.MaterialAnimatedSwitchState;
import com.ralretia.view.ripple.RippleView;
import com.safedk.android.utils.Logger;

public class AdvancedSettingActivity extends BaseActivity {
    //降温设置

    public static final String THRESHOLD_TEMPERATURE_KEY = "thresholdTemperature";

    private TextView temperatureText;//温度阀值
    private MaterialAnimatedSwitch boosterSwitch;
    private MaterialAnimatedSwitch notificationSwitch;
    private TextView boosterStatus;
    private TextView notificationStatus;


    /**
     * Set when the user asks for the booster without having the permission. While it is true,
     * updateBoosterState writes the current permission state into the saved booster flag. Turning
     * the switch off clears it.
     */
    private boolean boosterRequested; //用户请求过开启加速器
    /**
     * Captured in onCreate, before any switch change, so onDestroy can tell whether the booster
     * was turned off while this screen was open.
     */
    private boolean boosterWasOn; //创建时加速器是否开启，在Destroy时判断
    /**
     * Created on the first showConfirmDialog call and reused after that, so its listeners are
     * attached only once.
     */
    private CoolResultDialog confirmDialog;//无障碍权限确认对话框


    private final View.OnClickListener switchClickListener = new View.OnClickListener() {//处理开关点击
        @Override
        public void onClick(View v) {
            // Handles clicks on the row layouts. With the permission, toggle fires the
            // checked-change listener registered in initViews; without it, the switch is left
            // unchanged and the confirm dialog asks for the permission.
            switch (v.getId()) {
                case R.id.setting_dvanced_layout_booster_switch:
                    if (CommonUtils.isBoosterPermissionGranted(getApplicationContext())) {
                        boosterSwitch.toggle();
                    } else {
                        boosterRequested = true;
                        showConfirmDialog();
                    }
                    break;
                case R.id.setting_dvanced_layout_notification_switch:
                    notificationSwitch.toggle();
                    break;
            }
        }
    };
    private final View.OnClickListener dialogClickListener = new View.OnClickListener() {//处理弹出框的取消和确定 事件
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Cancel re-syncs at once. Because boosterRequested is set and the permission is
                // still missing, the booster is saved as off and the switch is released.
                case R.id.accessibility_confirm_btn_cancel:
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }
                    updateBoosterState();
                    break;
                case R.id.accessibility_confirm_btn_confirm:
                    // Confirm only opens the settings screen; the booster state is reconciled by
                    // onResume when the user comes back.
                    CommonUtils.openBoosterPermissionSettings(AdvancedSettingActivity.this);
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }
                    break;
            }
        }
    };
    private final View.OnClickListener rippleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.actionbar_layout_back:
                    finish();

                    break;
                case R.id.setting_dvanced_layout_temp_ripple:
                    intent = new Intent(AdvancedSettingActivity.this, TempSettingActivity.class);
                    startActivityForResultSafely(AdvancedSettingActivity.this, intent, 0);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;
            }
        }
    };

    // 记录调用后启动，忽略空 Intent
    private static void startActivityForResultSafely(ComponentActivity activity, Intent intent,
            int requestCode) {
        // Logs the call, then does nothing for a null intent, so callers need no null check of
        // their own.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The saved flag is overwritten only after a request: requested with the permission granted
     * stores true, and requested but denied stores false. Without a request, the saved flag is
     * left as it is. The switch shows on only when both the permission and the saved flag are
     * true.
     */
    private void updateBoosterState() {
        final boolean allow = CommonUtils.isBoosterPermissionGranted(getApplicationContext());//当前无障碍是否被打开
        if (boosterRequested) {//用户是否请求过开启
            if (allow) {
                AppPreferences.setBoosterOpen(true);
            } else {
                AppPreferences.setBoosterOpen(false);//关闭加速状态
            }
        }
        final boolean open = AppPreferences.isBoosterOpen();
        if (allow && open) {
            boosterStatus.setText(R.string.setting_open);
            if (!boosterSwitch.getCurrentState().equals(MaterialAnimatedSwitchState.PRESS)) {
                // The state change is posted to the switch's message queue so it runs after
                // pending view work, and the current-state check skips a post when the switch
                // already matches.
                boosterSwitch.post(new Runnable() {
                    @Override
                    public void run() {
                        boosterSwitch.setStateDirectly(MaterialAnimatedSwitchState.PRESS);
                    }
                });
            }
        } else {
            boosterStatus.setText(R.string.setting_close);
            if (boosterSwitch.getCurrentState().equals(MaterialAnimatedSwitchState.PRESS)) {
                boosterSwitch.post(new Runnable() {
                    @Override
                    public void run() {
                        boosterSwitch.setStateDirectly(MaterialAnimatedSwitchState.RELEASE);
                    }
                });
            }
        }
    }

    private void updateSwitchStates() {
        final RelativeLayout accessibilityLayout = (RelativeLayout) findViewById(R.id
                .setting_dvanced_layout_booster);
        // When the booster is unavailable, its whole row is hidden and its state is not synced.
        if (CommonUtils.isBoosterAvailable()) {
            updateBoosterState();
        } else {
            accessibilityLayout.setVisibility(View.GONE);
        }
        // The notification switch mirrors the saved flag only; no permission check applies to it.
        if (AppPreferences.isNotificationOpen()) {
            notificationStatus.setText(R.string.setting_open);
            if (!notificationSwitch.getCurrentState().equals(MaterialAnimatedSwitchState.PRESS)) {
                notificationSwitch.post(new Runnable() {
                    @Override
                    public void run() {
                        notificationSwitch.setStateDirectly(MaterialAnimatedSwitchState.PRESS);
                    }
                });
            }
        } else {
            notificationStatus.setText(R.string.setting_close);
            if (notificationSwitch.getCurrentState().equals(MaterialAnimatedSwitchState.PRESS)) {
                notificationSwitch.post(new Runnable() {
                    @Override
                    public void run() {
                        notificationSwitch.setStateDirectly(MaterialAnimatedSwitchState.RELEASE);
                    }
                });
            }
        }
    }

    /**
     * Stores the boolean in the view's tag so the state can be read back from the view, and draws
     * the matching check image on the right side.
     */
    private static void setCheckboxState(TextView textView, boolean isChecked) {
        Drawable checkDrawable = ContextCompat.getDrawable(textView.getContext(), isChecked ?
                R.drawable.checkbox_on : R.drawable.checkbox_off);
        textView.setTag(isChecked);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, checkDrawable, null);
    }

    private void initGdprCheckbox() {
        TextView checkbox = findViewById(R.id.gdpr_setting);
        // The checkbox is always shown checked when the screen opens.
        setCheckboxState(checkbox, true);
    }

    private void showConfirmDialog() {
        if (null == confirmDialog) {
            confirmDialog = new CoolResultDialog(this);
            View confirmButton = confirmDialog.findViewById(R.id
                    .accessibility_confirm_btn_confirm);
            confirmButton.setOnClickListener(dialogClickListener);
            View cancelButton = confirmDialog.findViewById(R.id
                    .accessibility_confirm_btn_cancel);
            cancelButton.setOnClickListener(dialogClickListener);
            // The back key re-syncs the booster, which saves it as off while the permission is
            // still missing. Returning false leaves the dialog's default back handling in place,
            // so the dialog still closes.
            confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        updateBoosterState();
                    }
                    return false;
                }
            });
        }
        if (!confirmDialog.isShowing()) {//使用isShowing方法避免重复调用show显示
            confirmDialog.show();
        }
    }

    @Override
    public void initViews() {
        TextView textView = ((TextView) findViewById(R.id.actionbar_textView_title));
        textView.setText(R.string.setting_dvanced_title);
        RippleView returnRippleView = (RippleView) findViewById(R.id.actionbar_layout_back);
        returnRippleView.setOnClickListener(rippleClickListener);


        temperatureText = (TextView) findViewById(R.id.setting_dvanced_textView_Show_tem);

        findViewById(R.id.setting_dvanced_layout_booster_switch).setOnClickListener
                (switchClickListener);
        boosterStatus = (TextView) findViewById(R.id
                .setting_dvanced_textView_booster_Show_hit);
        boosterSwitch = (MaterialAnimatedSwitch) findViewById(R.id
                .setting_dvanced_switch_linearlayout_bt_booster);
        boosterSwitch.setOnCheckedChangeListener(new MaterialAnimatedSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                // Turning on without the permission leaves the saved flag unchanged and defers to
                // the dialog; with the permission, the flag is saved and shown at once.
                if (checked) {//open
                    if (!CommonUtils.isBoosterPermissionGranted(getApplicationContext())) {
                        boosterRequested = true;
                        showConfirmDialog();
                    } else {
                        AppPreferences.setBoosterOpen(true);
                        boosterStatus.setText(R.string.setting_open);
                    }
                } else {
                    //close
                    boosterRequested = false;
                    // Clearing boosterRequested stops later syncs from overwriting the saved flag
                    // with the permission state.
                    boosterStatus.setText(R.string.setting_close);
                    AppPreferences.setBoosterOpen(false);
                }
            }
        });


        findViewById(R.id.setting_dvanced_layout_notification_switch).setOnClickListener
                (switchClickListener);
        notificationStatus = (TextView) findViewById(R.id
                .setting_dvanced_textView_notification_Show_hit);
        notificationSwitch = (MaterialAnimatedSwitch) findViewById(R.id
                .setting_dvanced_switch_linearlayout_bt_notification);
        notificationSwitch.setOnCheckedChangeListener(new MaterialAnimatedSwitch
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                AppPreferences.setNotificationOpen(checked);//保存通知开关状态
                // The service follows the switch immediately: it is started with a null argument
                // when the switch is turned on and stopped when it is turned off.
                if (checked) {//open
                    notificationStatus.setText(R.string.setting_open);
                    //启动通知服务
                    NotificationService.start(null);
                } else {
                    //close
                    notificationStatus.setText(R.string.setting_close);
                    NotificationService.stop();
                }
            }
        });

        RippleView tempRippleView = (RippleView) findViewById(R.id
                .setting_dvanced_layout_temp_ripple);
        tempRippleView.setOnClickListener(rippleClickListener);
        // Shows the saved threshold when the views are built; later values arrive through
        // onActivityResult.
        int savedTemp = AppPreferences.getThresholdTemp();
        temperatureText.setText(CommonUtils.formatTemperature
                (savedTemp, 0));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data leaves the shown value unchanged. If the extra is missing, 36 is
        // shown.
        if (data == null) {
            return;
        }
        int temp = data.getIntExtra(THRESHOLD_TEMPERATURE_KEY, 36);
        temperatureText.setText(CommonUtils.formatTemperature(temp, 0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires requestWindowFeature to be called before setContentView adds
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.setting_advanced_activity);
        boosterWasOn = AppPreferences.isBoosterOpen(); //先于init判断是否曾打开过加速器
        initViews();
        initGdprCheckbox();
    }

    @Override
    public void onDestroy() {
        final boolean boosterIsOn = AppPreferences.isBoosterOpen();
        //如果原本是开启状态，在此时关闭，则需要重置无障碍打开标记。无论如何，开启时不修改标记位
        if (boosterWasOn && !boosterIsOn) {
            AppPreferences.setAccessibilityValid(false);
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs on every resume, including the return from the permission settings that the
        // confirm dialog opens.
        updateSwitchStates();
    }
}
