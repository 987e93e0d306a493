/*
 * Defines integer ad format codes and maps each code to a display name. The codes run
 * consecutively from 1 (native) to 7 (reward), and getFormatName turns a code back into its name.
 */
package com.library.ad.data.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdFormat {

    int NATIVE_TYPE = 1;

    /**
     * Each code is the previous one plus one, so inserting a format mid-list shifts every code
     * after it.
     */
    int BANNER_TYPE = NATIVE_TYPE + 1;

    int INTERSTITIAL_TYPE = BANNER_TYPE + 1;

    int VIDEO_TYPE = INTERSTITIAL_TYPE + 1;

    int KEYWORD_TYPE = VIDEO_TYPE + 1;

    int OPEN_TYPE =  KEYWORD_TYPE + 1;

    int REWARD_TYPE =  OPEN_TYPE + 1;

    class AdFormatNames {

        public static String NATIVE_NAME = "Native";

        public static String BANNER_NAME = "Banner";

        public static String INTERSTITIAL_NAME = "Interstitial";

        public static String VIDEO_NAME = "Video";

        public static String KEYWORD_NAME = "Keyword";

        public static String OPEN_NAME = "Open";

        public static String REWARD_NAME = "Reward";

        /**
         * For example, format 4 (INTERSTITIAL_TYPE 3 plus one) matches VIDEO_TYPE and returns
         * Video.
         */
        public static String getFormatName(int format) {

            switch (format) {

                case NATIVE_TYPE:

                    return NATIVE_NAME;

                case BANNER_TYPE:

                    return BANNER_NAME;

                case INTERSTITIAL_TYPE:

                    return INTERSTITIAL_NAME;

                case VIDEO_TYPE:

                    return VIDEO_NAME;

                case KEYWORD_TYPE:

                    return KEYWORD_NAME;
                case OPEN_TYPE:

                    return OPEN_NAME;
                  case REWARD_TYPE:

                      return REWARD_NAME;
                // Any code outside 1 to 7, such as 0, yields an empty string rather than null.
                default:

                    return "";
            }
        }
    }
}
