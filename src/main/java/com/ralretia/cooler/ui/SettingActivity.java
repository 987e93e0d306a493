/*
 * Shows the settings screen: it loads stored preferences into rows of switches and checkbox
 * labels, saves changes as the user taps, and opens other screens, an email app and subscription
 * pages. onCreate first captures the locker and booster states, then builds every view and
 * listener in initViews, then starts a BillingManager whose listener saves the first purchased SKU
 * for the subscription link. onResume matches the notification and booster switches to stored
 * state each time the screen returns. The booster switch, its row, the confirm dialog and
 * refreshBoosterState share boosterRequested, which decides whether the booster preference is
 * overwritten from the real permission.
 */
package com.ralretia.cooler.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.Purchase;
import com.ralretia.cooler.R;
import com.ralretia.cooler.billing.BillingManager;
import com.ralretia.cooler.billing.BillingManager2;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.notification.NotificationService;
import com.ralretia.cooler.ad.remote.LockerSwitch;
import com.ralretia.cooler.ui.coolresultad.CoolResultDialog;
import com.ralretia.cooler.uninstall.UninstallRecords;
import com.ralretia.cooler.uninstall.UninstallUtils;
import com.ralretia.cooler.utils.AdEventTracker;
import com.ralretia.cooler.utils.AppPreferences;
import com.ralretia.cooler.utils.AppUtils;
import com.ralretia.view.materialanimatedswitch.MaterialAnimatedSwitch;
import com.ralretia.view.materialanimatedswitch.MaterialAnimatedSwitchState;
import com.ralretia.view.ripple.RippleView;
import com.library.ad.AdLoader;
import com.library.ad.AdManager;
import com.library.ad.core.AdInfo;
import com.library.ad.core.AdListener2;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置 activity
 */
public class SettingActivity extends BaseActivity {
    /**
     * Passed to BillingManager in onCreate; the only field it writes is sku.
     */
    private PurchaseListener purchaseListener;
    private BillingManager billingManager;
    /**
     * SKU of the first reported purchase. It stays empty until billing reports purchases, so the
     * subscription link can carry an empty sku value.
     */
    private String sku = "";
    /**
     * Booster preference as read in onCreate; onDestroy compares the current preference against
     * it.
     */
    private boolean initialBoosterState;
    /**
     * Set whenever the user is sent toward the booster permission request. While it is true,
     * refreshBoosterState replaces the stored booster preference with whether the permission is
     * really held. Only switching the booster off clears it.
     */
    private boolean boosterRequested;
    /**
     * Read once in onCreate, before initViews, which uses it for the locker checkbox's first
     * state.
     */
    private boolean lockerEnabled;

