package lorvevex.betterhq.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows a loading dialog with the given message; the caller dismisses it.
 */
public class BHQProgressDialog {

    public static ProgressDialog showdialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
