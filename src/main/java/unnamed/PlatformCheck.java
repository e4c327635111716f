/*
 * One volatile flag shared by all threads, and shouldDefer just reads it.
 */
package unnamed;

/**
 * Tells deferred jobs to wait while the platform holds them back.
 */
public final class PlatformCheck {
    public static volatile boolean deferring;

    public static boolean shouldDefer() {
        return deferring;
    }
}
