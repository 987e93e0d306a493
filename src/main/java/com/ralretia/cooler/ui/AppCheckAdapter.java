/*
 * Backs a checklist of apps whose isChecked flags live in the caller's Application objects, so
 * selections are read back with getCheckedApps. getView binds each row. Both the checkbox and a
 * tap on the row flip the flag, then notifyRefresh calls the optional RefreshListener and redraws.
 * After setAnimating(true), each checked row that gets drawn is collapsed by collapseView.
 * hideItem then marks that row's ViewHolder hidden, turns animating off and redraws, and getView
 * inflates a fresh row instead of reusing a hidden one.
 */
package com.ralretia.cooler.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import lint.LintSuppression;

import com.ralretia.cooler.R;
import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.data.Application;

import java.util.ArrayList;

class AppCheckAdapter
extends BaseAdapter {
    /**
     * Collapse length in milliseconds, passed to Animation.setDuration.
     */
    private final int animationDuration = 200;
    /**
     * Scratch slot reassigned by initHolder and by each getView call; it only refers to the row
     * being bound at that moment.
     */
    private ViewHolder currentHolder;
    private final LayoutInflater inflater;
    private final Context context;
    private RefreshListener refreshListener;
    /**
     * The caller's list itself, held by reference, so flag changes made here show in the caller's
     * objects.
     */
    private final ArrayList<Application> apps;
    /**
     * Set to true on every bind and returned by isEnabled for all positions.
     */
    private boolean enabled = true;
    /**
     * While true, getView collapses checked rows; the end of any collapse sets it back to false.
     */
    private boolean animating = false;

    public AppCheckAdapter(Context context, ArrayList<Application> apps) {
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.apps = apps;
        // Every entry starts unchecked, whatever flags the caller's objects held before.
        this.clearCheckedStates();
    }

    private void clearCheckedStates() {
        if (this.apps != null && !this.apps.isEmpty()) {
            for (int i = 0; i < this.apps.size(); ++i) {
                this.apps.get(i).isChecked = false;
            }
        }
    }

    // Shrinks the view's height to zero, then hides it
    private void collapseView(final View view, Animation.AnimationListener animationListener) {
        // Height is read once, so each frame scales from the start value: with 120 px, time 0.25
        // gives 120 - 30 = 90 px.
        final int originalHeight = view.getMeasuredHeight();
        Animation animation = new Animation(){

            @Override
            public void applyTransformation(float interpolatedTime, Transformation transformation) {
                // On the final frame the view is set GONE instead of being given height 0.
                if (interpolatedTime == 1.0f) {
                    view.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = originalHeight - (int)((float)originalHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the animation framework that this animation changes the view's bounds,
                // since it edits the layout height.
                return true;
            }
        };
        if (animationListener != null) {
            animation.setAnimationListener(animationListener);
        }
        animation.setDuration(animationDuration);
        view.startAnimation(animation);
    }

    private void hideItem(final View view, int position) {
        this.collapseView(view, new Animation.AnimationListener(){

            @Override
            public void onAnimationEnd(Animation animation) {
                ((ViewHolder)view.getTag()).hidden = true;
                AppCheckAdapter.this.animating = false;
                // Clearing animating before the redraw stops that redraw from starting the
                // collapse again on checked rows.
                AppCheckAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    private void notifyRefresh() {
        // The listener runs before the list redraws; with no listener only the redraw happens.
        if (this.refreshListener != null) {
            this.refreshListener.onRefresh();
        }
        this.notifyDataSetChanged();
    }

    /**
     * Lookups assume the check_listitem layout; getView later reads this tag back as a ViewHolder.
     */
    private void initHolder(View view) {
        this.currentHolder = new ViewHolder();
        this.currentHolder.nameView = (TextView)view.findViewById(R.id.check_listitem_textView_processname);
        this.currentHolder.iconView = (ImageView)view.findViewById(R.id.check_listitem_imageView_icon);
        this.currentHolder.checkBox = (CheckBox)view.findViewById(R.id.check_listitem_checkBox);
        this.currentHolder.checkBox.setVisibility(View.VISIBLE);
        this.currentHolder.hidden = false;
        view.setTag(this.currentHolder);
    }

    /**
     * Filters the list passed in, not the adapter's own, keeping its order; a null list yields an
     * empty result.
     */
    public ArrayList<Application> getCheckedApps(ArrayList<Application> list) {
        ArrayList<Application> checkedApps = new ArrayList<Application>();
        if (list != null) {
            for (int i = 0; i < list.size(); ++i) {
                if (!list.get(i).isChecked) continue;
                checkedApps.add(list.get(i));
            }
        }
        Logger2.logVerbose("get checked number", "get checked number" + checkedApps.size());
        return checkedApps;
    }

    public int getCount() {
        return this.apps.size();
    }

    public Object getItem(int position) {
        return this.apps.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @LintSuppression(value={"InflateParams"})
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row is reused unless its holder was collapsed, since that view is GONE with a
        // shrunken height.
        if (view == null || ((ViewHolder)view.getTag()).hidden) {
            view = this.inflater.inflate(R.layout.check_listitem, null);
            this.initHolder(view);
        }
        this.currentHolder = (ViewHolder)view.getTag();
        try {
            this.currentHolder.nameView.setText(this.apps.get(position).labelName);
            this.currentHolder.iconView.setImageDrawable(this.apps.get(position).loadIcon(this.context));
            this.currentHolder.checkBox.setVisibility(View.VISIBLE);
            this.enabled = true;
            // Detaching the old listener first keeps setChecked on a recycled box from writing
            // into the app that row showed before.
            this.currentHolder.checkBox.setOnCheckedChangeListener(null);
            this.currentHolder.checkBox.setChecked(this.apps.get(position).isChecked);
            this.currentHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // position is captured per bind, so the flag written belongs to the row as it
                    // was bound at that time.
                    AppCheckAdapter.this.apps.get(position).isChecked = isChecked;
                    AppCheckAdapter.this.notifyRefresh();
                }
            });
            // A tap anywhere on the row toggles the same flag, and the redraw then updates the
            // checkbox to match.
            view.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View clickedView) {
                    boolean isChecked = AppCheckAdapter.this.apps.get(position).isChecked;
                    AppCheckAdapter.this.apps.get(position).isChecked = !isChecked;
                    AppCheckAdapter.this.notifyRefresh();
                }
            });
        }
        catch (Exception exception) {
            // A failure while binding is only logged; the row is still returned, possibly half
            // bound.
            Logger2.logVerbose("checklist adapter", "setAppinfoError");
        }
        // Runs after binding, so a checked row shows its data while it shrinks.
        if (this.animating && this.apps.get(position).isChecked) {
            this.hideItem(view, position);
        }
        return view;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public boolean isEnabled(int position) {
        return this.enabled;
    }

    public static interface RefreshListener {
        public void onRefresh();
    }

    /**
     * hidden becomes true once the row has collapsed, and getView then never reuses that view.
     */
    public static class ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private CheckBox checkBox;
        public boolean hidden;

        private ViewHolder() {
        }
    }

}
