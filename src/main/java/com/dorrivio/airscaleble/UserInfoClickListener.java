/*
 * Confirm handler for the user-info pickers, where pickerType chooses the dialog to read: 0 is the
 * birthday dialog, 1 is height and 2 is goal weight. Each case writes text into the matching
 * cached row of otherAdapter (rows 0, 1 and 2), stores the value on profile and dismisses only its
 * own dialog. Confirming a birthday or a height also refreshes the goal-weight row's hint with a
 * range around the standard weight. That happens only once the other of the two values is known
 * and no goal weight has been stored.
 */
package com.dorrivio.airscaleble;

import android.view.View;
import android.widget.TextView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.util.BodyCalculator;

import java.util.Calendar;

/**
 * 选择器确认按钮
 */
class UserInfoClickListener implements android.view.View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoClickListener(UserInfoActivity userinfoactivity) {
        this.activity = userinfoactivity;
    }

    @Override
    public void onClick(View view) {
        switch (activity.pickerType) {
            case 0: // '\0'
                int year = activity.birthdayDialog.getSelectedYear();
                int month = activity.birthdayDialog.getSelectedMonth();
                TextView textview = (TextView) activity.otherAdapter.getCachedView(0).findViewById(R.id.item_userinfo_righttext);
                // Months below 10 get a leading zero, so month 3 shows as 03 after the year and
                // the separator.
                textview.setText((new StringBuilder()).append(year).append(" - ").append(month < 10 ? "0" + month : Integer.valueOf(month)).toString());
                activity.profile.setBirthYear(year);
                activity.profile.setBirthMonth(month);
                // A height of 0 means it is unset, so no standard weight can be computed yet, and
                // a goal weight already stored keeps the hint from changing.
                if (activity.profile.getHeight() != 0.0F && activity.profile.getGoalWeight() == 0.0F) {
                    // Age is the current year minus the birth year.
                    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                    float standardWeight = BodyCalculator.calcStandardWeight(currentYear - year, activity.profile.getSex(), activity.profile.getHeight());
                    // The hint spans 10 kg either side of the standard weight with the lower end
                    // clamped at 0, so a standard weight of 62.4 gives 52.4 - 72.4 and 6.0 gives
                    // 0.0 - 16.0.
                    float lowWeight = BodyCalculator.roundOneDecimalFloat(standardWeight - 10F < 0.0F ? 0.0F : standardWeight - 10F);
                    float highWeight = BodyCalculator.roundOneDecimalFloat(standardWeight + 10F);
                    String hint = null;
                    // Unit system 1 shows the range in kilograms, and any other value converts
                    // both ends to pounds.
                    if (activity.app.getUnitSystem() == 1)
                        hint = (new StringBuilder()).append(lowWeight).append(" - ").append(highWeight).append(" ").append(activity.getString(R.string.public_unit_kg)).toString();
                    else
                        hint = (new StringBuilder()).append(BodyCalculator.kgToPounds(lowWeight)).append(" - ").append(BodyCalculator.kgToPounds(highWeight)).append(" ").append(activity.getString(R.string.public_unit_lb)).toString();
                    ((TextView) activity.otherAdapter.getCachedView(2).findViewById(R.id.item_userinfo_righttext)).setHint(hint);
                }
                activity.birthdayDialog.dismiss();
                break;

            case 1: // '\001'
                float height = 0.0F;
                View heightItem = activity.otherAdapter.getCachedView(1);
                if (activity.app.getUnitSystem() == 1) {
                    // In metric mode the left wheel is whole centimetres and the right wheel
                    // tenths, so 172 and 5 give 172.5. Otherwise feet and inches are converted, so
                    // profile always stores centimetres.
                    height = (float) activity.heightWeightDialog.getLeftValue() + (float) activity.heightWeightDialog.getRightValue() / 10F;
                    ((TextView) heightItem.findViewById(R.id.item_userinfo_righttext)).setText((new StringBuilder()).append(height).append(" ").append(activity.getString(R.string.public_unit_cm)).toString());
                } else {
                    height = BodyCalculator.feetInchesToCm(activity.heightWeightDialog.getLeftValue(), activity.heightWeightDialog.getRightValue());
                    ((TextView) heightItem.findViewById(R.id.item_userinfo_righttext)).setText((new StringBuilder()).append(activity.heightWeightDialog.getLeftValue()).append(activity.getString(R.string.public_unit_ft)).append(activity.heightWeightDialog.getRightValue()).append(activity.getString(R.string.public_unit_ic)).toString());
                }
                activity.profile.setHeight(height);
                // A birth year of 0 means the birthday is unset, and age again counts whole years
                // only.
                if (activity.profile.getBirthYear() != 0 && activity.profile.getGoalWeight() == 0.0F) {
                    int yearNow = Calendar.getInstance().get(Calendar.YEAR);
                    float expectedWeight = BodyCalculator.calcStandardWeight(yearNow - activity.profile.getBirthYear(), activity.profile.getSex(), height);
                    float rangeLow = BodyCalculator.roundOneDecimalFloat(!(expectedWeight - 10F < 0.0F) ? expectedWeight - 10F : 0.0F);
                    float rangeHigh = BodyCalculator.roundOneDecimalFloat(expectedWeight + 10F);
                    String rangeHint = null;
                    if (activity.app.getUnitSystem() == 1)
                        rangeHint = (new StringBuilder()).append(rangeLow).append(" - ").append(rangeHigh).append(" ").append(activity.getString(R.string.public_unit_kg)).toString();
                    else
                        rangeHint = (new StringBuilder()).append(BodyCalculator.kgToPounds(rangeLow)).append(" - ").append(BodyCalculator.kgToPounds(rangeHigh)).append(" ").append(activity.getString(R.string.public_unit_lb)).toString();
                    ((TextView) activity.otherAdapter.getCachedView(2).findViewById(R.id.item_userinfo_righttext)).setHint(rangeHint);
                }
                activity.heightWeightDialog.dismiss();
                break;

            case 2: // '\002'
                float integerPart = activity.heightWeightDialog.getLeftValue();
                // The right wheel adds tenths, so 65 and 3 give 65.3.
                float weight = (float) activity.heightWeightDialog.getRightValue() / 10F + integerPart;
                View weightItem = activity.otherAdapter.getCachedView(2);
                if (activity.app.getUnitSystem() == 1) {
                    ((TextView) weightItem.findViewById(R.id.item_userinfo_righttext)).setText((new StringBuilder()).append(weight).append(" ").append(activity.getString(R.string.public_unit_kg)).toString());
                } else {
                    ((TextView) weightItem.findViewById(R.id.item_userinfo_righttext)).setText((new StringBuilder()).append(weight).append(" ").append(activity.getString(R.string.public_unit_lb)).toString());
                    // Non-metric input is shown in pounds as entered but converted, so profile
                    // always holds kilograms.
                    weight = BodyCalculator.poundsToKg(weight);
                }
                activity.profile.setGoalWeight(weight);
                activity.heightWeightDialog.dismiss();
                break;
        }
    }
}
