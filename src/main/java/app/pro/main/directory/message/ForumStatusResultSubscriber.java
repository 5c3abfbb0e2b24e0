/*
 * An Rx subscriber that waits for a member's forum status while a progress dialog is shown. Either
 * result dismisses the dialog first. An error shows a message. A status opens the group messaging
 * picker with the stored user as the only preselected member.
 */
package app.pro.main.directory.message;

import com.syledor.tapatalkpro.directory.message.TKSelectMemberActivity;
import com.syledor.tapatalkpro.forum.search.GroupSelectMemberToMessageActivity;
import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.base.model.UserBean;
import com.tapatalk.base.util.TkRxException;
import com.tapatalk.rugertalkcomforum.R;

import java.util.ArrayList;

import d.c.b.z.ProgressDialogHelper;
import d.c.b.z.ToastUtils;
import rx.Subscriber;

/**
 * With the tapped member's forum ready, goes on to messaging: opens the member picker of that
 * forum for a private message, with the member listed.
 */
public class ForumStatusResultSubscriber extends Subscriber<ForumStatus> {

    public TKSelectMemberActivity activity;
    /**
     * Held here, but onNext uses the status it receives instead.
     */
    public ForumStatus forumStatus;
    public UserBean user;
    public ProgressDialogHelper progressDialog;

    public ForumStatusResultSubscriber(TKSelectMemberActivity activity, ForumStatus forumStatus, UserBean user,
                                       ProgressDialogHelper progressDialog) {
        this.activity = activity;
        this.forumStatus = forumStatus;
        this.user = user;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        progressDialog.dismiss();
        // A TkRxException carries a message to show; any other error shows the generic network
        // error.
        if (e instanceof TkRxException) {
            ToastUtils.showToast(activity, e.getMessage());
        } else {
            ToastUtils.showToast(activity, R.string.network_error);
        }
    }

    @Override
    public void onNext(ForumStatus status) {
        progressDialog.dismiss();
        // A one-element list with the tapped user, passed to the picker as its preselected
        // members.
        ArrayList<UserBean> users = new ArrayList<>();
        users.add(user);
        // "global_pm" and the activity's trackEvent are handed to the picker; the three nulls
        // leave its optional arguments unset.
        GroupSelectMemberToMessageActivity.launch(activity, status.tapatalkForum, "global_pm", users, null, null, null,
                activity.trackEvent);
    }
}
