package d.b.a.a.q;

import com.syledor.tapatalkpro.forum.search.GroupSelectMemberToMessageActivity;
import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.rugertalkcomforum.R;

import d.c.b.z.ToastUtils;
import rx.Subscriber;

/** With the forum ready, opens the member search; if it cannot be made ready, says why and closes. */
public class GroupPmSubscriber extends Subscriber<ForumStatus> {

    public GroupSelectMemberToMessageActivity activity;

    public GroupPmSubscriber(GroupSelectMemberToMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showToast(activity, e.getMessage() != null ? e.getMessage() : activity.getString(R.string.network_error));
        activity.finish();
    }

    @Override
    public void onNext(ForumStatus forumStatus) {
        activity.setupSearch();
    }
}
