package unnamed;

/** Stand-in for the image library's internal size checks. */
public final class rp {
    /** Each side is > 0 or Integer.MIN_VALUE (the original size). */
    public static boolean b(int width, int height) {
        return valid(width) && valid(height);
    }

    private static boolean valid(int size) {
        return size > 0 || size == Integer.MIN_VALUE;
    }
}
