/*
 * Backs a custom registration field's input view with either a date picker or a choice list
 * dialog. Single-choice state lives in selectedIndex and multi-choice state in selectedIndexes,
 * and both index into options. Whichever ChoiceAdapter constructor runs sets multiSelect and may
 * seed that state. Taps on its rows change the state and redraw the list. The adapter must be
 * assigned before buildDialog, and inputView before bindDatePicker or refreshSelectedText.
 * getSelectedValue, refreshSelectedText and getSelectedMap read the result back.
 */
package app.register.field;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tapatalk.base.model.CustomRegisterField;
import com.tapatalk.rugertalkcomforum.R;

import d.c.b.s.CollectionUtils;
import app.common.base.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomFieldPicker {

    public Activity activity;
    public ChoiceAdapter adapter;
    public CustomRegisterField field;
    public EditText inputView;
    /**
     * Only meaningful in single-choice mode; getSelectedValue treats any out-of-range value as
     * option 0.
     */
    public int selectedIndex;
    /**
     * Month is 1-based here (1 = January) and is turned into the DatePicker's 0-based month when
     * the dialog opens.
     */
    public int selectedYear = 1970;
    public int selectedMonth = 1;
    public int selectedDay = 1;
    /**
     * Selection lookups index this list, while rows are drawn from the adapter's items, so both
     * must be in the same order for a chosen row to map to the right option.
     */
    public ArrayList<ChoiceOption> options = new ArrayList<>();
    public boolean multiSelect = false;
    /**
     * Holds positions in click order, which is the order refreshSelectedText joins their labels.
     */
    public ArrayList<Integer> selectedIndexes = new ArrayList<>();

    public CustomFieldPicker(Activity activity, CustomRegisterField field){
        this.activity = activity;
        this.field = field;
    }
    /**
     * Each listener receives the picker itself so it can read the selection state when the user
     * answers.
     */
    public static Dialog buildDialog(CustomFieldPicker customFieldPicker)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(customFieldPicker.activity);
        builder.setAdapter(customFieldPicker.adapter, new ItemClickListener(customFieldPicker));
        builder.setPositiveButton(R.string.loginerrordialog_yes, new ConfirmListener(customFieldPicker));
        builder.setNegativeButton(R.string.loginerrordialog_no, new CancelListener(customFieldPicker));
        return builder.create();
    }

    public String getSelectedValue()
    {
        // With 3 options, a selectedIndex of -1 or 3 falls back to option 0; with no options the
        // result is an empty string.
        if (selectedIndex < 0 || selectedIndex > options.size() - 1)
        {
            // Fall back to the first option when the selection is out of range
            if (CollectionUtils.isNotEmpty(options))
                return options.get(0).value;
            else
                return "";
        }
        else
            return options.get(selectedIndex).value;
    }

    public final void bindDatePicker()
    {
        // Typing and focus are disabled so a tap opens the date dialog instead of a keyboard.
        inputView.setInputType(InputType.TYPE_NULL);
        inputView.setClickable(true);
        inputView.setFocusable(false);
        inputView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens on the last chosen date, or on 1970-01-01 the first time; for example
                // selectedMonth 1 is passed as 0.
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        activity,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                selectedYear = year;
                                // DatePicker months are zero-based
                                selectedMonth = monthOfYear + 1;
                                selectedDay = dayOfMonth;
                                // Formats with the field's own format string and the 1-based
                                // month.
                                String dateStr = DateUtil.formatDate(field.format, year, selectedMonth, dayOfMonth);
                                inputView.setText(dateStr);
                            }
                        }, selectedYear,selectedMonth-1,selectedDay);
                datePickerDialog.show();
            }
        });
    }

    public final void refreshSelectedText()
    {
        String text = "";
        // Labels are joined with commas and no trailing comma. For example, indexes [2, 0] with
        // labels A, B, C give "C,A", and an empty selection clears the text.
        for (int i = 0; i < selectedIndexes.size(); i++)
        {
            if (i == selectedIndexes.size() - 1)
                text += options.get(selectedIndexes.get(i)).label;
            else
            {
                text += options.get(selectedIndexes.get(i)).label+",";
            }
        }
        inputView.setText(text);
    }

    public HashMap getSelectedMap()
    {
        HashMap selectedMap = new HashMap();
        // Only check-box fields produce entries. Each selected option's value maps to 1, in option
        // order. Duplicate values collapse into one key, and other field types give an empty map.
        if (field.isCheckBoxType())
        {
            for (int i = 0; i < options.size(); i++)
            {
                if (selectedIndexes.contains(i))
                    selectedMap.put(options.get(i).value, 1);
            }
        }
        return selectedMap;
    }

    /**
     * Cached on each row view through setTag, so recycled rows skip the findViewById lookups.
     */
    public class ChoiceViewHolder {
        public CheckBox checkBox;
        public RadioButton radioButton;
        public TextView title;
    }
    public class ChoiceAdapter extends BaseAdapter
    {
        public ArrayList<ChoiceOption> items;

        // Single-choice mode
        public ChoiceAdapter(ArrayList<ChoiceOption> items, int selectedIndex) {
            this.items = items;
            // Writes the outer picker's field, so building an adapter replaces any earlier single
            // selection.
            CustomFieldPicker.this.selectedIndex = selectedIndex;
            multiSelect = false;
        }

        // Multi-choice mode with preselected indexes
        public ChoiceAdapter(ArrayList<ChoiceOption> items, ArrayList<Integer> selectedIndexes) {
            this.items = items;
            // Keeps the caller's list itself, so later toggles change that list directly.
            CustomFieldPicker.this.selectedIndexes = selectedIndexes;
            multiSelect = true;
        }

        // Multi-choice mode
        public ChoiceAdapter(ArrayList<ChoiceOption> items) {
            // Leaves whatever selectedIndexes the picker already holds.
            this.items = items;
            multiSelect = true;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v;
            ChoiceViewHolder holder;
            // A recycled row keeps its holder in its tag; only new rows are inflated.
            if (convertView == null)
            {
                holder = new ChoiceViewHolder();
                v = activity.getLayoutInflater().inflate(R.layout.requied_field_choice_item, null);
                holder.checkBox = v.findViewById(R.id.checkbox);
                holder.title = v.findViewById(R.id.title);
                holder.radioButton = v.findViewById(R.id.radio);
                v.setTag(holder);
            }
            else
            {
                v = convertView;
                holder = (ChoiceViewHolder)v.getTag();
            }
            if (multiSelect)
            {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.radioButton.setVisibility(View.GONE);
                if (selectedIndexes.contains(position))
                    holder.checkBox.setChecked(true);
                else
                    holder.checkBox.setChecked(false);
            }
            else
            {
                holder.checkBox.setVisibility(View.GONE);
                holder.radioButton.setVisibility(View.VISIBLE);
                if (selectedIndex == position)
                    holder.radioButton.setChecked(true);
                else
                    holder.radioButton.setChecked(false);
            }
            // A tap on the row toggles or sets the selection for the current mode, then redraws so
            // the boxes and radios match the state.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (multiSelect)
                    {
                        if (!selectedIndexes.contains(position))
                            selectedIndexes.add(position);
                        else
                            selectedIndexes.remove(Integer.valueOf(position));
                    }
                    else
                        selectedIndex = position;
                    ChoiceAdapter.this.notifyDataSetChanged();
                }
            });
            // The radio button is hidden in multi mode, so this handler only matters for single
            // choice.
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = position;
                    ChoiceAdapter.this.notifyDataSetChanged();
                }
            });
            // No redraw is needed here, because the check box has already toggled its own checked
            // state on click.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedIndexes.contains(position))
                        selectedIndexes.remove(Integer.valueOf(position));
                    else
                        selectedIndexes.add(position);
                }
            });
            // The label comes from the adapter's items, not from options.
            ChoiceOption option = items.get(position);
            holder.title.setText(option.label);
            return v;
        }
    }

    public class ChoiceOption
    {
        public String label;
        public String value;
    }

}
