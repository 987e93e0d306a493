/*
 * Builds the family screen: a header sized from the screen width, an optional promotional card,
 * and two rows of three app buttons. onCreate sizes the header and pushes the ad area below it,
 * asks FamilyCardView for the next card to show, then lays out the buttons. When no card comes
 * back, the card area is hidden and the button area is centered. The only click it handles itself
 * is the back button, which closes the activity.
 */
package com.ralretia.cooler.ad.family.family;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralretia.cooler.R;
import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.ui.BaseActivity;
import com.ralretia.view.ripple.RippleView;

public class FamilyActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout cardView;
    private LinearLayout appsView;

    /**
     * addAppButtons reads these six packages in order: entries 0 to 2 fill the first row and 3 to
     * 5 the second. The array must therefore hold at least six, and each entry needs a case in
     * FamilyAppButton's icon and title lookups.
     */
    private static final String[] familyPackages = new String[]{
            FamilyAppButton.PackageNames.CLEANER_PACKAGE_ATF,
            FamilyAppButton.PackageNames.VAULT_PACKAGE,
            FamilyAppButton.PackageNames.NQ_ANTIVIRUS_PACKAGE,
            FamilyAppButton.PackageNames.BOOSTER_PACKAGE,
            FamilyAppButton.PackageNames.NETQIN_MM_PACKAGE,
            FamilyAppButton.PackageNames.WIFI_PACKAGE,
    };

    /**
     * Read once when the class loads, from the application's display metrics, and reused for every
     * header height.
     */
    public static final int screenWidth =
            CoolerMasterApplication.getInstance().getResources().getDisplayMetrics().widthPixels;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.actionbar_layout_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity);
        RippleView backBtn = (RippleView) findViewById(R.id.actionbar_layout_back);
        backBtn.setOnClickListener(this);

        int topCoefficient = CoolerMasterApplication.getInstance().getResources()
                .getInteger(R.integer.family_font_top_coefficient);

        // Multiplied before dividing so integer division loses less; for a 1080 px wide screen and
        // a coefficient of 5, 5400 / 11 gives 490 px.
        int headHeight = (screenWidth * topCoefficient) / 11;
        LinearLayout headView = (LinearLayout) findViewById(R.id.family_head_view);
        FrameLayout.LayoutParams headViewParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, headHeight);
        headView.setLayoutParams(headViewParams);

        LinearLayout ad_view = (LinearLayout) findViewById(R.id.family_ad_view);
        // The cast assumes the ad view sits in a FrameLayout; its top margin equals the header
        // height, so it starts just below the header.
        FrameLayout.LayoutParams ad_view_params = (FrameLayout.LayoutParams) ad_view.getLayoutParams();
        ad_view_params.topMargin = headHeight;
        ad_view.setLayoutParams(ad_view_params);

        cardView = (LinearLayout) findViewById(R.id.family_card_view);
        appsView = (LinearLayout) findViewById(R.id.family_apps_view);

        LinearLayout cardContainer = (LinearLayout) findViewById(R.id.family_card_container);

        FamilyCardView familyCardView = FamilyCardView.createNextCard(this);
        // Buttons are added whether or not a card exists; only the card area's visibility and the
        // buttons' gravity depend on the card.
        addAppButtons();

        if (familyCardView != null) {
            cardView.setVisibility(View.VISIBLE);
            cardContainer.addView(familyCardView);
        } else {
            cardView.setVisibility(View.GONE);
            appsView.setGravity(Gravity.CENTER);
        }
    }

    public void addAppButtons() {
        LinearLayout container1 = new LinearLayout(this);
        container1.setOrientation(LinearLayout.HORIZONTAL);
        container1.setGravity(Gravity.CENTER);

        // Each button gets zero width and weight 1, so the three split the row's width equally.
        for (int i = 0; i < 3; i++) {
            String pkg = familyPackages[i];
            FamilyAppButton button = new FamilyAppButton(this, pkg);

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;
            container1.addView(button, params);
        }

        LinearLayout container2 = new LinearLayout(this);
        container2.setOrientation(LinearLayout.HORIZONTAL);
        container2.setGravity(Gravity.CENTER);
        for (int i = 3; i < 6; i++) {
            String pkg = familyPackages[i];
            FamilyAppButton button = new FamilyAppButton(this, pkg);

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;
            container2.addView(button, params);
        }

        LinearLayout.LayoutParams containerParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 80.0f);

        // Only the second row gets these params, so the 10 dp margin separates it from the first
        // row.
        containerParams.topMargin = CommonUtils.dpToPx(10f);

        LinearLayout familyAppsContainer = (LinearLayout) findViewById(R.id.family_apps_container);
        familyAppsContainer.addView(container1);
        familyAppsContainer.addView(container2, containerParams);
    }
}
