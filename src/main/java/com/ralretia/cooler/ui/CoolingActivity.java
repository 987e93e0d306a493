/*
 * Shows the result screen after a cooling run. onCreate reads the launch extras, then startCooling
 * builds the action bar and result views, plays a transition and, in full mode, a snow effect with
 * a fan sound. Once the transition ends, the result view and a growing check icon appear, and the
 * icon's end listener reveals the header text and unlocks the back key. In parallel, a runnable
 * posted on the action bar fills the ad and card containers and slides the data area up, depending
 * on a showResultAd flag derived from subscription state and today's ad count. The sound player is
 * released when the transition ends, on pause and on stop.
 */
package com.ralretia.cooler.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralretia.cooler.R;
import com.ralretia.cooler.ad.self.SelfAdManager;
import com.ralretia.cooler.billing.BillingManager2;
import com.ralretia.cooler.billing.SubscribeActivity;
import com.ralretia.cooler.common.ClickThrottle;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.permission.usagestats.UsageStatsGuide;
import com.ralretia.cooler.ui.coolresultad.LongLastCoolingCard;
import com.ralretia.cooler.ui.coolresultad.ResultPageAds;
import com.ralretia.cooler.ui.main.MainActivity;
import com.ralretia.cooler.utils.AppPreferences;
import ads.OverlayPermissionRequest;

/**
 * 降温页面类
 */
public class CoolingActivity extends BaseActivity {
    private TextView headTitle; // 标题
    private TextView headDesc; // 描述
    private LinearLayout dataContainer; // 数据区容器
    private FrameLayout firstAdContainer; // 广告容器
    private FrameLayout appCardContainer; // app信息卡片
    private FrameLayout functionCardContainer; // 功能卡片
    private FrameLayout secondCardContainer; // 第二个卡片容器
    private View iabResultButton; // iab订阅图标
    private MediaPlayer mediaPlayer;
    private LinearLayout coolingResultView; // 结果区域 View
    private RelativeLayout headContainer; // 头部容器
    private FrameLayout checkIconContainer; // 成功图标容器
    private TextView titleView; // 标题
    private ImageView returnKeyIcon; // 返回功能按钮
    private LinearLayout actionBar; // 顶部状态栏
    private LinearLayout rightButton; // 右侧帮助按钮
    /**
     * Text form of whatever the "temperature" extra held (number or message); it is passed to the
     * reports and back to MainActivity as "backtemperature", and stays null when the extra is
     * absent.
     */
    private String temperature; // 温度
    /**
     * Status code that selects the header text in setResultText; -1 when the extra is missing, and
     * still 0 if reading the extras threw before this value was read.
     */
    private int currentState; // 当前状态
    private int listSize = 0; // 列表大小
    /**
     * Either flag being true skips the snow effect and fan sound; booster also resets the stored
     * last-ad time in clearCoolingRecord.
     */
    public boolean booster = false;
    public boolean simpleMode = false;
    /**
     * View handed to requestOverlayPermission, dismissed in onActivityResult once overlay drawing
     * is allowed.
     */
    private View adView;
    /**
     * Decided once in initResultViews and passed to ResultPageAds; it also picks one of the two
     * data-area layouts.
     */
    private boolean showResultAd; // 是否显示结果页广告
    /**
     * The only request code onActivityResult acts on.
     */
    private static final int REQUEST_SYSTEM_ALERT_WINDOW = 102;
    /**
     * Once true, both scheduleResultShow and showResultRunnable return early, so the result
     * content is filled at most once after the data area was visible.
     */
    private boolean scheduleStopped = false; // 停止调度
    /**
     * Stays false until the check icon animation ends, so back presses during the transition are
     * ignored.
     */
    private boolean canExit = false; // 是否允许按返回键退出

