/*
 * Builds one result-page card that offers to open the advanced settings screen when the device
 * supports long cooling and the booster and accessibility checks allow it. pickCard asks
 * getExistCard which card indices may show, then uses the rotation values stored in AppPreferences
 * to choose one. It creates the view, binds it and saves the choice so the next call moves on.
 * bind fills the inflated views from the parallel static tables and attaches a click listener that
 * either hands off to CoolingActivity's overlay permission request or starts
 * AdvancedSettingActivity. dismissCard stands apart: it slides any given view off to the left and
 * hides it.
 */
package com.ralretia.cooler.ui.coolresultad;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ralretia.cooler.R;
import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.ui.AdvancedSettingActivity;
import com.ralretia.cooler.ui.CoolingActivity;
import com.ralretia.cooler.utils.AppPreferences;
import com.ralretia.view.ripple.adapter.RippleAnimation;
import com.ralretia.view.ripple.adapter.RippleAnimator;
import com.safedk.android.utils.Logger;

import ads.OverlayPermissionRequest;

import java.util.ArrayList;
import java.util.List;

public class LongLastCoolingCard extends LinearLayout {

    /**
     * Every table below is parallel and indexed by card index. getExistCard walks
     * cardPackages.length, and bind reads the other tables with the same index, so they must all
     * keep the same length, here one entry at index 0.
     */
    private static final String[] cardPackages = new String[]{
            "LongLastCooling"
    };
    private static final int[] cardIcons = new int[]{
            R.drawable.card_icon_long_cooling
    };
    private static final int[] cardTitles = new int[]{
            R.string.cooler_result_long_cooling
    };

    private static final int[] cardDescriptions = new int[]{
            R.string.cooler_result_stop_running
    };
    private static final int[] cardActions = new int[]{
            R.string.cooler_result_enable_now
    };
    /**
     * Opaque ARGB color for each card, used for both the action text and the rounded left strip.
     */
    private static final int[] cardColors = new int[]{
            0xff2b7ef0
    };
    /**
     * Event names per card index, parallel to the tables above.
     */
    private static final String[] showEvents = new String[]{
            "Result Page Long Last Cooling Card Show"
    };

    private static final String[] clickEvents = new String[]{
            "Result Page Long Last Cooling Card Click"
    };

    /**
     * Index last passed to bind; the click listener keeps its own copy of the index.
     */
    private int cardIndex;
    private ImageView iconView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView actionView;
    private LinearLayout rightView;
    private LinearLayout leftView;

