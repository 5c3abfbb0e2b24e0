package app.register.field;

import android.content.DialogInterface;

/** A row of the choice list picked: it becomes the single-choice selection. */
public class ItemClickListener implements DialogInterface.OnClickListener {
    private final CustomFieldPicker picker;

    public ItemClickListener(CustomFieldPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        picker.selectedIndex = which;
        picker.adapter.notifyDataSetChanged();
    }
}
