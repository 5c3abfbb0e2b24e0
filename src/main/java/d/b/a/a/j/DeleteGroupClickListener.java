/*
 * Forwards a click on the delete row to the static ManageGroupActivity.openDeleteDialog, passing
 * the activity it was built with.
 */
package d.b.a.a.j;

import android.view.View;

import com.syledor.tapatalkpro.forum.createforum.ManageGroupActivity;

/** The delete row: asks whether to delete the group. */
public class DeleteGroupClickListener implements View.OnClickListener {
    public ManageGroupActivity activity;

    public DeleteGroupClickListener(ManageGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ManageGroupActivity.openDeleteDialog(activity);
    }
}
