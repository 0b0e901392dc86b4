/*
 * Handles clicks on DataTableView's arrow buttons. The view id picks the direction, the adapter
 * moves one month back or forward, and the date text is rebuilt from the adapter's new year and
 * month.
 */
package com.dorrivio.airscaleble.view;

import android.view.View;

/**
 * Click listener for the previous/next navigation buttons
 */
class NavClickListener implements View.OnClickListener {
	final DataTableView view;

	NavClickListener(DataTableView view){
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// Ids other than the two navigation ids match no case and are ignored.
		switch (v.getId()) {
		case DataTableView.ID_NAV_PREV://previous month
			this.view.adapter.previousMonth();
			this.view.dateText.setText(this.view.formatDate(this.view.adapter.getYear(), this.view.adapter.getMonth()));
			
			break;
		case DataTableView.ID_NAV_NEXT://next month
			this.view.adapter.nextMonth();
			this.view.dateText.setText(this.view.formatDate(this.view.adapter.getYear(), this.view.adapter.getMonth()));
			
			break;
		}
	}
}
