/*
 * Chooses which promoted app to show next by rotating through a package list and skipping apps
 * that are already installed. The last choice is stored under prefsKey in the shared preferences
 * file, so each key keeps its own rotation.
 */
package com.ralretia.cooler.ad.family;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.utils.PreferenceUtils;

import java.util.Arrays;

/**
 * family 推广广告的配置：推广哪些应用，以及在 prefsKey 下记住上次展示的应用（依次轮换）
 */
public class FamilyAdConfig {
    private static final SharedPreferences PREFS = PreferenceUtils.getPreferences("FamilyAd");

    private final String[] packages;
    private final String prefsKey;

    public FamilyAdConfig(String[] packages, String prefsKey) {
        this.packages = packages;
        this.prefsKey = prefsKey;
    }

    /**
     * 上次展示的应用之后第一个未安装的应用，并记为已展示
     *
     * @return 应用包名，都已安装时为 null
     */
    @Nullable
    public String nextPackage(Context context) {
        // A missing value reads as "", which is not in packages, so indexOf returns -1 and the
        // scan starts at index 0.
        String lastShown = PreferenceUtils.readValue(PREFS, prefsKey, "");
        int lastIndex = Arrays.asList(packages).indexOf(lastShown);
        // Checks each package once, starting just after the last one shown. With packages A, B, C
        // and B shown last (index 1), it checks C, then A, then B. An empty array skips the loop
        // and returns null.
        for (int i = 1; i <= packages.length; i++) {
            String pkg = packages[(lastIndex + i) % packages.length];
            if (!CommonUtils.isPackageInstalled(context, pkg)) {
                // Saves the choice before returning it, so the next call moves on even if this ad
                // is never shown.
                PreferenceUtils.writeValue(PREFS, prefsKey, pkg);
                return pkg;
            }
        }
        return null;
    }
}
