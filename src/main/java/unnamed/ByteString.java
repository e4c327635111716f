/*
 * Wraps a byte array as a value with content-based equality and a lazily cached hash. The array is
 * shared, not copied, except in copyOfRange, so callers must not change it after construction or
 * equality and the cached hash go stale.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Wraps a byte string backed by a {@code byte[]}.
 */
public final class ByteString {

    static {
        new ByteString(new byte[0]);
    }

    public final byte[] bytes;

    /**
     * The input array is used directly, without copying.
     */
    public ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteString fromString(String text) {
        try {
            // Every Java platform must support UTF-8, so the catch only satisfies the checked
            // exception.
            return new ByteString(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 not supported.", e);
        }
    }

    public static ByteString copyOfRange(byte[] bytes, int offset, int length) {
        byte[] bytesCopy = new byte[length];
        // Throws IndexOutOfBoundsException when offset plus length runs past the source array.
        System.arraycopy(bytes, offset, bytesCopy, 0, length);
        return new ByteString(bytesCopy);
    }

    public InputStream open() {
        return new ByteArrayInputStream(bytes);
    }

    public void copyTo(byte[] buffer, int srcPos, int dstPos, int length) {
        System.arraycopy(bytes, srcPos, buffer, dstPos, length);
    }

    public int size() {
        return bytes.length;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ByteString)) {
            return false;
        }
        ByteString otherBytes =  (ByteString)other;
        int size = bytes.length;
        if (size != otherBytes.bytes.length) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (bytes[i] != otherBytes.bytes[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Zero means not yet computed; threads racing here may both compute it, but they store the
     * same value.
     */
    public volatile int hash = 0;

    @Override
    public int hashCode() {
        // Special logic to handle the size() == 0 and the hash being actually 0
        int hash = this.hash;
        if (hash == 0) {
            final int size = bytes.length;
            hash = size;
            for (int i = 0; i < size; ++i) {
                // For bytes {1, 2}: hash starts at size 2, then 31*2+1 = 63, then 31*63+2 = 1955.
                hash = 31 * hash + bytes[i];
            }
            // An empty array gives 0, which would mean uncomputed, so it is stored as 1.
            hash = hash == 0 ? 1 : hash;
            this.hash = hash;
        }
        return hash;
    }
}