    public LongLastCoolingCard(Context context) {
        super(context);
        // Inflates the shared card layout into this LinearLayout, so the findViewById calls below
        // search the card's own children.
        inflate(context, R.layout.function_card_layout, this);

        iconView = findViewById(R.id.card_icon);
        titleView = findViewById(R.id.card_title);
        descriptionView = findViewById(R.id.card_description);
        actionView = findViewById(R.id.card_action);
        leftView = findViewById(R.id.card_left_view);
        rightView = findViewById(R.id.card_right_view);

        // Keeps the colored left strip exactly as tall as the whole card. On each layout change
        // its layout height is set to bottom - top, so a card laid out from 100 to 260 gets a 160
        // px strip.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Returning when the height already matches stops the requestLayout below from
                // triggering this listener again without end.
                if (getLeftView(LongLastCoolingCard.this).getLayoutParams().height == bottom - top) return;
                getLeftView(LongLastCoolingCard.this).getLayoutParams().height = bottom - top;
                // The relayout is posted rather than called inline, so it runs after the layout
                // pass that invoked this listener has finished.
                post(new Runnable() {
                    @Override
                    public void run() {
                        getLeftView(LongLastCoolingCard.this).requestLayout();
                    }
                });
            }
        });
    }

    /**
     * Shows the enabled toast, then animates translationX of cardView from 0 to the negated pixel
     * size of the screen width over 800 ms, so the card slides out to the left. It accepts any
     * View, not only this class.
     */
    public static void dismissCard(final View cardView) {
        Context context = cardView.getContext();
        Toast.makeText(context, R.string.cooler_result_function_enable, Toast.LENGTH_SHORT).show();
        int screenWidth = CommonUtils.getScreenWidth();
        final float toTranX = -CommonUtils.toPixelSize(context, screenWidth);
        final RippleAnimation translationAni = RippleAnimation.ofFloat(cardView, "translationX", 0, toTranX);
        translationAni.setDuration(800);
        translationAni.setRepeatMode(2);
        translationAni.setRepeatCount(0);
        translationAni.addListener(new RippleAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(RippleAnimator animator) {

            }

            @Override
            public void onAnimationEnd(RippleAnimator animator) {
                // The card ends up GONE whether the slide finishes or is cancelled, so its space
                // in the parent is released either way.
                cardView.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(RippleAnimator animator) {

            }

            @Override
            public void onAnimationCancel(RippleAnimator animator) {
                cardView.setVisibility(View.GONE);
            }
        });
        translationAni.start();
    }

    /**
     * RoundRectShape takes its outer radii as four x/y pairs in the order top-left, top-right,
     * bottom-right, bottom-left. Only the two left corners are rounded by 6 dp, and the right side
     * stays square.
     */
    private static Drawable createRoundedBackground(int color) {
        int p = CommonUtils.dpToPx(6.0F);
        RoundRectShape roundRectShape = new RoundRectShape(new float[]{p, p,
                0, 0,
                0, 0,
                p, p}, null, null);
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        drawable.getPaint().setColor(color);
        return drawable;
    }

    /**
     * i must be a valid index into every table, or the array reads below throw
     * ArrayIndexOutOfBoundsException.
     */
    private void bind(int i) {
        cardIndex = i;

        final int color = cardColors[i];

        titleView.setText(cardTitles[i]);
        descriptionView.setText(cardDescriptions[i]);
        actionView.setText(cardActions[i]);
        actionView.setTextColor(color);
        // The icon is loaded through the application context rather than this view's context.
        Drawable drawable = ContextCompat.getDrawable(CoolerMasterApplication.getInstance(), cardIcons[i]);
        iconView.setImageDrawable(drawable);
        Drawable background = createRoundedBackground(color);
        // setBackground exists only from API 16; older versions use setBackgroundDrawable with the
        // same drawable.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            leftView.setBackground(background);
        } else {
            leftView.setBackgroundDrawable(background);
        }
        DrawableCompat.setTint(background, color);

        // The whole card is clickable, not only the action text, and the listener receives the
        // index so it can choose its behavior.
        setOnClickListener(new LongCoolingClickListener(i));

        postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 300);
    }

    /**
     * Click handler keyed by card index. Only position 0 has an action; any other position does
     * nothing.
     */
    public static class LongCoolingClickListener implements OnClickListener {

        private int position;

        public LongCoolingClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (position) {
                case 0:
                    // The view's context decides the path. Without the permission, a
                    // CoolingActivity gets the request and the settings screen is not opened. Any
                    // other context skips that branch and goes straight to settings.
                    Context context = v.getContext();
                    // without the overlay permission the result page's overlay step comes first
                    if (!OverlayPermissionRequest.canDrawOverlays() && context instanceof CoolingActivity) {
                        ((CoolingActivity) context).requestOverlayPermission(v);
                        break;
                    }
                    // Reached when overlay drawing is already allowed, or when the context is not
                    // a CoolingActivity.
                    Intent intent = new Intent(context, AdvancedSettingActivity.class);
                    startActivityChecked(context, intent);
                    break;
            }
        }

        /**
         * Logs the call, ignores a null intent, and otherwise starts the activity with the given
         * context.
         */
        public static void startActivityChecked(Context context, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            context.startActivity(intent);
        }
    }

    // Picks the next available card after the last shown one, wrapping around to the start.
    public static LongLastCoolingCard pickCard(Context context) {
        // result stays -1 until a card is chosen. It is both the index that gets bound and the
        // value stored back through advanceFunctionCardIndex.
        LongLastCoolingCard card = null;
        int result = -1;
        List<Integer> existCardIndice = getExistCard();
        if (existCardIndice.isEmpty()) {
            return null;
        }
        // Element 0 is compared against the available indices. Element 1 is the value passed to
        // isDefaultCardIndex when element 0 is still available.
        int[] appCardIndex = AppPreferences.getResultShownFunctionCardIndex();
        int resetCardIndex = appCardIndex[0];
        int cardIndex = appCardIndex[1];
        // If the stored index is no longer available, resetFunctionCardIndex(resetCardIndex) is
        // called and its return value is tested instead of element 1. A true result walks the
        // available list; a false one rebinds resetCardIndex directly.
        if (AppPreferences.isDefaultCardIndex(!existCardIndice.contains(resetCardIndex)
                ? AppPreferences.resetFunctionCardIndex(resetCardIndex) : cardIndex)) {
            // getExistCard builds its list in ascending order, so this takes the smallest
            // available index above resetCardIndex. With only [0] available and a stored 0,
            // nothing matches and the wrap-around below picks 0 again.
            for (int i = 0; i < existCardIndice.size(); i++) {
                Integer value = existCardIndice.get(i);
                if (value > resetCardIndex) {
                    card = new LongLastCoolingCard(context);
                    result = value;
                    card.bind(value);
                    break;
                }
            }
            // No index lies above resetCardIndex, so every available one is at or below it and the
            // first list entry is taken.
            if (result < 0) {
                for (int i = 0; i < existCardIndice.size(); i++) {
                    Integer value = existCardIndice.get(i);
                    if (value <= resetCardIndex) {
                        card = new LongLastCoolingCard(context);
                        result = value;
                        card.bind(value);
                        break;
                    }
                }
            }
        } else {
            card = new LongLastCoolingCard(context);
            result = resetCardIndex;
            card.bind(resetCardIndex);
        }
        // Saves the chosen index so the next pickCard call continues from it.
        if (result >= 0) {
            AppPreferences.advanceFunctionCardIndex(result);
        }
        return card;
    }

    /**
     * Returns the indices allowed to show right now, in ascending order. Index 0 needs all three
     * conditions to hold, so the list is either [0] or empty, and pickCard returns null when it is
     * empty.
     */
    private static List<Integer> getExistCard() {
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < cardPackages.length; i++) {
            boolean show = false;
            switch (i) {
                case 0:
                    show = CommonUtils.isLongCoolingSupported() && !AppPreferences.isBoosterOpen() && AppPreferences.isAccessibilityValid();
                    break;
            }
            if (show) result.add(i);
        }
        return result;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Static accessor that the layout listener uses to reach leftView.
     */
    public static LinearLayout getLeftView(LongLastCoolingCard longLastCoolingCard) {
        return longLastCoolingCard.leftView;
    }
}
