/*
 * Holds an immutable x, y pair in camera image coordinates.
 */
package unnamed;

/**
 * A point in camera image coordinates.
 */
public class ImagePoint {
    public final float x;
    public final float y;

    public ImagePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
