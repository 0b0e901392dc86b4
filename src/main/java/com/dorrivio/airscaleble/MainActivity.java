/*
 * Hosts the app's three tabs (weighing, user control and settings) and opens the landscape data
 * pages in PageActivity when the device turns to landscape or the app starts in landscape.
 * onCreate builds the tabs and stores the TabHost, the TabWidget and this activity in static
 * fields, so the static hideTabWidget and showTabWidget can lock orientation and toggle the tab
 * bar. gotoDataView reads a snapshot from the weighing tab's activity and passes it on as intent
 * extras. The static AirscaleApplication.dataPagesOpen flag is shared with PageActivity and keeps
 * a landscape start from opening the data pages twice. startOnDataPage and dataPageReady bring the
 * user back to the weighing tab after that start. A back press broadcasts finish requests and
 * closes the activity.
 */
package com.dorrivio.airscaleble;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dorrivio.airscale.R;

public class MainActivity extends TabActivity {
	private LayoutInflater inflater;
	/**
	 * These fields are static so the static tab-bar helpers can reach them. They are only set in
	 * onCreate, so calling those helpers earlier fails with a null reference.
	 */
	public static TabHost tabHost;
	public static TabWidget tabWidget;
	public static Context appContext;
	private TabHost.OnTabChangeListener tabChangeListener = new MainTabChangeListener(this);
	/**
	 * This is set only for a landscape start that opened the data pages. initTabs then selects the
	 * third tab, and onResume later switches back to the first.
	 */
	private boolean startOnDataPage = false;
	/**
	 * This lets onResume skip its first call after a landscape start, so the switch back to the
	 * first tab happens on the second resume.
	 */
	private boolean dataPageReady = false;
	boolean resumed = false;
	private int lastLanguage;
	private AirscaleApplication app;

