// Stand-in for Batmobi (etap) SDK: native ads holder with one placeholder Ad. registerView makes the view
// clickable (the app's view reports its own clicks from performClick).
package com.etap;

import android.util.Log;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class EtapNative {

    private final List<Ad> ads = Collections.singletonList(new Ad());

    public List<Ad> getAds() {
        return ads;
    }

    public void registerView(View view, final Ad ad) {
        view.setOnClickListener(v -> Log.d("EtapNative", "clicked " + ad.getName()));
    }
}
