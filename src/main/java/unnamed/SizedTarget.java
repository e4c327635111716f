package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

/**
 * Target with a fixed size that getSize reports to the callback at once. The request is only
 * stored for getRequest.
 */
public abstract class SizedTarget<R> implements Target<R> {
  public final int width;
  public final int height;

  public Request request;

  public SizedTarget() {
    // Both sides default to SIZE_ORIGINAL, which must still pass the check below.
    this(SIZE_ORIGINAL, SIZE_ORIGINAL);
  }

  public SizedTarget(int width, int height) {
    // Throws IllegalArgumentException when Util.isValidDimensions refuses the pair. The fields are final, so the
    // size never changes afterwards.
    if (!Util.isValidDimensions(width, height)) {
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
  public final void getSize(SizeReadyCallback cb) {
    cb.onSizeReady(width, height);
  }

  @Override
  public final void setRequest(Request request) {
    this.request = request;
  }

  /**
   * Nothing to remove, since getSize answers straight away and keeps no callback.
   */
  @Override
  public final void removeCallback(SizeReadyCallback callback) {}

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
  public final Request getRequest() {
    return request;
  }
}