    // 成功图标动画结束后显示标题并允许返回
    private Animator.AnimatorListener animationEndListener = new AnimatorListenerAdapter() {
        // Guards the header reveal so it runs once even if this shared listener gets more than one
        // end callback.
        private boolean transitionAdded = false;

        @Override
        public void onAnimationEnd(Animator animation) {
            if (transitionAdded) return;
            transitionAdded = true;

            showHeadViews();
            canExit = true;
        }
    };

    /**
     * 帮助点击事件监听器
     */
    private final View.OnClickListener helpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 打开帮助页面
            final Intent intent = new Intent(getApplicationContext(), HelpWebView.class);
            startActivity(intent);
            // The transition override must come right after startActivity to apply to that launch.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    };

    /**
     * 订阅点击事件监听器
     */
    private final View.OnClickListener subscribeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(getApplicationContext(), SubscribeActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    };

    /**
     * 返回按钮的点击事件监听器
     */
    private final View.OnClickListener backClickListener = (view) -> {
        // 防止快速点击
        if (ClickThrottle.isThrottledShort()) {
            return;
        }

        final int id = view.getId();
        // Only the back layout is registered with this listener, but the id check keeps other
        // views from triggering navigation.
        if (id == R.id.actionbar_layout_back) {
            goToMainActivity();
        }
    };

    /**
     * 延迟显示结果页广告
     */
    private final Runnable showResultRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops any other pending post of this runnable so one run handles the current
            // request.
            actionBar.removeCallbacks(this);

            if (scheduleStopped) {
                return;
            }

            // The stop flag is only set when the data area is already visible; otherwise a later
            // scheduleResultShow can run this again.
            if (dataContainer.getVisibility() == View.VISIBLE) {
                scheduleStopped = true;
            }

            // Fills the first ad and card containers; showResultAd tells it whether an ad belongs
            // there, and the return key icon is passed along with them.
            ResultPageAds.showResultNativeAd(
                    firstAdContainer,
                    functionCardContainer,
                    appCardContainer,
                    secondCardContainer,
                    showResultAd,
                    returnKeyIcon
            );

            // Runs after the containers are filled, so a close button they add can be found; if
            // none exists nothing is wired.
            setupAdClose();

