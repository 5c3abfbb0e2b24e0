/*
 * Wraps one indeterminate, non-cancelable progress dialog. Build it with a message resource, which
 * defaults to the connecting text, then pair show with dismiss.
 */
package d.c.b.z;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.tapatalk.rugertalkcomforum.R;

/** A progress dialog with a message; dialog and progressDialog name the same dialog. */
public class ProgressDialogHelper {

    public ProgressDialog dialog;
    public ProgressDialog progressDialog;
    private final Context context;

    public ProgressDialogHelper(Context context) {
        this(context, R.string.connecting_to_server);
    }

    public ProgressDialogHelper(Context context, int msgRes) {
        this.context = context;
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(msgRes));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        progressDialog = dialog;
    }

    public void show() {
        // Skipped while the Activity is finishing, as its window may be going away; any other kind
        // of context always shows the dialog.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        // Guarded, so dismissing twice or before show does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
