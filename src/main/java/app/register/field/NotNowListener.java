/*
 * Emits false on the connect prompt's stream when "Not now" is tapped. Completion is left to the
 * prompt's dismiss and cancel listeners.
 */
package app.register.field;

import android.content.DialogInterface;

import rx.Emitter;

/** "Not now": emits false. */
public class NotNowListener implements DialogInterface.OnClickListener {
    private final ConnectPromptAction action;
    private final Emitter<Object> emitter;

    public NotNowListener(ConnectPromptAction action, Emitter<Object> emitter) {
        this.action = action;
        this.emitter = emitter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        emitter.onNext(Boolean.FALSE);
    }
}
