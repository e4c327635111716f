/*
 * Exercises ByteString's UTF-8 encoding, equality, hashing, range copying, copyTo and stream
 * reading in one test.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.InputStream;

import org.junit.Test;

public class ByteStringTest {
    @Test
    public void textIsKeptAsUtf8BytesThatCompareCopyAndRead() throws Exception {
        ByteString text = ByteString.fromString("café");
        // "café" is 5 bytes, because é takes two bytes in UTF-8.
        assertEquals(5, text.size());
        assertEquals(text, new ByteString("café".getBytes("UTF-8")));
        assertEquals(text.hashCode(), new ByteString("café".getBytes("UTF-8")).hashCode());
        assertNotEquals(text, ByteString.fromString("cafe"));
        assertNotEquals(text, ByteString.fromString("café!"));
        assertEquals(1, new ByteString(new byte[0]).hashCode());

        byte[] source = {1, 2, 3, 4};
        ByteString middle = ByteString.copyOfRange(source, 1, 2);
        // The copy must not change when its source does. copyOfRange(source, 1, 2) gives {2, 3},
        // so its arguments are a start offset and a count.
        source[1] = 9;
        assertEquals(new ByteString(new byte[] {2, 3}), middle);

        byte[] buffer = new byte[4];
        // Copies 2 bytes from offset 3 of the text, which are é's two bytes, to buffer index 1.
        text.copyTo(buffer, 3, 1, 2);
        assertArrayEquals(new byte[] {0, (byte) 0xC3, (byte) 0xA9, 0}, buffer);
        try (InputStream in = text.open()) {
            assertEquals('c', in.read());
            assertEquals(4, in.available());
        }
    }
}
