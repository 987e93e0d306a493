/*
 * Checks closeFinally on a Closeable lambda: with no earlier failure it closes exactly once, and
 * when closing throws during an earlier failure, the close error lands among that failure's
 * suppressed exceptions.
 */
package io.closeable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.IOException;

public class CloseFinallyTest {

    @Test
    public void closesAndKeepsTheCloseFailureBesideTheFirstOne() {
        int[] closed = {0};
        CloseableKtKt.closeFinally(() -> closed[0]++, null);
        assertEquals(1, closed[0]);

        IOException closeFailure = new IOException("close");
        IllegalStateException first = new IllegalStateException("use");
        // No exception escapes this call, so the close failure is kept on first rather than
        // thrown.
        CloseableKtKt.closeFinally(() -> {
            throw closeFailure;
        }, first);
        assertArrayEquals(new Throwable[]{closeFailure}, first.getSuppressed());
    }
}
