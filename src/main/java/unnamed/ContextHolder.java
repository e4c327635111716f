package unnamed;

/**
 * Binder-side type of the maps service, which hands in its implementations.
 */
public interface ContextHolder {
}
