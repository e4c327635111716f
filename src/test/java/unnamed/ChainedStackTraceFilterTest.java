/*
 * Tests ChainedStackTraceFilter, which takes a maximum depth and a list of processors. A trace
 * already within the depth comes back untouched. Otherwise processors run in turn until one result
 * fits, and if none fits, the trace is cut to its top frames.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class ChainedStackTraceFilterTest {
    static StackTraceElement[] trace(int depth) {
        StackTraceElement[] trace = new StackTraceElement[depth];
        for (int i = 0; i < depth; i++) {
            // The frames differ by method name and line, so copies can be compared by content.
            trace[i] = new StackTraceElement("C", "m" + i, "C.java", i);
        }
        return trace;
    }

    @Test
    public void shortTraceIsReturnedAsIs() {
        StackTraceElement[] trace = trace(3);
        StackTraceProcessor never = t -> { throw new AssertionError("no filter runs"); };
        assertSame(trace, new ChainedStackTraceFilter(3, never).filter(trace));
    }

    @Test
    public void filtersRunUntilOneIsShortEnough() {
        int[] calls = {0};
        StackTraceProcessor halves = t -> { calls[0]++; return Arrays.copyOf(t, t.length / 2); };
        StackTraceElement[] result = new ChainedStackTraceFilter(5, halves, halves).filter(trace(10));
        assertEquals(5, result.length);
        // Halving 10 frames gives 5, which fits the depth of 5, so the second processor never
        // runs.
        assertEquals(1, calls[0]);
    }

    @Test
    public void trimmerTakesTheTopFramesWhenNoFilterIsEnough() {
        StackTraceElement[] trace = trace(10);
        StackTraceProcessor dropsOne = t -> Arrays.copyOf(t, t.length - 1);
        StackTraceElement[] result = new ChainedStackTraceFilter(4, dropsOne).filter(trace);
        // Dropping one frame leaves 9, still over the depth of 4, so the result is the first 4
        // frames.
        assertArrayEquals(Arrays.copyOf(trace, 4), result);
    }
}