            // One-shot listener: it removes itself and waits for the next layout pass so getHeight
            // returns the real height.
            dataContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(
                        View view,
                        int left,
                        int top,
                        int right,
                        int bottom,
                        int oldLeft,
                        int oldTop,
                        int oldRight,
                        int oldBottom
                ) {
                    dataContainer.removeOnLayoutChangeListener(this);

                    int measuredHeight = dataContainer.getHeight();

                    // Starts the area exactly one height below its place, e.g. a 600 px container
                    // begins 600 px down and slides to 0 in 100 ms.
                    dataContainer.setTranslationY(measuredHeight);
                    dataContainer.animate()
                            .translationY(0)
                            .setDuration(100)
                            .setStartDelay(0)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The action bar hidden during the snow effect returns only
                                    // after the slide finishes.
                                    actionBar.setVisibility(View.VISIBLE);
                                }
                            })
                            .start();
                }
            });
        }
    };

    /**
     * 静态方法来创建并返回一个 Intent，用于启动 CoolingActivity
     *
     * @param context
     * @return intent
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CoolingActivity.class);
        // Logs which screen asked for the launch.
        Logger2.logVerbose("CoolingActivity", "准备显示CoolingActivity, 调用的界面是:" + context.getClass().getSimpleName());
        return intent;
    }

    /**
     * 初始化降温结果页面的视图。
     */
    private void initResultViews() {
        coolingResultView = findViewById(R.id.cooling_result_view);
        coolingResultView.setVisibility(View.GONE);
        headContainer = findViewById(R.id.head_container);
        dataContainer = findViewById(R.id.data_container); // 总的容器
        headTitle = findViewById(R.id.cooling_head_title); // 总标题
        headDesc = findViewById(R.id.cooling_head_desc); // 标题描述
        checkIconContainer = findViewById(R.id.cooling_result_head_check_icon); //成功降温图标存放容器

        // Without usage-stats permission the header is replaced by a generic message, so no state
        // report or cool-down record is made.
        if (UsageStatsGuide.hasUsageStatsPermission()) {
            setResultText(currentState);
        } else {
            showNoUsageStatsHead();
        }

        firstAdContainer = findViewById(R.id.first_ad_container);// 第一个广告
        appCardContainer = findViewById(R.id.app_card_container); // app信息卡片
        functionCardContainer = findViewById(R.id.function_card_container); // 功能推荐卡片
        secondCardContainer = findViewById(R.id.second_card_container); // 第二个卡片容器

        // Ads are suppressed for subscribers, or when 3 or more were shown and the last was today.
        // Example: count 3 with last time today gives false; count 3 with last time yesterday, or
        // count 2, gives true.
        long curTime = System.currentTimeMillis();
        long oldTime = AppPreferences.getLastResultAdTime();
        boolean isSameDay = CommonUtils.isSameDay(oldTime, curTime);
        int resultAdCount = AppPreferences.getResultAdCount();
        // 根据条件判断是否显示结果页广告
        showResultAd = !(BillingManager2.isSubscribed() || (resultAdCount >= 3 && isSameDay));

        // Ad layout: the header fills the spare height through weight 1 with height 0, and the
        // transparent data area hugs the bottom with 8 dp side and 24 dp bottom padding.
        if (showResultAd) {
            LinearLayout.LayoutParams headPar = (LinearLayout.LayoutParams) headContainer.getLayoutParams();
            headPar.height = 0;
            headPar.weight = 1;
            headContainer.setGravity(Gravity.CENTER);
            headContainer.setLayoutParams(headPar);

            int hPadding = CommonUtils.dpToPx(8);
            dataContainer.setPadding(
                    hPadding,
                    0,
                    hPadding,
                    CommonUtils.dpToPx(24)
            );
            dataContainer.setBackgroundColor(Color.TRANSPARENT);
            dataContainer.setGravity(Gravity.BOTTOM);

        } else {

            // The subscribe button is only looked up and shown in the no-ad layout, and only when
            // a subscription can be offered.
            iabResultButton = findViewById(R.id.iab_result_btn); // 订阅推荐按钮

            if (BillingManager2.isSubscribeAvailable()) {
                iabResultButton.setVisibility(View.VISIBLE);
                iabResultButton.setOnClickListener(subscribeClickListener);
            }

            LinearLayout.LayoutParams headPar = (LinearLayout.LayoutParams) headContainer.getLayoutParams();
            headPar.height = 0;
            headPar.weight = 1;
            headContainer.setGravity(Gravity.CENTER);
            headContainer.setLayoutParams(headPar);

            // Without ads the data area wraps its content on a grey background with 8 dp side and
            // 9 dp bottom padding.
            LinearLayout.LayoutParams dataPar = (LinearLayout.LayoutParams) dataContainer.getLayoutParams();
            dataPar.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            dataContainer.setBackgroundColor(getResources().getColor(R.color.c_eeeeee));
            int leftRightPadding = CommonUtils.dpToPx(8);
            int bottomPadding = CommonUtils.dpToPx(9);
            dataContainer.setPadding(
                    leftRightPadding,
                    0,
                    leftRightPadding,
                    bottomPadding
            );

            dataContainer.setLayoutParams(dataPar);
        }

        // A zero delay still posts, so the runnable runs after the current setup finishes rather
        // than inline.
        scheduleResultShow(0);
    }

    /**
     * 初始化顶部状态栏
     */
    private void initActionBar() {
        actionBar = findViewById(R.id.include_cooling_actionbar);
        // Back navigation goes to MainActivity instead of simply closing.
        findViewById(R.id.actionbar_layout_back).setOnClickListener(backClickListener);
        returnKeyIcon = findViewById(R.id.return_key_icon);

        titleView = (TextView) findViewById(R.id.actionbar_textView_title);
        // Title and help button stay hidden until the transition ends.
        titleView.setVisibility(View.GONE);
        rightButton = findViewById(R.id.main_layout_btright);
        rightButton.setOnClickListener(helpClickListener);
        rightButton.setVisibility(View.GONE);
    }

    /**
     * 跳转到主窗口方法
     */
    private void goToMainActivity() {
        // 启动主窗口
        startActivity(
                new Intent(this, MainActivity.class).putExtra("backtemperature", temperature)
        );
        // Finishing this screen keeps it off the back stack behind MainActivity.
        finish();
    }

    /**
     * 读取传递给当前 Activity 的 Intent 中的额外数据。
     */
    private void readIntentExtras() {
        final Intent intent = getIntent();
        // A missing extras bundle makes getExtras() null and throws here; the exception is
        // swallowed and fields keep the values set before the throw.
        try {
            booster = intent.getBooleanExtra("isBooster", false);
            simpleMode = intent.getBooleanExtra("simple", false);
            // Read as Object because the extra may be a number or a message text.
            Object temperatureValue = getIntent().getExtras().get("temperature");//获取的有可能是数字也有可能是提示文字所以类型是不确定的
            if (temperatureValue != null) {//有可能上报的文字
                temperature = String.valueOf(temperatureValue);//要先转换成字符串
            }

            currentState = intent.getIntExtra("CurrentState", -1);
            listSize = intent.getIntExtra("listsize", -1);
        } catch (Exception ignore) {
        }
    }

    /**
     * 释放MediaPlayer资源
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                // Nulling the field makes a second call, e.g. onStop after onPause, do nothing.
                mediaPlayer = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清理上次记录的降温时间
     * 检查降温时间记录，若不为0则清零
     */
    private void clearCoolingRecord() {
        // A booster run always zeroes the stored last-ad time first.
        if (booster) {
            ResultPageAds.setLastAdShownTime(0);
        }

        long lastTime = ResultPageAds.getLastAdShownTime();

        // A stored time of zero or less returns early; any positive value is reset to 0.
        if (lastTime <= 0) {
            return;
        }

        ResultPageAds.setLastAdShownTime(0);
        System.currentTimeMillis();
    }

    /**
     * 计划显示结果页
     *
     * @param delay 延迟时间，单位为毫秒。
     */
    private void scheduleResultShow(long delay) {
        // Runs even when scheduling has stopped, so the record is cleared on every call.
        clearCoolingRecord();

        if (scheduleStopped) {
            return;
        }

        // Removing first keeps at most one pending post of the runnable.
        actionBar.removeCallbacks(showResultRunnable);
        actionBar.postDelayed(showResultRunnable, delay);
    }

    private void showHeadViews() {
        headTitle.setVisibility(View.VISIBLE);
        headDesc.setVisibility(View.VISIBLE);
    }

    /**
     * 当没有给予权限的时候的头部信息
     */
    private void showNoUsageStatsHead() {
        ViewGroup headTitleRoot = (ViewGroup) headTitle.getParent();
        // With no parent there is nothing to replace, so the header is left as it is.
        if (headTitleRoot == null) return;

        // Every child of the title's parent is replaced by one white, 14 sp text of at most 3
        // lines ending in an ellipsis.
        headTitleRoot.removeAllViews();
        TextView textView = new TextView(this);
        textView.setText(R.string.no_usage_stats_cool_down_result);
        textView.setTextSize(14);
        textView.setTextColor(Color.WHITE);
        textView.setMaxLines(3);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        headTitleRoot.addView(textView);

        // Side padding scales 48 of a 360-unit design width to the screen: a 1080 px screen gives
        // 1080 * 48 / 360 = 144 px per side.
        int sidePadding = 48;
        int designWidth = 360;

        ((View) headTitleRoot.getParent()).setPadding(
                CommonUtils.getScreenWidth() * sidePadding / designWidth,
                0,
                CommonUtils.getScreenWidth() * sidePadding / designWidth,
                0
        );

        checkIconContainer.setBackground(
                ContextCompat.getDrawable(this, R.drawable.icon_result_no_usage_stats)
        );
    }

    /**
     * 根据当前状态设置结果页面的标题和描述。
     *
     * @param currentState 当前状态码。
     */
    private void setResultText(int currentState) {
        // States 1, 2, 3, 4 and 7 prefix listSize to the title and report the result, 3 and 4 with
        // the "apps" extra and 7 as state 1; states 1, 3 and 7 also record a cool-down. States 5,
        // 6, 8, 9 and 10 show fixed text without reporting, and unknown codes match 10.
        switch (currentState) {
            case 1:
                headTitle.setText(listSize + " " + getResources().getString(R.string.cooling_textshow1_closed_heatingapp));
                headDesc.setText(getResources().getString(R.string.cooling_textshow2_wait5));
                CommonUtils.reportCoolResult(getApplicationContext(), currentState, temperature, listSize);
                AppPreferences.recordCoolDown();
                break;
            case 2:
                headTitle.setText(listSize + " " + getResources().getString(R.string.cooling_textshow1_closed_runningapp));
                headDesc.setText(getResources().getString(R.string.cooling_textshow2_wait5));
                CommonUtils.reportCoolResult(getApplicationContext(), currentState, temperature, listSize);

                break;
            case 3:
                String apps = getIntent().getStringExtra("apps");
                CommonUtils.reportCoolResultWithApps(getApplicationContext(), currentState, temperature, listSize, apps);
                headTitle.setText(listSize + " " + getResources().getString(R.string.cooling_textshow1_closed_abnormal));
                headDesc.setText(getResources().getString(R.string.cooling_textshow2_wait5));
                AppPreferences.recordCoolDown();
                break;
            case 4:
                headTitle.setText(listSize + " " + getResources().getString(R.string.cooling_textshow1_closed_abnormal));
                headDesc.setText(getResources().getString(R.string.cooling_textshow2_wait5));
                CommonUtils.reportCoolResultWithApps(getApplicationContext(), currentState, temperature, listSize, getIntent().getStringExtra("apps"));
                break;
            case 5:
                headTitle.setText(getResources().getString(R.string.cooling_textshow1_heating));
                headDesc.setText(getResources().getString(R.string.cooling_textshow2_charging));
                break;
            case 6:
                headTitle.setText(getResources().getString(R.string.cooling_textshow1_normal));
                headDesc.setText(getResources().getString(R.string.cooling_textshow2_charging));
                break;
            case 7:
                headTitle.setText(listSize + " " + getResources().getString(R.string.cooling_textshow1_closed_abnormal));
                headDesc.setText(getResources().getString(R.string.cooling_textshow2_wait5));
                CommonUtils.reportCoolResult(getApplicationContext(), 1, temperature, listSize);
                AppPreferences.recordCoolDown();
                break;
            case 8:
                headTitle.setText(getResources().getString(R.string.cooling_textshow1_normal));
                headDesc.setText(getResources().getString(R.string.cooling_textshow2_nothing));
                break;
            case 9:
                headTitle.setText(getResources().getString(R.string.cooling_textshow1_optimized));
                headDesc.setText(getResources().getString(R.string.cooling_textshow2_charging));
                break;
            case 10:
                headTitle.setText(getResources().getString(R.string.cooling_textshow1_optimized));
                headDesc.setText(getResources().getString(R.string.cooling_textshow2_wait));
                break;
            default:
                headTitle.setText(getResources().getString(R.string.cooling_textshow1_optimized));
                headDesc.setText(getResources().getString(R.string.cooling_textshow2_wait));
                break;
        }
    }

    /**
     * 设置广告关闭按钮的点击事件监听器。
     */
    public void setupAdClose() {
        ImageView closeButton = (ImageView) findViewById(R.id.ad_close);
        // The close button may not exist, e.g. when no ad was placed, so the listener is only
        // attached when found.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToMainActivity();
                }
            });
        }
    }

    public void requestOverlayPermission(View view) {
        // Kept so onActivityResult can dismiss the matching card once permission is granted.
        adView = view;
        new OverlayPermissionRequest(this).show(false);
    }

    /**
     * 设置降温过渡动画
     */
    @Override
    public void startCooling() {
        // The action bar must be set up first: initResultViews ends in scheduleResultShow, which
        // posts on actionBar.
        initActionBar();
        initResultViews();

        //降温过渡动画 view
        CoolingSnowTransitionAnimation snowAnimation = findViewById(R.id.cooling_transition_animation);

        // 非简单模式且非加速时播放雪花动画和风扇音效
        if (!simpleMode && !booster) {
            actionBar.setVisibility(View.GONE);
            // 显示雪
            snowAnimation.setVisibility(View.VISIBLE);
            // 启动雪花下落
            snowAnimation.startSnowFall();
            // 在新线程中创建风扇音效播放器
            new Thread(new Runnable() {
                public void run() {
                    mediaPlayer = CommonUtils.createMediaPlayer(R.raw.fengshan);

                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                if (mediaPlayer != null) {
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                }
                            }
                        });
                    }

                }
            }).start();
        }

        //开始执行过渡动画
        snowAnimation.setVisibility(View.VISIBLE);

        // The transition runs in every mode; simpleMode is passed in along with 200.
        snowAnimation.startTransition(simpleMode, 200, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画执行完成
                snowAnimation.setVisibility(View.GONE);
                coolingResultView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);

                // 成功图标 view
                checkIconContainer.setAlpha(0f);
                checkIconContainer.setScaleX(0.1f);
                checkIconContainer.setScaleY(0.1f);
                checkIconContainer.setVisibility(View.VISIBLE);
                checkIconContainer.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .alpha(1.0f)
                        .setDuration(300)
                        .setListener(animationEndListener)
                        .start();

                // The sound is stopped as soon as the result appears.
                releaseMediaPlayer();
            }
        });
    }

    /**
     * 权限结果处理的意图启动
     *
     * @param requestCode 请求代码
     * @param resultCode  结果请求代码
     * @param data        意图内容数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Once overlay permission is granted and a card view was stored, that card is dismissed.
        if (requestCode == REQUEST_SYSTEM_ALERT_WINDOW) {
            final boolean has = OverlayPermissionRequest.canDrawOverlays();
            if (has && adView != null) {
                LongLastCoolingCard.dismissCard(adView);
            }
        }
    }

    /**
     * 处理返回按钮逻辑。
     */
    @Override
    public void onBackPressed() {
        Logger2.log("onBackPressed结果页按下Back键");

        // Before the check icon animation ends, back presses are logged and ignored.
        if (canExit) {
            super.onBackPressed();
        }
    }

    /**
     * 执行降温流程。
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cooling_activity);

        // Extras must be read before startCooling, since the mode flags, state code and list size
        // drive it.
        readIntentExtras();
        startCooling();
        // Called with a 2000 ms window; its return value is not used.
        ClickThrottle.isThrottledFor(2000); // 设置为2秒

        // The self-ad show state only advances for non-subscribers.
        if (!BillingManager2.isSubscribed()) {
            SelfAdManager.advanceShowState();
        }
    }

    /**
     * 暂停时释放音效播放器
     */
    @Override
    public void onPause() {
        super.onPause();
        // Releasing here stops the fan sound when the screen leaves the foreground.
        releaseMediaPlayer();
    }

    /**
     * 停止时释放音效播放器
     */
    @Override
    public void onStop() {
        super.onStop();
        // Also released on stop in case onPause did not run or the player was created after it;
        // the null check makes a repeat call harmless.
        releaseMediaPlayer();
    }
}
