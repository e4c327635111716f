/*
 * Checks that SizedTarget passes its fixed size to the size callback immediately, with
 * Integer.MIN_VALUE for both sides when built without a size. It also checks that the sized
 * constructor rejects any side that is zero or negative with an IllegalArgumentException naming
 * the width.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public class SizedTargetTest {
    /**
     * A minimal concrete subclass with empty callbacks, since only the size handling is under
     * test.
     */
    static class Target extends SizedTarget<Object> {
        Target() {
        }

        Target(int width, int height) {
            super(width, height);
        }

        @Override
        public void onResourceReady(Object resource, Transition<? super Object> transition) {
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
        }
    }

    @Test
    public void reportsItsSizeAtOnce() {
        int[] size = new int[2];
        new Target(300, 200).getSize((w, h) -> { size[0] = w; size[1] = h; });
        assertArrayEquals(new int[] {300, 200}, size);
        new Target().getSize((w, h) -> { size[0] = w; size[1] = h; });
        assertArrayEquals(new int[] {Integer.MIN_VALUE, Integer.MIN_VALUE}, size);
    }

    @Test
    public void refusesSidesThatAreNotPositive() {
        for (int[] bad : new int[][] {{0, 10}, {10, -1}, {Integer.MIN_VALUE, 0}}) {
            try {
                new Target(bad[0], bad[1]);
                fail();
            } catch (IllegalArgumentException e) {
                assertTrue(e.getMessage().contains("width: " + bad[0]));
            }
        }
    }
}
