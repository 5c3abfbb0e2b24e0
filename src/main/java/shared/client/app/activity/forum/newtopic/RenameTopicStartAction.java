/*
 * An Action0 that calls the activity's static showProgress. It holds only the activity; both
 * callbacks of the rename result handler call hideProgress, which closes the dialog again.
 */
package shared.client.app.activity.forum.newtopic;

import com.syledor.tapatalkpro.activity.forum.newtopic.EditTitlePrefixActivity;

import rx.functions.Action0;

/** Shows the progress dialog while the rename is sent. */
public class RenameTopicStartAction implements Action0 {

    public final EditTitlePrefixActivity activity;

    public RenameTopicStartAction(EditTitlePrefixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        EditTitlePrefixActivity.showProgress(activity);
    }
}
