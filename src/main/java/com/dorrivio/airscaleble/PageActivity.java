/*
 * Shows the full-screen landscape data pages: a weight display, a weight graph, a fat graph and a
 * data table, paged by MyPagerView with one dot indicator per page. onCreate builds the pages,
 * registers a receiver for the "bluetoothble_receiver" broadcast, then applies the weighing
 * snapshot that MainActivity passes as intent extras. Turning back to portrait resets the shared
 * AirscaleApplication.dataPagesOpen flag and closes the activity. A landscape change sets the flag
 * and disables back, and the back key is ignored whenever backEnabled is false.
 */
package com.dorrivio.airscaleble;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.adapter.ViewPagerAdapter;
import com.dorrivio.airscaleble.bluetooth.IntentReceiver;
import com.dorrivio.airscaleble.util.ScaleUtils;
import com.dorrivio.airscaleble.view.DataTableView;
import com.dorrivio.airscaleble.view.GraphPanelView;
import com.dorrivio.airscaleble.view.MeasureType;
import com.dorrivio.airscaleble.view.MyPagerView;
import com.dorrivio.airscaleble.view.WeightDisplay;

import java.util.ArrayList;

public class PageActivity extends Activity {
	ViewGroup firstPage;
	private ViewGroup weightPage;
	private ViewGroup fatPage;
	private ViewGroup tablePage;
	private ViewGroup dataView;
	private MyPagerView pager;
	private ArrayList pageViews;
	/**
	 * There is one dot per entry of pageViews, in the same order.
	 */
	ImageView[] indicators;
	AirscaleApplication app;
	private IntentReceiver bleReceiver = new PageReceiver(this);

	private void setupPages() {
		LayoutInflater inflater = LayoutInflater.from(this);
		firstPage = new WeightDisplay(this,app);
		weightPage = new GraphPanelView(this,app,MeasureType.Weight);
		fatPage = new GraphPanelView(this,app,MeasureType.Fat);
		tablePage = new DataTableView(this,app);
		pageViews = new ArrayList();
		// Page order sets the pager indices: 0 is the weight display, 1 the weight graph, 2 the
		// fat graph and 3 the table. The "index" extra and the dots use the same numbering.
		pageViews.add(0, firstPage);
		pageViews.add(1, weightPage);
		pageViews.add(2, fatPage);
		pageViews.add(3, tablePage);

		dataView = (ViewGroup) inflater.inflate(R.layout.activity_data, null);
		ViewGroup group = (ViewGroup) dataView.findViewById(R.id.imgGroup);
		pager = (MyPagerView) dataView.findViewById(R.id.data_pages);
		indicators = new ImageView[pageViews.size()];
		// All dots share one params object of 10 by 10 pixels with 5 dp side margins. The 20 pixel
		// side padding is set on each view.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
		params.setMargins(ScaleUtils.dpToPx(this, 5), 0, ScaleUtils.dpToPx(this, 5), 0);
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(params);
			imageView.setPadding(20, 0, 20, 0);
			indicators[i] = imageView;
			// The first dot starts as current because the pager opens on page 0.
			if (i == 0) {
				indicators[i].setBackgroundResource(R.drawable.data_page_indicator_current);
			} else {
				indicators[i].setBackgroundResource(R.drawable.data_page_indicator_normal);
			}
			group.addView(indicators[i]);
		}
		setContentView(dataView);

		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new PageIndicatorListener(this));
		pager.setOffscreenPageLimit(1);
		int selectedIndex = getIntent().getIntExtra("index", 0);
		// Only a nonzero "index" extra moves the pager, so without it the first page stays.
		if (selectedIndex != 0)
			pager.setCurrentPage(selectedIndex, true);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e("test", "TTT" + (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT));
		Log.d("test", "TTT--" + newConfig.orientation);
		// Turning back to portrait closes the data pages
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Resetting dataPagesOpen lets MainActivity open the data pages again on the next
			// landscape turn.
			AirscaleApplication.dataPagesOpen =0;
			finish();
		}else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			// A landscape change disables back and marks the pages as open again. In either branch
			// applyLanguage below still runs, even after finish.
			backEnabled = false;
			AirscaleApplication.dataPagesOpen =1;
		}
		((AirscaleApplication)getApplication()).applyLanguage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		app = (AirscaleApplication) getApplication();
		// Back stays enabled unless the launching intent passes "backenable" as false, as
		// gotoDataView does.
		backEnabled = getIntent().getBooleanExtra("backenable", true);
		setupPages();
		// This registration is paired with the unregisterReceiver call in onDestroy.
		registerReceiver(bleReceiver, new IntentFilter("bluetoothble_receiver"));
		// The defaults describe an empty snapshot (not connected, weight 0, unlocked, no error),
		// in which case every display step below is skipped.
		boolean isConnected = getIntent().getBooleanExtra("connected", false);
		float weight = getIntent().getFloatExtra("weight", 0);
		boolean isWeightLocked = getIntent().getBooleanExtra("weightlocked", false);
		boolean hasError = getIntent().getBooleanExtra("error", false);
		if (isConnected)
			((WeightDisplay) firstPage).showHighlightState();
		// A weight of 0 or less shows nothing. A positive weight is drawn together with the
		// current head's height.
		if (weight > 0)
			((WeightDisplay) firstPage).showWeightValue(weight, app.getCurrentHead().getHeight());
		if (isWeightLocked)
			weightLocked = isWeightLocked;
		if (hasError)
			((WeightDisplay) firstPage).showError();

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(bleReceiver);
		MyPagerView.activityDestroyed =true;
		super.onDestroy();
	}

	private Boolean backEnabled = true;
	boolean weightLocked = false;
	boolean errorShown = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// With back disabled, the super call is skipped and false is returned, so the default back
		// handling that would finish the activity never starts.
		if (keyCode == KeyEvent.KEYCODE_BACK && !backEnabled)
			consumed = false;
		else
			consumed = super.onKeyDown(keyCode, event);
		return consumed;
	}

	/**
	 * Stops the weight display's needle sound whenever the pages leave the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		((WeightDisplay) firstPage).stopNeedleSound();
	}


}
