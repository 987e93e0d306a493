/*
 * Runs the main screen: a live temperature readout with a line chart of recent readings, two
 * CPU/RAM progress wheels, a clock, and entry points to scanning, more options, a gift trigger and
 * subscriptions. Temperature data arrives through report(), which may be called off the main
 * thread and posts message 100 to handler. handleMessage then runs updateChartData, which refills
 * the series and sends message 120 (latest reading) and message 110 (axis label strings) back
 * through the same handler. Wheel values come from a 2-second TimerTask started in onResume, but
 * they are applied only after the intro animation has set animating to true. Setup is split across
 * callbacks: onCreate builds the chart before initViews inserts it, onStart/onStop register and
 * unregister receivers, and onPause/onResume stop and restart the timers.
 */
package com.ralretia.cooler.ui.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.ralretia.cooler.R;
import com.ralretia.cooler.ad.self.SelfAdManager;
import com.ralretia.cooler.ad.tirgger.AdTriggerActivity;
import com.ralretia.cooler.billing.BillingManager;
import com.ralretia.cooler.billing.BillingManager2;
import com.ralretia.cooler.billing.PurchaseDialog;
import com.ralretia.cooler.billing.SubscribeActivity;
import com.ralretia.cooler.common.ClickThrottle;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.common.NetworkMonitor;
import com.ralretia.cooler.common.Reporter;
import com.ralretia.cooler.data.Point;
import com.ralretia.cooler.notification.NotificationService;
import com.ralretia.cooler.permission.usagestats.UsageStatsGuide;
import com.ralretia.cooler.receiver.UpdateTemperatureReceiver;
import com.ralretia.cooler.ui.AnalyseActivity;
import com.ralretia.cooler.ui.BaseActivity;
import com.ralretia.cooler.ui.CoolingActivity;
import com.ralretia.cooler.ui.MoreActivity;
import com.ralretia.cooler.ui.coolresultad.ResultPageAds;
import com.ralretia.cooler.utils.AdEventTracker;
import com.ralretia.cooler.utils.AppPreferences;
import com.ralretia.cooler.utils.BitmapCache;
import com.ralretia.cooler.utils.MainThreadHandler;
import com.ralretia.cooler.utils.PreferenceUtils;
import com.ralretia.cooler.view.ProgressWheel;
import com.ralretia.view.ripple.RippleView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.library.ad.AdLoader;
import com.library.ad.AdManager;
import com.library.ad.core.AdCallbacks;
import com.library.ad.core.AdInfo;
import com.library.ad.core.AdListener2;
import com.safedk.android.utils.Logger;

import ads.OverlayPermissionRequest;
import app.permission.PermissionDialog;
import guide.GuideState;
import ad.device.AnalyticsLogger;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Implements Reporter so the temperature receiver built in onStart can push readings here, and
 * Handler.Callback so every message sent to handler is dispatched to handleMessage on the thread
 * that constructed the activity.
 */
public class MainActivity extends BaseActivity implements Reporter, Handler.Callback {
    private static final String TAG = "MainActivity";
    /**
     * Created in onCreate, then cancelled and set to null in onPause. onResume creates a new one
     * because a cancelled java.util.Timer cannot schedule further tasks.
     */
    private Timer timer;//定时器
    private TimerTask timerTask;
    /**
     * Static, so the last reading outlives this instance. It is sent to CoolingActivity from
     * onActivityResult and redrawn by setCurrentTemperature in onResume.
     */
    public static double currentTemperature;

    private View buttonPart;
    private FrameLayout adContainer;
    private RippleView moreButton;
    private static final int CODE_LIMIT = 1056;
    private final int ID_A = 0;
    private final int ID_B = 1;
    private final int ID_C = 2;

    private IdleBounceAnimator triggerAnimator;
    /**
     * A five-minute countdown that ticks once per second. onFinish restarts the same timer, so the
     * clock text keeps updating until onPause cancels it.
     */
    private CountDownTimer clockTimer;
    private Context appContext;
    private View triggerButton;
    private View billingButton;
    private FirebaseAnalytics analytics;
    private NetworkMonitor statusHelper;
    private BillingManager billingManager;

    /**
     * Stays null until the first message 120 arrives. startAnalyseActivity substitutes the
     * temperature action string while it is null, and the delayed notification reads it when it
     * fires.
     */
    private String temperatureInfo = null;

    private ObjectAnimator cpuAnimator;//cpu图标旋转
    private ObjectAnimator ramAnimator;//ram图标旋转
    private ProgressListener cpuListener;
    private ProgressListener ramListener;

    private ProgressWheel cpuWheel;
    private ProgressWheel ramWheel;

    /**
     * Stays false while an intro or tap-refresh animation runs, and becomes true when it ends.
     * updateWheelProgress ignores sampler readings while it is false, so periodic samples never
     * restart a wheel mid-animation.
     */
    private boolean animating = false;
    /**
     * Holds the value the wheels currently show, clamped to 0..100 by the animate methods. When
     * both this and ramPercent are 0, onResume treats the wheels as never set and uses the random
     * values.
     */
    private int ramPercent = 0;//ram值
    private int cpuPercent = 0;//cpu值
    /**
     * Fixed for each instance. 80 − 60·r with r in [0,1) lies in (20, 80], and the int cast
     * truncates it, so the result is between 20 and 80. The RAM formula below gives 30 to 70 the
     * same way.
     */
    private final int randomCpuPercent = (int) (80.0 - Math.random() * 60.0);
    private final int randomRamPercent = (int) (70.0 - Math.random() * 40.0);
    private XYMultipleSeriesRenderer chartRenderer;//折线图
    private XYSeries series;//图表的数据
    private View chartView; //显示折线图的view
    /**
     * Y-axis labels from lowest (index 0) to highest (index 4). They are filled from
     * chartTexts[0..4] when message 110 arrives.
     */
    private final TextView[] chartLabels = new TextView[5];
    /**
     * Empty lists used only to seed the series in initChart. updateChartData clears the series and
     * refills it from the point queue.
     */
    private final List<Long> timestamps = new ArrayList<>();
    private final List<Double> temperatures = new ArrayList<>();
    private ImageView lowTempIcon;
    private TextView tempUnitText;
	private TextView chartUnitText;
	private TextView temperatureText;//主页显示温度
    private TextView chartTimeText;//表的时间值
    private ImageView moreIcon;

    /**
     * Maps a key to the id returned by SoundPool.load. Keys run 1..3 for CPU and 1..5 for RAM,
     * matching the random index the touch listener picks.
     */
    private HashMap<Integer, Integer> cpuSoundIds;//CPU点击音效
    private HashMap<Integer, Integer> ramSoundIds;//RAM点击音效
    private SoundPool soundPool;
    /**
     * Static copies of the last tap-refresh reading. A reading of 0 is replaced by the wheel's
     * current value before it is stored.
     */
    private static int savedCpuPercent;
    private static int savedRamPercent;
    private final int CPU_MAX = 110;
    private final int RAM_MAX = 120;
    private final int TEMP_MAX = 100;
    private PurchaseDialog purchaseDialog;
    /**
     * Set from params[1] of each report. updateChartData sends the current-temperature message 120
     * only while this is 0.
     */
    public static int displayMode = 0;
    public static boolean chartFlag = false;
    /**
     * Static, so the animated low-temperature icon appears at most once per process, however many
     * times onResume runs.
     */
    public static boolean patShown = false;
    private PermissionDialog ratingPanel;
    /**
     * Mirrors window focus. Message 120 posts the temperature notification only while the window
     * has focus.
     */
    private boolean windowFocused;
    /**
     * One flag shared by the evaluate dialog, the self ad, the exit ad, the overlay request and
     * the purchase dialog. Once any of them sets it, maybeShowEvaluate, scheduleAdLoad and
     * onBackPressed skip their own popup. onCreate resets it.
     */
    private boolean adShown = false;
    private final Handler handler = new Handler(this);

