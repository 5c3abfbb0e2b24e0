/*
 * Dialog button handler that finishes the ManageGroupActivity it holds, whatever button it is
 * attached to, since which is ignored.
 */
package d.b.a.a.j;

import android.content.DialogInterface;

import com.syledor.tapatalkpro.forum.createforum.ManageGroupActivity;

/** OK on the "delete requested" message closes the screen. */
public class DeleteGroupConfirmListener implements DialogInterface.OnClickListener {
    public ManageGroupActivity activity;

    public DeleteGroupConfirmListener(ManageGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
