/*
 * Lets the user pick installed apps to add to the ignore list. onResume rebuilds appList from
 * TaskManager.getApps, drops packages already returned by AppPreferences.getIgnoreList, and then
 * either shows the empty tip or binds an AppCheckAdapter. The adapter calls refreshListener when
 * checks change; it recounts checked apps to update the tip text and the add button's enabled
 * state and colours. Confirm hands the checked apps to AppPreferences.processApplications and
 * finishes only in its callback. initViews runs in onCreate, before onResume uses the views it
 * looks up.
 */
package com.ralretia.cooler.ui;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretia.cooler.R;
import com.ralretia.cooler.common.ClickThrottle;
import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.common.TaskManager;
import com.ralretia.cooler.data.Application;
import com.ralretia.cooler.utils.AppPreferences;
import com.ralretia.view.ripple.RippleView;

import java.util.ArrayList;

/**
 * 白名单 添加应用界面
 */
public class AddListActivity extends BaseActivity {
    private RippleView addButton;//底部按钮
    private ListView whitelistView;
    private ArrayList<Application> appList;
    private TextView emptyTipView;//提示没有可添加的应用
    /**
     * Compared against 10 in onResume to decide whether a zero-distance animation is started on
     * the add button.
     */
    private float shiftThreshold;
    private View buttonBackground;
    private AppCheckAdapter adapter;
    private LinearLayout listContainer;

    /**
     * 根据选中数量刷新按钮和提示
     */
    private final AppCheckAdapter.RefreshListener refreshListener = new AppCheckAdapter
            .RefreshListener() {
        @Override
        public void onRefresh() {
            // runOnUiThread makes the view updates run on the UI thread whichever thread calls
            // onRefresh; when the caller is already on the UI thread, the work runs at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Counts checks over the whole appList. For example, 3 checked out of 10 gives
                    // 3, which enables the button and selects the blue style with white text; 0
                    // disables it and selects the small background with grey text.
                    int checkedCount = 0;
                    for (Application app : appList) {
                        if (app.isChecked) {
                            checkedCount++;
                        }
                    }
                    updateTipsText();
                    addButton.setEnabled(checkedCount > 0);
                    if (checkedCount > 0) {
                        buttonBackground.setBackgroundDrawable(getResources().getDrawable(R
                                .drawable.button_blue_style));
                        ((TextView) findViewById(R.id.main_textView_btcooling_text)).setTextColor
                                (Color.parseColor("#ffffff"));
                    } else {
                        buttonBackground.setBackgroundDrawable(getResources().getDrawable(R
                                .drawable.background_button_small));
                        ((TextView) findViewById(R.id.main_textView_btcooling_text)).setTextColor
                                (Color.parseColor("#b1b1b1"));
                    }
                }
            });
        }
    };
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that fall inside the short throttle window are dropped, so a burst of taps does
            // not run the back or confirm action more than once.
            if (ClickThrottle.isThrottledShort()) {
                return;
            }
            switch (v.getId()) {
                case R.id.actionbar_layout_back:
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;
                case R.id.main_textView_btcooling:// 确定按钮
            // The activity finishes only from onFinished, so it stays open until
            // processApplications reports completion; the slide transition is applied right after
            // finish.
            AppPreferences.processApplications(adapter.getCheckedApps(appList), new
                    AppPreferences.Callback() {
                @Override
                public void onFinished() {
                    finish();
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim
                            .slide_out_right);
                }
            });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Leaves the tip untouched when there are no apps, because onResume hides the tips layout in
     * that case. With 2 apps checked, add_tips_num is formatted with 2; with none, the plain
     * add_tips string is shown.
     */
    private void updateTipsText() {
        if (appList == null || appList.size() == 0) {
            return;
        }
        if (adapter.getCheckedApps(appList).size() == 0) {
            ((TextView) findViewById(R.id.whitelist_textView_tips)).setText(getResources()
                    .getString(R.string.add_tips));
        } else {
            ((TextView) findViewById(R.id.whitelist_textView_tips)).setText(getResources()
                    .getString(R.string.add_tips_num, adapter.getCheckedApps(appList).size()));
        }
    }

    @Override
    public void initViews() {
        TextView textView = ((TextView) findViewById(R.id.actionbar_textView_title));
        textView.setText(R.string.add_whitelist_title);
        RippleView backRippleView = (RippleView) findViewById(R.id.actionbar_layout_back);
        addButton = (RippleView) findViewById(R.id.main_textView_btcooling);
        buttonBackground = findViewById(R.id.singglebutton_background);
        TextView addTextView = (TextView) findViewById(R.id.main_textView_btcooling_text);
        addTextView.setText(getResources().getString(R.string.add_whitelist_add));
        backRippleView.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        findViewById(R.id.singglebutton_background).setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.button_blue));

        ((TextView) findViewById(R.id.main_textView_btcooling_text)).setTextColor(Color.parseColor
                ("#ffffff"));

        whitelistView = (ListView) findViewById(R.id.whitelist_listView);
        emptyTipView = (TextView) findViewById(R.id.whitelist_textView_nothing);
        emptyTipView.setText(getResources().getString(R.string.add_nothing));
        // Hides the right-hand button, so only the single add button remains in the bottom bar.
        findViewById(R.id.main_layout_btright).setVisibility(View.GONE);
        listContainer = (LinearLayout) findViewById(R.id
                .whitelist_button);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whitelist_acitivity);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Copies the apps into a new list on each resume, so the removals below work on that
            // copy. If the lookup throws, appList keeps its previous value, which is null on the
            // first resume.
            appList = new ArrayList<>(TaskManager.getApps());
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }

        //去除已在白名单中的应用
        ArrayList<String> ignoreList = AppPreferences.getIgnoreList();
        if (appList != null && ignoreList != null && !ignoreList.isEmpty()) {
            for (String packageName : ignoreList) {
                // Scans from the end and stops at the first match, so each ignored package name
                // removes at most one entry. For example, ignore list [a, b] against apps [a, c,
                // b] leaves [c].
                for (int i = appList.size() - 1; i >= 0; i--) {
                    Application app = appList.get(i);
                    if (TextUtils.equals(app.packageName, packageName)) {
                        appList.remove(app);
                        break;
                    }
                }
            }
        }

        // When no apps are left to add, the list and tips layout are hidden and the empty tip is
        // shown instead.
        if (appList == null || appList.isEmpty()) {
            emptyTipView.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
            findViewById(R.id.whitelist_tipslayout).setVisibility(View.GONE);
        } else {
            Logger2.logVerbose("AddListActivity", "list size:" + appList.size());
            // A new adapter is bound on every resume, so the list always reflects the freshly
            // filtered appList, and the refresh listener is attached before any check can change.
            adapter = new AppCheckAdapter(this, appList);
            adapter.setRefreshListener(refreshListener);
            whitelistView.setAdapter(adapter);
            emptyTipView.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            if (shiftThreshold > 10) {
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);
                animation.setDuration(10);
                animation.setFillAfter(true);
                addButton.startAnimation(animation);
            }
        }
        // Called once directly, so the tip text and button state match the initial checks before
        // any user action.
        refreshListener.onRefresh();
    }
}
