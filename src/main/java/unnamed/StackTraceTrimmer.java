/*
 * Cuts a trace to at most maxDepth frames, keeping the first ones.
 */
package unnamed;

import java.util.Arrays;

/**
 * Keeps the top maxDepth frames of a trace.
 */
public class StackTraceTrimmer implements StackTraceProcessor {
    public final int maxDepth;

    public StackTraceTrimmer(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] stackTraceElements) {
        // A trace that already fits comes back as the same array. For example, 10 frames with
        // maxDepth 4 give frames 0 to 3.
        if (stackTraceElements.length <= maxDepth) return stackTraceElements;
        return Arrays.copyOf(stackTraceElements, maxDepth);
    }
}
