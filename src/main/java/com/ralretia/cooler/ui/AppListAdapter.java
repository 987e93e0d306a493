/*
 * Backs a list of Application rows with checkboxes and drives the animations of a cooling scan.
 * getView binds each row's label, icon and checked state, and a tap toggles isChecked and moves
 * the package in or out of the ignored apps, with an icon flying toward the whitelist icon. While
 * animating is set, the first row bound collapses in width and then in height and the first
 * Application is removed, and the cycle ends with notifyDataSetChanged. While animateEntry is set,
 * rows slide in with staggered delays, and the row at position itemCount starts the launch:
 * checked apps are broadcast for killing and the current Activity is replaced by the cooling
 * screen. The Context must be an Activity, and animateIconFly also needs it to be a
 * CheckCpuActivity.
 */
package com.ralretia.cooler.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lint.LintSuppression;
import com.ralretia.cooler.R;
import com.ralretia.cooler.common.ClickThrottle;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.data.Application;
import com.ralretia.cooler.utils.AppPreferences;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;

class AppListAdapter extends BaseAdapter {

    /**
     * Held by reference from the constructor: taps write isChecked into these objects and the
     * removal cycle deletes index 0 from this same list.
     */
    private final ArrayList<Application> apps;
    private final Context                context;
    private       boolean                enabled          = true;
    private       boolean                visible          = true;
    private       boolean                animateEntry     = false;
    private       boolean                checkingMode     = false;
    private       ToggleListener         toggleListener;
    private       OnRefreshListener      refreshListener;
    /**
     * Width and height of the first view passed to animateRemoval, cached once (see measured) and
     * used as the start size of every later collapse.
     */
    private       int                    measuredWidth    = 0;
    private       int                    measuredHeight   = 0;
    private       boolean                measured;
    /**
     * Set to request one collapse-and-remove cycle; animateRemoval clears it on its first call.
     */
    private       boolean                animating        = false;
    /**
     * The width collapse's start callback removes index 0 only when this is false, which happens
     * when a new collapse starts before the previous height collapse has ended and reset it.
     */
    private       boolean                canRemove        = true;
    /**
     * Number of rows to cascade in; animateSlideIn derives each row's slide distance from it and
     * gives the launch listener to the row whose position equals it.
     */
    private       int                    itemCount;
    private       Intent                 launchIntent;
    /**
     * Passed on unchanged as the CurrentState and temperature extras of the cooling screen intent.
     */
    private final int                    state;
    private final String                 temperature;
    private final int                    lowerLimit       = 199;
    private final int                    upperLimit       = 299;
    /**
     * Attached by animateSlideIn to one row; the launch runs when that row's animation starts, not
     * when it ends.
     */
    private final Animation.AnimationListener startListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
            // Skips the launch while ClickThrottle.isThrottledLong reports true, so repeated
            // starts in quick succession launch at most once.
            if (ClickThrottle.isThrottledLong()) {
                return;
            }
            launchIntent = CoolingActivity.createIntent(context);
            ArrayList<Application> list    = getCheckedApps(apps);
            String                 appList = "";
            launchIntent.putExtra("fromcheck", true);
            launchIntent.putExtra("listsize", list.size());
            launchIntent.putExtra("CurrentState", state);
            launchIntent.putExtra("temperature", temperature);
            // Joins the checked labels with commas and no trailing separator, because j reaches
            // list.size() only on the last one: labels A, B, C give "A,B,C", and no checked apps
            // give an empty string.
            int j = 0;
            for (Application app : list) {
                j++;
                if (j == list.size()) {
                    appList = appList + app.labelName;
                } else {
                    appList = appList + app.labelName + ",";
                }
            }
            launchIntent.putExtra("apps", appList);
            // Records every unchecked app in the whitelist (when clearWhiteList succeeds) before
            // the checked ones are broadcast under kill_apps.
            whitelistUnchecked(apps);
            context.sendBroadcast(new Intent("kill_apps").putExtra("kill_apps", list));
            // Starts the cooling screen, then the casts below swap the transition for a fade and
            // finish the current screen; both casts require context to be an Activity.
            startActivitySafely(context, launchIntent);
            ((Activity) context).overridePendingTransition(
                android.R.anim.fade_in, android.R.anim.fade_out);
            ((Activity) context).finish();
        }

        public void onAnimationEnd(Animation animation) {

        }

        public void onAnimationRepeat(Animation animation) {

        }
    };
    /**
     * Selector values for animateRemoval: width (0) picks the width collapse, height (1) the height
     * collapse.
     */
    public class CollapseAxis {
        public final int width  = 0;
        public final int height = 1;

        private CollapseAxis() {
        }
    }
    private final        CollapseAxis        collapseAxis = new CollapseAxis();
    /**
     * Cached child views of one row; animationDone marks a view collapsed to zero size so getView
     * inflates a fresh one instead of reusing it.
     */
    public static class ViewHolder {
        private TextView titleView;
        private ImageView  iconView;
        private CheckBox   checkBox;
        private boolean    animationDone = false;

        private ViewHolder() {
        }
    }

    public AppListAdapter(Context context, ArrayList<Application> apps, int state, String temp) {
        this.context = context;
        this.apps = apps;
        this.state = state;
        this.temperature = temp;
    }

    /**
     * Logs a debug marker, then starts the activity; a null intent is ignored.
     */
    private static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Clears animationDone so a newly inflated view can be reused later, and stores the holder as
     * the tag that getView reads back.
     */
    private void bindViewHolder(View v, ViewHolder holder) {
        holder.animationDone = false;
        v.setTag(holder);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    /**
     * Setting true requests one collapse-and-remove cycle; the refresh makes the list rebind so
     * getView can start it.
     */
    public void setAnimating(boolean animating) {
        this.animating = animating;
        notifyDataSetChanged();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Read on every bind; the removal cycle switches it off when it finishes.
     */
    public void setAnimateEntry(boolean animateEntry) {
        this.animateEntry = animateEntry;
    }

    public void setCheckingMode(boolean checkingMode) {
        this.checkingMode = checkingMode;
        notifyDataSetChanged();
    }

    public void setVisible(boolean show) {
        this.visible = show;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Ids are positions, so they shift each time the head item is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    /**
     * Binds one row, then starts whichever entry or removal animation is pending and applies the
     * first row's visibility and checkbox rules.
     */
    @Override
    @LintSuppression({"ViewHolder", "InflateParams"})
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        final ViewHolder holder;
        // A view collapsed by the removal cycle has zero size and GONE visibility, so it is never
        // reused; a new one is inflated instead.
        if (convertView == null
            || ((ViewHolder) convertView.getTag()).animationDone) {
            // Inflated with a null parent, so the root's layout_ attributes are not applied
            // through the list.
            convertView = LayoutInflater.from(context).inflate(
                                                               R.layout.check_listitem, null);
            holder = new ViewHolder();
            holder.titleView = convertView
                                          .findViewById(R.id.check_listitem_textView_processname);
            holder.iconView = convertView
                                         .findViewById(R.id.check_listitem_imageView_icon);
            holder.checkBox = convertView
                                         .findViewById(R.id.check_listitem_checkBox);
            bindViewHolder(convertView, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any failure while binding is only logged; the row is still returned with whatever was
        // set before it.
        try {
            holder.titleView.setText(apps.get(position).labelName);
            holder.iconView.setImageDrawable(apps.get(position).loadIcon(
                                                                         context));
            if (enabled) {
                convertView.setEnabled(true);
                // Attached before setChecked below, so when the reused view's old state differs,
                // this fires once with the row's own value and triggers a refresh.
                holder.checkBox
                               .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                   public void onCheckedChanged(
                                       CompoundButton buttonView, boolean isChecked) {
                                       apps.get(position).isChecked = isChecked;
                                       notifyRefresh();
                                   }
                               });

                // A tap flips isChecked: unchecking adds the package to the ignored apps and plays
                // the flying icon and mask animations, checking removes it again.
                convertView
                           .setOnClickListener(new View.OnClickListener() {
                               public void onClick(View v) {
                                   boolean check =
                                       apps.get(position).isChecked;

                                   apps.get(position).isChecked = !check;
                                   if (check) {
                                       AppPreferences
                                                     .addIgnoredApp(apps.get(position).packageName, null);
                                       animateIconFly(v, position);
                                       // The mask starts 480 ms into the 500 ms icon flight, so it
                                       // appears just before the icon arrives.
                                       showMaskAnimation(480);
                                   } else {
                                       AppPreferences
                                                     .removeIgnoredApp(apps.get(position).packageName);
                                   }
                                   // Dims a row just unchecked to 30% opacity and restores full
                                   // opacity for one just checked.
                                   v.findViewById(R.id.check_listitem_layout)
                                                   .setAlpha(check ? 0.30f : 1f);
                                   notifyRefresh();
                               }
                           });
            } else {
                convertView.setEnabled(false);
            }
            // Restores checkbox and opacity from the data on every bind, since a reused view still
            // shows its previous row's state.
            holder.checkBox.setChecked(apps.get(position).isChecked);
            boolean check = apps.get(position).isChecked;
            convertView.findViewById(R.id.check_listitem_layout).setAlpha(check ? 1f : 0.30f);
        } catch (Exception e) {
            Logger2.logVerbose("checklist adapter", "setAppinfoError");
        }

        // Restarts the slide-in for every row bound while animateEntry is on.
        if (animateEntry) {
            animateSlideIn(convertView, position);
        }

        // animateRemoval clears animating at once, so only the first row bound after
        // setAnimating(true) collapses.
        if (animating) {
            final View rowView = convertView;
            // Collapse the row's width first, then its height, before dropping the first item
            animateRemoval(convertView, 0, collapseAxis.width, new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    // Removes the head item early only when canRemove is false, then clears
                    // canRemove until this cycle's height collapse ends.
                    if (!canRemove && apps != null && apps.size() > 0) {
                        apps.remove(0);
                    }
                    canRemove = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                    // Calls onShow on the toggle listener, then collapses the same row vertically
                    // from the cached height.
                    toggleListener.onShow();
                    animateRemoval(rowView, 0, collapseAxis.height, new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Ends the cycle: reopens the early-removal gate, drops the head item,
                            // marks the view so it is not reused, stops the entry animation and
                            // rebinds the list.
                            canRemove = true;
                            if (apps.size() > 0) {
                                apps.remove(0);
                            }
                            ((ViewHolder) rowView.getTag()).animationDone = true;
                            animateEntry = false;
                            AppListAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
        // Only the first row follows the visible flag; INVISIBLE hides it and its checkbox while
        // keeping their space.
        if (position == 0) {
            if (visible) {
                convertView.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                convertView.setVisibility(View.INVISIBLE);
                holder.checkBox.setVisibility(View.INVISIBLE);
            }
        }

        // With CheckCpuActivity.firstItemToggle set, checking mode hides the first row's checkbox
        // and reports onHide, and leaving it shows the checkbox and reports onShow; every rebind
        // of row 0 reports again.
        if (checkingMode && position == 0 && CheckCpuActivity.firstItemToggle) {
            holder.checkBox.setVisibility(View.INVISIBLE);

            ToggleListener listener = toggleListener;
            if (listener != null) {
                listener.onHide();
            }
        } else if (!checkingMode && position == 0 && CheckCpuActivity.firstItemToggle) {
            holder.checkBox.setVisibility(View.VISIBLE);
            ToggleListener listener = toggleListener;
            if (listener != null) {
                listener.onShow();
            }
        }

        return convertView;
    }

    /**
     * Applies the adapter-wide flag to every row, so either all rows are clickable or none are.
     */
    @Override
    public boolean isEnabled(int position) {
        return enabled;
    }

    /**
     * Refills the whitelist with the ignored apps and each unchecked app's package, but only when
     * AppPreferences.clearWhiteList() returns true; otherwise nothing is added.
     */
    private void whitelistUnchecked(ArrayList<Application> apps) {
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
     * Returns a new list of the checked entries in their original order; the argument is not
     * modified and an empty input gives an empty list.
     */
    public ArrayList<Application> getCheckedApps(ArrayList<Application> apps) {
        ArrayList<Application> checkedApps = new ArrayList<Application>();
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).isChecked) {
                checkedApps.add(apps.get(i));
            }
        }
        return checkedApps;
    }

    /**
     * Ignores a null observer and catches any exception from the base class, printing its stack
     * trace instead of propagating it.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            try {
                super.unregisterDataSetObserver(observer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After delay ms, shows the mask icon and scales it horizontally from 0.8 to 0.1 at a fixed
     * 0.7 height around a pivot at 90% of its size, holding the last frame. new Handler() binds to
     * the calling thread's Looper, here the UI thread of the click handler.
     */
    private void showMaskAnimation(long delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageView iv = ((Activity) context).findViewById(R.id.checkcpu_whitelist_icon_masking);
                iv.setVisibility(View.VISIBLE);
                ScaleAnimation scale = new ScaleAnimation(0.8f, 0.1f, 0.7f, 0.7f, Animation.RELATIVE_TO_SELF, 0.9f, Animation.RELATIVE_TO_SELF, 0.9f);
                scale.setFillAfter(true);
                scale.setDuration(300);
                iv.startAnimation(scale);
            }
        }, delay);
    }

    /**
     * Flies a 40 dp copy of the row's icon from the row's screen position to the whitelist icon's
     * position, shrinking it to 30% around its top-left corner over 500 ms. The copy is added to
     * the first child of the content view, which must be a RelativeLayout.
     */
    private void animateIconFly(final View v, final int position) {
        int[] btnloc = {0, 0};
        v.getLocationOnScreen(btnloc);
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(CommonUtils.dpToPx(context, 40), CommonUtils.dpToPx(context, 40));
        int[] endloc = ((CheckCpuActivity) context).getWhiteListButtonLocation();
        AnimationSet anim = new AnimationSet(true);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        int desX = endloc[0];
        int deY = endloc[1];
        int curX = btnloc[0];
        int curY = btnloc[1];
        // The copy sits at the layout's top-left, so screen coordinates act as offsets: x runs
        // from the row's left to the target x plus 20 dp, while y moves in its own translation
        // below.
        TranslateAnimation tranX = new TranslateAnimation(curX, desX + CommonUtils.dpToPx(context, 20), 0f, 0);
        tranX.setRepeatCount(0);
        tranX.setFillAfter(true);
        TranslateAnimation tranY = new TranslateAnimation(0f, 0, curY, deY);
        tranY.setRepeatCount(0);
        tranX.setFillAfter(true);
        ScaleAnimation scale = new ScaleAnimation(1f, 0.3f, 1f, 0.3f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        anim.setFillAfter(false);
        anim.setInterpolator(new LinearInterpolator());
        anim.addAnimation(scale);
        anim.addAnimation(tranY);
        anim.addAnimation(tranX);
        anim.setDuration(500);
        final ImageView icon = new ImageView(context);
        icon.setImageDrawable(apps.get(position).loadIcon(context));
        ((RelativeLayout) ((ViewGroup) ((Activity) context).getWindow().
            getDecorView().findViewById(android.R.id.content)).getChildAt(0)).addView(icon, lp);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted instead of done in the end callback, so the view tree is not
                // changed while the animation callback is still running.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ((RelativeLayout) ((ViewGroup) ((Activity) context).getWindow()
                            .getDecorView().findViewById(android.R.id.content)).getChildAt(0)).removeView(icon);
                    }
                });
            }
        });
        icon.startAnimation(anim);
    }

    /**
     * Fades the row to 30% opacity while sliding it left over 300 ms, each row starting 50 ms
     * after the one above, and keeps the end state. The slide is -0.95 of the width at position
     * itemCount - 1 and grows by 0.05 per row: with itemCount 5, row 0 moves -1.15 widths and row
     * 4 moves -0.95, starting after 200 ms.
     */
    private void animateSlideIn(View view, int position) {
        int offset = position - (itemCount - 1);
        float percentWidth = (float) offset * 0.05f + -0.95f; // start with an
        // offset of
        // -0.95 then
        // cascade
        // down
        AnimationSet set = new AnimationSet(true);

        Animation fade = new AlphaAnimation(1f, 0.3f);
        fade.setDuration(300);
        set.addAnimation(fade);

        Animation move = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, percentWidth,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        move.setDuration(300);
        set.addAnimation(move);

        set.setStartOffset(position * 50);
        set.setFillAfter(true);
        // Only the row at position itemCount carries the launch listener, so the launch runs only
        // if that position is bound while animateEntry is on.
        if (position == itemCount) {
            set.setAnimationListener(startListener);
        }

        view.startAnimation(set);
    }

    /**
     * Shrinks the view's layout width linearly to 0 over 300 ms: with initialWidth 600, time 0.5
     * gives 600 - 300 = 300 px. willChangeBounds returning true marks each frame as changing the
     * view's bounds.
     */
    private void collapseWidth(final View v, final int initialWidth,
                               Animation.AnimationListener listener) {
        Animation anim = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime,
                                            Transformation t) {
                // The last frame hides the view instead of requesting another layout pass.
                if (interpolatedTime == 1f) {
                    v.getLayoutParams().width = 0;
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().width = initialWidth
                        - (int) (initialWidth * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        if (listener != null) {
            anim.setAnimationListener(listener);
        }
        anim.setDuration(300);
        v.startAnimation(anim);
    }

    /**
     * Same as collapseWidth but for height and over 500 ms; its end callback finishes the removal
     * cycle.
     */
    private void collapseHeight(final View v, final int initialHeight,
                                Animation.AnimationListener listener) {
        Animation anim = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime,
                                            Transformation t) {
                if (interpolatedTime == 1f) {
                    v.getLayoutParams().height = 0;
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight
                        - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        if (listener != null) {
            anim.setAnimationListener(listener);
        }
        anim.setDuration(500);
        v.startAnimation(anim);
    }

    /**
     * Collapses width for collapseAxis.width and height for any other value. Only the first view
     * ever passed is measured, so every later collapse starts from that row's size.
     */
    private void animateRemoval(View view, int position, int anim,
                                Animation.AnimationListener listener) {
        // Cleared here rather than when the animation ends, so later getView calls in the same
        // layout pass do not start a second collapse.
        animating = false;
        if (!measured) {
            measured = true;
            measuredHeight = view.getMeasuredHeight();
            measuredWidth = view.getMeasuredWidth();
        }
        if (anim == collapseAxis.height) {
            collapseHeight(view, measuredHeight, listener);
        } else {
            collapseWidth(view, measuredWidth, listener);
        }
    }

    /**
     * Informs the refresh listener, if any, before asking the list to rebind.
     */
    private void notifyRefresh() {
        OnRefreshListener listener = refreshListener;
        if (listener != null) {
            listener.onRefresh();
        }
        notifyDataSetChanged();
    }

    public void setToggleListener(ToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * onHide and onShow follow the first row's checkbox in checking mode; onShow also fires after
     * each width collapse.
     */
    public interface ToggleListener {
        void onHide();

        void onShow();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
