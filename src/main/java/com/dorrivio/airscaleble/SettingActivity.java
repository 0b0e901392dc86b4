/*
 * Settings tab made of three lists of text-and-arrow rows: one for unit, language, sound and
 * weighing mode, one for the standard-weight entry and one for contact-us, each with its own click
 * listener. initViews finds the views, rebuilds the adapters from current strings and attaches the
 * listeners and adapters. onResume calls it again when the stored language has changed, so every
 * label is redrawn.
 */
package com.dorrivio.airscaleble;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.view.MyListView;
import com.dorrivio.airscaleble.view.SimpleMapAdapter;
import com.dorrivio.airscaleble.view.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingActivity extends Activity {
	private TitleBar titleBar;
	private MyListView customList, standardList, contactList;
	private SimpleMapAdapter customAdapter, standardAdapter, contactAdapter;
	private AirscaleApplication app;
	private int lastLanguage;

	/**
	 * Builds a row map for SimpleMapAdapter. The "text" and "image" keys must match fromItems in
	 * initAdapters.
	 */
	private Map buildItem(String title, Integer imgRes) {
		Map map = new HashMap();
		map.put("text", title);
		map.put("image", imgRes);
		return map;
	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		customList = (MyListView) findViewById(R.id.setting_list_custom);
		standardList = (MyListView) findViewById(R.id.setting_list_standarweight);
		contactList = (MyListView) findViewById(R.id.setting_list_contactus);

		titleBar.setTitle(getString(R.string.SettingViewController_Title));
		// The adapters are rebuilt before being set, so the rows pick up the strings for the
		// current language.
		initAdapters();
		customList.setOnClickListener(customClick);
		standardList.setOnClickListener(standardClick);
		contactList.setOnClickListener(contactClick);

		customList.setAdapter(customAdapter);
		standardList.setAdapter(standardAdapter);
		contactList.setAdapter(contactAdapter);

	}
	private View.OnClickListener customClick = new SettingCustomClickListener(this);
	private View.OnClickListener standardClick = new SettingStandardWeightClickListener(this);
	private View.OnClickListener contactClick = new SettingContactClickListener(this);

	private void initAdapters() {
		String[] fromItems = new String[] { "text", "image" };
		int[] toItems = new int[] { R.id.item_setting_txt, R.id.item_setting_img };
		List list = new ArrayList();
		// Row order matches the titles SubSettingActivity shows for actions 0 to 3: unit,
		// language, sound, then weighing mode.
		list.add(buildItem(getString(R.string.UnitSettingViewController_Title), R.drawable.setting_right_img));
		list.add(buildItem(getString(R.string.SettingViewController_ThirdOption), R.drawable.setting_right_img));
		list.add(buildItem(getString(R.string.MusicViewController_Title), R.drawable.setting_right_img));
		list.add(buildItem(getString(R.string.WeighingSettingViewController_Title), R.drawable.setting_right_img));
		customAdapter = new SimpleMapAdapter(this, list, R.layout.item_setting_list, fromItems, toItems);
		// A fresh list is made for each adapter so the three lists do not share rows.
		list = new ArrayList();
		list.add(buildItem(getString(R.string.CalculateWeightViewController_Title), R.drawable.setting_right_img));
		standardAdapter = new SimpleMapAdapter(this, list, R.layout.item_setting_list, fromItems, toItems);
		list = new ArrayList();
		list.add(buildItem(getString(R.string.ContactUsTitle), R.drawable.setting_right_img));
		contactAdapter = new SimpleMapAdapter(this, list, R.layout.item_setting_list, fromItems, toItems);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		app = (AirscaleApplication) getApplication();
		// The language is captured before initViews, so the first onResume sees no change and does
		// not rebuild.
		lastLanguage = app.getLanguage();
		initViews();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuild the lists after the language setting changed
		if (lastLanguage != app.getLanguage()) {
			lastLanguage = app.getLanguage();
			initViews();
		}
	}

}
