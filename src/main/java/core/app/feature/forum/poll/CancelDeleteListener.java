/*
 * The cancel action of the option-delete dialog. It changes neither the option rows nor
 * activity.options.
 */
package core.app.feature.forum.poll;

import android.content.DialogInterface;

import com.syledor.tapatalkpro.forum.poll.CreatePollActivity;

/** Keeps the option; the dialog closes itself. */
public class CancelDeleteListener implements DialogInterface.OnClickListener {

    public final CreatePollActivity activity;

    public CancelDeleteListener(CreatePollActivity activity) {
        this.activity = activity;
    }

    /**
     * The empty body makes cancelling a no-op for the activity.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
