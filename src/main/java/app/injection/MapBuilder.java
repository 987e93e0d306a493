/*
 * Collects entries into a map sized by the caller, then gives out a read-only result. Calls to put
 * and putAll return the builder so they can be chained before build.
 */
package app.injection;

import java.util.Collections;
import java.util.Map;

public final class MapBuilder<K,V> {

  private final Map<K, V> map;

  private MapBuilder(int size) {
    this.map = MapFactory.newMap(size);
  }

  public static <K, V> MapBuilder<K, V> builder(int size) {
    return new MapBuilder<>(size);
  }

  public Map<K, V> build() {
    // An empty map gives the shared Collections.emptyMap(); otherwise callers get an unmodifiable
    // view of the builder's own map.
    return map.size() != 0 ? Collections.unmodifiableMap(map) : Collections.emptyMap();
  }

  public MapBuilder<K,V> put(K key, V value) {
    this.map.put(key, value);
    return this;
  }

  public MapBuilder<K, V> putAll(Map<K, V> map) {
    this.map.putAll(map);
    return this;
  }
}
