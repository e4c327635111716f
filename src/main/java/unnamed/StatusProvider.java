/*
 * Three status checks: availability, loading and cancellation.
 */
package unnamed;

public interface StatusProvider {

  boolean isAvailable();
  boolean isLoading();
  boolean isCancelled();

}
