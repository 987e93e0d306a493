/*
 * Checks that BitFlags.BitFlagSplitter.toList splits an OR of single flags into the list FLAG_1,
 * FLAG_4, FLAG_16, while ALL comes back whole as a one-element list.
 */
package app.lanbelor;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class BitFlagSplitterTest {

    @Test
    public void splitsCombinedFlagsAndKeepsAll() {
        assertEquals(Arrays.asList(BitFlags.FLAG_1, BitFlags.FLAG_4, BitFlags.FLAG_16),
                BitFlags.BitFlagSplitter.toList(BitFlags.FLAG_1 | BitFlags.FLAG_4 | BitFlags.FLAG_16));
        assertEquals(Collections.singletonList(BitFlags.ALL), BitFlags.BitFlagSplitter.toList(BitFlags.ALL));
    }
}