	/**
	 * Locks the activity to portrait and removes the tab bar from the layout. appContext must
	 * already hold this activity.
	 */
	public static void hideTabWidget() {
		((Activity) appContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		tabWidget.setVisibility(View.GONE);
	}

	public static void showTabWidget() {
		// Sensor rotation is restored only while the weighing tab, index 0, is current. On the
		// other tabs the requested orientation is left as it was.
		if (tabHost.getCurrentTab() == 0)
			((Activity) appContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		tabWidget.setVisibility(View.VISIBLE);
	}

	/**
	 * Adds three tabs in a fixed order: tab1 runs WeighActivity, tab2 UserControlActivity and tab3
	 * SettingActivity, each with its own inflated indicator. Adding the first tab makes it
	 * current, which starts WeighActivity here. onResume and updateTabColors find the labels by
	 * child positions 0 to 2.
	 */
	private void initTabs() {
		View tabView = inflater.inflate(R.layout.tab_indicator, null);
		ImageView imgView = (ImageView) tabView.findViewById(R.id.indicator_img);
		TextView txtView = (TextView) tabView.findViewById(R.id.indicator_txt);
		imgView.setImageResource(R.drawable.tab_weight_bg);
		txtView.setText(getString(R.string.ScaleViewController_Title));
		Intent intent1 = new Intent(this, WeighActivity.class);
		TabSpec tabSpec1 = tabHost.newTabSpec("tab1").setIndicator(tabView).setContent(intent1);
		tabHost.addTab(tabSpec1);
		View tabView2 = inflater.inflate(R.layout.tab_indicator, null);
		ImageView imgView2 = (ImageView) tabView2.findViewById(R.id.indicator_img);
		TextView txtView2 = (TextView) tabView2.findViewById(R.id.indicator_txt);
		imgView2.setImageResource(R.drawable.tab_user_bg);
		txtView2.setText(getString(R.string.UserViewController_Title));
		Intent intent2 = new Intent(this, UserControlActivity.class);
		TabSpec tabSpec2 = tabHost.newTabSpec("tab2").setIndicator(tabView2).setContent(intent2);
		tabHost.addTab(tabSpec2);
		View tabView3 = inflater.inflate(R.layout.tab_indicator, null);
		ImageView imgView3 = (ImageView) tabView3.findViewById(R.id.indicator_img);
		TextView txtView3 = (TextView) tabView3.findViewById(R.id.indicator_txt);
		imgView3.setImageResource(R.drawable.tab_setting_bg);
		txtView3.setText(getString(R.string.SettingViewController_Title));
		Intent intent3 = new Intent(this, SettingActivity.class);
		TabSpec tabSpec3 = tabHost.newTabSpec("tab3").setIndicator(tabView3).setContent(intent3);

		tabHost.addTab(tabSpec3);
		// On a landscape start the settings tab at index 2 is made current, and onResume later
		// switches back to index 0.
		if (startOnDataPage)
			tabHost.setCurrentTab(2);
	}

	final void updateTabColors() {
		// Gives the current tab's label opaque white text and dims the others to light grey. It
		// reads the current tab, so it only works once initTabs has added the tabs.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			TextView txtView = (TextView) tabWidget.getChildAt(i).findViewById(R.id.indicator_txt);
			if (tabHost.getCurrentTab() == i) {
				txtView.setTextColor(0xffffffff);

			} else {
				txtView.setTextColor(0xffcccccc);

			}
		}
	}

	/**
	 * Opens the landscape data pages with a snapshot of the weighing tab's state, which is read
	 * from that tab even when another is current. Back is disabled on the opened pages.
	 */
	private void gotoDataView() {
		Log.d("test", "gotoDataView");
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, PageActivity.class);
		intent.putExtra("backenable", false);
		// The activity behind tag "tab1" is looked up four times. It exists because adding the
		// first tab in initTabs started it.
		boolean isConnected = ((WeighActivity) getLocalActivityManager().getActivity("tab1")).isBluetoothConnected();
		float weight = ((WeighActivity) getLocalActivityManager().getActivity("tab1")).getWeight();
		boolean isWeightLocked = ((WeighActivity) getLocalActivityManager().getActivity("tab1")).isWeightLocked();
		boolean hasError = ((WeighActivity) getLocalActivityManager().getActivity("tab1")).hasError();
		intent.putExtra("connected", isConnected);
		// Weight and lock state are sent only for a positive reading. PageActivity reads a missing
		// weight as 0, which it does not display, and a missing lock flag as false.
		if (weight > 0) {
			intent.putExtra("weight", weight);
			intent.putExtra("weightlocked", isWeightLocked);
		}
		intent.putExtra("error", hasError);
		startActivity(intent);
		((AirscaleApplication) getApplication()).applyLanguage();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Every change to landscape opens the data pages. Other orientations are only logged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.d("test", "onConfigurationChanged--newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE");
			gotoDataView();
		} else {
			Log.d("test", "onConfigurationChanged--newConfig.orientation == " + newConfig.orientation);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		Log.d("test", "onCreate--AirscaleApplication.pageIndex=" + AirscaleApplication.dataPagesOpen);
		// dataPagesOpen keeps a landscape start from opening the data pages twice; PageActivity
		// resets it to 0 when it closes in portrait.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && AirscaleApplication.dataPagesOpen == 0) {
			AirscaleApplication.dataPagesOpen = 1;
			startOnDataPage = true;
		} else
			Log.d("test", "onCreate=orientation == " + this.getResources().getConfiguration().orientation);
		// appContext is stored before initTabs, so the static helpers can cast it to an Activity
		// once the tabs exist.
		appContext = this;
		app = (AirscaleApplication) this.getApplication();
		inflater = LayoutInflater.from(this);
		tabHost = this.getTabHost(); // The activity TabHost
		tabWidget = tabHost.getTabWidget();
		initTabs();
		tabWidget.setDividerDrawable(null);
		// The listener is attached after the tabs are added, so the tab selections made inside
		// initTabs do not reach it. updateTabColors is therefore called directly for the starting
		// state.
		tabHost.setOnTabChangedListener(tabChangeListener);
		updateTabColors();
		// The data pages of a landscape start open once the weighing tab exists.
		if (startOnDataPage)
			gotoDataView();
	}

	public void exitApp() {
		// Broadcasts three finish action strings for any registered receivers to act on, then
		// finishes this activity.
		Log.e("TAG", " 返回");
		sendBroadcast(new Intent("action_finish"));
		sendBroadcast(new Intent("finish+3.0"));
		sendBroadcast(new Intent("finish_WeightActivity"));
		this.finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only a pressed back key is dispatched; every other key event is swallowed
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// A back press broadcasts "isBackrun" and runs exitApp before the event is passed on,
			// so onKeyDown below still receives it. The back release falls through and is
			// swallowed.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				sendBroadcast(new Intent("isBackrun"));
				exitApp();
				return super.dispatchKeyEvent(event);
			}
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back on the weighing tab exits the app. On the other tabs the default key handling
			// applies.
			if (tabHost.getCurrentTab() == 0) {
				exitApp();
				result = true;
			} else
				result = super.onKeyDown(keyCode, event);
		} else
			result = super.onKeyDown(keyCode, event);

		return result;

	}

	@Override
	protected void onResume() {

		super.onResume();
		// Refresh the tab titles after the language setting changed
		if (lastLanguage != app.getLanguage()) {
			// lastLanguage starts at 0, so the first resume rewrites the labels unless the stored
			// language is 0. Indices 0 to 2 follow the order in which initTabs added the tabs.
			lastLanguage = app.getLanguage();
			((TextView) tabWidget.getChildAt(0).findViewById(R.id.indicator_txt)).setText(getString(R.string.ScaleViewController_Title));
			((TextView) tabWidget.getChildAt(1).findViewById(R.id.indicator_txt)).setText(getString(R.string.UserViewController_Title));
			((TextView) tabWidget.getChildAt(2).findViewById(R.id.indicator_txt)).setText(getString(R.string.SettingViewController_Title));
		}
		// After a landscape start, the first resume only sets dataPageReady. The next resume
		// selects the weighing tab and clears startOnDataPage, so this block runs once.
		if (startOnDataPage) {
			if (dataPageReady) {
				tabHost.setCurrentTab(0);
				startOnDataPage = false;
			} else
				dataPageReady = true;
		}

	}

	Handler uiHandler = new MainDelayHandler(this);

}
