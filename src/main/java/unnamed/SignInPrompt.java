package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Tells the user to get online and sign in before sending.
 */
public final class SignInPrompt {
    public static void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.sign_in_prompt)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
