package app.register.field;

import android.content.DialogInterface;

import rx.Emitter;

/** Back or a tap outside: the stream ends with no choice. */
public class CancelDialogListener implements DialogInterface.OnCancelListener {
    private final ConnectPromptAction action;
    private final Emitter<Object> emitter;

    public CancelDialogListener(ConnectPromptAction action, Emitter<Object> emitter) {
        this.action = action;
        this.emitter = emitter;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        emitter.onCompleted();
    }
}
