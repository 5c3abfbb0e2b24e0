/*
 * Passes the click to CreatePollActivity.runLoadPollState with the activity it was built with.
 */
package core.app.feature.forum.poll;

import android.content.DialogInterface;

import com.syledor.tapatalkpro.forum.poll.CreatePollActivity;

/** "Use draft": fills the form from the stored draft. */
public class LoadDraftListener implements DialogInterface.OnClickListener {

    public final CreatePollActivity activity;

    public LoadDraftListener(CreatePollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and which arguments are not read.
        CreatePollActivity.runLoadPollState(activity);
    }
}
