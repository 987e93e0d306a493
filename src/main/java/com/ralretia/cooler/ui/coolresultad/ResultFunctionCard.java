/*
 * Builds one result-page card that promotes one of four other apps and opens that app's store page
 * when tapped. pickCard asks getExistCard which promotions may show: the matching AppPreferences
 * flag must hold and the target package must not be installed. It then chooses one using the
 * app-card rotation values in AppPreferences, binds it and saves the choice, so successive calls
 * cycle through the list. bind fills the inflated views from parallel static tables and installs a
 * CardClickListener for the chosen index. A layout listener keeps the colored left strip as tall
 * as the card.
 */
package com.ralretia.cooler.ui.coolresultad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ralretia.cooler.R;
import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class ResultFunctionCard extends LinearLayout {

    /**
     * Package name per card index, used for the install check and for the store page on click.
     * Indices 1 and 3 name the same package, so those two cards are offered or withheld together.
     */
    private static final String[] cardPackages = new String[]{
            "com.netqin.aotkiller",//STK
            "com.ralretia.wifi",//WiFi boost
            "com.ralretia.antivirus",//ATF
            "com.ralretia.wifi",//Wifi安全
    };
    /**
     * The tables from here on are parallel to cardPackages and use the same index. A new card
     * needs an entry in every table and a case in getExistCard and CardClickListener, because
     * getExistCard has no default and never shows an index it has no case for.
     */
    private static final int[] cardIcons = new int[]{
            R.drawable.card_icon_stk,
            R.drawable.card_icon_wifi_boost,
            R.drawable.card_icon_atf,
            R.drawable.card_icon_wifi_security
    };
    private static final int[] cardTitles = new int[]{
            R.string.cooler_result_stk_title,
            R.string.cooler_result_wifi_boost_title,
            R.string.cooler_result_safe_scan,
            R.string.cooler_result_wifi_security_title
    };
    
    private static final int[] cardDescriptions = new int[]{
            R.string.cooler_result_stk_description,
            R.string.cooler_result_wifi_boost_description,
            R.string.cooler_result_safety_measures,
            R.string.cooler_result_wifi_security_description
    };
    private static final int[] cardActions = new int[]{
            R.string.cooler_result_stk_button,
            R.string.cooler_result_wifi_boost_button,
            R.string.cooler_result_scan_now,
            R.string.cooler_result_wifi_security_button
    };
    /**
     * Opaque ARGB color per card, used for the action text and the left strip.
     */
    private static final int[] cardColors = new int[]{
            0xff0076f8,
            0xff01cbd1,
            0xff119ee6,
            0xff00cb94
    };
    /**
     * Show and click event names per card index, in the same order as the tables above.
     */
    private static final String[] showEvents = new String[]{
            "Result Page STK Card Show",
            "Result Page WiFi Boost Card Show",
            "Result Page Power ATF Card Show",
            "Result Page WiFi Security Card Show"
    };

    private static final String[] clickEvents = new String[]{
            "Result Page STK Card Click",
            "Result Page WiFi Boost Card Click",
            "Result Page Power ATF Card Click",
            "Result Page WiFi Security Card Click"
    };
    
    /**
     * Index last passed to bind; CardClickListener keeps its own copy.
     */
    private int cardIndex;
    private ImageView iconView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView actionView;
    private LinearLayout leftView;

    public ResultFunctionCard(Context context) {
        super(context);
        // Inflates the shared card layout into this view, so the lookups below find the card's own
        // children.
        inflate(context, R.layout.function_card_layout, this);

        iconView = findViewById(R.id.card_icon);
        titleView = findViewById(R.id.card_title);
        descriptionView = findViewById(R.id.card_description);
        actionView = findViewById(R.id.card_action);
        leftView = findViewById(R.id.card_left_view);

        // Matches the left strip's height to the card's laid-out height on every layout change.
        // For example, top 40 and bottom 200 give the strip 160 px.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Returning when the height already matches keeps the posted requestLayout from
                // triggering this listener again without end.
                if (getLeftView(ResultFunctionCard.this).getLayoutParams().height == bottom - top) return;
                getLeftView(ResultFunctionCard.this).getLayoutParams().height = bottom - top;
                // Posting delays the relayout until the layout pass that called this listener has
                // completed.
                post(new Runnable() {
                    @Override
                    public void run() {
                        getLeftView(ResultFunctionCard.this).requestLayout();
                    }
                });
            }
        });
    }


    /**
     * Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only the
     * left corners are rounded by 6 dp.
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
     * i must index every parallel table; pickCard passes either a value from getExistCard or the
     * stored rotation index.
     */
    private void bind(int i) {
        cardIndex = i;

        final int color = cardColors[i];

        titleView.setText(cardTitles[i]);
        descriptionView.setText(cardDescriptions[i]);
        actionView.setText(cardActions[i]);
        actionView.setTextColor(color);
        Drawable drawable = ContextCompat.getDrawable(CoolerMasterApplication.getInstance(), cardIcons[i]);
        iconView.setImageDrawable(drawable);
        Drawable background = createRoundedBackground(color);
        // setBackground is available only from API 16, so older versions use
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            leftView.setBackground(background);
        } else {
            leftView.setBackgroundDrawable(background);
        }
        DrawableCompat.setTint(background, color);

        // The listener gets the index, which selects both the package and the referrer used on
        // click.
        setOnClickListener(new CardClickListener(i));

        postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 300);
    }

    /**
     * Each case opens the store page for getCardPackages()[position] with a URL-encoded referrer.
     * Positions 0 and 2 share one campaign value, while 1 and 3 each have their own. A position
     * outside 0 to 3 does nothing.
     */
    public static class CardClickListener implements OnClickListener {

        private int position;

        public CardClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (position) {
                case 0:
                    // The application instance, not the clicked view's context, is passed to
                    // openMarketPage.
                    CommonUtils.openMarketPage(CoolerMasterApplication.getInstance(), getCardPackages()[position], "&referrer=utm_source%3DCooler%26utm_medium%3DResult%26utm_content%3DBanner%26utm_campaign%3DCard_ad");
                    break;
                case 1:
                    CommonUtils.openMarketPage(CoolerMasterApplication.getInstance(), getCardPackages()[position], "&referrer=utm_source%3DCooler%26utm_medium%3DResult%26utm_content%3DBanner%26utm_campaign%3DCard_Boost");
                    break;
                case 2:
                    CommonUtils.openMarketPage(CoolerMasterApplication.getInstance(), getCardPackages()[position], "&referrer=utm_source%3DCooler%26utm_medium%3DResult%26utm_content%3DBanner%26utm_campaign%3DCard_ad");
                    break;
                case 3:
                    CommonUtils.openMarketPage(CoolerMasterApplication.getInstance(), getCardPackages()[position], "&referrer=utm_source%3DCooler%26utm_medium%3DResult%26utm_content%3DBanner%26utm_campaign%3DCard_Security");
                    break;
            }
        }
    }

    // Picks the next available card after the last shown one, wrapping around to the start.
    public static ResultFunctionCard pickCard(Context context) {
        ResultFunctionCard card = null;
        int result = -1;
        List<Integer> existCardIndice = getExistCard();
        if (existCardIndice.isEmpty()) {
            return null;
        }
        // Element 0 is checked against the available list. Element 1 is what isDefaultCardIndex
        // tests while element 0 is still available.
        int[] appCardIndex = AppPreferences.getResultShownAppCardIndex();
        int resetCardIndex = appCardIndex[0];
        int cardIndex = appCardIndex[1];
        // When the stored index is unavailable, resetAppCardIndex's return value is tested
        // instead. False rebinds resetCardIndex as is; true searches the available list.
        if (AppPreferences.isDefaultCardIndex(!existCardIndice.contains(resetCardIndex)
                ? AppPreferences.resetAppCardIndex(resetCardIndex) : cardIndex)) {
            // The list is ascending, so this takes the first available index above the stored one.
            // With [0, 2, 3] available and 2 stored, it picks 3.
            for (int i = 0; i < existCardIndice.size(); i++) {
                Integer value = existCardIndice.get(i);
                if (value > resetCardIndex) {
                    card = new ResultFunctionCard(context);
                    result = value;
                    card.bind(value);
                    break;
                }
            }
            // Nothing lies above the stored index, so the first entry is taken. With [0, 2, 3]
            // available and 3 stored, it wraps to 0.
            if (result < 0) {
                for (int i = 0; i < existCardIndice.size(); i++) {
                    Integer value = existCardIndice.get(i);
                    if (value <= resetCardIndex) {
                        card = new ResultFunctionCard(context);
                        result = value;
                        card.bind(value);
                        break;
                    }
                }
            }
        } else {
            card = new ResultFunctionCard(context);
            result = resetCardIndex;
            card.bind(resetCardIndex);
        }
        // Stores the chosen index so the following call moves past it.
        if (result >= 0) {
            AppPreferences.advanceAppCardIndex(result);
        }
        return card;
    }

    /**
     * Returns the promotable indices in ascending order; an empty result makes pickCard return
     * null.
     */
    private static List<Integer> getExistCard() {
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < cardPackages.length; i++) {
            String pkgName = cardPackages[i];
            boolean show = false;
            switch (i) {
                case 0:
                    // Every case pairs its preference flag with an install check on that index's
                    // package, so an installed app is never promoted.
                    show = AppPreferences.isAppStkValid() && !CommonUtils.isAppInstalled(CoolerMasterApplication.getInstance(), pkgName);
                    break;
                case 1:
                case 3:
                    // Indices 1 and 3 share this branch and the same package, so they always share
                    // the same result.
                    show = AppPreferences.isAppWifiDoctorValid() && !CommonUtils.isAppInstalled(CoolerMasterApplication.getInstance(), pkgName);
                    break;
                case 2:
                    show = AppPreferences.isAppAtfValid() && !CommonUtils.isAppInstalled(CoolerMasterApplication.getInstance(), pkgName);
                    break;
            }
            if (show) result.add(i);
        }
        return result;
    }

    /**
     * Returns a random count from 1 to 5. Math.random()*5+1 lies in [1, 6), and the int cast
     * truncates, so 5.99 becomes 5.
     */
    private int getRunningAppCount() {
        double v = Math.random() * 5 + 1;
        return (int) v;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Static accessor that the layout listener uses to reach leftView.
     */
    public static LinearLayout getLeftView(ResultFunctionCard resultFunctionCard) {
        return resultFunctionCard.leftView;
    }

    /**
     * Returns the table itself, so the static click listener can find the package for its
     * position.
     */
    public static String[] getCardPackages() {
        return cardPackages;
    }
}
