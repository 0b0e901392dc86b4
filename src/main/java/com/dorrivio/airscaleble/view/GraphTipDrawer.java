/*
 * Extends LineGraphDrawer to write the selected point into the panel's caption row. onPointChanged
 * builds a date and a tip text, puts them in the left and right captions, and hides the time bar
 * so the captions show. onTouchReleased shows the bar again. It uses GraphPanelView's
 * package-private fields directly, so those views must exist before a callback arrives.
 */
package com.dorrivio.airscaleble.view;

import android.content.Context;
import android.view.View;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.AirscaleApplication;
import com.dorrivio.airscaleble.model.UserProfile;
import com.dorrivio.airscaleble.util.BodyCalculator;
import com.dorrivio.airscaleble.util.DateUtils;

class GraphTipDrawer extends LineGraphDrawer {
	final GraphPanelView owner;

	GraphTipDrawer(GraphPanelView panel, Context context,
			AirscaleApplication application, MeasureType type) {
		super(context, application, type);
		owner = panel;
	}

	@Override
	public void onTouchReleased() {
		owner.timeBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPointChanged(String dateStr, float value) {
		String tip = null;

		// The weight tip is the distance from the target weight in the user's unit. Example in
		// kilograms: with a target of 70, a point of 72.4 gives 2.4 before roundOneDecimalFloat,
		// and a point of 68 gives 2, since the smaller value is always subtracted from the larger.
		if (owner.type == MeasureType.Weight) {
			float target;
			float diff;

			target = owner.app.getCurrentHead().getTargetWeight();
			// In pounds the point is taken back to kilograms and the gap converted, as on the
			// weigh tab.
			boolean pounds = owner.app.getUnitSystem() == 2;
			if (pounds)
				value = BodyCalculator.poundsToKg(value);
			diff = ((value > target) ? (value - target) : (target - value));
			diff = BodyCalculator.roundOneDecimalFloat(pounds ? BodyCalculator.kgToPounds(diff) : diff);
			tip = owner.context
					.getString(R.string.RootViewController_Diff_From_Aim_Weight_a)
					+ diff
					+ " "
					+ owner.context
							.getString(pounds ? R.string.public_unit_lb : R.string.public_unit_kg)
					+ owner.context
							.getString(R.string.RootViewController_Diff_From_Aim_Weight_b);
		} else {
			// The fat tip comes from a body type based on age, gender and the plotted value. Codes
			// 0 to 3 append Healthy, Underweight, Overweight or Obese; any other code leaves only
			// the prefix.
			int bodyType = 0;

			UserProfile profile = owner.app.getCurrentHead();
			int age = DateUtils.ageFromBirthYear(profile.getBirthYear());
			int gender = profile.getGender();
			bodyType = BodyCalculator.classifyBodyType(age, gender, value);
			tip = owner.context.getString(R.string.GarphShowView_Fat_Current_Tip);
			switch (bodyType) {
			default:
				break;

			case 3:
				tip += owner.context.getString(R.string.PortraitBMIShowView_Obese);
				break;

			case 2:
				tip += owner.context
						.getString(R.string.PortraitBMIShowView_Overweight);
				break;

			case 0:
				tip += owner.context
						.getString(R.string.PortraitBMIShowView_Healthy);
				break;

			case 1:
				tip += owner.context
						.getString(R.string.PortraitBMIShowView_Underweight);
				break;
			}
		}
		owner.leftTextView.setText(dateStr);
		owner.rightTextView.setText(tip);
		// Hiding the bar uncovers the caption row it normally overlays.
		owner.timeBar.setVisibility(View.GONE);
	}

}
