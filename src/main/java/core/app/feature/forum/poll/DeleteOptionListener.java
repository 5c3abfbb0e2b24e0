/*
 * Deletes the option behind the dialog. It relies on optionsContainer's children and
 * activity.options staying in the same order.
 */
package core.app.feature.forum.poll;

import android.content.DialogInterface;
import android.view.View;

import com.syledor.tapatalkpro.forum.poll.CreatePollActivity;

/** Removes the option row and its entry, which share one index. */
public class DeleteOptionListener implements DialogInterface.OnClickListener {

    public final CreatePollActivity activity;
    public final View row;

    public DeleteOptionListener(CreatePollActivity activity, View row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index is looked up when the dialog is answered, so earlier deletions are taken into
        // account.
        int index = activity.optionsContainer.indexOfChild(row);
        // A row that is already gone gives -1, and nothing is removed.
        if (index >= 0) {
            activity.optionsContainer.removeViewAt(index);
            activity.options.remove(index);
        }
    }
}
