/*
 * Confirm handler shared by the year and height pickers of the standard-weight screen. pickerMode
 * selects what to read: mode 0 stores year, month and the derived age, and mode 1 stores height in
 * centimetres, each writing its text into cached row 0 or 1 of paramAdapter.
 */
package com.dorrivio.airscaleble;

import android.view.View;
import android.widget.TextView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.util.BodyCalculator;

import java.util.Calendar;

class CptPickerConfirmListener implements android.view.View.OnClickListener {
    final CptStandarWeightActivity activity;

    CptPickerConfirmListener(CptStandarWeightActivity cptstandarweightactivity) {
        this.activity = cptstandarweightactivity;
    }

    @Override
    public void onClick(View view) {
        switch (activity.pickerMode) {
            case 0: // '\0'
                activity.selectedYear = activity.yearPicker.getSelectedYear();
                activity.selectedMonth = activity.yearPicker.getSelectedMonth();
                // Age counts whole years only and ignores selectedMonth, so a year 30 before the
                // current one gives 30.
                activity.age = Calendar.getInstance().get(Calendar.YEAR) - activity.selectedYear;
                ((TextView) activity.paramAdapter.getCachedView(0).findViewById(R.id.item_userinfo_righttext)).setText(activity.age+"");
                break;

            case 1: // '\001'
                View heightItem = activity.paramAdapter.getCachedView(1);
                if (((AirscaleApplication) activity.getApplication()).getUnitSystem() == 1) {
                    // In metric mode the left wheel is whole centimetres and the right wheel
                    // tenths, so 170 and 5 give 170.5 cm.
                    activity.height = (float) activity.heightPicker.getLeftValue() + (float) activity.heightPicker.getRightValue() / 10F;
                    ((TextView) heightItem.findViewById(R.id.item_userinfo_righttext)).setText((new StringBuilder()).append(activity.height).append(" ").append(activity.getString(R.string.public_unit_cm)).toString());
                } else {
                    // Here the wheels are feet and inches; height is still stored in centimetres
                    // while the row shows the raw feet and inches.
                    activity.height = BodyCalculator.feetInchesToCm(activity.heightPicker.getLeftValue(), activity.heightPicker.getRightValue());
                    ((TextView) heightItem.findViewById(R.id.item_userinfo_righttext)).setText((new StringBuilder()).append(activity.heightPicker.getLeftValue()).append(activity.getString(R.string.public_unit_ft)).append(activity.heightPicker.getRightValue()).append(activity.getString(R.string.public_unit_ic)).toString());
                }
                break;
        }
        // Both pickers are dismissed for every mode, even one that changed nothing.
        activity.yearPicker.dismiss();
        activity.heightPicker.dismiss();
    }
}
