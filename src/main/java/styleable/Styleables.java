package styleable;

import com.ralretia.cooler.R;

/**
 * Attribute arrays of the app's custom views (stands in for R.styleable under the names the views use).
 */
public final class Styleables {

    private Styleables() {
        // no instance
    }

    public static final class ViewStyleable {

        /** view/ProgressWheel: R.styleable.ProgressWheel, read by index (res/values/attrs.xml). */
        public static final int[] PROGRESS_WHEEL = R.styleable.ProgressWheel;

        /** ad/widget/RoundShadowButton reads no attribute. */
        public static final int[] ROUND_SHADOW_BUTTON = new int[0];

        private ViewStyleable() {
        }
    }
}
