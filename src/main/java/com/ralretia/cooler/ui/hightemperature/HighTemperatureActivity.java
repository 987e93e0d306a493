/*
 * A dialog-styled alert screen shows a temperature passed in by the launching intent and offers to
 * cool the device down. On create it snapshots the shared running-app list from RunningAppsHolder.
 * The cool-down button force-stops those apps on a background thread, then opens either the
 * analysis flow or MainActivity, depending on usage-stats permission, and finishes. Close and back
 * show an exit dialog to users who have not purchased, and close at once for those who have.
 */
package com.ralretia.cooler.ui.hightemperature;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretia.cooler.R;
import com.ralretia.cooler.billing.BillingManager2;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.data.Application;
import com.ralretia.cooler.permission.usagestats.UsageStatsGuide;
import com.ralretia.cooler.ui.AnalyseActivity;
import com.ralretia.cooler.ui.DialogBaseActivity;
import com.ralretia.cooler.ui.main.MainActivity;
import com.ralretia.cooler.utils.AppPreferences;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;

public class HighTemperatureActivity extends DialogBaseActivity implements View.OnClickListener,HighTemperatureCallback {

    /**
     * Private copy of the holder's list, so the background stop thread iterates a list that
     * setRunningApps cannot change under it.
     */
    private ArrayList<Application> apps;
    private int appCount;
    private boolean shouldCool = true;

    private LinearLayout adContainer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.high_temperature_activity);
        AppPreferences.refreshHighTemperatureReminderTime();
        Window window = getWindow();
        // Full screen width and content height, so the dialog-themed window spans the screen but
        // is only as tall as its layout.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView textView = findViewById(R.id.high_temperature_num);
        LinearLayout closeBtn = findViewById(R.id.close_button);
        LinearLayout coolDownBtn = findViewById(R.id.high_temperature_btn);
        adContainer = findViewById(R.id.ad_container);

        coolDownBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        // Precondition: the intent must carry a String under "TemperatureNum". With no extras at
        // all, getExtras returns null and the next line throws.
        Bundle extras = getIntent().getExtras();
        String data = (String) extras.get("TemperatureNum");

        textView.setText(data);
        setFinishOnTouchOutside(false);
        // ArrayList.clone is a shallow copy: a new list holding the same Application objects.
        apps = (ArrayList<Application>) RunningAppsHolder.getInstance().getRunningApps().clone();
        if (apps.size() > 0) {
            appCount = apps.size();
            Logger2.logVerbose("runningApps.size() > 0: " + appCount);
        } else {
            // Math.random is in [0, 1), so the cast yields 1 to 5; for example 0.63 gives 1 + 3.15
            // = 4.15, which becomes 4.
            appCount = (int) (1 + Math.random() * 5);
            Logger2.logVerbose("runningApps.size() = 0: " + appCount);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showExitDialog() {
        ExitDialogHelper.show(this);
    }

    @Override
    public void showConfirmDialog() {
        // INVISIBLE rather than GONE keeps the window's measured size while only the dialog shows.
        findViewById(R.id.high_temperature_activity_layout).setVisibility(View.INVISIBLE);
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.findViewById(R.id.accessibility_confirm_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Users who have not purchased get the exit dialog instead of the default back behaviour.
        if (!BillingManager2.isPurchased()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing when the snapshot is empty. The thread uses the application context because the
     * activity finishes right after this call.
     */
    private void coolRunningApps() {
        if (apps.size() == 0) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Application runningApp : apps) {
                    CommonUtils.forceStop(getApplicationContext(), runningApp.packageName);
                }
            }
        }).start();
    }

    private void startCoolDown() {
        if (UsageStatsGuide.hasUsageStatsPermission()) {
            // With permission, a whole back stack built by AnalyseActivity with source code 2 is
            // started in one call.
            Intent[] intents = AnalyseActivity.buildIntents(this, null, 2);
            startActivities(intents);
        }else{
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK replaces any existing task, so MainActivity starts fresh
            // with the cool-down action and from_type 2.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setAction("ACTION_COOL_DOWN");
            intent.putExtra("from_type", 2);
            startActivitySafely(HighTemperatureActivity.this, intent);
        }
    }

    @Override
    public void closeScreen() {
        finish();
    }

    /**
     * Logs the call, then starts the activity; a null intent is silently ignored.
     */
    public static void startActivitySafely(final Activity activity, final Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:
                if (!BillingManager2.isPurchased()) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.high_temperature_btn:
                // Order matters: stopping starts first, the next screen is launched, and only then
                // does this screen finish.
                coolRunningApps();
                startCoolDown();
                shouldCool = false;
                finish();
                break;
        }
    }
}
