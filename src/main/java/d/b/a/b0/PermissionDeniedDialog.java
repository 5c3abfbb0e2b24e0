/*
 * Builds and shows a new AlertDialog on each show() call; the positive button opens this app's
 * page in the system settings, and the negative button just dismisses it.
 */
package d.b.a.b0;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.tapatalk.rugertalkcomforum.R;

/** Tells that a needed permission was refused and offers the app's system settings to grant it. */
public class PermissionDeniedDialog {
    public Activity activity;
    public int requestCode;

    public PermissionDeniedDialog(Activity activity, int requestCode) {
        this.activity = activity;
        // Passed to startActivityForResult, so the activity's onActivityResult sees this code when
        // the user comes back from the settings screen.
        this.requestCode = requestCode;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_denied_title)
                .setMessage(R.string.permission_denied_msg)
                .setPositiveButton(R.string.permission_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A package: URI with this app's own name selects its details page.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
