/*
 * Shows one setting's options as a checkable list, where the "action" extra picks unit (0),
 * language (1), sound (2) or weighing mode (3). loadOptions fills the title and rows for that
 * action and checks the row of the stored value. onOptionSelected moves the check mark and writes
 * the chosen value back through AirscaleApplication. Stored values and the index passed to
 * onOptionSelected are both 1-based, while rows are 0-based.
 */
package com.dorrivio.airscaleble;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.view.MyListView;
import com.dorrivio.airscaleble.view.SimpleMapAdapter;
import com.dorrivio.airscaleble.view.TitleBar;
import com.dorrivio.airscaleble.view.TitleBarActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubSettingActivity extends Activity {
	private TitleBar titleBar;
	private MyListView optionList;
	private SimpleMapAdapter optionAdapter;
	private String[] optionNames;
	private List optionItems;
	private AirscaleApplication app;
	/**
	 * action must be 0 to 3. Any other value leaves optionNames unset, and loadOptions then fails
	 * in its loop.
	 */
	private int action = 0;
	private int checkedIcon = R.drawable.usercontrol_choose;

	private Map buildItem(String title, Integer imgRes) {
		Map map = new HashMap();
		map.put("text", title);
		map.put("image", imgRes);
		return map;
	}

	private void loadOptions() {
		String title = "";
		int curr = 0;
		String[] fromItems = new String[] { "text", "image" };
		int[] toItems = new int[] { R.id.item_setting_txt, R.id.item_setting_img };
		optionItems = new ArrayList();
		switch (action) {
		case 0:
			title = getString(R.string.UnitSettingViewController_Title);
			curr = app.getUnitSystem();
			optionNames = new String[] { getString(R.string.public_unit_kg), getString(R.string.public_unit_lb) };
			break;
		case 1:
			title = getString(R.string.SettingViewController_ThirdOption);
			curr = app.getLanguage();
			// These names are literal strings, so they show unchanged whatever language is set.
			optionNames = new String[] { "中文", "English", "Italiano", "Español", "日本語", "한국어", "Deutsch", "\u0627\u0644\u0644\u063a\u0629\u0627\u0644\u0639\u0631\u0628\u064a\u0629", "Français", "Русский", "Português", "繁體中文" };
			break;
		case 2:
			title = getString(R.string.MusicViewController_Title);
			curr = app.getSound();
			optionNames = new String[] { getString(R.string.MusicViewController_Music_None), getString(R.string.MusicViewController_Music_OldPoint), getString(R.string.MusicViewController_Music_Count_Down),
					getString(R.string.MusicViewController_Music_Car), getString(R.string.MusicViewController_Music_Engineer), getString(R.string.MusicViewController_Music_Heli) };
			break;
		case 3:
			title = getString(R.string.WeighingSettingViewController_Title);
			curr = app.getWeighingMode();
			optionNames = new String[] { getString(R.string.WeighingWithNothingString), getString(R.string.WeighingWithPhoneString) };

			break;
		}
		titleBar.setTitle(title);
		for (int i = 0; i < optionNames.length; i++) {
			// Rows start without an icon, and markSelected then swaps in the checked one.
			optionItems.add(buildItem(optionNames[i], null));
		}
		markSelected(curr);
		optionAdapter = new SimpleMapAdapter(this, optionItems, R.layout.item_setting_list, fromItems, toItems);
	}

	// Stored setting values are 1-based; anything below 1 marks the first option
	@SuppressWarnings("unchecked")
	private void markSelected(int curr) {
		// For example, a stored unit value of 2 checks optionNames[1], the public_unit_lb entry. A
		// value of 0 checks the first entry, and a value above the option count throws.
		String str = optionNames[curr - 1 < 0 ? 0 : curr - 1];
		Map item = buildItem(str, null);
		// indexOf finds the row by map equality. The probe has the same text and a null image, so
		// it matches the unchecked row from loadOptions, and the first row with that text wins.
		int index = optionItems.indexOf(item);
		optionItems.set(index, buildItem(str, checkedIcon));
	}

	final void onOptionSelected(int index) {
		// index is 1-based, so for index 3 the check goes on row 2 and every other row's icon is
		// cleared.
		for (int i = 0; i < optionAdapter.getCount(); i++) {
			ImageView img = (ImageView) optionAdapter.getCachedView(i).findViewById(R.id.item_setting_img);
			if (i == index - 1)
				img.setImageResource(checkedIcon);
			else
				img.setImageDrawable(null);
		}
		switch (action) {
		case 0:
			app.setUnitSystem(index);
			break;
		case 1:
			// The title bar texts are re-read after the language value is stored.
			app.setLanguage(index);
			titleBar.setLeftBtnTxt(getString(R.string.SettingViewController_Title));
			titleBar.setTitle(getString(R.string.SettingViewController_ThirdOption));
			break;
		case 2:
			app.setSound(index);
			break;
		case 3:
			app.setWeighingMode(index);
			break;
		}
	}

	private TitleBarActionListener titleClick = new SubSettingCloseCallback(this);
	private View.OnClickListener itemClick = new SubSettingTagClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subsetting);
		Intent intent = getIntent();
		// A missing extra means action 0, the unit setting.
		action = intent.getIntExtra("action", 0);
		app = (AirscaleApplication) getApplication();
		titleBar = (TitleBar) findViewById(R.id.setting_subsetting_titleBar);
		optionList = (MyListView) findViewById(R.id.setting_subsetting_list);
		// loadOptions must run after titleBar is found, since it sets the title, and before
		// setAdapter, since it creates optionAdapter.
		loadOptions();
		titleBar.setOnClickListener(titleClick);
		optionList.setOnClickListener(itemClick);
		optionList.setAdapter(optionAdapter);
	}


}
