/*
 * A SweetAlert progress dialog tagged with a caller's id, with its bar coloured from the theme's
 * "Header" entry.
 */
package unnamed;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * A spinning wheel in the theme's header colour, shown while a request runs.
 */
public class ProgressDialog extends SweetAlertDialog {
    public final String id;

    public ProgressDialog(Context context, String id, ThemeConfig theme) {
        super(context, SweetAlertDialog.PROGRESS_TYPE);
        this.id = id;
        getProgressHelper().setBarColor(theme.getColor("Header"));
        // Back presses and outside taps cannot close it, so whoever shows it must dismiss it.
        setCancelable(false);
    }
}
