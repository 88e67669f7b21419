/*
 * Unit tests for SampleTable's per-sample staging buffer and its parallel tables. They check that
 * reserve and allocate grow storage only when needed, and that payload bytes are filled from a
 * callback or copied from a DataBuffer. They also check how validity, sample time and reset
 * behave.
 */
package player.buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bytes.DataBuffer;

import org.junit.Test;

public class SampleTableTest {

    /**
     * Copies length bytes out of the buffer, starting at its current read position.
     */
    private static byte[] read(DataBuffer buffer, int length) {
        byte[] out = new byte[length];
        buffer.readBytes(out, 0, length);
        return out;
    }

    @Test
    public void reserveGrowsOnlyWhenNeededAndReadsFillAndRewind() throws Exception {
        SampleTable table = new SampleTable();
        table.reserve(8);
        DataBuffer first = table.buffer;
        assertEquals(8, first.capacity());
        assertTrue(table.hasPending && table.needsRead);
        // A smaller size keeps the 8-byte buffer and only sets sampleSize to 4.
        table.reserve(4);
        assertSame(first, table.buffer);
        assertEquals(4, table.sampleSize);

        // The callback is asked for sampleSize bytes, so here it fills 4 bytes with 1 to 4, which
        // read back from the start.
        table.readPayload((target, offset, length) -> {
            for (int i = 0; i < length; i++) {
                target[offset + i] = (byte) (i + 1);
            }
        });
        assertFalse(table.needsRead);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, read(table.buffer, 4));

        DataBuffer source = new DataBuffer(10);
        for (int i = 0; i < 10; i++) {
            source.data[i] = (byte) (10 + i);
        }
        source.setPosition(2);
        table.needsRead = true;
        // writeTo copies sampleSize bytes from the source's position 2, giving 12 to 15, and
        // leaves the source at 6, so its next two bytes are 16 and 17.
        table.writeTo(source);
        assertFalse(table.needsRead);
        assertArrayEquals(new byte[]{12, 13, 14, 15}, read(table.buffer, 4));
        assertArrayEquals(new byte[]{16, 17}, read(source, 2));

        // 20 exceeds the capacity of 8, so a new buffer of exactly 20 is made.
        table.reserve(20);
        assertNotSame(first, table.buffer);
        assertEquals(20, table.buffer.capacity());
    }

    @Test
    public void allocateGrowsTheTablesByAQuarterAndTheyAreRead() {
        SampleTable table = new SampleTable();
        table.allocate(8, 100);
        assertEquals(8, table.sizes.length);
        assertEquals(8, table.timestamps.length);
        // The per-sample tables get 100 plus a quarter, 100 + 25 = 125, while sizes and timestamps
        // get exactly 8.
        assertEquals(125, table.lengths.length);
        assertEquals(125, table.validFlags.length);
        int[] offsets = table.offsets;
        table.allocate(4, 50);
        // A smaller request keeps the existing offsets array and only updates capacity.
        assertSame(offsets, table.offsets);
        assertEquals(50, table.capacity);

        table.baseTimes[3] = 1000;
        table.offsets[3] = 40;
        // The sample time is the base time plus the offset: 1000 + 40 = 1040.
        assertEquals(1040, table.getSampleTime(3));
        table.validFlags[3] = true;
        // A set flag alone is not enough; index 3 counts as valid only after reserve marks a
        // sample pending, and reset makes it invalid again.
        assertFalse(table.isValid(3));
        table.reserve(1);
        assertTrue(table.isValid(3));
        assertFalse(table.isValid(2));
        table.reset();
        assertFalse(table.isValid(3));
    }
}
