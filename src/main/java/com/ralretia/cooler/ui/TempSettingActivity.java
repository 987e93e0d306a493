/*
 * Lets the user pick a threshold temperature on a discrete seek bar that starts at the stored
 * preference value. Lifting a finger from the bar saves its progress at once, calls
 * NotificationService.start(null) and puts the value into the result intent. Taps on the left and
 * right delegates set `changed` and copy the bar's animated progress into `temperature`. That
 * value is written to preferences again in onStop and finish, and finish also puts it into the
 * result.
 */
package com.ralretia.cooler.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import lint.LintSuppression;
import com.ralretia.cooler.R;
import com.ralretia.cooler.notification.NotificationService;
import com.ralretia.cooler.utils.AppPreferences;
import com.ralretia.view.ripple.RippleView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class TempSettingActivity extends BaseActivity {

    /**
     * The default 36 is never saved, because `changed` only turns true on a delegate tap, and the
     * tap assigns this field just after it.
     */
    private int temperature = 36;
    private DiscreteSeekBar seekBar;
    /**
     * One shared intent, so the touch handler and finish write the same extra and the later write
     * wins.
     */
    private final Intent resultIntent = new Intent();
    /**
     * Only delegate taps set this; a drag release saves directly and leaves it false.
     */
    private boolean changed = false;

    @LintSuppression("ClickableViewAccessibility")
    private void init() {
        ((TextView) findViewById(R.id.actionbar_textView_title)).setText(R.string.setting_temp_title);
        seekBar = findViewById(R.id.setting_temp_discrete);

        RippleView btBack = findViewById(R.id.actionbar_layout_back);
        btBack.setOnClickListener(clickListener);
        findViewById(R.id.setting_temp_left_delegate).setOnClickListener(clickListener);
        findViewById(R.id.setting_temp_right_delegate).setOnClickListener(clickListener);

        int seek = AppPreferences.getThresholdTemp();
        seekBar.setProgress(seek);

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false below lets the seek bar still handle every touch itself, so
                // dragging keeps working.
                if (event.getAction() == (MotionEvent.ACTION_UP)) {
                    AppPreferences.setThresholdTemp(seekBar.getProgress());
                    NotificationService.start(null);
                    TempSettingActivity.this.temperature = seekBar.getAnimatedProgress();
                    resultIntent.putExtra("thresholdTemperature", TempSettingActivity.this.temperature);
                    setResult(RESULT_CANCELED, resultIntent);
                }
                return false;
            }
        });

    }

    @Override
    public void finish() {
        // Only delegate taps reach this branch; a drag-only session keeps the result set by the
        // touch handler.
        if (changed) {
            AppPreferences.setThresholdTemp(this.temperature);
            resultIntent.putExtra("thresholdTemperature", this.temperature);
            setResult(RESULT_CANCELED, resultIntent);
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_temp);
        init();
    }

    @Override
    public void onStop() {
        // Writes the same value that finish writes, so leaving by any route that stops the
        // activity still persists the tap-adjusted temperature.
        if (this.changed) {
            AppPreferences.setThresholdTemp(TempSettingActivity.this.temperature);
        }
        super.onStop();
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.actionbar_layout_back:
                    finish();
                    // Called right after finish so the fade replaces the default exit animation.
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;

                case R.id.setting_temp_left_delegate: {
                    TempSettingActivity.this.changed = true;
                    seekBar.m();
                    TempSettingActivity.this.temperature = seekBar.getAnimatedProgress();
                }
                break;
                case R.id.setting_temp_right_delegate: {
                    TempSettingActivity.this.changed = true;
                    seekBar.d();
                    TempSettingActivity.this.temperature = seekBar.getAnimatedProgress();
                }
                break;
            }

        }
    };
}
