/*
 * A dialog-styled alert that shows the icons of running apps and offers to cool the device by
 * force-stopping them. On create it snapshots RunningAppsHolder's list. With usage-stats
 * permission it fills a non-scrolling icon grid; without it, it shows an explanatory text instead.
 * The close, back, confirm-dialog and cool-down paths match HighTemperatureActivity: stop apps on
 * a background thread, open the analysis flow or MainActivity, then finish.
 */
package com.ralretia.cooler.ui.hightemperature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretia.cooler.R;
import com.ralretia.cooler.billing.BillingManager2;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.data.Application;
import com.ralretia.cooler.permission.usagestats.UsageStatsGuide;
import com.ralretia.cooler.ui.AnalyseActivity;
import com.ralretia.cooler.ui.DialogBaseActivity;
import com.ralretia.cooler.ui.main.MainActivity;
import com.ralretia.cooler.utils.AppPreferences;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;

public class HighTemperatureAppActivity extends DialogBaseActivity implements View.OnClickListener, HighTemperatureCallback {

    private ArrayList<Application> apps;

    /**
     * Pixel width of each grid column, chosen from how many icons loaded.
     */
    private int gridColumnWidth;
    private boolean shouldCool = true;
    private LinearLayout adContainer;
    /**
     * Icons that loaded successfully; this list is shared with the grid's adapter.
     */
    private ArrayList<Drawable> iconDrawables;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.high_temperature_app_activity);
        AppPreferences.refreshHighTemperatureReminderTime();
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        GridView gridview = findViewById(R.id.gridview);
        // Shallow copy taken before any branch, so both the grid and the stop thread work from the
        // same snapshot.
        apps = (ArrayList<Application>) RunningAppsHolder.getInstance().getRunningApps().clone();
        if (UsageStatsGuide.hasUsageStatsPermission()) {
            setupGrid(gridview);
        } else {
            TextView description = findViewById(R.id.description);
            description.setText(R.string.no_usage_stats_high_temperature);
            // Setting the height directly on the existing params takes effect because no layout
            // pass has run yet during onCreate.
            findViewById(R.id.description_container).getLayoutParams().height = CommonUtils.dpToPx(120.0F);
            gridview.setVisibility(View.GONE);
        }

        LinearLayout closeBtn = findViewById(R.id.close_button);
        LinearLayout coolDownBtn = findViewById(R.id.high_temperature_btn);

        coolDownBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        adContainer = findViewById(R.id.ad_container);
        setFinishOnTouchOutside(false);
    }

    private void setupGrid(GridView gridview) {
        // With no running apps the grid gets no adapter and column width stays 0.
        if (apps.size() == 0) return;
        iconDrawables = new ArrayList<>();
        for (Application runningApp : apps) {
            Drawable icon = runningApp.loadIcon(getApplicationContext());
            // Apps whose icon cannot be loaded are left out of the grid but are still stopped by
            // coolRunningApps.
            if (icon == null)
                continue;
            iconDrawables.add(icon);
        }
        int iconNum = iconDrawables.size();
        if (iconNum == 0) {
            // finish only schedules the close, so the code below still runs and sizes a single
            // full-width column.
            finish();
        }
        // The 90 dp of side space is taken off the screen width and the rest is split across up to
        // three columns. On a 1080 px screen at density 3, 90 dp is 270 px, giving 270 px per
        // column for three or more icons, 405 px for two and 810 px for one.
        if (iconNum >= 3) {
            gridColumnWidth = (getResources().getDisplayMetrics().widthPixels - CommonUtils.dpToPx(90.0F)) / 3;
        } else if ((iconNum < 3) && (iconNum == 2)) {
            gridColumnWidth = (getResources().getDisplayMetrics().widthPixels - CommonUtils.dpToPx(90.0F)) / 2;
        } else {
            gridColumnWidth = getResources().getDisplayMetrics().widthPixels - CommonUtils.dpToPx(90.0F);
        }
        gridview.setColumnWidth(gridColumnWidth);
        gridview.setAdapter(new IconGridAdapter(this, iconDrawables));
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
        // INVISIBLE keeps the window's size while the confirm dialog is shown on top.
        findViewById(R.id.high_temperature_app_activity_layout).setVisibility(View.INVISIBLE);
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
        // The exit dialog replaces normal back handling until a purchase exists.
        if (!BillingManager2.isPurchased()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void coolRunningApps() {
        // Returns early on an empty snapshot. The thread uses the application context because the
        // activity finishes immediately after starting it.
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
            Intent[] intents = AnalyseActivity.buildIntents(this, null, 2);
            // Opens the analysis back stack, built with source code 2.
            startActivities(intents);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            // Clears any existing task so MainActivity starts fresh, with the cool-down action and
            // from_type 2.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setAction("ACTION_COOL_DOWN");
            intent.putExtra("from_type", 2);
            startActivitySafely(HighTemperatureAppActivity.this, intent);
        }
    }

    @Override
    public void closeScreen() {
        finish();
    }

    /**
     * Logs the call, then starts the activity; a null intent is ignored.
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
                // Stops apps, launches the follow-up screen, then finishes this one.
                coolRunningApps();
                startCoolDown();
                shouldCool = false;
                finish();
                break;
        }
    }
}