    private MaterialAnimatedSwitch notificationSwitch;
    private MaterialAnimatedSwitch boosterSwitch;
    /**
     * Created on the first showConfirmDialog call and reused after that.
     */
    private CoolResultDialog confirmDialog;
    /**
     * Static, so every instance of this activity shares it for the life of the process; initViews
     * reloads it from preferences.
     */
    private static boolean celsius = true;
    private String subscriptionUrl;
    /**
     * Both drawables are loaded once in initViews, because the unit image compares its background
     * against these exact objects by reference.
     */
    private Drawable fahrenheitDrawable;
    private ImageView unitImage;
    private Drawable celsiusDrawable;
    private TextView notificationStatusText;
    private TextView soundSwitchText;
    private TextView boosterStatusText;
    private TextView temperatureText;
    private TextView uninstallReminderText;
    private TextView lockerText;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.setting_activity);
        // Must be read before initViews, which passes this value to setLockerState.
        lockerEnabled = LockerSwitch.isLockerEnabled();
        final boolean oldBoosterState = AppPreferences.isBoosterOpen();
        // Snapshot for onDestroy, taken before the user can change the booster switch.
        this.initialBoosterState = oldBoosterState;

        initViews();
        initGdprCheckbox();

        // Billing starts after the views exist; its listener only fills sku.
        purchaseListener = new PurchaseListener();
        billingManager = new BillingManager(this, purchaseListener);
    }

    @Override
    public void onDestroy() {
        boolean boosterState = AppPreferences.isBoosterOpen();

        // Clears the accessibility flag only when the booster was on at creation and is off now.
        // For example, opened on and switched off clears it; opened off and switched on changes
        // nothing.
        if (initialBoosterState && !boosterState) {
            AppPreferences.setAccessibilityValid(false);
        }
        super.onDestroy();
    }

    /**
     * One click handler shared by most rows, chosen by view id.
     */
    private final View.OnClickListener rowClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.actionbar_layout_back:
                    finish();
                    break;

                case R.id.setting_dvanced_layout_notification_switch:
                    // Tapping the row toggles the switch; the switch's own listener saves the
                    // change.
                    notificationSwitch.toggle();
                    break;

                case R.id.setting_dvanced_layout_booster_switch:
                    // With permission, the toggle fires the booster switch listener. Without it,
                    // boosterRequested is set so that refreshBoosterState saves the result when
                    // the dialog is cancelled or the screen resumes.
                    if (CommonUtils.hasBoosterPermission(getApplicationContext())) {
                        //手机有权限就直接切换状态
                        boosterSwitch.toggle();
                    } else {
                        //手机无权限--通过对话框请求用户的权限
                        boosterRequested = true;
                        showConfirmDialog();
                    }
                    break;

                case R.id.setting_layout_feedback:
                    try {
                        // The string resource takes the app version, OS release and device model
                        // as format arguments for the mail subject.
                        String emailTitle = getResources().getString(R.string.feedback_title,
                                CommonUtils.getAppVersion(getApplicationContext()),
                                Build.VERSION.RELEASE,
                                Build.MODEL);

                        Intent i = new Intent();
                        // ACTION_SENDTO with a mailto URI offers only mail apps. If none is
                        // installed, startActivity throws and the catch below shows the toast.
                        i.setAction(Intent.ACTION_SENDTO);
                        i.setData(Uri.parse("mailto:support@mail.example"));
                        i.putExtra(Intent.EXTRA_SUBJECT, emailTitle);
                        i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.feednack_body));

                        startActivity(i);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "Your mobile Email is unavailable. Please install an Email client.", Toast.LENGTH_LONG).show();
                    }
                    break;

                case R.id.setting_layout_about:
                    startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;
                case R.id.setting_layout_unit:
                    // Restarts the notification service with a null argument; this happens before
                    // the new unit is saved below.
                    NotificationService.start(null);
                    // Flips the unit. If it is Celsius now, it shows the Fahrenheit image and
                    // stores false, and the other way round. The reference check skips setting a
                    // background that is already in place.
                    if (celsius) {
                        if (unitImage.getBackground() != fahrenheitDrawable) {
                            unitImage.setBackgroundDrawable(fahrenheitDrawable);
                        }
                        celsius = false;
                        AppPreferences.setCentigrade(celsius);
                    } else {
                        if (unitImage.getBackground() != celsiusDrawable) {
                            unitImage.setBackgroundDrawable(celsiusDrawable);
                        }
                        celsius = true;
                        AppPreferences.setCentigrade(celsius);
                    }
                    break;

                case R.id.setting_linearlayout_manager:
                    // Subscribers get a link that names their SKU and this package; others get the
                    // general subscriptions page. If billing has not answered yet, sku is still
                    // empty.
                    if (BillingManager2.isSubscribed()) {
                        subscriptionUrl = "https://play.google.com/store/account/subscriptions?sku="
                                + sku + "&package=com.ralretia.cooler";
                        openUrl(subscriptionUrl);
                    } else {
                        openUrl("https://play.google.com/store/account/subscriptions");
                    }

                    break;
                case R.id.setting_linearlayout_bt_whitelist:
                    intent = new Intent(SettingActivity.this, WhiteListActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;
                case R.id.setting_linearlayout_bt_DvancedSetting:
                    intent = new Intent(SettingActivity.this, AdvancedSettingActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting_linearlayout_bt_help:
                    intent = new Intent();
                    intent.setClass(SettingActivity.this, HelpWebView.class);
                    // The help view receives the extra "WebContent" with the value "which".
                    intent.putExtra("WebContent", "which");    //传递一个参数webcontent
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;
                case R.id.setting_dvanced_layout_temp_ripple:
                    Intent temperatureIntent = new Intent(SettingActivity.this, TempSettingActivity.class);
                    // Request code 0. onActivityResult does not check the code and reads the
                    // threshold from any result that carries data.
                    startActivityForResult(temperatureIntent, 0);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;
            }
        }

    };

    /**
     * Opens the URL with ACTION_VIEW. Any failure, such as no app able to handle it, is printed
     * and swallowed, so the tap then does nothing visible.
     */
    private void openUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initGdprCheckbox() {
        // The GDPR row is always drawn checked, and no click handler is attached to it here.
        TextView gdpr = (TextView) findViewById(R.id.gdpr_setting);
        setCheckboxState(gdpr, true);
    }

    /**
     * 初始化视图
     */
    @Override
    public void initViews() {
        // Wires the click listeners and loads each row's state from preferences. It must run after
        // setContentView and after lockerEnabled is set.
        final RippleView dvancedSetting = (RippleView) findViewById(R.id.setting_linearlayout_bt_DvancedSetting);
        dvancedSetting.setOnClickListener(rowClickListener);

        ((TextView) findViewById(R.id.actionbar_textView_title)).setText(R.string.setting_title);
        final RippleView rowUnit = (RippleView) findViewById(R.id.setting_layout_unit);
        unitImage = (ImageView) findViewById(R.id.setting_ImageView_unit);
        rowUnit.setOnClickListener(rowClickListener);
        RippleView rowAbout = (RippleView) findViewById(R.id.setting_layout_about);
        rowAbout.setOnClickListener(rowClickListener);
        RippleView actionBack = (RippleView) findViewById(R.id.actionbar_layout_back);
        RippleView rowFeedback = (RippleView) findViewById(R.id.setting_layout_feedback);
        rowFeedback.setOnClickListener(rowClickListener);
        actionBack.setOnClickListener(rowClickListener);
        final View whitelistView = findViewById(R.id.setting_linearlayout_bt_whitelist);
        whitelistView.setOnClickListener(rowClickListener);
        findViewById(R.id.setting_linearlayout_bt_help).setOnClickListener(rowClickListener);

        final View subscriptionManager = findViewById(R.id.setting_linearlayout_manager);
        subscriptionManager.setOnClickListener(rowClickListener);
        celsiusDrawable = getResources().getDrawable(R.drawable.temperature_conversion_c);
        fahrenheitDrawable = getResources().getDrawable(R.drawable.temperature_conversion_f);

        notificationStatusText = (TextView) findViewById(R.id.setting_dvanced_textView_notification_Show_hit);
        soundSwitchText = (TextView) findViewById(R.id.setting_layout_sound_switch);
        // Checkbox rows keep their current value in the view tag through setCheckboxState. The
        // click handlers read that tag, not the preferences.
        boolean soundOpen = AppPreferences.isSoundOpen();
        setStatusText(soundSwitchText, R.string.setting_sound, soundOpen ? R.string.setting_open : R.string.setting_close);
        setCheckboxState(soundSwitchText, soundOpen);
        soundSwitchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the Boolean set by setCheckboxState. The click flips it, then
                // updates the label, the saved preference and the checkbox to the negated value.
                boolean soundOpen = (boolean) soundSwitchText.getTag();
                if (!soundOpen) {
                    setStatusText(soundSwitchText, R.string.setting_sound, R.string.setting_open);
                } else {
                    setStatusText(soundSwitchText, R.string.setting_sound, R.string.setting_close);
                }
                AppPreferences.setSoundOpen(!soundOpen);
                setCheckboxState(soundSwitchText, !soundOpen);
            }
        });

        // Reloads the shared static from preferences, so it matches the stored unit even if
        // another instance changed it.
        celsius = AppPreferences.isCentigrade();
        if (celsius) {
            if (unitImage.getBackground() != celsiusDrawable) {
                unitImage.setBackgroundDrawable(celsiusDrawable);
            }
        } else {
            if (unitImage.getBackground() != fahrenheitDrawable) {
                unitImage.setBackgroundDrawable(fahrenheitDrawable);
            }
        }

        View notificationSwitchLayout = findViewById(R.id.setting_dvanced_layout_notification_switch);
        notificationSwitchLayout.setOnClickListener(rowClickListener);
        boosterStatusText = (TextView) findViewById(R.id.setting_dvanced_textView_booster_Show_hit);
        notificationSwitch = (MaterialAnimatedSwitch) findViewById(R.id.setting_dvanced_switch_linearlayout_bt_notification);
        // Saves the notification preference and starts or stops the service. A row tap reaches
        // this listener through toggle().
        notificationSwitch.setOnCheckedChangeListener(new MaterialAnimatedSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                AppPreferences.setNotificationOpen(isChecked);
                if (isChecked) {
                    notificationStatusText.setText(R.string.setting_open);
                    NotificationService.start(null);
                } else {
                    notificationStatusText.setText(R.string.setting_close);
                    NotificationService.stop();
                }
            }
        });
        boosterSwitch = (MaterialAnimatedSwitch) findViewById(R.id.setting_dvanced_switch_linearlayout_bt_booster);
        // Switching on without permission shows the dialog and saves nothing; refreshBoosterState
        // decides the stored value later. Switching off clears boosterRequested and saves false.
        boosterSwitch.setOnCheckedChangeListener(new MaterialAnimatedSwitch.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    if (!CommonUtils.hasBoosterPermission(getApplicationContext())) {
                        boosterRequested = true;
                        showConfirmDialog();
                    } else {
                        AppPreferences.setBoosterOpen(true);
                        boosterStatusText.setText(R.string.setting_open);

                    }
                } else {
                    boosterRequested = false;
                    boosterStatusText.setText(R.string.setting_close);
                    AppPreferences.setBoosterOpen(false);

                }

            }
        });
        View boosterSwitchLayout = findViewById(R.id.setting_dvanced_layout_booster_switch);
        boosterSwitchLayout.setOnClickListener(rowClickListener);

        uninstallReminderText = (TextView) findViewById(R.id.setting_uninstall_reminder_switch);
        // The reminder state is saved as 1 when turned on and 0 when turned off.
        boolean uninstallReminder = UninstallUtils.isUninstallReminderOn();
        setStatusText(uninstallReminderText, R.string.uninstall_reminder, uninstallReminder ? R.string.setting_open : R.string.setting_close);
        setCheckboxState(uninstallReminderText, uninstallReminder);
        uninstallReminderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOpen = (boolean) uninstallReminderText.getTag();
                if (!isOpen) {
                    setStatusText(uninstallReminderText, R.string.uninstall_reminder, R.string.setting_open);
                    UninstallRecords.setUninstallState(1);
                } else {
                    setStatusText(uninstallReminderText, R.string.uninstall_reminder, R.string.setting_close);
                    UninstallRecords.setUninstallState(0);
                }
                setCheckboxState(uninstallReminderText, !isOpen);
            }
        });

        lockerText = (TextView) findViewById(R.id.setting_locker_switch);
        // The locker row is hidden here, but its checkbox and label are still set from
        // lockerEnabled and its click handler is installed.
        lockerText.setVisibility(View.GONE);
        setLockerState(lockerEnabled);
        lockerText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the row's current value from its tag. Turning it on passes 3 to
                // setLockerFunction and turning it off passes 2.
                if (!(boolean) lockerText.getTag()) {
                    setLockerState(true);
                    LockerSwitch.setLockerFunction(3);
                } else {
                    setLockerState(false);
                    LockerSwitch.setLockerFunction(2);
                }
            }
        });

        // 这里的 TextView 显示的是温度
        temperatureText = (TextView) findViewById(R.id.setting_dvanced_textView_Show_tem);
        RippleView rippleView = (RippleView) findViewById(R.id.setting_dvanced_layout_temp_ripple);
        rippleView.setOnClickListener(rowClickListener);
        // Shows the stored threshold through formatTemperature with 0 as the second argument.
        int thresholdTemp = AppPreferences.getThresholdTemp();
        temperatureText.setText(CommonUtils.formatTemperature(thresholdTemp, 0));

        // Fills in ad defaults when AdManager lacks a config or a source, before any AdLoader is
        // built below.
        if (AdManager.getConfig() == null || AdManager.getSource() == null) {
            AppUtils.initDefaults();
        }
        // Ads appear only for non-subscribers. An ad already loaded for this placement is shown at
        // once; otherwise it is loaded into the container.
        if (!BillingManager2.isSubscribed()) {
            FrameLayout adLayout = (FrameLayout) findViewById(R.id.ad_container);
            AdListener2 adListener2 = new AdListener2() {
                @Override
                public void onAdShown(AdInfo info, int advType) {
                    AdEventTracker.trackShow(info);
                }

                @Override
                public void onAdClicked(AdInfo info, int advType) {
                    AdEventTracker.trackClick(info);
                }

                @Override
                public void onAdFailed(AdInfo info, int advType) {
                }
            };
            AdLoader adLoader = new AdLoader("8").withListener(adListener2);
            if (AdLoader.isLoaded("8")) {
                adLoader.showInto(adLayout);
            } else {
                adLoader.loadInto(adLayout);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns early when the result has no data, for example when the temperature screen is
        // left without setting a result.
        if (data == null) {
            return;
        }
        // Falls back to 36 when the extra is missing. For example, a returned value of 40 is shown
        // as formatTemperature(40, 0).
        int result = data.getIntExtra("thresholdTemperature", 36);
        temperatureText.setText(CommonUtils.formatTemperature(result, 0));
    }

    private void showConfirmDialog() {
        // Created once. Both buttons share dialogClickListener, and the back key re-syncs the
        // booster switch.
        if (confirmDialog == null) {
            confirmDialog = new CoolResultDialog(SettingActivity.this);

            confirmDialog.findViewById(R.id.accessibility_confirm_btn_confirm).setOnClickListener(dialogClickListener);
            confirmDialog.findViewById(R.id.accessibility_confirm_btn_cancel).setOnClickListener(dialogClickListener);
            confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        refreshBoosterState();
                    }
                    // Returning false leaves the back key to the dialog's normal handling, so it
                    // still closes. refreshBoosterState runs on every back-key event the dialog
                    // receives.
                    return false;
                }
            });
        }
        // Shown only where the booster is supported and only if it is not already open, so
        // repeated taps do not stack dialogs.
        if (CommonUtils.isBoosterSupported() && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    private final View.OnClickListener dialogClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.accessibility_confirm_btn_confirm:
                    // Confirm starts the accessibility request and closes the dialog. The switch
                    // is matched to the result in onResume when the user returns.
                    CommonUtils.requestAccessibility(SettingActivity.this);
                    if (confirmDialog != null)
                        confirmDialog.dismiss();
                    break;
                case R.id.accessibility_confirm_btn_cancel:
                    if (confirmDialog != null)
                        confirmDialog.dismiss();
                    // Cancel closes the dialog and re-syncs. With boosterRequested set and no
                    // permission, the booster is saved as off and the switch is released.
                    refreshBoosterState();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the switches
        // reflect any permission change made outside the app.
        refreshSwitchStates();
    }

    private void refreshSwitchStates() {
        // Hides the booster row where the booster is unsupported; otherwise matches it to the
        // permission and preference.
        RelativeLayout boosterSwitchLayout = (RelativeLayout) findViewById(R.id.setting_dvanced_layout_booster);

        boolean isBoosterSupported = CommonUtils.isBoosterSupported();
        if (isBoosterSupported) {
            refreshBoosterState();
        } else {
            boosterSwitchLayout.setVisibility(View.GONE);
        }
        boolean isNotificationOpen = AppPreferences.isNotificationOpen();
        if (isNotificationOpen) {
            notificationStatusText.setText(R.string.setting_open);
            // The state changes only when it differs from the preference. post() delays
            // setStateDirectly until the view's message queue runs it.
            if (!notificationSwitch.getCurrentState().equals(MaterialAnimatedSwitchState.PRESS)) {
                notificationSwitch.post(new Runnable() {
                    @Override
                    public void run() {
                        notificationSwitch.setStateDirectly(MaterialAnimatedSwitchState.PRESS);
                    }
                });
            }
        } else {
            notificationStatusText.setText(R.string.setting_close);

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

    private void refreshBoosterState() {
        // When a permission request is pending, the saved preference becomes whether the
        // permission is held. The switch then shows on only if both the permission and the
        // preference are true. For example, if the user requested but denied it, the preference is
        // set false, the label reads closed and the switch is released. If the permission is lost
        // with no request, the preference stays true but the label still reads closed.
        boolean boosterIsValid = CommonUtils.hasBoosterPermission(getApplicationContext());
        // 如果请求了权限就直接记录是否请求到了权限
        if (boosterRequested) {
            if (boosterIsValid) {
                AppPreferences.setBoosterOpen(true);
            } else {
                AppPreferences.setBoosterOpen(false);
            }
        }

        boolean boosterOn = AppPreferences.isBoosterOpen();
        // 判断增强功能的真实状态
        if (boosterIsValid && boosterOn) {
            boosterStatusText.setText(R.string.setting_open);
            if (!boosterSwitch.getCurrentState().equals(MaterialAnimatedSwitchState.PRESS)) {
                boosterSwitch.post(new Runnable() {
                    @Override
                    public void run() {
                        boosterSwitch.setStateDirectly(MaterialAnimatedSwitchState.PRESS);
                    }
                });
            }

        } else {
            boosterStatusText.setText(R.string.setting_close);
            if (boosterSwitch.getCurrentState().equals(MaterialAnimatedSwitchState.PRESS)) {
                //设置开关为关闭状态
                boosterSwitch.post(new Runnable() {
                    @Override
                    public void run() {
                        boosterSwitch.setStateDirectly(MaterialAnimatedSwitchState.RELEASE);
                    }
                });
            }
        }

    }

    private void setCheckboxState(TextView textView, boolean value) {
        // Stores the value as the view tag that the click handlers read, and draws the matching
        // checkbox at the right edge.
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), value ? R.drawable.checkbox_on : R.drawable.checkbox_off);
        textView.setTag(value);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

    }

    private void setLockerState(boolean isOpen) {
        // The locker row shows the same checkbox plus a two-line title and status label as the
        // other rows.
        setCheckboxState(lockerText, isOpen);
        setStatusText(lockerText, R.string.smart_locker, isOpen ? R.string.setting_open : R.string.setting_close);
    }

    private void setStatusText(TextView textView, int title, int resId) {
        // A resId of 0 shows the title alone, without a second line.
        if (resId == 0) {
            textView.setText(title);
            return;
        }
        int color = ContextCompat.getColor(textView.getContext(), R.color.genera_showtext_color);
        Resources resources = textView.getResources();
        String titleStr = resources.getString(title);
        String valueStr = resources.getString(resId);
        // Builds the title, a newline and the value. Both spans start at the title's length, so
        // they cover the newline and the value. For example, a 5-character title with a
        // 2-character value gives length 8, styled from 5 to 8 in the given color at 0.75 size.
        StringBuilder sb = new StringBuilder(titleStr);
        sb.append("\n").append(valueStr);

        SpannableString valueSS = new SpannableString(sb);
        valueSS.setSpan(new ForegroundColorSpan(color), titleStr.length(), sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        valueSS.setSpan(new RelativeSizeSpan(0.750f), titleStr.length(), sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(valueSS);
    }

    /**
     * onBillingReady asks for purchases. The purchases arrive in onPurchasesUpdated, which keeps
     * the first SKU of the first purchase. Errors are ignored.
     */
    public class PurchaseListener implements BillingManager.BillingListener {

        /**
         * A private constructor, so only the enclosing activity creates it.
         */
        private PurchaseListener() {
        }

        @Override
        public void onBillingReady() {
            billingManager.queryPurchases();
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            ArrayList<String> data = purchases.get(0).getSkus();
            sku = data.get(0);
        }

        @Override
        public void onBillingError(String msg, int responseCode) {

        }
    }
}
