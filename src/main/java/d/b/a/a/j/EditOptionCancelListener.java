/*
 * Dialog button handler that hides the soft keyboard through the window's decor view, because this
 * listener is not given the EditText.
 */
package d.b.a.a.j;

import android.app.Activity;
import android.content.DialogInterface;

import com.syledor.tapatalkpro.forum.createforum.ManageGroupActivity;

import d.c.b.s.CollectionUtils;

/** Cancel in the text dialog: hides the keyboard; the dialog closes itself. */
public class EditOptionCancelListener implements DialogInterface.OnClickListener {
    public ManageGroupActivity activity;

    public EditOptionCancelListener(ManageGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CollectionUtils.hideSoftKeyboard(activity, activity.getWindow().getDecorView());
    }
}
