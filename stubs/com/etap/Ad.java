// Stand-in for Batmobi (etap) SDK: native ad entry with placeholder assets (name "Ad", no image urls).
package com.etap;

import java.util.Collections;
import java.util.List;

public class Ad {
    public static final String AD_CREATIVE_SIZE_1200x627 = "1200x627";

    public List<String> getCreatives(String size) {
        return Collections.emptyList();
    }

    /** Icon url; the placeholder has none. */
    public String getIcon() {
        return null;
    }

    public String getName() {
        return "Ad";
    }

    public String getDescription() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }
}
