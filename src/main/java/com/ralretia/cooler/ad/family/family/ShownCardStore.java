/*
 * Persists the index of the last shown family card in the FamilyCard preferences file, returning
 * -1 when none has been saved; the preferences object is fetched once when the class loads.
 */
package com.ralretia.cooler.ad.family.family;

import android.content.SharedPreferences;

import com.ralretia.cooler.utils.PreferenceUtils;

public class ShownCardStore {
    private static final String PREFS_NAME = "FamilyCard";
    private static final String KEY_SHOWN_CARD_INDEX = "SHOWN_CARD_INDEX";


    private static final SharedPreferences prefs = PreferenceUtils.getPreferences(PREFS_NAME);

    public static int getShownCardIndex() {
        return PreferenceUtils.readValue(prefs, KEY_SHOWN_CARD_INDEX, -1);
    }

    public static void setShownCardIndex(int value) {
        PreferenceUtils.writeValue(prefs, KEY_SHOWN_CARD_INDEX, value);
    }
}
