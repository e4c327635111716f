/*
 * Base for screens shown in HostActivity's container, with a theme colour for the root.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A screen inside HostActivity.
 */
public class BaseFragment extends Fragment {
    /** The theme colour that paints the screen's root. */
    public String themeOptions = "Background";

    public HostActivity getHostActivity() {
        // Throws ClassCastException when the host is another activity.
        return (HostActivity) getActivity();
    }

    public void applyTheme(View root, ThemeConfig theme, String colorName) {
        root.setBackgroundColor(theme.getColor(colorName));
    }
}
