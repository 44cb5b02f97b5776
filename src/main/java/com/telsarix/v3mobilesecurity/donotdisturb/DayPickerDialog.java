/*
 * Shows a dialog of checkable week days, with an "all days" toggle as the first row, preloaded
 * from the alarm days that DoNotDisturbManager returns. The dialog and its adapter share one
 * boolean array. Index 0 is the all-days row and indexes 1 to 7 are the days, so the dialog's
 * click handling and the adapter's bulk changes both write to the same state. A running count of
 * checked days keeps the all-days row and the OK button in step. Confirming passes the checked day
 * indexes to the callback.
 */
package com.telsarix.v3mobilesecurity.donotdisturb;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.view.common.BaseDialog;

import java.util.ArrayList;

public class DayPickerDialog extends BaseDialog implements View.OnClickListener {
    private DaysCallback callback;
    private DayCheckAdapter adapter;
    /**
     * Shared with the adapter: index 0 is the all-days row, and 1 to 7 are the individual days.
     */
    private boolean[] checkedStates;
    /**
     * Number of day rows currently checked, from 0 to 7. The all-days row itself is never counted,
     * and this count decides whether OK is enabled.
     */
    private int checkedCount = 0;


    public DayPickerDialog(@NonNull Context context, @NonNull DaysCallback callback) {
        super(context, R.style.CommonDialog);
        this.callback = callback;
    }

    /**
     * Walks days 1 up to the array length and moves forward in alarmDays only on a match, so it
     * relies on alarmDays being in ascending order. For alarmDays [2, 4], day 1 misses, day 2
     * matches (i=1), day 3 misses and day 4 matches (i=2). Days 2 and 4 end up checked and
     * checkedCount becomes 2.
     */
    private boolean[] buildCheckedStates(String[] daysOfTheWeek) {
        boolean[] checkedStates = new boolean[8];

        ArrayList<Integer> alarmDays = DoNotDisturbManager.getInstance().getAlarmDays(getContext());

        int i = 0;
        for (int j = 1; j < daysOfTheWeek.length; j++) {
            if (i < alarmDays.size() && alarmDays.get(i) == j) {
                checkedStates[j] = true;
                i++;
            } else {
                checkedStates[j] = false;
            }
        }
        // Seven matches means every day is set, so the all-days row also starts checked.
        if (i == 7) { //지정된 요일이 모두 체크되면 전체요일 체크
            checkedStates[0] = true;
        }
        checkedCount = i;
        return checkedStates;
    }

    /**
     * Collects the checked indexes from 1 to 7 in ascending order, leaving out the all-days row,
     * and dismisses before calling back.
     */
    private void onConfirmClicked(View view) {
        ArrayList<Integer> checkedIndexes = new ArrayList<>();
        for (int i = 1; i < checkedStates.length; i++) {
            if (checkedStates[i]) {
                checkedIndexes.add(i);
            }
        }
        dismiss();
        callback.onDaysSelected(checkedIndexes);
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // Only row checkboxes reach this branch. Their tag is the row position that getView set.
        if (view instanceof CheckBox) {
            int checkIndex = (int) view.getTag();
            boolean checked = ((CheckBox) view).isChecked();
            checkedStates[checkIndex] = checked;


            if (checkIndex == 0) { // 전체요일 체크시
                // setAllChecked writes through the shared array, so every day row follows the
                // all-days box.
                adapter.setAllChecked(checked);
                checkedCount = checked ? 7 : 0;
            } else {
                if (checked) checkedCount++;
                else checkedCount--;

                // Unchecking any day while all-days is set clears the all-days row. Checking the
                // seventh day while all-days is unset turns it on.
                if (checkedStates[0]) { //전체요일이 체크 되어있을 시 전체요일 해제
                    if (!checked) adapter.setCheckAllChecked(false);
                } else { //전체요일 체크가 안되어있으면 전체요일 매핑
                    if (checkedCount == 7) {
                        adapter.setCheckAllChecked(true);
                    }
                }
            }

            Button button = findViewById(R.id.btn_ok);

            // After each checkbox click, OK is enabled only while at least one day is checked.
            if (checkedCount == 0) {
                button.setEnabled(false);
            } else {
                button.setEnabled(true);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.dialog_day_picker);
        findViewById(R.id.day_picker_root).setClipToOutline(true);
        ListView listView = findViewById(R.id.day_list);
        String[] daysOfTheWeek = getContext().getResources().getStringArray(R.array.days_of_week);
        // Built before the adapter, because the adapter keeps this same array and draws its rows
        // from it.
        checkedStates = buildCheckedStates(daysOfTheWeek);
        listView.setAdapter(adapter = new DayCheckAdapter(getContext(), R.layout.item_day_check, daysOfTheWeek, checkedStates));
        findViewById(R.id.btn_ok).setOnClickListener(this::onConfirmClicked);
        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClicked);
    }

    @Override
    public void show() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.6f;
        // The assignment replaces any other window flags with just FLAG_DIM_BEHIND, which makes
        // the 0.6 dimAmount take effect.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        super.show();
    }

    /**
     * Binds day names to checkboxes from the shared state array and sends every checkbox click to
     * the enclosing dialog.
     */
    public class DayCheckAdapter extends ArrayAdapter<String> {
        private CheckBox firstBox;
        private int layoutResId;
        private boolean[] checkedStates;

        public DayCheckAdapter(@NonNull Context context, @androidx.annotation.LayoutRes int resource, @NonNull String[] objects, boolean[] checkedStates) {
            super(context, resource, objects);
            this.layoutResId = resource;
            this.checkedStates = checkedStates;
        }

        public void setAllChecked(boolean checked) {
            for (int i = 0; i < this.checkedStates.length; i++) {
                this.checkedStates[i] = checked;
            }
            notifyDataSetChanged();
        }

        /**
         * Uses firstBox, so getView must already have bound row 0 before this runs.
         */
        public void setCheckAllChecked(boolean checked) {
            this.checkedStates[0] = checked;
            this.firstBox.setChecked(checked);
            notifyDataSetChanged();
        }

        @Override
        @NonNull
        public View getView(int position, @androidx.annotation.Nullable View convertView, @NonNull ViewGroup parent) {
            View view = convertView == null ? getLayoutInflater().inflate(layoutResId, parent, false) : convertView;
            CheckBox checkBox = view.findViewById(R.id.day_check_box);
            checkBox.setText(getItem(position));
            checkBox.setChecked(checkedStates[position]);
            checkBox.setTag(position);

            // Keeps the all-days checkbox so that setCheckAllChecked can update it directly.
            if (position == 0) {
                firstBox = checkBox;
            }

            checkBox.setOnClickListener(DayPickerDialog.this);
            return view;
        }
    }


    /**
     * Receives the checked day indexes, each between 1 and 7, in ascending order.
     */
    interface DaysCallback {
        void onDaysSelected(ArrayList<Integer> days);
    }
}
