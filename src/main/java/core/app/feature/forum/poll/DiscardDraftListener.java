/*
 * Clears the poll draft store when the user discards.
 */
package core.app.feature.forum.poll;

import android.content.DialogInterface;

import com.syledor.tapatalkpro.forum.poll.CreatePollActivity;

/** "Discard": drops the stored draft. */
public class DiscardDraftListener implements DialogInterface.OnClickListener {

    public final CreatePollActivity activity;

    public DiscardDraftListener(CreatePollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clears the whole poll_draft store, so a draft saved by any forum is dropped.
        activity.pollDraft.clear();
    }
}
