/*
 * A single callback for the end of a load; data is untyped, so implementers cast it themselves.
 */
package unnamed;

/**
 * Told when a load has finished, with what it loaded or null.
 */
public interface PermissionListener {
    void onHistoryLoaded(Object data);
}
