/*
 * Opens a single-choice dialog of expiration times when clicked and, on OK, stores the picked
 * index on the poll-creation activity and shows it in its poll-time view.
 */
package core.app.feature.forum.poll;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.syledor.tapatalkpro.forum.poll.CreatePollActivity;
import com.tapatalk.rugertalkcomforum.R;

/**
 * Picks how long the poll runs from R.array.expiration_time, whose index is the day count
 * (0 = no time limit), the value loadPollState shows and the draft stores.
 */
public class RunPollListener implements View.OnClickListener {

    public final CreatePollActivity activity;

    public RunPollListener(CreatePollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A negative selectedTimeIndex, such as before any time was picked, opens the dialog on
        // entry 0; taps only change pendingIndex, so Cancel leaves selectedTimeIndex as it was.
        activity.pendingIndex = Math.max(activity.selectedTimeIndex, 0);
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(activity.expirationTimes, activity.pendingIndex,
                        (dialog, which) -> activity.pendingIndex = which)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    int days = activity.pendingIndex;
                    activity.selectedTimeIndex = days;
                    activity.pollTimeView.setVisibility(View.VISIBLE);
                    // Index 0 shows the no-limit string; index 3, for example, is formatted with 3
                    // through the day-count string.
                    activity.pollTimeView.setText(days == 0 ? activity.getString(R.string.ban_user_ban_times)
                            : activity.getString(R.string.time_style_day, days));
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
