package core.app.feature.forum.poll;

import com.syledor.tapatalkpro.forum.poll.CreatePollActivity;

import rx.functions.Action1;

/**
 * Watches the poll question. Saving reads the field itself, so a change needs no bookkeeping here.
 */
public class SubjectWatcher implements Action1<CharSequence> {

    public final CreatePollActivity activity;

    public SubjectWatcher(CreatePollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(CharSequence text) {
    }
}
