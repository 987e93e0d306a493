/*
 * Builds insertion-ordered maps presized for a known number of entries.
 */
package app.injection;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapFactory {

    private MapFactory() {
        // no instance
    }

    /**
     * 创建可容纳 expectedSize 个元素而无需扩容的有序 Map
     */
    public static <K, V> Map<K, V> newMap(int expectedSize) {
        // Sized for the 0.75 load factor. Example: 12 gives 12/0.75+1 = 17, so 12 entries fit
        // without a resize. Below 3, one extra slot is enough.
        return new LinkedHashMap<>(expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75f + 1.0f));
    }
}
