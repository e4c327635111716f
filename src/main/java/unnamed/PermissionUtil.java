/*
 * A stateless static helper that hands the activity and permission name straight to ActivityCompat
 * and returns its answer unchanged.
 */
package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public final class PermissionUtil {
    /** Whether the user refused the permission before and an explanation should be shown. */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
