package d.b.a.a.q;

import android.view.View;

import com.syledor.tapatalkpro.forum.search.GroupSelectMemberToMessageActivity;

import rx.Subscriber;

/** Takes the typed text: shows the clear button while there is text and searches the members for it. */
public class SearchTextSubscriber extends Subscriber<CharSequence> {

    public GroupSelectMemberToMessageActivity activity;

    public SearchTextSubscriber(GroupSelectMemberToMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(CharSequence text) {
        activity.clearButton.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        activity.memberFragment.search(text.toString());
    }
}