    /**
     * Posted by scheduleAdLoad with a 300 ms delay. It stores whether the self ad actually
     * appeared, so later focus changes do not post it again. onDestroy removes it from
     * MainThreadHandler.
     */
    private final Runnable adRunnable = new Runnable() {
        @Override
        public void run() {
            adShown = SelfAdManager.showSelfAd(MainActivity.this);
        }
    };

    /**
     * Defaults to 1 and is overwritten by the "from_type" extra of an ACTION_COOL_DOWN intent. It
     * is passed to the usage-stats guide and to AnalyseActivity, and startAnalyseActivity resets
     * it to 1 after use.
     */
    private int fromType = 1;
    private boolean launchedFromCooling = false;
    /**
     * One listener serves the scan button, the More button, the gift trigger and the billing
     * button, switching on the clicked view's id.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main_main_textView_btcooling:
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "MainPage");
                    analytics.logEvent("ClickMainScan", bundle);
                    // Logs the scan event, then either starts the usage-access request flow or, if
                    // access is already granted, opens the analysis screen.
                    checkUsageAccess();
                    break;
	            case R.id.main_old_layout_btmore:
		            Intent intent = new Intent();
		            intent.setClass(MainActivity.this, MoreActivity.class);
		            intent.putExtra("isNeedTryAgain", false);
		            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(MainActivity.this, intent);
		            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		            // Restores the plain More icon and stamps the current time. onResume switches
		            // to the "read" icon only once more than 72 hours have passed since this
		            // stamp.
		            moreIcon.setImageResource(R.drawable.icon_more);
		            AppPreferences.updateAdShowTime(System.currentTimeMillis());
		            break;
                case R.id.trigger_button:
                    Bundle press = new Bundle();
                    press.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "MainPage");
                    analytics.logEvent("ClickGIft", press);
                    Intent triggerIntent = new Intent(MainActivity.this, AdTriggerActivity.class);
                    safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(MainActivity.this, triggerIntent);
                    // Tags the trigger view as tapped before hiding it.
                    triggerButton.setTag(Boolean.TRUE);
                    hideTriggerButton();
                    break;
                case R.id.main_billing_btn:
                    safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(MainActivity.this, new Intent(MainActivity.this, SubscribeActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Creates one UsageStatsGuide per activity on first use, gives it the current fromType and
     * requests permission. checkUsageAccess runs it 200 ms after posting.
     */
    private final Runnable usageCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (usageStatsHelper == null) {
                usageStatsHelper = new UsageStatsGuide(MainActivity.this);
            }
            usageStatsHelper.setCoolDownType(fromType);
            usageStatsHelper.request(false);
        }
    };
    private UpdateTemperatureReceiver temperatureReceiver;
    private UsageStatsGuide usageStatsHelper;

    /**
     * Updates a ProgressWheel's progress from the animator's values.
     */
    public class ProgressListener implements ValueAnimator.AnimatorUpdateListener {
        private final ProgressWheel wheel;

        private ProgressListener(ProgressWheel wheel) {
            this.wheel = wheel;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            wheel.setProgress(Float.parseFloat(animation.getAnimatedValue().toString()));
        }
    }

    /**
     * Only changes the renderer's bounds. The caller must invalidate chartView afterwards for the
     * new range to be drawn.
     */
    private void setChartRange(double xMin, double xMax, double yMin, double yMax) {
        chartRenderer.setXAxisMin(xMin);
        chartRenderer.setXAxisMax(xMax);
        chartRenderer.setYAxisMin(yMin);
        chartRenderer.setYAxisMax(yMax);
    }

    /**
     * 加载广告
     */
    private void loadBannerAd() {
        // Reveals the ad strip first, then fills ad slot "6" into adContainer. It shows a cached
        // ad directly, or loads one and shows it. Shows and clicks are forwarded to
        // AdEventTracker, and a successful load makes getPatView (the same ad strip) visible
        // again.
        buttonPart.setVisibility(View.VISIBLE);
        AdLoader loader = new AdLoader("6")
                .setAdCallbacks(new AdCallbacks() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoaded(AdInfo info) {
                        getPatView(MainActivity.this).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailed(AdInfo info) {

                    }
                })
                .setAdListener(new AdListener2() {
                    @Override
                    public void onShown(AdInfo info, int source) {
                        AdEventTracker.trackShow(info);
                    }

                    @Override
                    public void onClicked(AdInfo info, int source) {
                        AdEventTracker.trackClick(info);
                    }

                    @Override
                    public void onClosed(AdInfo info, int source) {
                    }

                });
        if (AdLoader.hasCache("6")) {
            loader.show(adContainer);
        } else {
            loader.loadAndShow(adContainer);
        }
    }

    /**
     * Sends fromType and the last temperature text to AnalyseActivity. Resetting fromType to 1
     * afterwards means a later manual scan does not reuse a value taken from a launch intent.
     */
    private void startAnalyseActivity(final Context context) {
        final Intent intent = new Intent();
        intent.setClass(MainActivity.this, AnalyseActivity.class);
        String temperature = (temperatureInfo == null) ? "com.ralretia.cooler.action.temperature_info" : temperatureInfo;
        intent.putExtra("from_type", fromType);
        intent.putExtra("temperature", temperature);
        Logger2.logVerbose(TAG, "Main jump temperature:" + temperature);
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        fromType = 1;
    }

    /**
     * The single gate before analysis, reached from the scan button, both wheel taps,
     * ACTION_COOL_DOWN launches and result code 101. Without usage-stats access it defers to
     * usageCheckRunnable; with access it opens the analysis screen at once.
     */
    private void checkUsageAccess() {
        AnalyticsLogger.log("Lock 从锁屏启动主界面1" + this);

        if (!UsageStatsGuide.hasUsageStatsPermission()) {
            removeTask(usageCheckRunnable);
            postTask(usageCheckRunnable, 200L);
        } else {
            startAnalyseActivity(MainActivity.this);
        }
    }

    // CPU/RAM 数值变化时转动风车
    private void animateWheel(ObjectAnimator animator, ProgressListener listener, ProgressWheel wheel, int percentBefore, int percentAfter) {
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(wheel, "Progress", percentBefore * 2.7f * wheel.spinSpeed, percentAfter * 2.7f * wheel.spinSpeed);
        }
        animator.setDuration(1200);
        animator.addUpdateListener(listener == null ? new ProgressListener(wheel) : listener);
        animator.start();
    }

    //开启评价窗口
    private void setupEvaluateDialog(final Window window, final AlertDialog dialog, final int evaluateNum) {
        final TextView dialog_Title = (TextView) window.findViewById(R.id.evaluate_dialog_textView1);
        final TextView dialog_Content = (TextView) window.findViewById(R.id.evaluate_dialog_textView2);
        final TextView btText1 = (TextView) window.findViewById(R.id.evaluate_dialog_textView_btrate_text);
        final TextView btText2 = (TextView) window.findViewById(R.id.evaluate_dialog_textView_btfeedback_text);

        final RelativeLayout btfeedback = window.findViewById(R.id.evaluate_dialog_textView_btfeedback);
        final RelativeLayout btrate = window.findViewById(R.id.evaluate_dialog_textView_btrate);

        final ImageView dialog_Pat = window.findViewById(R.id.dialog_pat);
        switch (evaluateNum) {
            case 0:
                dialog_Title.setText(getResources().getString(R.string.evaluate_shunt_title));
                dialog_Content.setText(getResources().getString(R.string.evaluate_shunt_entity));
                btText1.setText(getResources().getString(R.string.evaluate_shunt_ok));
                btText2.setText(getResources().getString(R.string.evaluate_shunt_no));
                window.findViewById(R.id.layout_stars).setVisibility(View.GONE);
                //给底部的两个按钮设置监听
                btfeedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btrate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.openRatePage();
                        dialog.dismiss();
                    }
                });
                break;
            case 1:
                dialog_Title.setText(getResources().getString(R.string.evaluate_feedback_title));
                dialog_Pat.setImageDrawable(getResources().getDrawable(R.drawable.dialog_pat_question_1));
                btText1.setText(getResources().getString(R.string.evaluate_btsure));
                btText2.setText(getResources().getString(R.string.evaluate_btfeedback));
                dialog_Content.setVisibility(View.GONE);
                btfeedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btrate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //写邮件反馈
                        String title = getResources().getString(R.string.feedback_title,
                                CommonUtils.getVersionName(MainActivity.this.getApplicationContext()), Build.VERSION.RELEASE,
                                Build.MODEL);
                        Intent data = new Intent();
                        data.setAction(Intent.ACTION_SENDTO);
                        Uri uri = Uri.parse("mailto:feedback@example.com");
                        data.setData(uri);
                        data.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
                        data.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.feednack_body));
                        Intent chooser = Intent.createChooser(data, getString(R.string.feed_back_title));
                        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(MainActivity.this, chooser);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        dialog.dismiss();
                    }
                });
                break;

            case 2:
                dialog_Title.setText(getResources().getString(R.string.evaluate_show1));
                window.findViewById(R.id.layout_stars).setVisibility(View.VISIBLE);
                btText1.setText(getResources().getString(R.string.evaluate_btsure));
                btText2.setText(getResources().getString(R.string.evaluate_bt_cancel));
                final View skinView = window.findViewById(R.id.dialog_pat_skin);

                // Rotation values in degrees that shrink on each swing (−8, 6, −6, 4, −3), so over
                // 2400 ms of linear time the image settles back at 0.
                final ValueAnimator pendulum = ValueAnimator.ofInt(-8, 0, 6, 0, -6, 0, 4, 0, -3, 0);
                dialog_Pat.setImageDrawable(getResources().getDrawable(R.drawable.dialog_pat_pitiful_1));
                // The pivot and the update listener are set inside post because the measured size,
                // and so the centre, is only known after layout.
                skinView.post(new Runnable() {
                    @Override
                    public void run() {
                        skinView.setPivotX(skinView.getMeasuredWidth() / 2);
                        skinView.setPivotY(skinView.getMeasuredHeight() / 2);
                        pendulum.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                String turn = valueAnimator.getAnimatedValue().toString();
                                int temp = Integer.parseInt(turn);
                                skinView.setRotation(temp);
                            }

                        });
                    }
                });
                pendulum.setInterpolator(new LinearInterpolator());
                pendulum.setDuration(2400);
                pendulum.start();

                String evaluate_dialog_stars = getResources().getString(R.string.evaluate_dialog_stars);
                SpannableString spanString = new SpannableString(getResources().getString(R.string.evaluate_show2, evaluate_dialog_stars));
                String contentText = getResources().getString(R.string.evaluate_show2, evaluate_dialog_stars);
                try {
                    // Colours the stars substring inside the formatted text. If the substring is
                    // missing, indexOf returns −1, setSpan throws, and the exception is swallowed,
                    // so the text is shown without colour.
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.old_background_blue)), contentText.indexOf(evaluate_dialog_stars),
                            contentText.indexOf(evaluate_dialog_stars) + evaluate_dialog_stars.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                }
                dialog_Content.setText(spanString);

                btfeedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btrate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //提醒用户评价
                        CommonUtils.openRatePage();
                        dialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * When the stored phone state is 9 or more and the icon has not yet appeared, it shows
     * lowTempIcon, starts its frame animation, and schedules it to stop and hide after 5 seconds.
     * Otherwise the icon stays hidden.
     */
    private void updatePatVisibility() {
        if (AppPreferences.getPhoneState() >= 9 && !patShown) {
            lowTempIcon.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationDrawable dialogPattedDrawable = (AnimationDrawable) getPatImage(MainActivity.this).getDrawable();
                    if (dialogPattedDrawable != null) {
                        dialogPattedDrawable.stop();
                    }
                    getPatImage(MainActivity.this).setVisibility(View.GONE);
                }
            }, 5000);
            patShown = true;
            final AnimationDrawable patDrawable = (AnimationDrawable) lowTempIcon.getDrawable();
            if (patDrawable != null) {
                patDrawable.start();
            }
        } else {
            lowTempIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 更新折线图
     */
    @SuppressLint("NewApi")
    private void updateChartData(XYSeries series, Object[] params) {
        if (params == null || params.length < 2) return;
        if (params[1] instanceof Integer) {
            displayMode = (int) params[1];
            if (params[2] instanceof Boolean) chartFlag = (boolean) params[2];
        }

        if (params[0] instanceof ArrayBlockingQueue) {
            final ArrayBlockingQueue<Point> temperaturePoints = (ArrayBlockingQueue<Point>) params[0];
            // An empty queue returns before the labels are recomputed, so the previous chart and
            // labels stay on screen.
            if (temperaturePoints.isEmpty()) {
                // No valid data, stop update chart data
                return;
            }
            boolean isCentigrade = AppPreferences.isCentigrade();
            // Copies the queue into an array once, so concurrent producers cannot change the
            // points while the series is rebuilt. The message 120 value is the array's last raw
            // point, even if addChartPoint filtered that point out.
            final Point[] pointArray = temperaturePoints.toArray(new Point[temperaturePoints.size()]);
            final int count = pointArray.length;
            series.clear();
            for (Point pointData : pointArray) {
                addChartPoint(isCentigrade, pointData);
            }
            if (displayMode == 0)
                handler.sendMessage(handler.obtainMessage(120, pointArray[count - 1].y));
        }

        if (numberFormat == null) {
            numberFormat = new DecimalFormat("##0");
        }
        // Always reapplied. RoundingMode.DOWN truncates labels toward zero, so 36.9 is shown as
        // "36".
        numberFormat.setRoundingMode(RoundingMode.DOWN);

        // Labels sit one degree either side of the midpoint of the plotted Y range. With readings
        // from 34 to 38 the midpoint is 36, giving 35, 36 and 37 in Celsius.
        double middleValue = series.getMinY() + (series.getMaxY() - series.getMinY()) / 2;
        double initValue = middleValue - 1;
        double minValue = initValue;
        double centerValue = middleValue;
        double upperValue = middleValue + 1;
        if (!AppPreferences.isCentigrade()) {
            // Only the Fahrenheit path checks for NaN or infinite values, and it returns before
            // conversion, leaving the old labels in place.
            if (Double.isInfinite(minValue) || Double.isNaN(minValue) || Double.isInfinite(middleValue) || Double.isNaN(middleValue) || Double.isInfinite(upperValue) || Double.isNaN(upperValue)) {
                return;
            }
            minValue = CommonUtils.toFahrenheit(minValue, 1);
            centerValue = CommonUtils.toFahrenheit(middleValue, 1);
            upperValue = CommonUtils.toFahrenheit(upperValue, 1);
        }

        try {
            // The step for the two upper labels comes from the truncated strings. With the usual
            // conversion, 36 °C and 37 °C become 96.8 and 98.6, the step is 98 − 96 = 2, and the
            // upper labels read "100" and "102". A failed parse blanks both.
            int interval = Integer.parseInt(numberFormat.format(upperValue)) - Integer.parseInt(numberFormat.format(centerValue));
            chartTexts[3] = numberFormat.format(upperValue + interval);
            chartTexts[4] = numberFormat.format(upperValue + 2 * (interval));
        } catch (Exception e) {
            chartTexts[3] = "";
            chartTexts[4] = "";
            Logger2.logVerbose(TAG, "Integer.invalidInt");
        }
        chartTexts[0] = numberFormat.format(minValue);
        chartTexts[1] = numberFormat.format(centerValue);
        chartTexts[2] = numberFormat.format(upperValue);
        // Slots 5 and 6 carry the minimum X and the midpoint Y as strings. Message 110 parses them
        // back with Double.valueOf to set the visible range.
        chartTexts[5] = String.valueOf(series.getMinX());
        chartTexts[6] = String.valueOf(middleValue);
        handler.sendMessage(handler.obtainMessage(110, chartTexts));
    }

    /**
     * Cancels any running clock first, so repeated onResume calls never leave two timers writing
     * the time text.
     */
    private void startClockTimer() {
        if (clockTimer != null) {
            clockTimer.cancel();
            clockTimer = null;
        }
        clockTimer = new CountDownTimer(5L * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String timeText = "" + getTimeFormat(MainActivity.this).format(new Date());
                getTimeText(MainActivity.this).setText(timeText);
            }

            @Override
            public void onFinish() {
                getClockTimer(MainActivity.this).start();
            }
        };
        clockTimer.start();
    }

    private void updateTemperatureUnit() {
        if (AppPreferences.isCentigrade()) {
            tempUnitText.setText("\u00b0C");
            chartUnitText.setText("\u00b0C");
        } else {
            tempUnitText.setText("\u00b0F");
            chartUnitText.setText("\u00b0F");
        }
    }

    /**
     * Pairs the two lists by index, so they must be the same length. It assigns the series field
     * that updateChartData and handleMessage later read.
     */
    private XYMultipleSeriesDataset buildDataset(String title, List<Long> xValues, List<Double> yValues) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        int length = xValues.size();
        series = new XYSeries(title);
        for (int k = 0; k < length; k++) {
            long x = xValues.get(k);
            double y = yValues.get(k);
            series.add(x, y);
        }
        dataset.addSeries(series);
        return dataset;
    }

    /**
     * Builds one series renderer per colour, with the matching point style at the same index, so
     * styles must be at least as long as colors.
     */
    private XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles, boolean pointLine) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        int length = colors.length;
        float pointWidth = getResources().getDimensionPixelOffset(R.dimen.main_chart_linewidth);
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(colors[i]);
            r.setPointStyle(styles[i]);
            r.setFillPoints(pointLine);
            r.setLineWidth(pointWidth);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    /**
     * When the app has been entered exactly twice, or when GuideState forces it, it sets the
     * guide-comment preference. It returns the count so maybeShowEvaluate can store count + 1
     * after showing.
     */
    private int getSavedState() {
        int enterApp = AppPreferences.getEnterAppNumber();
        if (enterApp == 2 || GuideState.commentGuideForced) {
            AppPreferences.setShouldGuideComment(this, true);
        }
        return enterApp;
    }

    /**
     * Called from onCreate before the chart and layout exist, so checkUsageAccess can start
     * AnalyseActivity immediately on a cool-down launch. onNewIntent does not run it again.
     */
    private void handleIntentAction() {
        Intent intent = getIntent();
        if ("ACTION_COOL_DOWN".equals(intent.getAction())) {
            launchedFromCooling = true;
            fromType = intent.getIntExtra("from_type", 1);
            checkUsageAccess();
        }
    }

    /**
     * Skipped when self ads are disabled, when another popup has already set adShown, or when the
     * activity is finishing. Otherwise it posts adRunnable after 300 ms.
     */
    private void scheduleAdLoad() {
        if (!SelfAdManager.shouldShowSelfAd()) return;
        if (!adShown && !MainActivity.this.isFinishing()) {
            MainThreadHandler.postDelayed(adRunnable, 300);
        }
    }

    /**
     * Sampler entry point, called every 2 s. It does nothing when ClickThrottle reports a call
     * within 1000 ms or while an intro animation is running. It animates only a wheel whose value
     * changed, and stores the values as given.
     */
    private void updateWheelProgress(int cpu, int ram) {
        if (ClickThrottle.isThrottledFor(1000)) return;
        if (animating) {
            if (cpuPercent != cpu) animateWheel(cpuAnimator, cpuListener, cpuWheel, cpuPercent, cpu);
            if (ramPercent != ram) animateWheel(ramAnimator, ramListener, ramWheel, ramPercent, ram);
            cpuPercent = cpu;
            ramPercent = ram;
        }
    }

    @SuppressLint("NewApi")
    private AlertDialog showEvaluateDialog() {
        AlertDialog dialog = CommonUtils.createDialog(this, R.layout.dialog_evaluate_skin, 0.9f);
        Window window = dialog.getWindow();
        setupEvaluateDialog(window, dialog, 0);
        //给底部的两个按钮设置监听
        final RippleView bt_evaluate_dialog_textView_btfeedback = window.findViewById(R.id.evaluate_dialog_textView_btfeedback);
        final RippleView bt_evaluate_dialog_textView_btrate = window.findViewById(R.id.evaluate_dialog_textView_btrate);
        bt_evaluate_dialog_textView_btfeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupEvaluateDialog(window, dialog, 1);
            }
        });
        bt_evaluate_dialog_textView_btrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupEvaluateDialog(window, dialog, 2);

            }
        });
        return dialog;
    }

    /**
     * Requires the guide preference, a network connection and no earlier popup. It clears the
     * preference and stores enterApp + 1, so an entry count of 2 becomes 3 and the dialog does not
     * return unless the flag is forced again.
     */
    private void maybeShowEvaluate(int enterApp) {
        if (AppPreferences.shouldGuideComment(this) && CommonUtils.isNetworkAvailable(this) && !adShown) {
            adShown = true;
            AppPreferences.setShouldGuideComment(this, false);
            AppPreferences.setEnterAppNumber(enterApp + 1);
            showEvaluateDialog();
        }
    }

    private void hideTriggerButton() {
        triggerButton.setVisibility(View.GONE);
    }

    /**
     * @param isCpuResideWheel 是否是刷新CPU风车
     * @param isRamResideWheel 是否是刷新RAM风车
     */
    private void refreshPercentages(boolean isCpuResideWheel, boolean isRamResideWheel) {
        if (isCpuResideWheel) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final int percent = CommonUtils.getCpuUsage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            savedCpuPercent = percent;
                            if (savedCpuPercent == 0) {
                                savedCpuPercent = cpuPercent;
                                Logger2.logVerbose(TAG, "cpu: " + savedCpuPercent);
                            }
                            animateCpuWheel(savedCpuPercent);
                        }
                    });
                }
            }).start();
        }
        if (isRamResideWheel) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final int percent = CommonUtils.getRamUsage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            savedRamPercent = percent;
                            if (savedRamPercent == 0) {
                                savedRamPercent = ramPercent;
                                Logger2.logVerbose(TAG, "ram: " + savedRamPercent);
                            }
                            animateRamWheel(savedRamPercent);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Intro animation for both wheels (begin is CPU, toValue is RAM), each spinning from 0 with an
     * overshoot. The stored percentages are clamped to 0..100. Only the CPU animation's end sets
     * animating to true again.
     */
    private void animateBothWheels(int begin, int toValue) {
        Logger2.logVerbose(TAG, "CpuPercent: " + begin + ",RamPercent:" + toValue);
        animating = false;
        ramPercent = toValue;
        cpuPercent = begin;
        if (toValue < 0) {
            ramPercent = 0;
        }
        if (ramPercent > 100) {
            ramPercent = 100;
        }
        if (begin < 0) {
            cpuPercent = 0;
        }
        if (cpuPercent > 100) {
            cpuPercent = 100;
        }
        ObjectAnimator cpuAnimator = ObjectAnimator.ofFloat(cpuWheel, "progress", 0, begin * 2.7f * cpuWheel.spinSpeed);
        cpuAnimator.setDuration(1200);
        cpuAnimator.setInterpolator(new OvershootInterpolator(getOvershootTension(begin)));

        cpuAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getCpuWheel(MainActivity.this).setProgress(Float.parseFloat(animation.getAnimatedValue().toString()));
            }
        });
        cpuAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        cpuAnimator.start();
        ObjectAnimator ramAnimator = ObjectAnimator.ofFloat(ramWheel, "progress", 0, toValue * 2.7f * ramWheel.spinSpeed);
        ramAnimator.setDuration(1200);
        ramAnimator.setInterpolator(new OvershootInterpolator(getOvershootTension(toValue)));
        ramAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getRamWheel(MainActivity.this).setProgress(Float.parseFloat(animation.getAnimatedValue().toString()));
            }
        });
        ramAnimator.start();
    }

    /**
     * Equal to 0.0016·p·(100 − p). It is 0 at 0 % and 100 %, peaks at 4.0 for 50 %, and gives 2.56
     * for both 20 % and 80 %, so mid-range values overshoot the most.
     */
    private float getOvershootTension(int percent) {
        return 0.16f * percent - 0.0016f * percent * percent;
    }

    /**
     * Used after a CPU wheel tap. It restarts the wheel from 0 to the new reading, clamps the
     * stored value, and holds off the sampler until the animation ends.
     */
    private void animateCpuWheel(int beforeValue) {
        animating = false;
        cpuPercent = beforeValue;
        if (beforeValue < 0) {
            cpuPercent = 0;
        }
        if (beforeValue > 100) {
            cpuPercent = 100;
        }
        ObjectAnimator cpuAnimator = ObjectAnimator.ofFloat(cpuWheel, "progress", 0, beforeValue * 2.7f * cpuWheel.spinSpeed);
        cpuAnimator.setDuration(1200);
        cpuAnimator.setInterpolator(new OvershootInterpolator(getOvershootTension(beforeValue)));

        cpuAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getCpuWheel(MainActivity.this).setProgress(Float.parseFloat(animation.getAnimatedValue().toString()));
            }
        });
        cpuAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        cpuAnimator.start();
    }

    /**
     * The RAM counterpart of animateCpuWheel. Here the RAM animation's own end sets animating to
     * true.
     */
    private void animateRamWheel(int afterValue) {
        animating = false;
        ramPercent = afterValue;
        if (afterValue < 0) {
            ramPercent = 0;
        }
        if (afterValue > 100) {
            ramPercent = 100;
        }
        ObjectAnimator ramAnimator = ObjectAnimator.ofFloat(ramWheel, "progress", 0, afterValue * 2.7f * ramWheel.spinSpeed);
        ramAnimator.setDuration(1200);

        ramAnimator.setInterpolator(new OvershootInterpolator(getOvershootTension(afterValue)));
        ramAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getRamWheel(MainActivity.this).setProgress(Float.parseFloat(animation.getAnimatedValue().toString()));
            }
        });
        ramAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ramAnimator.start();
    }

    @SuppressLint("UseSparseArrays")
    private void loadSounds() {
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        String packageName = getPackageName();
        cpuSoundIds = new HashMap<>(3);
        for (int i = 1; i <= 3; i++) {
            int resID = getResources().getIdentifier("a" + i, "raw", packageName);
            cpuSoundIds.put(i, soundPool.load(this, resID, 1));
        }
        ramSoundIds = new HashMap<>(5);
        for (int i = 1; i <= 5; i++) {
            int resID = getResources().getIdentifier("b" + i, "raw", packageName);
            ramSoundIds.put(i, soundPool.load(this, resID, 1));
        }
    }

    /**
     * Must run before initViews, which adds chartView to the layout. It builds one white
     * circle-point series on an initially empty dataset.
     */
    private void initChart() {
        XYMultipleSeriesDataset dataset = buildDataset("First", timestamps, temperatures);
        chartRenderer = buildRenderer(new int[]{Color.WHITE},
                new PointStyle[] {PointStyle.CIRCLE}, true);
        configureRenderer(chartRenderer, "Line Chart Demo", "X", "Y", 0, 0, 0, 0, Color.WHITE,
                Color.parseColor("#ffffff"));
        chartView = org.achartengine.ChartFactory.getLineChartView(this, dataset, chartRenderer);
    }

    /**
     * Drops readings above 100 or below 2. The value is added in Celsius in both branches;
     * Fahrenheit conversion applies only to the labels and the readout.
     */
    private void addChartPoint(boolean isTempTravelling, Point datePoint) {
        double value = datePoint.y;
        if (value > 100 || value < 2) return;
        if (isTempTravelling) series.add(datePoint.x, value);
        else series.add(datePoint.x, value);
    }

    /**
     * Clears titles, disables generated axis labels, panning and zooming, and makes the margins
     * transparent; the separate TextViews draw the labels instead. The axis bounds start at 0
     * until message 110 sets the real range.
     */
    private void configureRenderer(XYMultipleSeriesRenderer renderer, String title, String xTitle,
                                   String yTitle, double xMin, double xMax, double yMin, double yMax,
                                   int axesColor, int labelsColor) {
        renderer.setChartTitle(null);
        renderer.setXTitle(null);
        renderer.setYTitle(null);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.b1(getResources().getColor(android.R.color.transparent));
        renderer.c1(getResources().getColor(android.R.color.transparent));
        renderer.setXLabels(0);
        renderer.setYLabels(0);
        renderer.W0(false);
        renderer.o0(true);
        renderer.setAxesColor(Color.BLACK);
        renderer.P0(true);
        renderer.T0(false);
        renderer.g0(true);
        renderer.o0(true);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.d3(Color.WHITE);
        renderer.setYLabelsColor(0, Color.WHITE);
        renderer.v0(11.0f);
        renderer.u0(Color.argb(255, 0, 0, 0));
        renderer.setPointSize(getResources().getDimension(R.dimen.main_chart_pointwidth));
        renderer.setMargins(new int[]{0, 0, 0, 0});
        renderer.setPanEnabled(false, false);
        renderer.setZoomEnabled(false, false);
        renderer.setMarginsColor(Color.argb(0, 255, 0, 0));
        renderer.h0(true);
        renderer.j0(0);
    }

    /**
     * Always stores the value, but 0 leaves the text unchanged. If formatting throws, the readout
     * shows 35.6. A non-finite Fahrenheit input returns without touching the text.
     */
    private void setCurrentTemperature(double temperature) {
        currentTemperature = temperature;
        if (temperature == 0) return;
        String strTemp = String.valueOf(35.6);
        try {
            if (AppPreferences.isCentigrade()) {
                strTemp = CommonUtils.formatTemperature(temperature);
            } else {
                if (Double.isInfinite(temperature) || Double.isNaN(temperature)) return;
                strTemp = CommonUtils.formatTemperature(CommonUtils.toFahrenheit(temperature, 1));
            }
            Logger2.logVerbose(TAG, "setCurrentTemperature setText: " + strTemp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        temperatureText.setText(strTemp);
    }

    /**
     * Overlays the leaving layout on the decor view, spins its image two full turns over 3 s, and
     * finishes the activity when the spin ends.
     */
    public void showLeavingAnimation() {
        View popLeaveView = View.inflate(MainActivity.this, R.layout.leaving_layout, null);
        View outRootView = getWindow().getDecorView();
        if (outRootView instanceof ViewGroup) {
            ((ViewGroup) outRootView).addView(popLeaveView);
        }
        View imageView = popLeaveView.findViewById(R.id.leaving_img);

        imageView.animate().rotation(720).setDuration(3000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
    }

    /**
     * Called when connectivity changes. It hides the trigger when offline or subscribed, and
     * otherwise shows it after a 500 ms delay.
     */
    public void showTriggerIfNeeded() {
        if (!CommonUtils.isNetworkAvailable(this)
                || BillingManager2.isSubscribed()) {
            hideTriggerButton();
            return;
        }
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                getTriggerButton(MainActivity.this).setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    @Override
    public void report(Object... params) {
        handler.sendMessage(handler.obtainMessage(100, params));
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 100) {
            // Update the chart UI
            Object[] params = (Object[]) msg.obj;
            updateChartData(series, params);
        } else if (msg.what == 120) {
            if (msg.obj instanceof Double) {
                double temperature = (double) msg.obj;
                String message;
                // The readout text comes from the last plotted point, not from the message
                // payload. With an empty series it falls back to 35.6.
                if (series.getItemCount() != 0) {
                    message = CommonUtils.formatTemperature(series.getY(series.getItemCount() - 1));
                    this.temperatureInfo = message;
                } else {
                    message = String.valueOf(35.6);
                    this.temperatureInfo = message;
                }
                // Posts the notification 2 s later, only while the window has focus, and once for
                // each reading that arrives.
                if (windowFocused && handler != null) {
                   handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NotificationService.start(temperatureInfo);
                        }
                    }, 2000);
                }
                currentTemperature = temperature;
                String strTemp = this.temperatureInfo;
                // In Fahrenheit the text is built from the message's value after conversion; a
                // non-finite value leaves the readout unchanged.
                if (!AppPreferences.isCentigrade()) {
                    if (Double.isInfinite(currentTemperature) || Double.isNaN(currentTemperature)) {
                        return true;
                    }
                    strTemp = CommonUtils.toFahrenheit(currentTemperature, 1) + "";
                }
                temperatureText.setText(strTemp);
            }
        } else if (msg.what == 110) {
            if (msg.obj instanceof String[] && ((String[]) msg.obj).length >= 6) {
                String[] chartStrings = (String[]) msg.obj;
                chartLabels[0].setText(chartStrings[0]);
                chartLabels[1].setText(chartStrings[1]);
                chartLabels[2].setText(chartStrings[2]);
                chartLabels[3].setText(chartStrings[3]);
                chartLabels[4].setText(chartStrings[4]);
                double minTemperature = Double.valueOf(chartStrings[5]);
                double curTemperature = Double.valueOf(chartStrings[6]);
                // Shows ten X units starting at the smallest X and a Y window from the midpoint
                // minus 1.3 to plus 3.5. A midpoint of 36 gives 34.7 to 39.5.
                double lowBoundX = minTemperature;
                double highBoundX = minTemperature + 10 - 1;
                double lowBoundY = curTemperature - 1.3;
                double highBoundY = curTemperature + 3.5;
                setChartRange(lowBoundX, highBoundX, lowBoundY, highBoundY);
                chartView.invalidate();
            }
        }
        return true;
    }

    @SuppressLint({"CutPasteId", "ClickableViewAccessibility"})
    @Override
    public void initViews() {
        //初始化时间
        chartTimeText = findViewById(R.id.main_chart_time);
        //初始化温度单位
        tempUnitText = findViewById(R.id.main_imageView_temperature_corf);

        RippleView wheelButton = findViewById(R.id.main_main_textView_btcooling);
        RequestQueue mQueue = Volley.newRequestQueue(getApplicationContext());
        new ImageLoader(mQueue, new BitmapCache());

        triggerButton = findViewById(R.id.trigger_button);
        triggerButton.setOnClickListener(clickListener);
        triggerAnimator = new IdleBounceAnimator(triggerButton);
        statusHelper = new NetworkMonitor(this, new NetworkMonitor.NetworkListener() {
            @Override
            public void onNetworkChanged(boolean online) {
                showTriggerIfNeeded();
            }
        });
        billingButton = findViewById(R.id.main_billing_btn);
        billingButton.setOnClickListener(clickListener);
        wheelButton.setOnClickListener(clickListener);
        wheelButton.setVisibility(View.VISIBLE);
        moreButton = findViewById(R.id.main_old_layout_btmore);
        moreButton.setOnClickListener(clickListener);
        ImageView imageView = findViewById(R.id.main_layout_btmore_image);
        imageView.setImageDrawable(null);
        findViewById(R.id.main_textView_title).setVisibility(View.INVISIBLE);
        findViewById(R.id.main_imageView_icon).setVisibility(View.INVISIBLE);
        moreIcon = findViewById(R.id.main_old_layout_btmore_image);
        moreIcon.setImageResource(R.drawable.icon_more);
        LinearLayout chartLayout = findViewById(R.id.main_layout);
        chartLayout.addView(chartView);
        lowTempIcon = findViewById(R.id.main_imageView_temperature_low);
        chartUnitText = findViewById(R.id.main_imageView_chart_corf);
        temperatureText = findViewById(R.id.main_textView_temperature);
        temperatureText.setVisibility(View.VISIBLE);
        cpuWheel = findViewById(R.id.progressBar_CPU);
        ramWheel = findViewById(R.id.progressBar_RAM);
        cpuWheel.setOnTouchListener(wheelTouchListener);
        ramWheel.setOnTouchListener(wheelTouchListener);
        chartLabels[0] = findViewById(R.id.main_chartY_textView3);
        chartLabels[1] = findViewById(R.id.main_chartY_textView2);
        chartLabels[2] = findViewById(R.id.main_chartY_textView1);
        chartLabels[3] = findViewById(R.id.main_chartY_textView_v2);
        chartLabels[4] = findViewById(R.id.main_chartY_textView_v1);
        buttonPart = findViewById(R.id.button_part);
        adContainer = findViewById(R.id.ad_container);
    }

    /**
     * Press shrinks the wheel to 90 % and plays a random click sound. Release restores it and,
     * only if the finger lifts inside the view, refreshes that wheel and runs checkUsageAccess 150
     * ms later. Returning true consumes every event, so the wheels get no click callbacks.
     */
    private final View.OnTouchListener wheelTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            float height = v.getHeight();
            float width = v.getWidth();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setScaleX(0.9f);
                    v.setScaleY(0.9f);
                    if (getSoundPool(MainActivity.this) != null) {
                        if (v.getId() == R.id.progressBar_CPU) {
                            int soundIndex = (int) (Math.random() * 3) + 1;
                            getSoundPool(MainActivity.this).play((Integer) getCpuSoundIds(MainActivity.this).get(soundIndex), 1, 1, 0, 0, 1);
                        } else if (v.getId() == R.id.progressBar_RAM) {
                            int soundIndex = (int) (Math.random() * 5) + 1;
                            getSoundPool(MainActivity.this).play((Integer) getRamSoundIds(MainActivity.this).get(soundIndex), 1, 1, 0, 0, 1);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                    if (x >= 0 && x <= width && y >= 0 && y <= height) {
                        if (v.getId() == getCpuWheel(MainActivity.this).getId()) {
                            refreshPercentages(true, false);
                            getHandler(MainActivity.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkUsageAccess();
                                }
                            }, 150);
                        }
                        if (v.getId() == getRamWheel(MainActivity.this).getId()) {
                            refreshPercentages(false, true);
                            getHandler(MainActivity.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkUsageAccess();
                                }
                            }, 150);
                        }
                    }
                    v.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.scale));
                    break;
            }
            return true;
        }


    };
    /**
     * Reused for every chart update. The same array object travels in message 110 and is rewritten
     * by the next update; both run on the main thread.
     */
    private final String[] chartTexts = new String[7];

    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public DecimalFormat numberFormat;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101) {
            if (!UsageStatsGuide.hasUsageStatsPermission()) {
                Intent cooling = CoolingActivity.createIntent(this);
                cooling.putExtra("fromcheck", false);
                cooling.putExtra("listsize", 0);
                cooling.putExtra("simple", true);
                cooling.putExtra("temperature", currentTemperature);
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(this, cooling);
            } else {
                checkUsageAccess();
            }
        }
    }

    private boolean hasPendingDialog() {
        return false;
    }

    private boolean hasPendingPopup() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (hasPendingPopup()) return;
        if (hasPendingDialog()) return;
        if (!adShown) {
            if (!ExitAdHelper.handleExit(this)) {
                adShown = true;
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();

        analytics = FirebaseAnalytics.getInstance(this);

        handleIntentAction();

        initChart();

        setContentView(R.layout.main_activity);
        initViews();
        AdManager.setMediumNativeLayout(R.layout.ad_applovin_medium_native,
                R.id.title_text_view, R.id.body_text_view, R.id.advertiser_textView, R.id.icon_image_view, R.id.media_view_container,
                R.id.ad_options_view, R.id.cta_button);

        AdManager.setSmallNativeLayout(R.layout.ad_applovin_small_native,
                R.id.title_text_view2, R.id.body_text_view2, R.id.advertiser_textView2, R.id.icon_image_view2, R.id.media_view_container2,
                R.id.ad_options_view2, R.id.cta_button2);
        timer = new Timer();

        adShown = false;

        // Preloads the exit ad only for non-subscribers, when it is not already enabled, and when
        // the remote "AppExitSwitch" is on.
        if (!BillingManager2.isSubscribed() && !ExitAdHelper.isAdEnabled()) {
            boolean isAppExitSwitchOn = PreferenceUtils.getValue("AppExitSwitch", false);
            if (isAppExitSwitchOn) {
                ExitAdHelper.preloadAd();
            }
        }

        //根据国家设置摄氏华氏
        if (!AppPreferences.isCentigradeFirst()) {
            if (!PreferenceUtils.getValue("Country", false)) {
                AppPreferences.setCentigrade(false);
            } else {
                AppPreferences.setCentigrade(true);
            }
        }
        AppPreferences.setCentigradeFirst(true);
    }

    @Override
    public void onDestroy() {
        if (soundPool != null) {
            soundPool.release();
        }
        if (statusHelper != null) {
            statusHelper.stop();
        }
        if (handler != null) handler.removeCallbacksAndMessages(null);
        MainThreadHandler.removeCallbacks(adRunnable);
        MainThreadHandler.removeCallbacks(purchaseRunnable);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        final Boolean language = intent.getBooleanExtra("changeLanguage", false);
        if (language) {
            finish();
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(this, new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.logVerbose(TAG, "State: onPause...");
        if (clockTimer != null) clockTimer.cancel();
        if (timerTask != null) timerTask.cancel();
        if (timer != null) timer.cancel();
        timerTask = null;
        timer = null;
    }

    @SuppressLint("ShowToast")
    @Override
    public void onResume() {
        super.onResume();
        Logger2.logVerbose(TAG, "Main onResume");

        analytics.setCurrentScreen(this, "MainActivity", null);

        setCurrentTemperature(currentTemperature);
        // Waits 800 ms, then plays the intro. When both wheels still read 0, it uses this
        // instance's random values.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getCpuPercent(MainActivity.this) == 0 && getRamPercent(MainActivity.this) == 0) {
                    animateBothWheels(getRandomCpuPercent(MainActivity.this), getRandomRamPercent(MainActivity.this));
                } else {
                    animateBothWheels(getCpuPercent(MainActivity.this), getRamPercent(MainActivity.this));
                }
            }
        }, 800);

        if (getIntent().getExtras() != null) {
            String temperatureStr = getIntent().getExtras().getString("backtemperature");
            // A "backtemperature" extra replaces the readout only while the stored temperature is
            // below 10, so it never overrides a real measurement.
            if (!TextUtils.isEmpty(temperatureStr) && currentTemperature < 10) {
                setCurrentTemperature(Double.valueOf(temperatureStr));
            }
        }
        updateTemperatureUnit();
        updatePatVisibility();
        boolean showMoreNotice = CommonUtils.isNetworkAvailable(this);
        // 1000·60·60·72 equals 259,200,000 ms, which is 72 hours and still fits in an int.
        if (System.currentTimeMillis() - AppPreferences.getAdShowTime() > 1000 * 60 * 60 * 72 && showMoreNotice) {
            moreIcon.setImageResource(R.drawable.icon_more_read);
        }
        startClockTimer();

        if (timer == null) {
            timer = new Timer();
        }
        // Samples CPU and RAM on the Timer thread every 2000 ms, starting immediately. It applies
        // them on the UI thread only when CPU lies in 1..100.
        timerTask = new TimerTask() {
            public void run() {
                final int cpuPercent = CommonUtils.getCpuUsage();
                final int ramPercent = CommonUtils.getRamUsage();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cpuPercent > 100 || cpuPercent <= 0) return;
                        updateWheelsFromSampler(MainActivity.this, cpuPercent, ramPercent);
                        Logger2.logVerbose(TAG, "drawmUpdateLooper onResume");
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 2000);

        if (BillingManager2.isSubscribed()) {
            billingButton.setVisibility(View.GONE);
        }

        // A new BillingManager is created on every resume. Once setup finishes and the activity is
        // still alive, it queries three subscription products and hides the billing button when
        // none return or the user is already subscribed.
        billingManager = new BillingManager(this, new BillingManager.BillingListener() {
            @Override
            public void onPurchaseResult(String sku, int purchaseState) {

            }

            @Override
            public void onSetupFinished() {
                if (getBillingManager(MainActivity.this) == null) {
                    return;
                }
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                getBillingManager(MainActivity.this).attach(MainActivity.this);
                List<String> skuList = Arrays.asList(
                        "subs_cooler_one_monthly",
                        "subs_cooler_three_monthly",
                        "subs_cooler_one_yearly"
                );
                getBillingManager(MainActivity.this).queryProductDetails(new com.android.billingclient.api.q_2() {
                    @Override
                    public void a(@NonNull com.android.billingclient.api.h_2 billingResult,
                                  @NonNull List<com.android.billingclient.api.p_2> list) {
                        if (isFinishing()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (list == null || list.isEmpty() || list.size() <= 0) {
                                    if (getBillingView(MainActivity.this) == null) {
                                        return;
                                    }
                                    getBillingView(MainActivity.this).setVisibility(View.GONE);
                                    return;
                                }
                                if (getBillingView(MainActivity.this) == null) {
                                    return;
                                }
                                if (BillingManager2.isSubscribed()) {
                                    getBillingView(MainActivity.this).setVisibility(View.GONE);
                                } else {
                                    getBillingView(MainActivity.this).setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {

            }
        });

        boolean isPurchased = BillingManager2.isSubscribed();
        // The banner reloads on every resume. The gift trigger starts bouncing only when online
        // and not subscribed.
        loadBannerAd();
        if (showMoreNotice && !isPurchased) {
            triggerButton.setVisibility(View.VISIBLE);
            triggerAnimator.start();
        } else {
            triggerButton.setVisibility(View.GONE);
        }
        ResultPageAds.preloadInterstitialDelayed(300L);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger2.logVerbose(TAG, "Main onStart");
        IntentFilter gsif = new IntentFilter();
        gsif.addAction("com.ralretia.cooler.action.temperature_info");
        gsif.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeDialogReceiver, gsif);
        IntentFilter temperFilter = new IntentFilter();
        temperFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        temperFilter.addAction("com.ralretia.cooler.action.short_repeating");
        temperatureReceiver = new UpdateTemperatureReceiver(this);
        registerReceiver(temperatureReceiver, temperFilter);
        temperatureReceiver.startTimer();
        statusHelper.start();

    }

    /**
     * Shows the overlay-permission request without forcing it, and sets adShown so no other popup
     * follows.
     */
    private final Runnable overlayPermissionRunnable = new Runnable() {
        @Override
        public void run() {
            OverlayPermissionRequest overlayPermissionRequest = new OverlayPermissionRequest(MainActivity.this);
            overlayPermissionRequest.show(false);
            adShown = true;
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        Logger2.logVerbose(TAG, "Main onStop");
        triggerAnimator.cancelPending();
        hideTriggerButton();
        try {
            unregisterReceiver(closeDialogReceiver);
        } catch (Exception e) {
        }

        try {
            temperatureReceiver.cancelTimer();
            unregisterReceiver(temperatureReceiver);
        } catch (Exception e) {
        }
    }

    @SuppressLint("SimpleDateFormat")
    private final BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger2.logVerbose(TAG, "action:" + action);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = null;
                try {
                    reason = intent.getStringExtra("reason");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.equals(reason, "homekey")) {
                    Logger2.logVerbose(TAG, "action:" + reason);
                    getHandler(MainActivity.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UpdateTemperatureReceiver.temperatureQueue.clear();
                        }
                    }, 3000);
                    finish();
                }
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        windowFocused = hasFocus;
        if (hasFocus) {
            maybeShowEvaluate(getSavedState());
            if (!BillingManager2.isSubscribed()) {
                scheduleAdLoad();
            }
        }
    }

    /**
     * Creates the purchase dialog on first use, sets adShown to block other popups, and shows it.
     * onDestroy removes any pending run.
     */
    private final Runnable purchaseRunnable = new Runnable() {
        @Override
        public void run() {
            if (getPurchaseDialog(MainActivity.this) == null) {
                setPurchaseDialog(MainActivity.this, new PurchaseDialog(MainActivity.this));
            }
            setAdShown(MainActivity.this, true);
            getPurchaseDialog(MainActivity.this).show();
        }
    };

    /**
     * Static accessors and mutators that take the instance explicitly, giving anonymous classes
     * and callers a way to reach private state.
     */
    public static Handler getHandler(MainActivity activity) {
        return activity.handler;
    }

    public static ProgressWheel getCpuWheel(MainActivity activity) {
        return activity.cpuWheel;
    }

    public static ProgressWheel getRamWheel(MainActivity activity) {
        return activity.ramWheel;
    }

    public static HashMap getCpuSoundIds(MainActivity activity) {
        return activity.cpuSoundIds;
    }

    public static HashMap getRamSoundIds(MainActivity activity) {
        return activity.ramSoundIds;
    }

    public static SoundPool getSoundPool(MainActivity activity) {
        return activity.soundPool;
    }

    public static SimpleDateFormat getTimeFormat(MainActivity activity) {
        return activity.timeFormat;
    }

    public static TextView getTimeText(MainActivity activity) {
        return activity.chartTimeText;
    }

    public static CountDownTimer getClockTimer(MainActivity activity) {
        return activity.clockTimer;
    }

    public static BillingManager getBillingManager(MainActivity activity) {
        return activity.billingManager;
    }

    public static View getBillingView(MainActivity activity) {
        return activity.billingButton;
    }

    public static FirebaseAnalytics getAnalytics(MainActivity activity) {
        return activity.analytics;
    }

    public static PurchaseDialog getPurchaseDialog(MainActivity activity) {
        return activity.purchaseDialog;
    }

    public static View getTriggerButton(MainActivity activity) {
        return activity.triggerButton;
    }

    public static UsageStatsGuide getUsageStatsHelper(MainActivity activity) {
        return activity.usageStatsHelper;
    }

    public static void setAnimating(MainActivity activity, boolean animating) {
        activity.animating = animating;
    }

    public static void setPurchaseDialog(MainActivity activity, PurchaseDialog purchaseDialog) {
        activity.purchaseDialog = purchaseDialog;
    }

    public static void setAdShown(MainActivity activity, boolean adShown) {
        activity.adShown = adShown;
    }

    public static void setUsageStatsHelper(MainActivity activity, UsageStatsGuide usageStatsHelper) {
        activity.usageStatsHelper = usageStatsHelper;
    }

    /**
     * The call the sampler makes; it forwards to updateWheelProgress with the same throttle and
     * animation gate.
     */
    public static void updateWheelsFromSampler(MainActivity activity, int cpu, int ram) {
        activity.updateWheelProgress(cpu, ram);
    }

    public static void hideTriggerButtonStatic(MainActivity activity) {
        activity.hideTriggerButton();
    }

    public static void refreshPercentagesStatic(MainActivity activity, boolean cpu, boolean ram) {
        activity.refreshPercentages(cpu, ram);
   }
    public static void animateBothWheelsStatic(MainActivity activity, int cpu, int ram) {
        activity.animateBothWheels(cpu, ram);
    }

    public static void checkUsageAccessStatic(MainActivity activity) {
        activity.checkUsageAccess();
    }

    public static void setupEvaluateDialogStatic(MainActivity activity, Window window,
                                                 final AlertDialog dialog, int target) {
        activity.setupEvaluateDialog(window, dialog, target);
    }

    public static void setSavedCpuPercent(int percent) {
        savedCpuPercent = percent;
    }

    public static void setSavedRamPercent(int percent) {
        savedRamPercent = percent;
    }

    public static int getRandomCpuPercent(MainActivity activity) {
        return activity.randomCpuPercent;
    }

    public static int getRandomRamPercent(MainActivity activity) {
        return activity.randomRamPercent;
    }

    /**
     * Logs a fixed debug line, silently skips a null intent, and otherwise starts the activity.
     * Resolution errors from startActivity still propagate.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Same as the Activity variant, but starts the activity through a plain Context.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Returns buttonPart, the ad strip that loadBannerAd reveals, not the low-temperature icon.
     */
    public static View getPatView(MainActivity activity) {
        return activity.buttonPart;
    }

    public static int getFromType(MainActivity activity) {
        return activity.fromType;
    }

    public static String getTemperatureInfo(MainActivity activity) {
        return activity.temperatureInfo;
    }

    public static int getCpuPercent(MainActivity activity) {
        return activity.cpuPercent;
    }

    public static int getRamPercent(MainActivity activity) {
        return activity.ramPercent;
    }

    /**
     * Returns lowTempIcon, the icon that updatePatVisibility animates and hides.
     */
    public static ImageView getPatImage(MainActivity activity) {
        return activity.lowTempIcon;
    }

    public static ImageView getMoreIcon(MainActivity activity) {
        return activity.moreIcon;
    }
}
