/*
 * Builds the palette as a single-choice list whose rows are a coloured square followed by the hex
 * code, and hands the tapped PALETTE entry to PrimaryColorSelectListener.onColorSelected.
 */
package d.b.a.a.j;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.AlertDialog;

import com.tapatalk.rugertalkcomforum.R;

/** A palette of primary colours; a tap hands the colour to the listener and closes the dialog. */
public class ColorPickerDialog {
    public static final int[] PALETTE = {0xFF2092F2, 0xFF1565C0, 0xFF00897B, 0xFF43A047, 0xFF7CB342, 0xFFFDD835,
            0xFFFF8A00, 0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF5D4037, 0xFF546E7A};
    public Activity activity;
    public PrimaryColorSelectListener listener;

    public ColorPickerDialog(Activity activity, PrimaryColorSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Opens the palette; with markInitial the entry equal to initialColor is shown checked. */
    public void show(int initialColor, boolean markInitial) {
        CharSequence[] items = new CharSequence[PALETTE.length];
        // -1 leaves no row checked, as happens when markInitial is false or initialColor matches
        // no entry.
        int checked = -1;
        for (int i = 0; i < PALETTE.length; i++) {
            // Masking with 0xFFFFFF drops the alpha byte so the label reads #RRGGBB; the span
            // colours only the first character, the square.
            SpannableString item = new SpannableString("\u25A0  " + String.format("#%06X", PALETTE[i] & 0xFFFFFF));
            item.setSpan(new ForegroundColorSpan(PALETTE[i]), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            items[i] = item;
            // The comparison ignores alpha, so an initial colour with any alpha still matches its
            // palette entry.
            if (markInitial && (PALETTE[i] & 0xFFFFFF) == (initialColor & 0xFFFFFF)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.group_primary_color)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A tap both selects and closes, so no OK button is needed; which indexes
                        // PALETTE directly because items were built in the same order.
                        dialog.dismiss();
                        listener.onColorSelected(PALETTE[which]);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
