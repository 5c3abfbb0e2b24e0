/*
 * Applies the picker's choice to its input when OK is tapped.
 */
package app.register.field;

import android.content.DialogInterface;

/** OK: the picked labels go into the field's input. */
public class ConfirmListener implements DialogInterface.OnClickListener {
    private final CustomFieldPicker picker;

    public ConfirmListener(CustomFieldPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (picker.multiSelect) {
            picker.refreshSelectedText();
        } else if (picker.selectedIndex >= 0 && picker.selectedIndex < picker.options.size()) {
            picker.inputView.setText(picker.options.get(picker.selectedIndex).label);
        }
    }
}
