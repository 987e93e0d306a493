/*
 * Tests three helpers without Android: DoubleCheckProvider caching one instance and returning
 * already wrapped values as they are, MapBuilder keeping insertion order in a map that rejects
 * writes, and the messages Preconditions builds.
 */
package app.injection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import app.di.LazyValue;
import app.provider.InstanceProvider;

public class InjectionTest {

    @Test
    public void doubleCheckProviderMakesOneInstanceAndRejectsCircularResults() {
        int[] made = {0};
        InstanceProvider<Object> factory = () -> {
            made[0]++;
            return new Object();
        };
        LazyValue<Object> lazy = DoubleCheckProvider.asDoubleCheck(factory);
        // Two gets share one instance, and the factory runs once.
        assertSame(lazy.get(), lazy.get());
        assertEquals(1, made[0]);
        // Wrapping an already wrapped value returns it unchanged, for both entry points.
        assertSame(lazy, DoubleCheckProvider.asDoubleCheck((InstanceProvider<Object>) lazy));
        InstanceProvider<Object> scoped = DoubleCheckProvider.wrapProvider(factory);
        assertSame(scoped, DoubleCheckProvider.wrapProvider(scoped));

        // A provider that asks for itself while making its instance gets two different results.
        @SuppressWarnings("unchecked")
        LazyValue<Object>[] self = new LazyValue[1];
        boolean[] asked = {false};
        // asked limits the self call to one level. The inner get returns and stores an object, and
        // the outer get, which then holds a second object of its own, is expected to throw
        // IllegalStateException.
        self[0] = DoubleCheckProvider.asDoubleCheck(() -> {
            if (!asked[0]) {
                asked[0] = true;
                self[0].get();
            }
            return new Object();
        });
        assertThrows(IllegalStateException.class, self[0]::get);
    }

    @Test
    public void mapBuilderKeepsOrderAndLocksTheMap() {
        Map<String, Integer> map = MapBuilder.<String, Integer>builder(3).put("b", 2).put("a", 1)
                .putAll(Collections.singletonMap("c", 3)).build();
        // Keys come back in the order given, b, a, c, with putAll's entry last.
        assertEquals(Arrays.asList("b", "a", "c"), new ArrayList<>(map.keySet()));
        assertThrows(UnsupportedOperationException.class, () -> map.put("d", 4));
        assertTrue(MapBuilder.builder(0).build().isEmpty());
    }

    @Test
    public void preconditionsNameWhatIsMissing() {
        // A non-null value comes back as is; on null, %s is filled with the class name.
        assertEquals("x", Preconditions.checkNotNullTemplate("x", "%s is missing", String.class));
        assertEquals("java.lang.String is missing", assertThrows(NullPointerException.class,
                () -> Preconditions.checkNotNullTemplate(null, "%s is missing", String.class)).getMessage());
        // A template without %s, given a null value, is expected to throw IllegalArgumentException
        // rather than NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkNotNullTemplate(null, "missing", "x"));
        assertEquals("java.lang.String must be set", assertThrows(IllegalStateException.class,
                () -> Preconditions.checkSet(null, String.class)).getMessage());
        // checkNotNullWithMessage uses its text as the whole message.
        assertEquals("name", assertThrows(NullPointerException.class,
                () -> Preconditions.checkNotNullWithMessage(null, "name")).getMessage());
    }
}
