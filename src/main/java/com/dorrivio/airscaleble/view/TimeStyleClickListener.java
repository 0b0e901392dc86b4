/*
 * Click handler shared by the five period buttons of GraphPanelView. The button id, 1 to 5, picks
 * one case. That case gives the clicked button its "click" background, resets the other four to
 * "normal" and sets the matching TimeRange on the graph. After the switch the graph is always
 * invalidated, so an unmatched id changes nothing but still causes a redraw.
 */
package com.dorrivio.airscaleble.view;

import android.view.View;

import com.dorrivio.airscale.R;

class TimeStyleClickListener implements View.OnClickListener {
	final GraphPanelView owner;

	TimeStyleClickListener(GraphPanelView panel) {
		owner = panel;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;

		// The end buttons use left and right drawables and the middle three use middle ones; each
		// case keeps those shapes and only swaps normal for click.
		case 1:
			owner.weekButton.setBackgroundResource(R.drawable.data_line_btngroup_left_click);
			owner.monthButton.setBackgroundResource(R.drawable.data_line_btngroup_middle_normal);
			owner.threeMonthButton.setBackgroundResource(R.drawable.data_line_btngroup_middle_normal);
			owner.sixMonthButton.setBackgroundResource(R.drawable.data_line_btngroup_middle_normal);
			owner.yearButton.setBackgroundResource(R.drawable.data_line_btngroup_right_normal);
			owner.lineGraph.setTimeStyle(TimeRange.Week_One);
			break;

		case 2:
			owner.weekButton.setBackgroundResource(R.drawable.data_line_btngroup_left_normal);
			owner.monthButton.setBackgroundResource(R.drawable.data_line_btngroup_middle_click);
			owner.threeMonthButton.setBackgroundResource(R.drawable.data_line_btngroup_middle_normal);
			owner.sixMonthButton.setBackgroundResource(R.drawable.data_line_btngroup_middle_normal);
			owner.yearButton.setBackgroundResource(R.drawable.data_line_btngroup_right_normal);
			owner.lineGraph.setTimeStyle(TimeRange.Month_One);
			break;

		case 3:
			owner.weekButton.setBackgroundResource(R.drawable.data_line_btngroup_left_normal);
			owner.monthButton.setBackgroundResource(R.drawable.data_line_btngroup_middle_normal);
			owner.threeMonthButton.setBackgroundResource(R.drawable.data_line_btngroup_middle_click);
			owner.sixMonthButton.setBackgroundResource(R.drawable.data_line_btngroup_middle_normal);
			owner.yearButton.setBackgroundResource(R.drawable.data_line_btngroup_right_normal);
			owner.lineGraph.setTimeStyle(TimeRange.Month_Three);
			break;

		case 4:
			owner.weekButton.setBackgroundResource(R.drawable.data_line_btngroup_left_normal);
			owner.monthButton.setBackgroundResource(R.drawable.data_line_btngroup_middle_normal);
			owner.threeMonthButton.setBackgroundResource(R.drawable.data_line_btngroup_middle_normal);
			owner.sixMonthButton.setBackgroundResource(R.drawable.data_line_btngroup_middle_click);
			owner.yearButton.setBackgroundResource(R.drawable.data_line_btngroup_right_normal);
			owner.lineGraph.setTimeStyle(TimeRange.Month_Six);
			break;

		case 5:
			owner.weekButton.setBackgroundResource(R.drawable.data_line_btngroup_left_normal);
			owner.monthButton.setBackgroundResource(R.drawable.data_line_btngroup_middle_normal);
			owner.threeMonthButton.setBackgroundResource(R.drawable.data_line_btngroup_middle_normal);
			owner.sixMonthButton.setBackgroundResource(R.drawable.data_line_btngroup_middle_normal);
			owner.yearButton.setBackgroundResource(R.drawable.data_line_btngroup_right_click);
			owner.lineGraph.setTimeStyle(TimeRange.Year_One);
			break;
		}
		// Runs after the switch so the graph redraws with the range just set.
		owner.lineGraph.invalidate();
	}

}
