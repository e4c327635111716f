/*
 * A single release() hook, which AlbumListFragment calls on its adapter in onDestroy.
 */
package unnamed;

public interface Releasable
{
  void release();
}
