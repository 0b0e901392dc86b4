/*
 * Builds a table of one month's history records on a black background: a header row with a title
 * button and previous, date and next controls, a row of column titles, and a ListView fed by
 * HistoryAdapter. The constructor assembles the views once and sets no pixel sizes.
 * PreDrawListener, registered on the content layout, calls layoutForSize when it sees a new
 * measured width, and layoutForSize scales everything against an 800x480 reference.
 * NavClickListener and PreDrawListener use the package-private adapter, dateText and lastWidth
 * fields, and the adapter holds the year and month that the date text mirrors.
 */
package com.dorrivio.airscaleble.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.AirscaleApplication;
import com.dorrivio.airscaleble.adapter.HistoryAdapter;
import com.dorrivio.airscaleble.model.CalendarDate;
import com.dorrivio.airscaleble.util.ScaleUtils;

public class DataTableView extends FrameLayout  {

	private Context context;
	HistoryAdapter adapter;
	private AirscaleApplication application;

	/**
	 * Field initialisers run before the constructor body, so this is already set when buildHeader
	 * attaches it to both arrow buttons.
	 */
	private View.OnClickListener clickListener = new NavClickListener(this);
	/**
	 * NavClickListener switches on these ids to tell the previous and next buttons apart;
	 * buildHeader sets them with setId.
	 */
	static final int ID_NAV_PREV = 1;
	static final int ID_NAV_NEXT = 2;

	private LinearLayout contentLayout;

	private RelativeLayout headerLayout;
	private Button titleButton;
	private Button prevButton;
	private Button nextButton;
	TextView dateText;

	private LinearLayout columnHeaderRow;
	private TextView dateHeader, weightHeader, fatHeader, waterHeader,
	muscleHeader, boneHeader;

	private ListView listView;

	public DataTableView(Context context, AirscaleApplication application) {
		super(context);
		
		this.context = context;
		this.application = application;

		this.buildLayout();

		this.setBackgroundColor(Color.BLACK);
	}

