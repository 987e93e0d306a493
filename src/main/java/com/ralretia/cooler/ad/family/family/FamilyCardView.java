/*
 * Builds the single promotional card on the family screen and decides which card to show. Card
 * data lives in arrays indexed by card number. getExistCard lists the indexes whose packages are
 * not installed, and createNextCard picks the next one after the index ShownCardStore last saved,
 * wrapping to the start, then saves the new index. bindCard fills the inflated views for that
 * index, and tapping the card opens the package's store page.
 */
package com.ralretia.cooler.ad.family.family;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ralretia.cooler.R;
import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FamilyCardView extends LinearLayout {
    /**
     * CARD_PACKAGES, CARD_ICONS, CARD_TITLES and CARD_DESCRIPTIONS are parallel: entry i of each
     * describes card i, so they must stay the same length and order.
     */
    private static final String[] CARD_PACKAGES = new String[] {
            "com.crossword.puzzle.games", "com.netqin.aotkiller", "com.ralretia.wifi", "com.netqin.ps"
    };

    private static final int[] CARD_ICONS = new int[] {
            R.drawable.family_card_word, R.drawable.family_card_stk, R.drawable.family_card_wifi,
            R.drawable.family_card_vault,
    };

    private static final int[] CARD_TITLES = new int[] {
            R.string.word_title, R.string.stk_title, R.string.wifi_doctor_title,
            R.string.family_app_vault_title,
    };

    private static final int[] CARD_DESCRIPTIONS = new int[] {
            R.string.family_card_word_description, R.string.family_card_stk_description,
            R.string.family_card_wifi_description, R.string.family_card_vault_description,
    };

    private static final String[] CARD_LABELS = new String[] {
            "Word", "STK", "Wifi", "VT",
    };

    private int cardIndex;

    private LinearLayout rootLayout;

    private ImageView iconView;

    private TextView titleView;

    private TextView descriptionView;

    private TextView actionView;

    /**
     * Inflates the card layout into this view and caches its child views, which bindCard relies
     * on.
     */
    public FamilyCardView(Context context) {
        super(context);

        inflate(context, R.layout.family_card_view, this);

        iconView = (ImageView) findViewById(R.id.card_icon);
        titleView = (TextView) findViewById(R.id.card_title);
        descriptionView = (TextView) findViewById(R.id.card_description);
        actionView = (TextView) findViewById(R.id.card_action);
    }

    private static Drawable createRoundedBackground(int color) {
        int radius = CommonUtils.dpToPx(6f);
        float topRadius = radius;
        float[] radii = new float[] {
                topRadius, topRadius, 0f, 0f, 0f, 0f, radius, radius
        };
        RoundRectShape shape = new RoundRectShape(radii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(color);
        return drawable;
    }

    /**
     * The index must be within the arrays, 0 to 3; the click listener is set on the whole card.
     */
    public void bindCard(int index) {
        cardIndex = index;
        titleView.setText(CARD_TITLES[index]);

        int descriptionRes = CARD_DESCRIPTIONS[index];
        descriptionView.setText(descriptionRes);

        Drawable icon = ContextCompat.getDrawable(CoolerMasterApplication.getInstance(), CARD_ICONS[index]);
        iconView.setImageDrawable(icon);

        setOnClickListener(new CardClickListener(index));

        postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 300);
    }

    @Nullable
    public static FamilyCardView createNextCard(Context context) {
        List<Integer> existCards = getExistCard();
        if (existCards.isEmpty()) {
            return null;
        }

        // Returns -1 when nothing has been saved, so the first call picks the lowest uninstalled
        // index.
        int lastCard = ShownCardStore.getShownCardIndex();

        FamilyCardView card = null;

        int index = -1;
        // existCards is in ascending order, so this finds the smallest index after the last shown
        // one; for cards [0, 2, 3] and a last card of 2 it picks 3.
        for (int cardIndex : existCards) {
            if (cardIndex > lastCard) {
                card = new FamilyCardView(context);
                card.bindCard(cardIndex);
                index = cardIndex;
                break;
            }
        }

        // No index is higher, so wrap around: every index is at most lastCard, and the first one
        // taken is the smallest; with [0, 2, 3] and a last card of 3 it picks 0.
        if (index < 0) {
            for (int cardIndex : existCards) {
                if (cardIndex <= lastCard) {
                    card = new FamilyCardView(context);
                    card.bindCard(cardIndex);
                    index = cardIndex;
                    break;
                }
            }
        }

        // Saved only when a card was built, so the next visit to the screen moves on to the
        // following card.
        if (index >= 0) {
            ShownCardStore.setShownCardIndex(index);
        }

        return card;
    }


    public static class CardClickListener implements OnClickListener {

        private int cardIndex;

        public CardClickListener(int cardIndex) {
            this.cardIndex = cardIndex;
        }

        @Override
        public void onClick(View v) {
            // Indexes 0 to 3 open the store page for the matching package with the Family Ad
            // referrer; any other index does nothing.
            switch(cardIndex) {
                case 0:
                case 1:
                case 2:
                case 3:
                    String campaign =
                            "&referrer=utm_source%3DCooler%26utm_medium%3DNQPromo%26utm_campaign%3DFamily Ad";
                    CommonUtils.openAppStore(CoolerMasterApplication.getInstance(),
                            getCardPackages()[cardIndex], campaign);
            }
        }
    }

    private static String getNetworkStatusText() {
        if (CommonUtils.isNetworkAvailable(CoolerMasterApplication.getInstance())) {
            return "Network";
        } else {
            return "No Network";
        }
    }

    private static List<Integer> getExistCard() {
        List<Integer> existCards = new ArrayList<>();
        for(int i = 0; i < CARD_PACKAGES.length; i++) {
            String pkg = CARD_PACKAGES[i];
            // Starts true, so an index without a case counts as covered and is left out; indexes 0
            // to 3 are covered only when their package is installed.
            boolean covered = true;
            switch (i) {
                case 0:
                case 1:
                case 2:
                case 3:
                    covered = CommonUtils.isPackageInstalled(CoolerMasterApplication.getInstance(), pkg);
                    break;
            }

            // Only uninstalled packages become cards; if all four are installed the list is empty
            // and createNextCard returns null.
            if (!covered) {
                existCards.add(i);
            }
        }

        return existCards;
    }

    public static String[] getCardPackages() {
        return CARD_PACKAGES;
    }

}
