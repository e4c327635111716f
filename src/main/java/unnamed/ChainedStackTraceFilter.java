/*
 * Shortens a stack trace to at most maxDepth frames by trying each processor in turn, then cutting
 * the result with a StackTraceTrimmer if it is still too long.
 */
package unnamed;

public class ChainedStackTraceFilter implements StackTraceProcessor {
    public ChainedStackTraceFilter(int maxDepth, StackTraceProcessor... filters) {
        this.maxDepth = maxDepth;
        this.filters = filters;
        trimmer = new StackTraceTrimmer(maxDepth);
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] stackTraceElements) {
        // A trace already within the limit is returned as the same array.
        if (stackTraceElements.length <= maxDepth) return stackTraceElements;
        StackTraceElement[] elements = stackTraceElements;
        // Each filter works on the original trace until one gets it short enough
        for (StackTraceProcessor filter : filters) {
            // Stops at the first filter whose result fits, so later filters are skipped.
            if (elements.length <= maxDepth) break;
            elements = filter.filter(stackTraceElements);
        }
        if (elements.length > maxDepth) {
            elements = trimmer.filter(elements);
        }
        return elements;
    }

    public final int maxDepth;
    public final StackTraceProcessor[] filters;
    public final StackTraceTrimmer trimmer;
}
