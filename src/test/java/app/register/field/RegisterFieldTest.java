/*
 * Checks two register-field helpers under Robolectric on a bare AppCompatActivity.
 * ConnectPromptAction is driven as an rx Observable whose dialog is then answered.
 * CustomFieldPicker has its choice and date dialogs built, clicked and confirmed. Every picker
 * comes from one helper with three options and a dd/MM/yyyy format, so the assertions can tell
 * labels written to the input view from values returned by the getters. After each click the main
 * looper is idled, so the dialog's posted callbacks run before anything is read.
 */
package app.register.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.tapatalk.base.model.CustomRegisterField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rx.Emitter;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class RegisterFieldTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Runs the prompt, lets the user act on its dialog and returns what it emitted, "done" last when completed. */
    private List<Object> prompt(int button) {
        List<Object> got = new ArrayList<>();
        // Next values, the error object and a final "done" all go into one list, so an error shows
        // up as an unexpected entry instead of a thrown exception.
        Observable.create(new ConnectPromptAction(new ActivityHolder(activity)), Emitter.BackpressureMode.BUFFER)
                .subscribe(got::add, e -> got.add(e), () -> got.add("done"));
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Zero matches no dialog button constant; it means dismissing by cancel, which the test
        // expects to end the stream with nothing but completion.
        if (button == 0) {
            dialog.cancel();
        } else {
            dialog.getButton(button).performClick();
        }
        ShadowLooper.idleMainLooper();
        return got;
    }

    @Test
    public void connectPromptEmitsTheChoiceAndCompletes() {
        // The three answers in turn: OK emits true, the negative button emits false, and
        // cancelling emits no value before completing.
        assertEquals(Arrays.asList(true, "done"), prompt(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Arrays.asList(false, "done"), prompt(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(Arrays.asList("done"), prompt(0));
    }

    private CustomFieldPicker picker(String type) {
        CustomRegisterField field = new CustomRegisterField();
        field.type = type;
        field.format = "dd/MM/yyyy";
        CustomFieldPicker picker = new CustomFieldPicker(activity, field);
        picker.inputView = new EditText(activity);
        // Each value is its label in lower case, so "Blue" in the input view and "blue" from a
        // getter show which of the two each place receives.
        for (String label : new String[]{"Red", "Green", "Blue"}) {
            CustomFieldPicker.ChoiceOption option = picker.new ChoiceOption();
            option.label = label;
            option.value = label.toLowerCase();
            picker.options.add(option);
        }
        return picker;
    }

    private static void pick(CustomFieldPicker picker, int... rows) {
        AlertDialog dialog = (AlertDialog) CustomFieldPicker.buildDialog(picker);
        dialog.show();
        for (int row : rows) {
            // Rows are chosen by clicking views built by the picker's own adapter, so selection
            // runs through its click handling rather than the ListView's.
            picker.adapter.getView(row, null, dialog.getListView()).performClick();
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void singleChoiceGivesTheChosenValue() {
        CustomFieldPicker picker = picker("drop");
        picker.adapter = picker.new ChoiceAdapter(picker.options, 0);
        // Row 2 is picked and confirmed: the input view gets the label "Blue" and getSelectedValue
        // gives the value "blue".
        pick(picker, 2);
        assertEquals("Blue", picker.inputView.getText().toString());
        assertEquals("blue", picker.getSelectedValue());
    }

    @Test
    public void multiChoiceJoinsLabelsAndMapsCheckboxValues() {
        CustomFieldPicker picker = picker("checkbox");
        picker.adapter = picker.new ChoiceAdapter(picker.options);
        // Rows 2 then 0 are checked. The text joins labels in click order, "Blue,Red", while the
        // map keys each checked value to 1 and leaves out "green".
        pick(picker, 2, 0);
        assertEquals("Blue,Red", picker.inputView.getText().toString());
        HashMap<String, Integer> expected = new HashMap<>();
        expected.put("red", 1);
        expected.put("blue", 1);
        assertEquals(expected, picker.getSelectedMap());
    }

    @Test
    public void datePickerFillsTheFormattedDate() {
        CustomFieldPicker picker = picker("date");
        picker.bindDatePicker();
        picker.inputView.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 1 is February: the field reads "03/02/2001"
        // in the dd/MM/yyyy format, and selectedMonth holds 2.
        dialog.updateDate(2001, 1, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("03/02/2001", picker.inputView.getText().toString());
        assertEquals(2, picker.selectedMonth);
    }

    @Test
    public void pickerRules() {
        CustomFieldPicker picker = picker("drop");
        // An index of -1 makes getSelectedValue give the first option's value, "red".
        picker.selectedIndex = -1;
        assertEquals("red", picker.getSelectedValue());
        picker.selectedIndexes.add(1);
        // An index added to selectedIndexes of this drop field still leaves getSelectedMap empty.
        assertTrue(picker.getSelectedMap().isEmpty());
        picker.inputView.setText("Green");
        picker.adapter = picker.new ChoiceAdapter(picker.options, 1);
        AlertDialog dialog = (AlertDialog) CustomFieldPicker.buildDialog(picker);
        dialog.show();
        picker.adapter.getView(0, null, dialog.getListView()).performClick();
        // Clicking row 0 and then the negative button leaves the earlier text "Green" in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Green", picker.inputView.getText().toString());
        picker.options.clear();
        // With no options left, getSelectedValue gives an empty string.
        assertEquals("", picker.getSelectedValue());
    }
}
