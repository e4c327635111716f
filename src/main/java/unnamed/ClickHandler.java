/*
 * Sends every click to handleClick, which does nothing unless a subclass overrides it.
 */
package unnamed;

import android.view.View;

/**
 * A click listener whose users override handleClick.
 */
public class ClickHandler implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    public void handleClick(View v) {
    }
}
