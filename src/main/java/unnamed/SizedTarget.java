package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Target with a fixed size that getSize reports to the callback at once. The request is only
 * stored for getRequest.
 */
public abstract class SizedTarget<R> implements ap<R> {
  public final int width;
  public final int height;

  public mo request;

  public SizedTarget() {
    // Both sides default to Integer.MIN_VALUE, which must still pass the check below.
    this(Integer.MIN_VALUE, Integer.MIN_VALUE);
  }

  public SizedTarget(int width, int height) {
    // Throws IllegalArgumentException when rp.b refuses the pair. The fields are final, so the
    // size never changes afterwards.
    if (!rp.b(width, height)) {
      throw new IllegalArgumentException(
          "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
              + " width: "
              + width
              + " and height: "
              + height);
    }
    this.width = width;
    this.height = height;
  }

  @Override
  public final void getSize(zo cb) {
    cb.a(width, height);
  }

  @Override
  public final void setRequest(mo request) {
    this.request = request;
  }

  /**
   * Nothing to remove, since getSize answers straight away and keeps no callback.
   */
  @Override
  public final void removeCallback(zo callback) {}

  /** This method does nothing, and is provided only as a convenience for subclasses. */
  @Override
  public void onLoadStarted(Drawable placeholder) {}

  /** This method does nothing, and is provided only as a convenience for subclasses. */
  @Override
  public void onLoadFailed(Drawable errorDrawable) {}

  /** This method does nothing, and is provided only as a convenience for subclasses. */
  @Override
  public void onStart() {}

  /** This method does nothing, and is provided only as a convenience for subclasses. */
  @Override
  public void onStop() {}

  /** This method does nothing, and is provided only as a convenience for subclasses. */
  @Override
  public void onDestroy() {}

  @Override
  public final mo getRequest() {
    return request;
  }
}
