package d.b.a.a.j;

import com.tapatalk.rugertalkcomforum.R;

import d.c.b.w.b.ForumActionResult;
import d.c.b.z.ProgressDialogHelper;
import d.c.b.z.ToastUtils;

import rx.Subscriber;

/** Ends the group delete: closes the progress dialog and reports the directory's answer. */
public class DeleteGroupSubscriber extends Subscriber<ForumActionResult> {
    public ForumUpdater forumUpdater;
    public ProgressDialogHelper dialog;
    public ForumUpdater.DeleteCallback callback;

    public DeleteGroupSubscriber(ForumUpdater forumUpdater, ProgressDialogHelper dialog, ForumUpdater.DeleteCallback callback) {
        this.forumUpdater = forumUpdater;
        this.dialog = dialog;
        this.callback = callback;
    }

    private void dismiss() {
        try {
            dialog.progressDialog.dismiss();
        } catch (Exception e) {
            // the dialog may already be gone
        }
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        onNext(null);
    }

    /** A null result is a network error; a failure shows the directory's message. */
    @Override
    public void onNext(ForumActionResult result) {
        dismiss();
        if (result == null) {
            ToastUtils.showToast(forumUpdater.activity, forumUpdater.activity.getString(R.string.network_error));
            callback.onDeleted(false, false, null);
        } else {
            if (!result.success) {
                ToastUtils.showToast(forumUpdater.activity, result.message);
            }
            callback.onDeleted(result.success, result.deleteConfirm, result.message);
        }
    }
}