	/**
	 * Fills a vertical content layout in a fixed order: header, column titles, then list. The
	 * order matters because buildListView writes the starting month into dateText, and buildHeader
	 * creates dateText.
	 */
	private void buildLayout(){
		this.contentLayout = new LinearLayout(this.context);
		this.contentLayout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		this.contentLayout.setOrientation(LinearLayout.VERTICAL);
		this.contentLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.data_alldata_bg));
		
		// Until the first draw pass with a non-zero width reaches this hook, the table has only
		// wrap-content sizes.
		this.contentLayout.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));


		this.buildHeader();
		this.buildColumnHeaders();
		this.buildListView();

		this.addView(contentLayout);
	}
	/**
	 * Builds a new CalendarDate on each call and returns its year-month text for the given values.
	 */
	final String formatDate(int year, int month) {
		CalendarDate cal;
		
		cal= new CalendarDate(this.context);
		cal.setYear(year);
		cal.setMonth(month);
		
		return cal.getYearMonthText();

	}

	private void buildHeader(){
		headerLayout = new RelativeLayout(context);
		
		//left:history record
		RelativeLayout.LayoutParams r_lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		r_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		r_lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		
		
		titleButton = new Button(context);
		titleButton.setLayoutParams(r_lp);
		titleButton.setBackgroundResource(R.drawable.data_line_btn_left);
		titleButton.setText(context.getString(R.string.TableShowView_Title));
		titleButton.setTextColor(Color.WHITE);
		headerLayout.addView(titleButton);
		
		
		
		//right : arrow+date text+arrow
		r_lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		r_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		r_lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		
		LinearLayout dateLayout = new LinearLayout(context);
		dateLayout.setLayoutParams(r_lp);
		
		//date previous button
		LinearLayout.LayoutParams previous_lp = new LinearLayout.LayoutParams(
				ScaleUtils.dpToPx(context, 45),
				ScaleUtils.dpToPx(context, 45));
		// Both arrow buttons are squares with ScaleUtils.dpToPx(context, 45) on each side,
		// vertically centred in the right-hand date strip.
		previous_lp.gravity = Gravity.CENTER_VERTICAL;
		prevButton = new Button(context);
		prevButton.setLayoutParams(previous_lp);
		prevButton.setBackgroundResource(R.drawable.day_btn_left_white);
		// The shared clickListener reads this id; without it a click matches no case and does
		// nothing.
		prevButton.setId(ID_NAV_PREV);
		prevButton.setOnClickListener(clickListener);
		dateLayout.addView(prevButton);
		
		//date text
		LinearLayout.LayoutParams selector_lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		selector_lp.gravity = Gravity.CENTER_VERTICAL;		
		dateText = new TextView(context);
		dateText.setLayoutParams(selector_lp);
		dateText.setTextColor(Color.WHITE);
		dateLayout.addView(dateText);
		
		
		//date next button
		LinearLayout.LayoutParams next_lp = new LinearLayout.LayoutParams(
				ScaleUtils.dpToPx(context, 45),
				ScaleUtils.dpToPx(context, 45));
		next_lp.gravity = Gravity.CENTER_VERTICAL;
		nextButton = new Button(context);
		nextButton.setLayoutParams(next_lp);
		nextButton.setBackgroundResource(R.drawable.day_btn_right_white);
		nextButton.setId(ID_NAV_NEXT);
		nextButton.setOnClickListener(clickListener);
		dateLayout.addView(nextButton);

		
		headerLayout.addView(dateLayout);
		
		this.contentLayout.addView(headerLayout);
	}
	
	/**
	 * Builds one horizontal row of six titles with zero width and layout weights: date 61 and each
	 * value column 40. Of the total of 261, the date column gets about 23 percent of the row and
	 * each other column about 15 percent.
	 */
	private void buildColumnHeaders(){
		LinearLayout.LayoutParams lp;

		this.columnHeaderRow = new LinearLayout(context);
		this.columnHeaderRow.setOrientation(LinearLayout.HORIZONTAL);

		lp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity=Gravity.CENTER_VERTICAL; 
		lp.weight = 61;
		
		this.dateHeader = new TextView(context);
		this.dateHeader.setLayoutParams(lp);

		this.dateHeader.setGravity(Gravity.CENTER);
		this.dateHeader.setText(context.getString(R.string.TableShowView_Date));
		this.dateHeader.setTextColor(Color.BLACK);
		this.columnHeaderRow.addView(dateHeader);
		
		

		// The five value headers share this one LayoutParams object, so a change to it applies to
		// all five columns at once.
		lp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity=Gravity.CENTER_VERTICAL; 
		lp.weight = 40;
		//weight
		this.weightHeader = new TextView(context);
		this.weightHeader.setLayoutParams(lp);
		this.weightHeader.setGravity(Gravity.CENTER);
		this.weightHeader.setText(context.getString(R.string.MainDisplay_Weight_String));
		this.weightHeader.setTextColor(Color.BLACK);
		this.columnHeaderRow.addView(this.weightHeader);
		//fat
		this.fatHeader = new TextView(context);
		this.fatHeader.setLayoutParams(lp);
		this.fatHeader.setGravity(Gravity.CENTER);
		this.fatHeader.setText(context.getString(R.string.MainDisplay_Fat_String));
		this.fatHeader.setTextColor(Color.BLACK);
		this.columnHeaderRow.addView(this.fatHeader);
		//water
		this.waterHeader = new TextView(context);
		this.waterHeader.setLayoutParams(lp);
		this.waterHeader .setGravity(Gravity.CENTER);
		this.waterHeader .setText(context.getString(R.string.MainDisplay_Water_String));
		this.waterHeader .setTextColor(Color.BLACK);
		this.columnHeaderRow.addView(this.waterHeader );
		//muscle
		this.muscleHeader = new TextView(context);
		this.muscleHeader.setLayoutParams(lp);
		this.muscleHeader.setGravity(Gravity.CENTER);
		this.muscleHeader.setText(context.getString(R.string.MainDisplay_Muscle_String));
		this.muscleHeader.setTextColor(Color.BLACK);
		this.columnHeaderRow.addView(this.muscleHeader);
		//bone
		this.boneHeader = new TextView(context);
		this.boneHeader.setLayoutParams(lp);
		this.boneHeader.setGravity(Gravity.CENTER);
		this.boneHeader.setText(context.getString(R.string.MainDisplay_Bone_String));
		this.boneHeader.setTextColor(Color.BLACK);
		this.columnHeaderRow.addView(this.boneHeader);

		this.contentLayout.addView(this.columnHeaderRow);
	}

	/**
	 * Creates the adapter, which carries the displayed year and month, attaches it to a new
	 * ListView and shows its starting month in dateText.
	 */
	private void buildListView(){
		this.adapter =
				new HistoryAdapter(this.context, this.application);
		
		this.listView = new ListView(this.context);

		this.listView.setAdapter(this.adapter);

		// Opaque grey divider, 2 pixels high; a cache colour hint of 0 (transparent) turns off the
		// list's solid-colour scrolling cache.
		this.listView.setDivider(new ColorDrawable(0xFF888888));
		this.listView.setDividerHeight(2);
		this.listView.setCacheColorHint(0);
		
		this.dateText.setText(formatDate(adapter.getYear(), adapter.getMonth()));
		
		this.contentLayout.addView(this.listView);
	}

	/**
	 * Applies one size to the date text, all six column titles and, through the adapter, the rows;
	 * layoutForSize sizes the title button separately.
	 */
	private void setTableTxtSize (float size){
		dateText.setTextSize(size);
		dateHeader.setTextSize(size);
		weightHeader.setTextSize(size);
		fatHeader.setTextSize(size);
		waterHeader.setTextSize(size);
		muscleHeader.setTextSize(size);
		boneHeader.setTextSize(size);
		adapter.setTextSize(size);
	}
	/**
	 * Width that PreDrawListener last passed to layoutForSize. It starts at 0, which the listener
	 * rejects as a size, so the first non-zero width always triggers a layout.
	 */
	int lastWidth;
	/**
	 * The casts hold because contentLayout sits in this FrameLayout, the header, column row and
	 * list sit in the vertical LinearLayout, and the title button sits in the RelativeLayout
	 * header.
	 */
	public void layoutForSize(int width, int height) {



		LinearLayout.LayoutParams headerLayoutParams =
				(LinearLayout.LayoutParams)this.headerLayout.getLayoutParams();
		LinearLayout.LayoutParams columnHeaderRowLayoutParams =
				(LinearLayout.LayoutParams)this.columnHeaderRow.getLayoutParams();
		LinearLayout.LayoutParams listViewLayoutParams =
				(LinearLayout.LayoutParams)this.listView.getLayoutParams();
		FrameLayout.LayoutParams contentLayoutParams =
				(FrameLayout.LayoutParams)this.contentLayout.getLayoutParams();
		
		RelativeLayout.LayoutParams titleButtonLayoutParams =
				(RelativeLayout.LayoutParams)this.titleButton.getLayoutParams();


		// Portrait: height becomes two thirds of the width, so a 480x800 view is laid out as
		// 480x320, with smaller text.
		if(height> width){//竖屏
			height = width * 2/3;	
			contentLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			titleButton.setTextSize(9);
			setTableTxtSize(14);
		}
		else{//横屏
			contentLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			titleButton.setTextSize(14);
			setTableTxtSize(18);
		}

		// Widths are 720/800 of the view width and heights are fractions of 480. For 800x480 the
		// header is 720x60 with a 30 pixel bottom margin, the column row is 45 high and the list
		// 292. For the portrait 480x320 case these become 432x40, 20, 30 and 195, each truncated
		// by integer division.
		headerLayoutParams.width = width * 720/800;
		headerLayoutParams.height = height * 60/480;
		headerLayoutParams.setMargins(0, 0, 0, height * 30/480);

		columnHeaderRowLayoutParams.width = width * 720/800;
		columnHeaderRowLayoutParams.height = height * 45/480;

		listViewLayoutParams.width = (width * 720/800);
		listViewLayoutParams.height = (int) (height * 292.5 / 480.0);

		// In portrait the adjusted height is less than the measured height, and the gravity set
		// above centres the block vertically.
		contentLayoutParams.width = width;
		contentLayoutParams.height = height;
		
		//title button
		titleButtonLayoutParams.width = headerLayoutParams.height * 44/28;
		titleButtonLayoutParams.height = headerLayoutParams.height * 19/28;

		// Row height matches the column header row, 45 pixels at a height of 480.
		this.adapter.setItemHeight(height * 45/480);

		//Centering the content layout
		this.contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
	}
}
