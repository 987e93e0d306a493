/*
 * Lists the installed apps whose package names are in the stored ignore list and lets the user
 * check some and remove them from it. A header button opens AddListActivity. Each onResume
 * rebuilds the list from TaskManager, deletes stored entries that match no app, binds an
 * AppCheckAdapter and starts a thread that records running package names. Removal deletes the
 * checked names from preferences at once and drops the rows after a 200 ms delay. On back,
 * saveResult returns the removed apps that are also running and replaces TaskManager.runningApps
 * with them. refreshListener keeps the action button, its colours and the tip text in step with
 * the checked count.
 */
package com.ralretia.cooler.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretia.cooler.R;
import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.common.ClickThrottle;
import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.common.TaskManager;
import com.ralretia.cooler.data.Application;
import com.ralretia.cooler.utils.AppPreferences;
import com.ralretia.view.ripple.RippleView;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WhiteListActivity extends BaseActivity {
    /**
     * Synchronized because a background thread in onResume fills it while saveResult reads it on
     * the UI thread.
     */
    private final List<String> packageNames = Collections.synchronizedList(new ArrayList<String>());
    private AppCheckAdapter adapter;
    private ArrayList<Application> whiteListApps;
    /**
     * Set by a removal click and reset on every onResume, so a removal made before opening
     * AddListActivity and returning is not reported.
     */
    private boolean resultChanged = false;
    /**
     * Assigned only by the removal click; saveResult needs resultChanged, so it only reads this
     * after that click.
     */
    private ArrayList<Application> selectedApps;
    /**
     * Button bar height captured at the removal click; it stays 0 until then, which keeps the
     * reset animation in onResume from running.
     */
    private int listHeight;

    private RippleView actionButton;
    private View bottomBackground;
    private ListView listView;
    private TextView emptyView;
    private LinearLayout buttonLayout;
    private static final String returnDataKey = "return_data";

    /**
     * The Handler is built on the calling UI thread, so the delayed body runs there after
     * `duration` ms while the adapter is in its animating state.
     */
    private void removeCheckedItems(AppCheckAdapter checkAdapter, int duration) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (whiteListApps == null) return;
                Iterator<Application> iterator = whiteListApps.iterator();
                while (iterator.hasNext()) {
                    Application app = iterator.next();
                    if (app.isChecked) {
                        iterator.remove();
                    }
                }
                checkAdapter.setAnimating(false);
                checkAdapter.notifyDataSetChanged();
                refreshListener.onRefresh();
                // With the list empty, the button bar slides from half its height to twice its
                // height over 600 ms; for example, a 120 px bar moves from y 60 to y 240.
                // fillAfter keeps it at that offset.
                if (whiteListApps.size() == 0) {
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, listHeight / 2, listHeight * 2);
                    translateAnimation.setDuration(600);
                    translateAnimation.setFillAfter(true);
                    emptyView.setVisibility(View.VISIBLE);
                    findViewById(R.id.whitelist_tipslayout).setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.GONE);
                    buttonLayout.startAnimation(translateAnimation);
                }
            }
        }, duration);
    }

    private void saveResult() {
        // Example: with A and B removed and only A among the recorded running packages, the result
        // holds just A.
        if (resultChanged && !selectedApps.isEmpty()) {
            Logger2.logVerbose("list", "resultApps before");
            ArrayList<Application> resultApps = new ArrayList<>();
            Iterator<Application> applicationIterator = selectedApps.iterator();

            // Only removed apps that are currently running are returned
            while (applicationIterator.hasNext()) {
                Application application = applicationIterator.next();
                if (packageNames.contains(application.packageName))
                    resultApps.add(application);
            }

            Intent intent = new Intent();
            intent.putExtra(returnDataKey, resultApps);
            setResult(RESULT_OK, intent);
            // TaskManager.runningApps is replaced in place, so other code holding that list sees
            // the new contents.
            TaskManager.runningApps.clear();
            TaskManager.runningApps.addAll(resultApps);
        }
    }

    private void updateTips() {
        // Returns with no text change when the list is null or empty.
        if (whiteListApps == null || whiteListApps.size() == 0) {
            return;
        }

        // getCheckedApps is called again for the count in the else branch, so both calls see the
        // same checked flags.
        if (adapter.getCheckedApps(whiteListApps).size() == 0) {
            ((TextView) this.findViewById(R.id.whitelist_textView_tips)).setText(getResources().getString(R.string.whitelist_tips));
        } else {
            ((TextView) this.findViewById(R.id.whitelist_textView_tips)).setText(getResources().getString(R.string.add_tips_num, String.valueOf(adapter.getCheckedApps(whiteListApps).size())));
        }
    }

    @Override
    public void initViews() {
        ((TextView) this.findViewById(R.id.actionbar_textView_title)).setText(R.string.whitelist_title);

        RippleView backButton = this.findViewById(R.id.actionbar_layout_back);
        actionButton = this.findViewById(R.id.main_textView_btcooling);
        ((TextView) this.findViewById(R.id.main_textView_btcooling_text)).setText(getResources().getString(R.string.whitelist_remove));
        this.bottomBackground = this.findViewById(R.id.singglebutton_background);
        this.findViewById(R.id.main_layout_btright).setVisibility(View.VISIBLE);
        this.findViewById(R.id.main_layout_btright).setOnClickListener(this.clickListener);
        backButton.setOnClickListener(this.clickListener);
        actionButton.setOnClickListener(this.clickListener);

        listView = findViewById(R.id.whitelist_listView);
        emptyView = findViewById(R.id.whitelist_textView_nothing);
        buttonLayout = findViewById(R.id.whitelist_button);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.whitelist_acitivity);
        this.initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back by key returns the same result as the header back button; the key is still passed
        // to the superclass so the activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilt on each resume so apps added in AddListActivity appear on return.
        whiteListApps = new ArrayList<Application>();
        ArrayList<Application> allAppList = null;
        ArrayList<String> ignoreList;

        try {
            allAppList = new ArrayList<Application>(TaskManager.getApps());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // When the first fetch threw or gave nothing, a TaskManager is constructed before one
        // retry; if that also fails, the ignore list is not filtered and the list stays empty.
        if (allAppList == null || allAppList.isEmpty()) {
            try {
                new TaskManager();
                allAppList = TaskManager.getApps();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        ignoreList = AppPreferences.getIgnoreList();

        // For each stored name, the first app with that package name is taken, so the list follows
        // the stored order. Example: stored [x, y] with only x installed shows x and deletes y
        // from preferences.
        if (allAppList != null && ignoreList != null && !ignoreList.isEmpty()) {
            ArrayList<String> needRemovedStrings = new ArrayList<>();
            Iterator<String> it = ignoreList.iterator();
            while (it.hasNext()) {
                String packageName = it.next();
                boolean exist = false;
                Iterator<Application> innerIterator = allAppList.iterator();
                while (innerIterator.hasNext()) {
                    Application application = innerIterator.next();
                    if (TextUtils.equals(application.packageName, packageName)) {
                        whiteListApps.add(application);
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    needRemovedStrings.add(packageName);
                }
            }

            if (!needRemovedStrings.isEmpty()) {
                Iterator<String> removalIterator = needRemovedStrings.iterator();
                while (removalIterator.hasNext()) {
                    AppPreferences.removeIgnoredApp(removalIterator.next());
                }
            }
        }
        // If listView is null, no adapter is built; refreshListener then still reads whiteListApps
        // directly.
        if (listView != null && whiteListApps != null) {
            adapter = new AppCheckAdapter(WhiteListActivity.this, whiteListApps);
            adapter.setRefreshListener(refreshListener);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        refreshListener.onRefresh();

        if (whiteListApps == null || whiteListApps.isEmpty()) {
            buttonLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            findViewById(R.id.whitelist_tipslayout).setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            findViewById(R.id.whitelist_tipslayout).setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);

            // After an earlier removal left the bar held off-screen by fillAfter, this zero-offset
            // 10 ms animation replaces it and puts the bar back in place.
            if (listHeight > 10) {
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
                translateAnimation.setDuration(10);
                translateAnimation.setFillAfter(true);
                buttonLayout.startAnimation(translateAnimation);
            }
        }
        updateTips();
        resultChanged = false;
        // Only the first package of each process is recorded. The list is never cleared, so names
        // from earlier resumes stay; duplicates do not change the contains check in saveResult.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ActivityManager activityManager = (ActivityManager)
                        CoolerMasterApplication.getInstance().getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> runningProcesses =
                        activityManager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo appProcess : runningProcesses) {
                    packageNames.add(appProcess.pkgList[0]);
                }
            }
        }).start();
    }

    /**
     * Writes a fixed debug message, then starts the activity unless the intent is null.
     */
    private static void startActivityWithLog(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick(View v) {
            // Clicks that come too close together are dropped before any branch runs.
            if (ClickThrottle.isThrottledShort()) return;
            Intent intent;
            switch (v.getId()) {

                case R.id.actionbar_layout_back:
                    saveResult();
                    finish();
                    break;

                case R.id.main_textView_btcooling:
                    // Measured before the rows are removed, for the slide-out offset in
                    // removeCheckedItems.
                    listHeight = WhiteListActivity.this.buttonLayout.getHeight();

                    if (whiteListApps == null) {
                        break;
                    }

                    // Posted so it runs after this click handler returns; at that point the rows
                    // are not yet removed, so the list usually scrolls to the top.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!whiteListApps.isEmpty()) {
                                listView.setSelection(0);
                            } else {
                                buttonLayout.setEnabled(false);
                            }
                        }
                    });

                    adapter.setAnimating(true);
                    adapter.notifyDataSetChanged();

                    // The checked rows are collected on the next line, before the delayed removal
                    // clears them; the 200 ms delay keeps their flags intact for that step.
                    removeCheckedItems(adapter, 200);
                    selectedApps = adapter.getCheckedApps(whiteListApps);
                    Iterator<Application> iterator = selectedApps.iterator();
                    while (iterator.hasNext()) {
                        Application app = iterator.next();
                        AppPreferences.removeIgnoredApp(app.packageName);
                    }
                    resultChanged = true;
                    break;

                case R.id.main_layout_btright:
                    intent = new Intent(WhiteListActivity.this, AddListActivity.class);
                    startActivityWithLog(WhiteListActivity.this, intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;
            }
        }
    };

    private final AppCheckAdapter.RefreshListener refreshListener = new AppCheckAdapter.RefreshListener() {

        // Wrapped in runOnUiThread so the view updates below are safe to make whatever thread
        // calls this.
        public void onRefresh() {
            WhiteListActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    boolean enabled = false;
                    int checkedCount = 0;
                    Iterator<Application> appIterator = whiteListApps.iterator();
                    while (appIterator.hasNext()) {
                        Application app = appIterator.next();
                        if (app.isChecked) {
                            checkedCount++;
                        }
                    }

                    updateTips();

                    // The action button is enabled only when at least one row is checked; the blue
                    // style and white text mark that state, and the small grey style marks none.
                    if (checkedCount > 0) {
                        enabled = true;
                    }
                    actionButton.setEnabled(enabled);

                    if (checkedCount > 0) {
                        bottomBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_blue_style));
                        ((TextView) WhiteListActivity.this.findViewById(R.id.main_textView_btcooling_text)).setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        bottomBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_button_small));
                        ((TextView) WhiteListActivity.this.findViewById(R.id.main_textView_btcooling_text)).setTextColor(Color.parseColor("#b1b1b1"));
                    }
                }
            });
        }
    };
}
