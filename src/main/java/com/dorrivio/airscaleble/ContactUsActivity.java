/*
 * Shows contact details as three single-row lists, for phone, web and email, each row with an
 * icon, under a title bar. onCreate finds the views and builds one adapter per list through
 * buildLists. Only then does it attach the click listeners and adapters. Each row is a map whose
 * "text" and "image" entries the adapter binds to the row's text and image views.
 */
package com.dorrivio.airscaleble;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.view.MyListView;
import com.dorrivio.airscaleble.view.SimpleMapAdapter;
import com.dorrivio.airscaleble.view.TitleBar;
import com.dorrivio.airscaleble.view.TitleBarActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactUsActivity extends Activity {
    private TitleBar titleBar;
    private MyListView phoneList;
    private MyListView webList;
    private MyListView emailList;
    private SimpleMapAdapter phoneAdapter;
    private SimpleMapAdapter webAdapter;
    private SimpleMapAdapter emailAdapter;

    String phoneNumber = "+00-000-00000000";
    String websiteUrl = "http://www.vendor.example/";
    String emailAddress = "sales@vendor.example";
    private String qqNumber = "00000 0000";

    private TitleBarActionListener titleBarListener = new ContactUsTitleBarListener(this);
    private View.OnClickListener phoneClickListener = new DialContactListener(this);
    private View.OnClickListener webClickListener = new WebContactListener(this);
    private View.OnClickListener emailClickListener = new EmailContactListener(this);
    private View.OnClickListener qqClickListener = new ContactClickListener(this);

    /**
     * Builds one row: "text" holds the shown string and "image" the drawable id, the two keys
     * buildLists maps onto the row views.
     */
    private Map createItem(String title, Integer icon){
        Map map = new HashMap();
        map.put("text",title);
        map.put("image",icon);
        return map;
    }

    /**
     * from and to pair by position, so "text" goes to item_setting_txt and "image" to
     * item_setting_img. All three adapters share the same row layout.
     */
    private void buildLists() {
        String[] from = new String[] { "text", "image" };
        int[] to = new int[] { R.id.item_setting_txt, R.id.item_setting_img };
    	List dList = new ArrayList();
    	dList.add(createItem(phoneNumber,R.drawable.setting_contactus_phone));
        phoneAdapter = new SimpleMapAdapter(this, dList, R.layout.item_setting_contactus_list, from, to);

        List wList = new ArrayList();
        wList.add(createItem(websiteUrl,R.drawable.setting_contactus_web));
        webAdapter = new SimpleMapAdapter(this, wList ,R.layout.item_setting_contactus_list , from , to);

        List eList = new ArrayList();
        eList.add(createItem(emailAddress,R.drawable.setting_contactus_email));
        emailAdapter = new SimpleMapAdapter(this, eList, R.layout.item_setting_contactus_list, from, to);

        List qList = new ArrayList();
        qList.add(createItem(qqNumber,R.drawable.setting_contactus_qq));
        
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        
        titleBar = (TitleBar) findViewById(R.id.setting_contactus_titleBar);
        phoneList = (MyListView) findViewById(R.id.setting_contactus_list_phone);
        webList = (MyListView) findViewById(R.id.setting_contactus_list_web);
        emailList = (MyListView) findViewById(R.id.setting_contactus_list_email);
        
        // Must run before the setAdapter calls below, since the adapters are null until it creates
        // them.
        buildLists();
        
        titleBar.setOnClickListener(titleBarListener);
        
		// Clicks are taken on each whole list rather than per row, which works because each list
		// holds a single row.
		phoneList.setOnClickListener(phoneClickListener);
		webList.setOnClickListener(webClickListener);
		emailList.setOnClickListener(emailClickListener);
		
        phoneList.setAdapter(phoneAdapter);
        webList.setAdapter(webAdapter);
        emailList.setAdapter(emailAdapter);
    }
}
