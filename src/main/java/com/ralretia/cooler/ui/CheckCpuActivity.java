/*
 * Shows the apps found running while the phone is hot, lets the user choose which to stop, and
 * hands the checked ones to a cooling screen. The starting state, temperature and app list arrive
 * as Intent extras; onResume then takes the state from TaskManager.phoneState, lays out the screen
 * for it with applyState and merges newly scanned apps in refreshApps. Tapping a cooling button
 * runs proceedToCooling, which slides the button bar away and animates the list rows out. The end
 * of the last row's animation builds the Intent for the next screen, broadcasts the apps to stop,
 * and may show an interstitial ad first. The static sKilling flag and the handler tie these steps
 * together so the exit sequence starts once per tap.
 */
package com.ralretia.cooler.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lint.LintSuppression;
import com.ralretia.cooler.R;
import com.ralretia.cooler.ad.config.AdConfig;
import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.common.ClickThrottle;
import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.common.TaskManager;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.data.Application;
import com.ralretia.cooler.ui.coolresultad.ResultPageAds;
import com.ralretia.cooler.ui.main.MainActivity;
import com.ralretia.cooler.utils.AppPreferences;
import com.ralretia.view.ripple.RippleView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.library.ad.AdManager;
import guide.GuideState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class CheckCpuActivity extends BaseActivity
{
    /**
     * Public static flag reset to false on every onCreate.
     */
    public static boolean firstItemToggle = false;
    /**
     * Request code used when opening the white-list screen for a result.
     */
    private static final int REQUEST_WHITE_LIST = 209;
    /**
     * Message code that animateListOut posts to the handler once the exit animation begins.
     */
    private static final int MSG_FINISH = 999;
    /**
     * Static guard shared by all instances: proceedToCooling clears it and animateListOut sets it,
     * so the row exit animation starts at most once per tap even though several paths call
     * animateListOut.
     */
    private static boolean sKilling;
    /**
     * Holds this activity itself; it is set before setContentView because the inflater is built
     * from it.
     */
    private Context context;
    private ImageView tempIcon;
    private TextView percentText;
    private TextView numberText;
    private TextView tipsText;
    private RippleView cleanButton;
    private RippleView coolingButton;
    private RippleView whiteListButton;
    private View singleButtonBackground;
    private View cleanButtonBackground;

    private Drawable temperatureDrawableC;
    private Drawable temperatureDrawableF;
    private LinearLayout singleButtonLayout;
    private ImageView appIcon1;
    private ImageView appIcon2;
    private ImageView appIcon3;
    private ImageView appIcon4;
    private LinearLayout twoButtonLayout;
    private ListView listView;
    private AppListAdapter adapter;
    private RelativeLayout background;
    private View appLayout;
    /**
     * Screen state driving layout and texts: 1, 2, 3, 4 and 7 have layouts in applyState; it
     * starts from the "currentstate" extra and is replaced by TaskManager.phoneState on each
     * resume.
     */
    private int currentState;
    /**
     * Gates the one-time guide toast in onResume; set through setCanShowGuide and cleared by
     * finish and onDestroy.
     */
    private boolean canShowGuide = false;
    /**
     * Makes the guide toast show at most once per activity instance.
     */
    private boolean mGuideToasted = false;
    /**
     * Apps shown in the list and shared with the adapter; items are checked (to be stopped) or
     * unchecked (to be white-listed).
     */
    private ArrayList<Application> apps;
    /**
     * Temperature text from the Intent; stays empty when the extra is missing, and is passed on to
     * the adapter and the next screen.
     */
    private String temperature = "";
    private LinearLayout aboveMask;
    private LinearLayout belowMask;

    /**
     * Inflater and inflated root kept so the findViewById override can search the content view
     * directly.
     */
    private LayoutInflater layoutInflater;
    private LinearLayout adContainer;
    private View contentView;

    /**
     * Returns a new list holding only the checked apps, in their original order; an empty input
     * gives an empty list, and the input list is left unchanged.
     */
    private ArrayList<Application> getCheckedApps(ArrayList<Application> list)
    {
        ArrayList<Application> result = new ArrayList();
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).isChecked)
            {
                result.add(list.get(i));
            }
        }
        return result;
    }

    /**
     * Reacts to posted messages: what 100 re-enables list touches, any other code calls
     * animateListOut, which returns at once while sKilling is set.
     */
    @LintSuppression("HandlerLeak")
    private final Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // For MSG_FINISH this call is a no-op, because animateListOut set sKilling before
            // posting the message.
            if ((msg != null) && (msg.what == 100)) {
                CheckCpuActivity.this.setListTouchEnabled(true);
            } else {
                CheckCpuActivity.this.animateListOut();
            }
            // MSG_FINISH updates the stored counters once the exit animation is under way.
            if (msg.what == MSG_FINISH)
            {
                // The entry counter stops at 6: a stored 5 becomes 6, and any value above 5 is
                // left as it is.
                int enterAppNumber = AppPreferences.getEnterAppNumber();
                if (enterAppNumber <= 5) {
                    AppPreferences.setEnterAppNumber(enterAppNumber + 1);
                }
                MainActivity.patShown = false;
                // When proceedToCooling took the booster path, pendingAnimation is true and the
                // cooling preferences are not written here.
                if (!CheckCpuActivity.this.pendingAnimation) {
                    CheckCpuActivity.this.prepareCoolingState();
                }
            }
        }
    };

    /**
     * Called by the adapter whenever checkboxes change, and directly from initViews and onResume;
     * it switches the action buttons on or off and rewrites the tip texts.
     */
    private final AppListAdapter.OnRefreshListener refreshListener = new AppListAdapter.OnRefreshListener()
    {
        public void onRefresh()
        {
            // Posts to the UI thread, because the adapter may call back from elsewhere and every
            // step below touches views.
            CheckCpuActivity.this.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    int checkedCount = 0;
                    int totalCount = 0;
                    if (CheckCpuActivity.this.apps != null) {
                        // This first pass counts checked apps, so both buttons are enabled only if
                        // at least one app is checked.
                        for (Application app : CheckCpuActivity.this.apps) {
                            if (app.isChecked) {
                                totalCount++;
                            }
                        }
                    }
                    CheckCpuActivity.this.coolingButton.setEnabled(totalCount > 0);
                    CheckCpuActivity.this.cleanButton.setEnabled(totalCount > 0);
                    if (totalCount > 0)
                    {
                        // The blue style goes only on buttons currently shown; with nothing
                        // checked both backgrounds turn grey whatever their visibility.
                        if (CheckCpuActivity.this.cleanButton.isShown()) {
                            CheckCpuActivity.this.cleanButtonBackground.setBackgroundDrawable(CheckCpuActivity.this.getResources().getDrawable(R.drawable.button_blue_style));
                        }
                        if (CheckCpuActivity.this.coolingButton.isShown()) {
                            CheckCpuActivity.this.singleButtonBackground.setBackgroundDrawable(CheckCpuActivity.this.getResources().getDrawable(R.drawable.button_blue_style));
                        }
                    }
                    else
                    {
                        CheckCpuActivity.this.cleanButtonBackground.setBackgroundDrawable(CheckCpuActivity.this.getResources().getDrawable(R.drawable.button_ash_after_click));
                        CheckCpuActivity.this.singleButtonBackground.setBackgroundDrawable(CheckCpuActivity.this.getResources().getDrawable(R.drawable.button_ash_after_click));
                    }
                    // The count used in the texts comes from the adapter's own getCheckedApps; the
                    // totalCount reset below is what the state 7 branch tests.
                    ArrayList<Application> list = CheckCpuActivity.this.adapter.getCheckedApps(CheckCpuActivity.this.apps);
                    if (list != null)
                    {
                        checkedCount = list.size();

                        totalCount = 0;
                    }
                    else
                    {
                        totalCount = 1;
                    }
                    // Each state formats its own tip with the checked count; for example, with 3
                    // of 5 apps checked in state 1 the clean tip receives "3".
                    if (CheckCpuActivity.this.currentState == 1) {
                        CheckCpuActivity.this.tipsText.setText(CheckCpuActivity.this.getResources().getString(R.string.checkcpu_tips_clean, String.format("%s", new Object[] { String.valueOf(checkedCount) })));
                    }
                    else if (CheckCpuActivity.this.currentState == 2) {
                        CheckCpuActivity.this.tipsText.setText(CheckCpuActivity.this.getResources().getString(R.string.checkcpu_tips_optimize, new Object[] { String.valueOf(checkedCount) }));
                    }
                    if ((CheckCpuActivity.this.currentState == 3) || (CheckCpuActivity.this.currentState == 4)) {
                        CheckCpuActivity.this.numberText.setText(String.valueOf(checkedCount));
                    }
                    // In state 7, any checked app gives the fixed checked message; with none
                    // checked the tip shows the total number of listed apps instead.
                    if (CheckCpuActivity.this.currentState == 7) {
                        if ((totalCount == 0) && (checkedCount > 0)) {
                            CheckCpuActivity.this.tipsText.setText(CheckCpuActivity.this.getResources().getString(R.string.checkcpu_tips_special_checked));
                        } else {
                            CheckCpuActivity.this.tipsText.setText(CheckCpuActivity.this.getResources().getString(R.string.checkcpu_tips_special, new Object[] { String.valueOf(CheckCpuActivity.this.apps.size()) }));
                        }
                    }
                }
            });
        }
    };




    /**
     * Set only on the booster path of proceedToCooling, so the handler skips prepareCoolingState
     * for that run.
     */
    private boolean pendingAnimation = false;





    /**
     * Shared by the back button, both cooling buttons, the white-list button and the two guide
     * masks, and dispatches on the view id.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.actionbar_layout_back:
                    // Back goes explicitly to MainActivity with a fade and closes this screen
                    // rather than just popping the stack.
                    CheckCpuActivity.this.startActivity(new Intent(CheckCpuActivity.this, MainActivity.class));
                    CheckCpuActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    CheckCpuActivity.this.finish();
                    break;
                case R.id.twobutton_textView_clean:
                case R.id.main_textView_btcooling:
                    // Finds the ad container on first use, so it is ready when the interstitial is
                    // requested at the end of the animation.
                    if (CheckCpuActivity.this.adContainer == null) {
                        CheckCpuActivity.this.adContainer = (LinearLayout)CheckCpuActivity.this.findViewById(R.id.ad_container);
                    }
                    FirebaseAnalytics.getInstance(AdManager.getContext()).logEvent("ClickCleanup", new Bundle());
                    CheckCpuActivity.this.proceedToCooling();
                    break;
                case R.id.main_layout_btright:
                    Intent startIntent = new Intent(CheckCpuActivity.this, WhiteListActivity.class);
                    CheckCpuActivity.this.startActivityForResult(startIntent, REQUEST_WHITE_LIST);
                    CheckCpuActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    // Clearing this flag stops refreshApps from removing ignored apps when the
                    // user returns from the white-list screen.
                    TaskManager.scheduled = false;
                    break;
                case R.id.checkcpu_masking_above:
                case R.id.checkcpu_masking_below:
                    // A tap on either mask dismisses the whole guide overlay.
                    CheckCpuActivity.this.aboveMask.setVisibility(View.GONE);
                    CheckCpuActivity.this.belowMask.setVisibility(View.GONE);
                default:
                    break;
            }
        }
    };

    /**
     * Attached only to the last row's animation, so it runs once, after the rows have slid out; it
     * opens the next screen with the checked apps and closes this one.
     */
    private final Animation.AnimationListener animationEndListener = new Animation.AnimationListener()
    {
        public void onAnimationEnd(Animation animation)
        {
            // A long throttle window drops repeated triggers, so the next screen is not started
            // twice.
            if (ClickThrottle.isThrottledLong()) {
                return;
            }

            boolean isSupport = CommonUtils.isLongLastCoolingSupported();
            Intent intent;
            // The long-lasting cooling screen is used only when the booster preference is on and
            // the device supports it; otherwise the normal cooling screen opens.
            if ((AppPreferences.isBoosterOpen()) && (isSupport))
            {
                intent = new Intent();
                intent.setClass(CheckCpuActivity.this.context, LonglastCoolingActivity.class);
                intent.putExtra("isBooster", true);
            }
            else
            {
                intent = new Intent();
                intent.setClass(CheckCpuActivity.this.context, CoolingActivity.class);
            }
            // Final so the ad Runnable below can still send these apps after this method returns.
            final ArrayList<Application> checkedApps = CheckCpuActivity.this.getCheckedApps(CheckCpuActivity.this.apps);
            intent.putExtra("fromcheck", true);
            intent.putExtra("listsize", checkedApps.size());
            intent.putExtra("CurrentState", currentState);
            intent.putExtra("temperature", temperature);
            ArrayList<Application> appList = new ArrayList();
            appList.addAll(checkedApps);
            intent.putExtra("checkedlist", appList);
            // Joins the checked labels with commas and no trailing comma; labels A, B, C give
            // "A,B,C", and an empty selection gives "".
            int i = 0;
            int size = checkedApps.size();
            String appNames = "";
            Iterator<Application> iterator = checkedApps.iterator();
            while (iterator.hasNext())
            {
                Application application = iterator.next();
                i++;
                if (i == size) {
                    appNames = appNames + application.labelName;
                } else {
                    appNames = appNames + application.labelName + ",";
                }
            }
            intent.putExtra("apps", appNames);
            // Writes the unchecked apps to the white list before leaving, so the user's choices
            // persist.
            CheckCpuActivity.this.saveIgnoredApps(CheckCpuActivity.this.apps);
            if (!AdConfig.adsDisabled)
            {
                if (CheckCpuActivity.this.adContainer == null) {
                    CheckCpuActivity.this.adContainer = (LinearLayout) CheckCpuActivity.this.findViewById(R.id.ad_container);
                }
                // When showInterstitialAd returns false, the broadcast, start and finish run right
                // away; when it returns true they are left to the Runnable passed in.
                if (!ResultPageAds.showInterstitialAd(CheckCpuActivity.this.adContainer, new Runnable()
                {
                    public void run()
                    {
                        // Asks a receiver registered for "kill_apps" to stop the checked apps,
                        // then starts the chosen screen with a fade and finishes.
                        CheckCpuActivity.this.context.sendBroadcast(new Intent("kill_apps").putExtra("kill_apps", checkedApps));
                        CheckCpuActivity.this.context.startActivity(intent);
                        ((Activity) CheckCpuActivity.this.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        ((Activity) CheckCpuActivity.this.context).finish();
                    }
                }))
                {
                    CheckCpuActivity.this.context.sendBroadcast(new Intent("kill_apps").putExtra("kill_apps", checkedApps));
                    CheckCpuActivity.this.context.startActivity(intent);
                    ((Activity) CheckCpuActivity.this.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    ((Activity) CheckCpuActivity.this.context).finish();
                }
            }
            else
            {
                // With ads disabled the same three steps run immediately.
                CheckCpuActivity.this.context.sendBroadcast(new Intent("kill_apps").putExtra("kill_apps", checkedApps));
                CheckCpuActivity.this.context.startActivity(intent);
                ((Activity) CheckCpuActivity.this.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                ((Activity) CheckCpuActivity.this.context).finish();
            }
        }

        public void onAnimationRepeat(Animation animation) {}

        public void onAnimationStart(Animation animation) {}
    };

    /**
     * Slides each visible row to the right while fading it, with later rows starting later and
     * moving faster, then hands off to animationEndListener.
     */
    private void animateListOut()
    {
        if (sKilling) {
            return;
        }
        sKilling = true;
        // Posts MSG_FINISH at once, so the preference updates in the handler run while the rows
        // are still moving.
        this.handler.sendEmptyMessage(MSG_FINISH);
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                // Limits the adapter to the rows up to the last visible one and rebinds it, so
                // only rows on screen take part in the animation.
                CheckCpuActivity.this.adapter.setItemCount(CheckCpuActivity.this.listView.getLastVisiblePosition());
                CheckCpuActivity.this.adapter.notifyDataSetChanged();
                // Loops one index past the last child; the catch below absorbs the exception for
                // an index with no child view.
                int viewCount = CheckCpuActivity.this.listView.getChildCount() + 1;
                for (int i = 0; i < viewCount; i++)
                {
                    AnimationSet animSet = new AnimationSet(true);
                    AlphaAnimation alphaAnim = new AlphaAnimation(1.0F, 0.3F);
                    animSet.addAnimation(alphaAnim);

                    TranslateAnimation translateAnim = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0F,
                            Animation.RELATIVE_TO_SELF, 1.0F,
                            Animation.RELATIVE_TO_SELF, 0.0F,
                            Animation.RELATIVE_TO_SELF, 0.0F);
                    animSet.addAnimation(translateAnim);
                    animSet.setInterpolator(new AccelerateInterpolator());
                    // Stagger grows with the row's position: index 0 gives 0 (300 ms, no delay),
                    // index 1 gives about 60 (about 240 ms, 120 ms delay), and from index 9 on it
                    // is capped at 200 (100 ms, 400 ms delay).
                    float duration = (float)(200.0D * Math.log10(i + 1));
                    if (duration > 200.0F) {
                        duration = 200.0F;
                    }
                    animSet.setDuration((int)(300.0F - duration));
                    animSet.setStartOffset((int)(2.0F * duration));
                    // Keeps rows at their end position so they do not jump back before the
                    // activity finishes.
                    animSet.setFillAfter(true);
                    try
                    {
                        CheckCpuActivity.this.listView.getChildAt(i).startAnimation(animSet);
                        // The end listener is attached only to the last child's set, so the next
                        // screen opens after the final row finishes.
                        if (i == CheckCpuActivity.this.listView.getChildCount() - 1) {
                            animSet.setAnimationListener(CheckCpuActivity.this.animationEndListener);
                        }
                    }
                    catch (Exception ignored) {}
                }
            }
        });
    }

    /**
     * Slides the bottom button bar down by its own height over 300 ms; with startAnim true the row
     * exit animation follows when the slide ends.
     */
    private void hideButtonLayout(final boolean startAnim)
    {
        final View view = findViewById(R.id.checkcpu_buttonlayout);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        translateAnimation.setDuration(300L);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationEnd(Animation animation)
            {
                if (startAnim) {
                    CheckCpuActivity.this.animateListOut();
                }
            }

            public void onAnimationRepeat(Animation animation) {}

            public void onAnimationStart(Animation animation)
            {
                // The bar becomes GONE as the slide starts, so its buttons cannot be pressed
                // during the animation.
                view.setVisibility(View.GONE);
            }
        });
        view.startAnimation(translateAnimation);
    }

    /**
     * Shows the Celsius or Fahrenheit icon for the current unit preference, replacing the
     * background only when a different drawable is set.
     */
    private void updateTemperatureIcon()
    {
        if (AppPreferences.isCentigrade())
        {
            if (this.tempIcon.getBackground() != this.temperatureDrawableC) {
                this.tempIcon.setBackgroundDrawable(this.temperatureDrawableC);
            }
        }
        else if (this.tempIcon.getBackground() != this.temperatureDrawableF) {
            this.tempIcon.setBackgroundDrawable(this.temperatureDrawableF);
        }
    }

    /**
     * Entry point for both cooling buttons: re-arms the exit guard, ignores taps inside the short
     * throttle, blocks list touches and starts the exit sequence along one of three paths.
     */
    private void proceedToCooling()
    {
        // Clearing sKilling first lets animateListOut run again for this tap.
        sKilling = false;
        if (ClickThrottle.isThrottledShort()) {
            return;
        }
        setListTouchEnabled(false);
        // Without an active boost service the buttons slide away first, and the list animation
        // waits for that slide to finish.
        if ((!AppPreferences.isBoosterOpen()) || (!CommonUtils.isBoostServiceEnabled(getApplicationContext()))) {
            // HTC devices skip the button slide-out and animate the list directly
            if (!Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("htc"))
            {
                hideButtonLayout(true);
                return;
            }
            animateListOut();
            return;
        }
        // Booster path: unchecked apps are dropped from the list, and the button slide and row
        // animation run together instead of in sequence.
        this.apps.retainAll(getCheckedApps(this.apps));
        this.adapter.notifyDataSetChanged();
        this.pendingAnimation = true;
        hideButtonLayout(false);
        animateListOut();
    }

    /**
     * Syncs check marks with the ignore list, merges apps from TaskManager.runningApps without
     * duplicates, and drops apps that cannot be shown; it returns early before the adapter exists.
     */
    private void refreshApps()
    {
        if (this.adapter == null) {
            return;
        }
        Iterator<Application> iterator = this.apps.iterator();
        while (iterator.hasNext())
        {
            Application app = iterator.next();
            // An app is checked exactly when its package is not on the ignore list.
            app.isChecked = (!AppPreferences.isIgnoredApp(app.packageName));
        }
        ArrayList<String> pkgNames = AppPreferences.getIgnoreList();
        Iterator<String> pkgNameIterator = pkgNames.iterator();
        while (pkgNameIterator.hasNext()) {
            Logger2.logVerbose("mApplicationList", "pkgNames:" + pkgNameIterator.next());
        }
        if (pkgNames.isEmpty()) {
            Logger2.logVerbose("mApplicationList", "pkgNames is null");
        }
        this.adapter.notifyDataSetChanged();
        // Newly scanned apps are taken from the shared TaskManager list, which is cleared once
        // they are merged so they are not added twice.
        if (!TaskManager.runningApps.isEmpty())
        {
            ArrayList<Application> datas = new ArrayList(TaskManager.runningApps);
            if (datas.isEmpty())
            {
                Logger2.logVerbose("mApplicationList", "datas is null");
                return;
            }
            if (this.apps.isEmpty()) {
                this.apps.addAll(datas);
                TaskManager.runningApps.clear();
            } else {
                // Drop scanned apps that are already in the list
                for (Application listed : this.apps)
                {
                    // Walks the scanned list backwards and stops at the first package match, so at
                    // most one duplicate is removed per listed app; scanned apps looked at on the
                    // way are marked checked.
                    for (int i = datas.size() - 1; i >= 0; i--)
                    {
                        Application scanned = datas.get(i);
                        scanned.isChecked = true;
                        Logger2.logVerbose("mApplicationList", "app2:" + scanned.packageName);
                        if (TextUtils.equals(listed.packageName, scanned.packageName)) {
                            datas.remove(scanned);
                            break;
                        }
                    }
                }
                // Every scanned app was already listed, so nothing is added and the shared list is
                // not cleared.
                if (datas.isEmpty())
                {
                    Logger2.logVerbose("mApplicationList", "scan datas is null");
                    return;
                }
                Logger2.logVerbose("mApplicationList", "datas[0]:"  + datas.get(0).labelName);
                this.apps.addAll(datas);
                TaskManager.runningApps.clear();
            }
        }
        if (!this.apps.isEmpty())
        {
            boolean isRemove = false;
            // Iterates backwards so that removing an app does not shift the indices still to be
            // visited.
            for (int i = this.apps.size() - 1; i >= 0; i--)
            {
                Application application = this.apps.get(i);
                // Removes ignored apps only while TaskManager.scheduled is set, and removes any
                // app whose icon fails to load regardless.
                if (((TaskManager.scheduled) && (AppPreferences.isIgnoredApp(application.packageName))) || (application.loadIcon(CoolerMasterApplication.getInstance()) == null))
                {
                    Logger2.logVerbose("remove", "pkg:" + application.packageName);
                    isRemove = this.apps.remove(application);
                }
            }
            // The counts in the texts are stale after a removal, so the current state is laid out
            // again.
            if (isRemove) {
                applyState(this.currentState);
            }
            TaskManager.scheduled = false;
        }
        this.adapter.notifyDataSetChanged();
    }



    /**
     * Stores the values the cooling screens read: a rounded random factor, the start time and a
     * phone state of 9 for USB entry or 10 otherwise.
     */
    private void prepareCoolingState()
    {
        // Resets the phone state to -1 before the switch; the value is replaced at the end of the
        // method.
        AppPreferences.setPhoneState(-1);
        double random = 0.0D;
        switch (this.currentState)
        {
            case 3:
            case 1:
                // States 1 and 3 give a factor in [1.6, 2.4), states 2 and 7 give [0.6, 1.4), and
                // any other state leaves it at 0.
                random = 1.6D + Math.random() * 0.7999999999999998D;
                break;
            case 7:
            case 2:
                random = 0.6D + Math.random() * 0.7999999999999999D;
        }
        AppPreferences.setRandom(CommonUtils.round(random));
        AppPreferences.setCoolDownTime(System.currentTimeMillis());
        if (getIntent().getBooleanExtra("isusb", false)) {
            AppPreferences.setPhoneState(9);
        } else {
            AppPreferences.setPhoneState(10);
        }
    }

    /**
     * Replaces the touch listener of the mask layout above the list; while disabled it consumes
     * every touch there, and while enabled it passes touches through.
     */
    private void setListTouchEnabled(final boolean enabled)
    {
        findViewById(R.id.checkcpu_list_masking_layout).setOnTouchListener(new View.OnTouchListener()
        {
            @LintSuppression("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event)
            {
                return !enabled;
            }
        });
    }

    /**
     * Fills up to four preview icons from the first four apps; an icon that fails to load leaves
     * that slot's image unchanged, and an empty list changes nothing.
     */
    private void loadAppIcons() {
        if (apps == null) {
            return;
        }
        int total = this.apps.size();
        if (total == 0) {
            return;
        }
        CoolerMasterApplication app = CoolerMasterApplication.getInstance();
        Drawable icon = this.apps.get(0).loadIcon(app);
        if (icon != null) {
            this.appIcon1.setImageDrawable(icon);
        }
        if (total > 1) {
            icon = this.apps.get(1).loadIcon(app);
            if (icon != null) {
                this.appIcon2.setImageDrawable(icon);
            }
        }
        if (total > 2) {
            icon = this.apps.get(2).loadIcon(app);
            if (icon != null) {
                this.appIcon3.setImageDrawable(icon);
            }
        }
        if (total > 3) {
            icon = this.apps.get(3).loadIcon(app);
            if (icon != null) {
                this.appIcon4.setImageDrawable(icon);
            }
        }
    }

    /**
     * Inflates the white-list guide overlay once, or every time when the guide is forced, and
     * marks it as shown; the masks close it through clickListener.
     */
    private void setupGuide() {
        if ((!AppPreferences.isWhiteListGuided()) || (GuideState.whitelistGuideForced)) {
            ((ViewStub)findViewById(R.id.checkcpu_checkbox_guide_above)).inflate();
            ((ViewStub)findViewById(R.id.checkcpu_checkbox_guide_below)).inflate();
            this.aboveMask = ((LinearLayout)findViewById(R.id.checkcpu_masking_above));
            this.belowMask = ((LinearLayout)findViewById(R.id.checkcpu_masking_below));
            this.aboveMask.setOnClickListener(this.clickListener);
            this.belowMask.setOnClickListener(this.clickListener);
            AppPreferences.setWhiteListGuided(true);
        }
    }

    /**
     * Rebuilds the white list only when clearWhiteList returns true: the ignore-list packages are
     * added back first, then every unchecked app in the list.
     */
    private void saveIgnoredApps(ArrayList<Application> apps) {
        if (AppPreferences.clearWhiteList()) {
            for (String pkg : AppPreferences.getIgnoreList()) {
                AppPreferences.addWhiteListApp(pkg);
            }
            for (Application app : apps) {
                if (!app.isChecked) {
                    AppPreferences.addWhiteListApp(app.packageName);
                }
            }
        }
    }

    /**
     * Lays out the screen for a state: states 2 and 7 show two buttons plus the icon row, states
     * 1, 3 and 4 show the single button, and any other value changes nothing.
     */
    private void applyState(int current)
    {
        switch (current)
        {
            case 7:
                // State 7 also clears the scheduled flag, so refreshApps does not drop ignored
                // apps while this state is shown.
                TaskManager.scheduled = false;

                this.twoButtonLayout.setVisibility(View.VISIBLE);
                this.singleButtonLayout.setVisibility(View.GONE);
                this.background.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_3));
                this.appLayout.setVisibility(View.VISIBLE);
                loadAppIcons();
                this.numberText.setVisibility(View.GONE);
                this.percentText.setText(getResources().getString(R.string.checkcpu_show_heating));
                this.tipsText.setText(getResources().getString(R.string.checkcpu_tips_special, new Object[] { String.valueOf(this.apps.size()) }));
                break;
            case 4:
                this.twoButtonLayout.setVisibility(View.GONE);
                this.singleButtonLayout.setVisibility(View.VISIBLE);
                this.background.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_2));
                this.appLayout.setVisibility(View.GONE);
                // States 3 and 4 show the app count as a large number; they differ only in
                // background.
                this.numberText.setText(this.apps.size() + "");
                this.numberText.setVisibility(View.VISIBLE);
                this.percentText.setText(getResources().getString(R.string.checkcpu_show_abnormal));
                this.tipsText.setText(getResources().getString(R.string.checkcpu_tips_abnormal));
                break;
            case 3:
                this.twoButtonLayout.setVisibility(View.GONE);
                this.singleButtonLayout.setVisibility(View.VISIBLE);
                this.background.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_3));
                this.appLayout.setVisibility(View.GONE);
                this.numberText.setText(this.apps.size() + "");
                this.numberText.setVisibility(View.VISIBLE);
                this.percentText.setText(getResources().getString(R.string.checkcpu_show_abnormal));
                this.tipsText.setText(getResources().getString(R.string.checkcpu_tips_abnormal));
                break;
            case 2:
                this.twoButtonLayout.setVisibility(View.VISIBLE);
                this.singleButtonLayout.setVisibility(View.GONE);
                this.background.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_1));
                this.appLayout.setVisibility(View.VISIBLE);
                loadAppIcons();
                this.numberText.setVisibility(View.GONE);
                this.percentText.setText(getResources().getString(R.string.checkcpu_show_normal));
                this.tipsText.setText(getResources().getString(R.string.checkcpu_tips_optimize, new Object[] { String.valueOf(this.apps.size()) }));
                break;

            case 1:
                this.singleButtonLayout.setVisibility(View.VISIBLE);
                this.twoButtonLayout.setVisibility(View.GONE);
                this.background.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_3));
                this.appLayout.setVisibility(View.GONE);
                this.numberText.setVisibility(View.GONE);
                this.percentText.setText(getResources().getString(R.string.checkcpu_show_heating));
                this.tipsText.setText(getResources().getString(R.string.checkcpu_tips_clean, new Object[] { String.valueOf(this.apps.size()) }));
                break;
        }
    }

    /**
     * Returns the white-list button's on-screen position as {x, y}.
     */
    public int[] getWhiteListButtonLocation()
    {
        int[] location = { 0, 0 };
        this.whiteListButton.getLocationOnScreen(location);
        return location;
    }

    public void setCanShowGuide(boolean canShow)
    {
        this.canShowGuide = canShow;
    }

    /**
     * Searches the inflated root kept by setContentView, so every lookup in this class depends on
     * setContentView running first.
     */
    public View findViewById(int id)
    {
        return this.contentView.findViewById(id);
    }

    /**
     * Order matters: context must exist before setContentView builds the inflater, and the views
     * must be inflated before initViews and setupGuide look them up.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.checkcpu_activity);
        firstItemToggle = false;
        initViews();
        setupGuide();
    }

    public void onDestroy()
    {
        if (this.handler != null)
        {
            // Drops pending messages such as MSG_FINISH so the handler does not run after the
            // activity is gone.
            this.handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        this.canShowGuide = false;
    }

    /**
     * Every exit path gets the fade transition and stops the guide toast from being shown.
     */
    public void finish()
    {
        super.finish();
        setCanShowGuide(false);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The buttons are refreshed before the state is read, so they reflect the state held before
     * this resume; applyState then relays the screen and refreshApps merges new scans.
     */
    public void onResume()
    {
        super.onResume();
        updateTemperatureIcon();
        this.refreshListener.onRefresh();
        setListTouchEnabled(true);
        // The guide toast appears only when allowed, not yet shown by this instance, and the boost
        // service is enabled.
        if ((this.canShowGuide) && (!this.mGuideToasted) && (CommonUtils.isBoostServiceEnabled(getApplicationContext()))) {
            Toast.makeText(this.context, getResources().getString(R.string.guide_toast), Toast.LENGTH_SHORT).show();
            this.mGuideToasted = true;
        }


        this.currentState = TaskManager.phoneState;
        applyState(this.currentState);
        refreshApps();
        Logger2.logVerbose("mApplicationList", "onResume mApplicationList size:" + apps.size() + ",currentstate:" + currentState);
    }

    // Keeps the inflated root so findViewById can be served from it
    public void setContentView(int layoutResID)
    {
        // Inflates the layout without a parent and passes the root to the View overload, keeping
        // it for findViewById.
        this.layoutInflater = LayoutInflater.from(this.context);
        this.contentView = this.layoutInflater.inflate(layoutResID, null);
        setContentView(this.contentView);
    }

    /**
     * Looks up and wires every view, reads the state, temperature and app list from the Intent and
     * attaches the adapter; it runs once from onCreate.
     */
    @Override
    public void initViews()
    {
        this.currentState = getIntent().getIntExtra("currentstate", -1);

        this.cleanButton = ((RippleView)findViewById(R.id.twobutton_textView_clean));
        this.cleanButtonBackground = findViewById(R.id.twobutton_textView_clean_background);
        this.cleanButton.setOnClickListener(this.clickListener);

        this.singleButtonLayout = ((LinearLayout)findViewById(R.id.include_checkcpu_singlebutton));
        this.twoButtonLayout = ((LinearLayout)findViewById(R.id.include_checkcpu_twobutton));
        this.appLayout = findViewById(R.id.include_checkcpu_applayout);
        this.appIcon1 = ((ImageView)findViewById(R.id.checkcpu_apps_imageView1));
        this.appIcon2 = ((ImageView)findViewById(R.id.checkcpu_apps_imageView2));
        this.appIcon3 = ((ImageView)findViewById(R.id.checkcpu_apps_imageView3));
        this.appIcon4 = ((ImageView)findViewById(R.id.checkcpu_apps_imageView4));

        this.whiteListButton = ((RippleView)findViewById(R.id.main_layout_btright));
        this.whiteListButton.setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.main_layout_btright_image)).setImageDrawable(getResources().getDrawable(R.drawable.icon_whitelist));
        this.whiteListButton.setOnClickListener(this.clickListener);

        this.percentText = ((TextView)findViewById(R.id.checkcpu_textView_Show_percent));
        this.numberText = ((TextView)findViewById(R.id.checkcpu_tips_textView_number));
        ((RippleView)findViewById(R.id.actionbar_layout_back)).setOnClickListener(this.clickListener);

        this.singleButtonBackground = findViewById(R.id.singglebutton_background);
        this.coolingButton = ((RippleView)findViewById(R.id.main_textView_btcooling));
        this.coolingButton.setOnClickListener(this.clickListener);
        TextView temperatureText = (TextView)findViewById(R.id.checkcpu_textView_temperature);
        this.listView = ((ListView)findViewById(R.id.checkcpu_listView));
        this.tempIcon = ((ImageView)findViewById(R.id.checkcpu_imageView_corf));
        // The app list object is reused if it already exists, so holders of that reference see the
        // reset.
        if (this.apps == null)
        {
            this.apps = new ArrayList();
        }
        else
        {
            this.apps.clear();
        }
        this.tipsText = ((TextView)findViewById(R.id.checkcpu_textView_tips));
        ((TextView)findViewById(R.id.actionbar_textView_title)).setText(R.string.cooling_textview_actionbar_title);
        try
        {
            // A missing extras bundle throws here; the exception is caught and the temperature
            // stays "".
            this.temperature = ((String)getIntent().getExtras().get("temperature"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Logger2.logVerbose("checkactivity get intent", "\n temperature:" + this.temperature);
        if (AppPreferences.isCentigrade()) {
            temperatureText.setText(this.temperature);
        } else {
            try
            {
                // Fahrenheit display converts the Celsius text to one decimal place; text that
                // does not parse is shown as "86".
                temperatureText.setText(String.valueOf(CommonUtils.toFahrenheit(Double.parseDouble(this.temperature), 1)));
            }
            catch (Exception e)
            {
                temperatureText.setText("86");
            }
        }



        ArrayList<Application> appList = null;
        if (getIntent().getExtras() != null)
        {
            // The app list arrives as a Serializable ArrayList; any other type is ignored and the
            // list stays empty.
            Serializable data = getIntent().getExtras().getSerializable("app_list_info_key");
            if ((data != null) && ((data instanceof ArrayList))) {
                appList = (ArrayList)data;
            }
        }


        int state = getIntent().getIntExtra("currentstate", -1);
        if ((appList != null) && (appList.size() > 0))
        {
            // State 7 keeps every app passed in; other states skip apps already on the ignore
            // list.
            if (state == 7)
            {
                this.apps.addAll(appList);
            }
            else
            {
                for (Application app : appList)
                {
                    Logger2.logVerbose("mApplicationList", "labelName:" + app.labelName);
                    if (!AppPreferences.isIgnoredApp(app.packageName)) {
                        this.apps.add(app);
                    }
                }
            }
        }
        // The adapter receives the same apps list this activity later edits, and every change is
        // followed by notifyDataSetChanged.
        this.adapter = new AppListAdapter(this, this.apps, this.currentState, this.temperature);
        this.adapter.setRefreshListener(this.refreshListener);
        this.listView.setAdapter(this.adapter);
        // Runs the refresh once so the buttons and tips match the initial selection before the
        // first resume.
        this.refreshListener.onRefresh();

        this.temperatureDrawableC = getResources().getDrawable(R.drawable.temperature_c_h);
        this.temperatureDrawableF = getResources().getDrawable(R.drawable.temperature_f_h);
        // Looked up last, yet still ready for applyState, which first runs from onResume.
        this.background = ((RelativeLayout)findViewById(R.id.checkcpu_layout_background));
    }
}
