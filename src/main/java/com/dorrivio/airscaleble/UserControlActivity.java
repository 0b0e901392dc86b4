/*
 * User-management tab that lists users through UserListAdapter. It routes title bar buttons, item
 * taps and long presses to listener objects built with this activity, and exposes app,
 * userAdapter, deleteMenu and pendingIndex at package level. Each resume refreshes the list and,
 * after a language change, the title texts.
 */
package com.dorrivio.airscaleble;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.adapter.UserListAdapter;
import com.dorrivio.airscaleble.view.MenuDialog2;
import com.dorrivio.airscaleble.view.TitleBar;
import com.dorrivio.airscaleble.view.TitleBarActionListener;

public class UserControlActivity extends Activity{
	private TitleBar titleBar;
	private ListView userList;
	AirscaleApplication app;
	UserListAdapter userAdapter;
	MenuDialog2 deleteMenu ;
	private int savedLanguage;
	private TitleBarActionListener titleClick = new UserControlButtonListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercontrol);
		app = (AirscaleApplication) getApplication();
		titleBar = (TitleBar) findViewById(R.id.usercontrol_titleBar);
		userList = (ListView) findViewById(R.id.usercontrol_userlist);
		userAdapter = new UserListAdapter(this, (AirscaleApplication) getApplication());
		titleBar.setOnClickListener(titleClick);
		userList.setAdapter(userAdapter);
		userList.setOnItemClickListener(itemClick);
		userList.setOnItemLongClickListener(itemLongClick);
	}
	View.OnClickListener deleteMenuClick = new DeleteMenuClickListener(this);
	
	private AdapterView.OnItemClickListener itemClick = new UserItemClickListener(this); 
	int pendingIndex;
	private AdapterView.OnItemLongClickListener itemLongClick = new UserItemLongClickListener(this);

	@Override
	protected void onResume() {
		super.onResume();
		// Refresh the title texts after the language setting changed
		if(savedLanguage != app.getLanguage()){
			// savedLanguage starts at 0, so the first resume sets the titles unless the stored
			// language is 0.
			savedLanguage = app.getLanguage();
			titleBar.setLeftBtnTxt(getString(R.string.UserViewController_Left_NavgationItem));
			titleBar.setTitle(getString(R.string.UserViewController_Title));
		}
		// The list is redrawn on every resume so it reflects user changes made while another
		// screen was showing.
		userAdapter.notifyDataSetChanged();
	}
}
