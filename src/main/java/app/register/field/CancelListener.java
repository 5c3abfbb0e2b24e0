package app.register.field;

import android.content.DialogInterface;

/** Cancel: the dialog closes and the input keeps its text. */
public class CancelListener implements DialogInterface.OnClickListener {
    private final CustomFieldPicker picker;

    public CancelListener(CustomFieldPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
