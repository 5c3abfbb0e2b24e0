/*
 * Shows a confirmation dialog on the activity held by the given holder each time it is invoked
 * with an Rx emitter. Each button and the dismiss and cancel callbacks get their own listener
 * wrapping this action and that same emitter.
 */
package app.register.field;

import com.tapatalk.rugertalkcomforum.R;

import androidx.appcompat.app.AlertDialog;

import rx.Emitter;
import rx.functions.Action1;

public class ConnectPromptAction implements Action1<Emitter<Object>> {
    public final ActivityHolder activityHolder;

    public ConnectPromptAction(ActivityHolder holder) {
        this.activityHolder = holder;
    }

    @Override
    public void call(Emitter<Object> emitter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityHolder.activity);
        builder.setTitle(R.string.connect_to_tapatalk_tip);
        builder.setMessage(R.string.connect_to_tapatalk_tip_msg);
        builder.setPositiveButton(R.string.connect, new ConnectListener(this, emitter));
        builder.setNegativeButton(R.string.not_now, new NotNowListener(this, emitter));
        // A button press or a cancel is followed by a dismiss, so this listener may run after
        // another listener has already handled the same dialog.
        builder.setOnDismissListener(new DismissListener(this, emitter));
        builder.setOnCancelListener(new CancelDialogListener(this, emitter));
        builder.show();
    }
}
