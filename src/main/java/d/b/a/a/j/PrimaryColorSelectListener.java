/*
 * Called by ColorPickerDialog with the tapped colour, it sends the hex string through
 * UpdateForumAction as the color field on the io scheduler and handles the answer on the main
 * thread, bound to the activity's lifecycle. Only a successful answer updates the forum model, the
 * option row's text and icon background, and ForumManager.
 */
package d.b.a.a.j;

import com.syledor.tapatalkpro.forum.createforum.ManageGroupActivity;
import com.syledor.tapatalkpro.view.ForumUpdateOption;
import com.tapatalk.rugertalkcomforum.R;

import d.b.a.f.o2.UpdateForumAction;
import d.c.b.s.ForumManager;
import d.c.b.w.b.ForumActionResult;
import d.c.b.z.ThemeUtils;
import d.c.b.z.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/** Saves the colour picked in ColorPickerDialog as the group's primary colour ("#RRGGBB"). */
public class PrimaryColorSelectListener {
    public ManageGroupActivity activity;
    public ForumUpdateOption option;

    public PrimaryColorSelectListener(ManageGroupActivity activity, ForumUpdateOption option) {
        this.activity = activity;
        this.option = option;
    }

    public void onColorSelected(int color) {
        // Alpha is dropped and six upper-case hex digits kept, so 0xFF43A047 becomes "#43A047".
        final String hex = String.format("#%06X", color & 0xFFFFFF);
        new UpdateForumAction(activity).execute(activity.forumStatus.getForumId(), "update", "color", hex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<ForumActionResult>bindToLifecycle())
                .subscribe(new Action1<ForumActionResult>() {
                    @Override
                    public void call(ForumActionResult result) {
                        if (result == null) {
                            ToastUtils.showToast(activity, activity.getString(R.string.network_error));
                        } else if (!result.success) {
                            ToastUtils.showToast(activity, result.message);
                        } else {
                            // Setting the colour first matters when themeSource is the same object
                            // as tapatalkForum, as ForumHelper.keep makes them, so getIconColor
                            // then sees the new colour.
                            activity.tapatalkForum.setColor(hex);
                            option.setDescription(hex);
                            option.setIconBackgroundColor(ThemeUtils.Holder.INSTANCE.getIconColor(activity.themeSource));
                            ForumManager.Holder.INSTANCE.updateForum(activity.tapatalkForum);
                        }
                    }
                });
    }
}
