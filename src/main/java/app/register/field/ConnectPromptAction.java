package app.register.field;

import com.tapatalk.rugertalkcomforum.R;

import f.b.k.i;

import rx.Emitter;
import rx.functions.Action1;

public class ConnectPromptAction implements Action1<Emitter<Object>> {
    public final ActivityHolder activityHolder;

    public ConnectPromptAction(ActivityHolder holder) {
        this.activityHolder = holder;
    }

    @Override
    public void call(Emitter<Object> emitter) {
        i.a builder = new i.a(activityHolder.activity);
        builder.b(R.string.connect_to_tapatalk_tip);
        builder.a(R.string.connect_to_tapatalk_tip_msg);
        builder.b(R.string.connect, new ConnectListener(this, emitter));
        builder.a(R.string.not_now, new NotNowListener(this, emitter));
        builder.a.p = new DismissListener(this, emitter);
        builder.a.q = new CancelDialogListener(this, emitter);
        builder.b();
    }
}
