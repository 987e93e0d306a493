// Stand-in for the GDPR consent library (com.libaray.gdpr.GdprHelper): the consent answer is a stored
// setting that defaults to agreed.
package com.libaray.gdpr;

import android.content.Context;

public final class GdprHelper {

    private static final String PREFS_NAME = "gdpr_consent";
    private static final String KEY_AGREED = "gdpr_agreed";

    private GdprHelper() {
    }

    public static boolean isGdprAgreed(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, true);
    }
}
