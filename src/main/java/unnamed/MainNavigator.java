/*
 * Declares how the host activity shows a fragment in its container or opens a navigation item's
 * tab.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/**
 * The activity that shows the screens: a fragment in its container, or a navigation item's tab.
 */
public interface MainNavigator {
    void showFragment(boolean addToBackStack, Fragment fragment, int transition);

    void openTab(int position);
}
