package app.register.field;

import android.content.DialogInterface;

import rx.Emitter;

/** The prompt closed (after a button too): the choice stream ends. */
public class DismissListener implements DialogInterface.OnDismissListener {
    private final ConnectPromptAction action;
    private final Emitter<Object> emitter;

    public DismissListener(ConnectPromptAction action, Emitter<Object> emitter) {
        this.action = action;
        this.emitter = emitter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        emitter.onCompleted();
    }
}
