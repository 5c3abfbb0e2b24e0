/*
 * On OK it maps the option's type to a directory field, sends the text with UpdateForumAction on
 * the io scheduler, and handles the answer on the main thread while the activity's lifecycle
 * lasts. Only a successful answer changes local state: the option row's description, the matching
 * field of the activity's forum model, and ForumManager's copy.
 */
package d.b.a.a.j;

import android.content.DialogInterface;
import android.widget.EditText;

import com.syledor.tapatalkpro.forum.createforum.ManageGroupActivity;
import com.syledor.tapatalkpro.view.ForumUpdateOption;
import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.rugertalkcomforum.R;

import d.b.a.f.o2.UpdateForumAction;
import d.c.b.s.CollectionUtils;
import d.c.b.s.ForumManager;
import d.c.b.w.b.ForumActionResult;
import d.c.b.z.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/** OK in the text dialog: saves the group's name, description or welcome message (option types 3, 4, 5). */
public class EditOptionConfirmListener implements DialogInterface.OnClickListener {
    public ManageGroupActivity activity;
    public ForumUpdateOption option;
    public EditText editText;

    public EditOptionConfirmListener(ManageGroupActivity activity, ForumUpdateOption option, EditText editText) {
        this.activity = activity;
        this.option = option;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The keyboard is hidden before the text is read, whether or not the save later succeeds.
        CollectionUtils.hideSoftKeyboard(activity, editText);
        final String text = editText.getText().toString();
        final int type = ManageGroupActivity.getOptionType(activity, option);
        // Any type other than 3 or 4 falls to welcome_message, so an unexpected type would update
        // the welcome message; e.g. type 4 sends the field "description".
        String field = type == 3 ? "name" : type == 4 ? "description" : "welcome_message";
        new UpdateForumAction(activity).execute(activity.forumStatus.getForumId(), "update", field, text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<ForumActionResult>bindToLifecycle())
                .subscribe(new Action1<ForumActionResult>() {
                    @Override
                    public void call(ForumActionResult result) {
                        // A null result stands for a network failure; an unsuccessful one shows
                        // the directory's message; both leave local values unchanged.
                        if (result == null) {
                            ToastUtils.showToast(activity, activity.getString(R.string.network_error));
                        } else if (!result.success) {
                            ToastUtils.showToast(activity, result.message);
                        } else {
                            option.setDescription(text);
                            TapatalkForum forum = activity.tapatalkForum;
                            // Uses the type computed before the request, so the field changed
                            // locally is the one that was sent.
                            if (type == 3) {
                                forum.setName(text);
                            } else if (type == 4) {
                                forum.setDescription(text);
                            } else {
                                forum.setWelcomeMessage(text);
                            }
                            ForumManager.Holder.INSTANCE.updateForum(forum);
                        }
                    }
                });
    }
}
