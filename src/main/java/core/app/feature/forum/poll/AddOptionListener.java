/*
 * Handles the poll form's add button. It reads the limit from the activity's ForumStatus, which
 * falls back to 10 when the config has none.
 */
package core.app.feature.forum.poll;

import android.view.View;

import com.syledor.tapatalkpro.forum.poll.CreatePollActivity;
import com.tapatalk.rugertalkcomforum.R;

import d.c.b.z.ToastUtils;

/**
 * Adds an empty option row while the forum's maximum number of options is not reached.
 */
public class AddOptionListener implements View.OnClickListener {

    public final CreatePollActivity activity;

    public AddOptionListener(CreatePollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int max = CreatePollActivity.forumStatusOf(activity).getMaxPollOptions();
        // A limit of 0 or less means no limit. With a limit of 10, the tenth option blocks the
        // next add and shows the toast with 10 filled in.
        if (max > 0 && activity.options.size() >= max) {
            ToastUtils.showToast(String.format(activity.getString(R.string.poll_disc), max));
        } else {
            activity.addOptionView("");
        }
    }
}
