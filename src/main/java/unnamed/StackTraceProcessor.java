/*
 * Maps a trace to a possibly shorter one; ChainedStackTraceFilter runs such steps in turn.
 */
package unnamed;

/**
 * Shortens a stack trace.
 */
public interface StackTraceProcessor {
    StackTraceElement[] filter(StackTraceElement[] stackTraceElements);
}
