package unnamed;

import android.graphics.drawable.Drawable;

/** Stand-in for the image library's internal load target. */
public interface ap<R> {
    void getSize(zo callback);

    void setRequest(mo request);

    void removeCallback(zo callback);

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onStart();

    void onStop();

    void onDestroy();

    mo getRequest();
}
