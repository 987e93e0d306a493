/*
 * Builds one tile of the family screen for a given package: an icon over a title, either of which
 * opens that app or its store page when tapped. The icon and title are picked by switching on the
 * package name against the PackageNames constants. When the package is not installed, a shared
 * mask drawable is drawn over the icon. Taps go to AppLaunchListener, which starts the app's
 * launch intent when the app is installed and has one, and otherwise opens the store page with a
 * referrer.
 */
package com.ralretia.cooler.ad.family.family;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ad.device.AnalyticsLogger;

import com.ralretia.cooler.R;
import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.common.CommonUtils;
import com.safedk.android.utils.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FamilyAppButton extends LinearLayout {

    /**
     * Read per instance from resources; the same size is used for the icon's width and height.
     */
    public int iconSize = CoolerMasterApplication.getInstance().getResources()
            .getDimensionPixelSize(R.dimen.family_button_icon_size);
    public LinearLayout.LayoutParams iconParams =
            new LayoutParams(iconSize, iconSize, Gravity.CENTER);

    public LinearLayout.LayoutParams textParams =
            new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

    private String packageName;

    private ImageView iconView;
    private TextView titleView;

    /**
     * Loaded once when the class loads and set on the icon of every uninstalled package's button.
     */
    public static Drawable maskDrawable = ContextCompat.getDrawable(CoolerMasterApplication.getInstance(), R.drawable.family_app_masking);

    public FamilyAppButton(Context context, String packageName) {
        super(context);

        // Spaces the title 8 dp below the icon.
        textParams.topMargin = CommonUtils.dpToPx(8f);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        this.packageName = packageName;
        iconView = new ImageView(context);
        titleView = new TextView(context);

        // The icon and the title each get their own listener, so a tap on either one launches; the
        // tile itself gets no listener.
        iconView.setOnClickListener(new AppLaunchListener(packageName));
        titleView.setOnClickListener(new AppLaunchListener(packageName));

        // The app icon is the background and the mask, if any, is the image, so the mask is drawn
        // on top of the icon.
        iconView.setBackgroundDrawable(ContextCompat.getDrawable(CoolerMasterApplication.getInstance(), getIconRes(packageName)));
        if (!AnalyticsLogger.isInstalled(CoolerMasterApplication.getInstance(), packageName)){
            iconView.setImageDrawable(maskDrawable);
        }

        titleView.setText(getTitleRes(packageName));

        // Text size set with the float overload is in scaled pixels, so 13 follows the user's font
        // scale.
        titleView.setTextColor(Color.parseColor("#484848"));
        titleView.setTextSize(13f);

        addView(iconView, iconParams);
        addView(titleView, textParams);

        postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 300);
    }



    /**
     * Returns 0 for a package with no case; every package in FamilyActivity's list has a case here
     * and in getTitleRes.
     */
    private static int getIconRes(String packageName) {
        switch (packageName) {
            case PackageNames.CLEANER_PACKAGE_ATF:
                return R.drawable.family_app_atf;
            case PackageNames.VAULT_PACKAGE:
                return R.drawable.family_app_vault;
            case PackageNames.NQ_ANTIVIRUS_PACKAGE:
                return R.drawable.family_app_ms;
            case PackageNames.BOOSTER_PACKAGE:
                return R.drawable.family_card_booster;
            case PackageNames.WIFI_PACKAGE:
                return R.drawable.family_app_wifi;
            case PackageNames.NETQIN_MM_PACKAGE:
                return R.drawable.family_app_cb;

        }

        return 0;
    }

    private static String getInstallStatus(String packageName) {
        if (AnalyticsLogger.isInstalled(CoolerMasterApplication.getInstance(), packageName)) {
            return "Installed";
        } else {
            return "Uninstalled";
        }
    }

    private static int getTitleRes(String packageName) {
        switch (packageName) {
            case PackageNames.CLEANER_PACKAGE_ATF:
                return R.string.family_app_atf_title;
            case PackageNames.VAULT_PACKAGE:
                return R.string.family_app_vault_title;
            case PackageNames.NQ_ANTIVIRUS_PACKAGE:
                return R.string.family_app_ms_title;
            case PackageNames.BOOSTER_PACKAGE:
                return R.string.family_app_booster_title;
            case PackageNames.WIFI_PACKAGE:
                return R.string.wifi_doctor_title;
            case PackageNames.NETQIN_MM_PACKAGE:
                return R.string.family_app_cb_title;
        }

        return 0;
    }

    private static String getShortLabel(String packageName) {
        switch (packageName) {
            case PackageNames.CLEANER_PACKAGE_ATF:
                return "ATF";
            case PackageNames.VAULT_PACKAGE:
                return "VT";
            case PackageNames.NQ_ANTIVIRUS_PACKAGE:
                return "NQMS";
            case PackageNames.BOOSTER_PACKAGE:
                return "Booster";
            case PackageNames.WIFI_PACKAGE:
                return "Wifi";
            case PackageNames.NETQIN_MM_PACKAGE:
                return "CB";
        }

        return "";
    }

    private static String getNetworkStatusText() {
        if (CommonUtils.isNetworkAvailable(CoolerMasterApplication.getInstance())) {
            return "Network";
        } else {
            return "No Network";
        }
    }

    /**
     * Used only as a holder of String constants; because they are compile-time constants, they can
     * serve as switch case labels in the lookups above.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface PackageNames {
        String CLEANER_PACKAGE_ATF = "com.ralretia.antivirus";
        String VAULT_PACKAGE = "com.netqin.ps";
        String NQ_ANTIVIRUS_PACKAGE = "com.nqmobile.antivirus20";
        String BOOSTER_PACKAGE = "com.netqin.mobileguard";
        String NETQIN_MM_PACKAGE = "com.netqin.mm";
        String WIFI_PACKAGE = "com.ralretia.wifi";
    }

    /**
     * Takes its context from the application rather than the view, so the listener holds no
     * reference to the activity.
     */
    public static class AppLaunchListener implements OnClickListener {

        private String packageName;
        private Context context;

        public AppLaunchListener(String packageName) {
            this.context = CoolerMasterApplication.getInstance();
            this.packageName = packageName;
        }

        @Override
        public void onClick(View v) {
            boolean installed = AnalyticsLogger.isInstalled(context, packageName);
            // An installed package with no launcher intent gets a null intent; safeStartActivity
            // then does nothing, and the null check below lets control reach the store fallback.
            if (installed) {
                Intent launchIntent =
                        context.getPackageManager().getLaunchIntentForPackage(packageName);

                // Any exception from starting the activity is swallowed, so a failed launch also
                // ends at the store page.
                try {
                    safeStartActivity(context, launchIntent);
                    if (launchIntent != null) {
                        return;
                    }
                } catch (Exception e) {
                    // launch failed; fall back to the store page
                }
            }

            // Query fragment appended to the store link; its parameters are URL-encoded, with %3D
            // for = and %26 for &.
            String referrer = "&referrer=utm_source%3DCooler%26utm_medium%3D" +
                    "NQPromo%26utm_campaign%3DFamily Button";
            CommonUtils.openAppStore(context, packageName, referrer);
        }

        // Logs the call and skips a missing intent instead of starting it
        public static void safeStartActivity(Context context, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            // Returning quietly on null is why onClick checks the intent itself afterwards instead
            // of relying on an exception.
            if (intent == null) {
                return;
            }
            context.startActivity(intent);
        }
    }
}
