/*
 * Shows the stored daily log entries in a ListView, with a clean button that clears them.
 * initViews is called from onCreate after setContentView. It loads the entries through
 * CommonUtils, attaches the adapter and shows an empty state when there is nothing to list. On a
 * successful clearDailyLogs, the visible rows slide out to the left one after another. The end of
 * the last row's slide clears the in-memory list, refreshes the adapter, shows the empty text and
 * slides the button area down.
 */
package com.ralretia.cooler.ui;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretia.cooler.R;
import com.ralretia.cooler.common.ClickThrottle;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.data.RecordEntry;
import com.ralretia.view.ripple.RippleView;

import java.util.ArrayList;

public class DailyActivity extends BaseActivity {
    private ArrayList<RecordEntry> logEntries;
    private ListView logList;
    private LogAdapter logAdapter;
    private TextView emptyText;
    private RippleView cleanButton;

    /**
     * Shared by the back and clean buttons; clicks that ClickThrottle.isThrottledShort reports as
     * too close together are dropped.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (ClickThrottle.isThrottledShort()) {
                return;
            }
            switch (view.getId()) {
                default:
                    break;
                case R.id.actionbar_layout_back:
                    DailyActivity.this.finish();
                    break;
                case R.id.main_textView_btcooling:
                    // The list is disabled before the clear attempt and stays disabled even when
                    // clearDailyLogs returns false.
                    logList.setEnabled(false);
                    if (CommonUtils.clearDailyLogs(DailyActivity.this)) {
                        cleanButton.setEnabled(false);
                        // i runs from 0 to lastVisiblePosition inclusive, but getChildAt indexes
                        // from the first visible row. Any exception from an index with no child is
                        // swallowed by the catch, so the loop carries on.
                        for (int i = 0; ; i++) {
                            if (i >= 1 + logList.getLastVisiblePosition()) {
                                // Runs when the loop exits, before any slide has played; the
                                // entries are not cleared yet, so the rows stay in the adapter
                                // until the last animation ends.
                                logAdapter.notifyDataSetChanged();
                                break;
                            }
                            try {
                                TranslateAnimation slideOut = new TranslateAnimation(0.0F, -logList.getChildAt(i).getWidth(), 0.0F, 0.0F);
                                slideOut.setFillAfter(true);
                                slideOut.setDuration(200L);
                                // Staggers the rows by 70 ms each: row 3 starts at 210 ms and,
                                // lasting 200 ms, ends at 410 ms.
                                slideOut.setStartOffset(70 * i);
                                // The listener goes only on the child at index last minus first,
                                // the last visible row, whose slide starts latest and so finishes
                                // last.
                                if (i == logList.getLastVisiblePosition() - logList.getFirstVisiblePosition()) {
                                    slideOut.setAnimationListener(new Animation.AnimationListener() {
                                        public void onAnimationEnd(Animation animation) {
                                            LinearLayout buttonLayout = (LinearLayout) DailyActivity.this.findViewById(R.id.log_button);
                                            // Slides the button area down by its own height over
                                            // 600 ms, and fillAfter keeps it there.
                                            TranslateAnimation slideDown = new TranslateAnimation(0.0F, 0.0F, 0.0F, buttonLayout.getHeight());
                                            slideDown.setDuration(600L);
                                            slideDown.setFillAfter(true);
                                            DailyActivity.this.emptyText.setVisibility(View.VISIBLE);
                                            DailyActivity.this.logEntries.clear();
                                            DailyActivity.this.logAdapter.notifyDataSetChanged();
                                            buttonLayout.startAnimation(slideDown);
                                        }

                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        public void onAnimationStart(Animation animation) {
                                        }
                                    });
                                }
                                logList.getChildAt(i).startAnimation(slideOut);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.actionbar_textView_title)).setText(R.string.daily_title);
        ((RippleView) findViewById(R.id.actionbar_layout_back)).setOnClickListener(clickListener);
        findViewById(R.id.singglebutton_background).setBackgroundDrawable(
                getResources().getDrawable(R.drawable.button_blue));
        logList = ((ListView) findViewById(R.id.daily_listView));
        emptyText = ((TextView) findViewById(R.id.log_textView_nothing));
        cleanButton = ((RippleView) findViewById(R.id.main_textView_btcooling));
        ((TextView) findViewById(R.id.main_textView_btcooling_text)).setText(getResources().getString(R.string.log_clean));
        cleanButton.setOnClickListener(clickListener);
        this.logEntries = CommonUtils.loadDailyLogs(getApplicationContext());
        // The adapter is attached only when both the list and the data exist; otherwise logAdapter
        // stays null.
        if ((this.logList != null) && (this.logEntries != null)) {
            logAdapter = new LogAdapter(this, logEntries);
            logList.setAdapter(this.logAdapter);
        }
        // Null or empty data disables the clean button and removes the button area, so the
        // clearing path cannot start.
        if ((this.logEntries == null) || (this.logEntries.isEmpty())) {
            emptyText.setVisibility(View.VISIBLE);
            cleanButton.setEnabled(false);
            findViewById(R.id.log_button).setVisibility(View.GONE);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_acitivity);
        initViews();
    }
}
