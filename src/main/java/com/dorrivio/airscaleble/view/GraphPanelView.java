/*
 * Builds a black panel for weight or fat readings, holding a line graph and a bar for choosing the
 * time period. setupLayout creates a frame and puts the chart column in it: two caption texts
 * above a GraphTipDrawer. It then lays the time bar over that column, and because the bar is added
 * later to the same FrameLayout, it draws on top of the caption row. A pre-draw listener calls
 * adjustLayout when the measured width changes, and adjustLayout derives every size from the chart
 * height. The period buttons share one TimeStyleClickListener, selected points come back through
 * GraphTipDrawer, and touches are shifted into graph coordinates before the graph sees them.
 */
package com.dorrivio.airscaleble.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.AirscaleApplication;
import com.dorrivio.airscaleble.util.ScaleUtils;

public class GraphPanelView extends FrameLayout {
	Context context;
	AirscaleApplication app;
	/**
	 * Picks the title text here and the tip wording in GraphTipDrawer; any value other than Weight
	 * is treated as fat.
	 */
	MeasureType type;

	private FrameLayout contentFrame;
	RelativeLayout timeBar;
	LineGraphDrawer lineGraph;
	private Button titleButton;
	Button weekButton, monthButton, threeMonthButton, sixMonthButton,
			yearButton;
	TextView leftTextView, rightTextView;
	private LinearLayout chartLayout;
	private RelativeLayout topRow;

	/**
	 * Measured width at the last adjustLayout call, kept by PreDrawLayoutListener; 0 means no
	 * layout has been applied yet.
	 */
	int lastWidth = 0;

	public GraphPanelView(Context context, AirscaleApplication application,
			MeasureType measureType) {
		super(context);

		this.context = context;
		app = application;
		type = measureType;

		// timeClickListener is already set here, because field initializers run before the
		// constructor body, so the buttons built in setupLayout get a non-null listener.
		setupLayout();
		setBackgroundColor(Color.BLACK);
	}

	private void setupLayout() {
		LayoutParams contentParam;

		contentFrame = new FrameLayout(context);
		contentParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		contentFrame.setLayoutParams(contentParam);
		// The listener reads this panel's measured size, not the frame's, and uses it to decide
		// when adjustLayout runs again.
		contentFrame.getViewTreeObserver().addOnPreDrawListener(
				new PreDrawLayoutListener(this));

		// Order matters: setupChart adds the chart to contentFrame first, and setupTimeBar then
		// adds the bar above it and attaches contentFrame to this panel.
		setupChart();
		setupTimeBar();
	}

	private void setupTimeBar() {
		RelativeLayout.LayoutParams param;
		timeBar = new RelativeLayout(context);

		timeBar.setPadding(ScaleUtils.dpToPx(context, 12.0F), 0, ScaleUtils.dpToPx(
				context, 12.0F), 0);
		timeBar.setBackgroundResource(R.drawable.data_table_bar_bg);

		param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		{
			titleButton = new Button(context);
			titleButton.setLayoutParams(param);
			titleButton.setBackgroundResource(R.drawable.data_line_btn_left);
			if (type == MeasureType.Weight) {
				titleButton.setText(context
						.getString(R.string.MainDisplay_Weight_String));
			} else {
				titleButton.setText(context
						.getString(R.string.MainDisplay_Fat_String));
			}
			titleButton.setTextColor(Color.WHITE);
			timeBar.addView(titleButton);
		}

		param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		{
			LinearLayout layout = new LinearLayout(context);
			layout.setLayoutParams(param);

			// One LayoutParams object is shared by all five period buttons, so the size
			// adjustLayout sets on weekButton's params applies to every one of them.
			LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			{
				weekButton = new Button(context);
				// Ids 1 to 5 are the values TimeStyleClickListener switches on, so they must match
				// its cases; week starts with the same "click" background that case 1 sets.
				weekButton.setId(1);
				weekButton.setLayoutParams(param1);
				weekButton
						.setBackgroundResource(R.drawable.data_line_btngroup_left_click);
				weekButton.setOnClickListener(timeClickListener);
				weekButton.setText(context
						.getString(R.string.GarphShowView_1_Week_Button));
				weekButton.setTextColor(Color.WHITE);
				layout.addView(weekButton);
			}
			{
				monthButton = new Button(context);
				monthButton.setId(2);
				monthButton.setLayoutParams(param1);
				monthButton
						.setBackgroundResource(R.drawable.data_line_btngroup_middle_normal);
				monthButton.setOnClickListener(timeClickListener);
				monthButton.setText(context
						.getString(R.string.GarphShowView_1_Month_Button));
				monthButton.setTextColor(Color.WHITE);
				layout.addView(monthButton);
			}
			{
				threeMonthButton = new Button(context);
				threeMonthButton.setId(3);
				threeMonthButton.setLayoutParams(param1);
				threeMonthButton
						.setBackgroundResource(R.drawable.data_line_btngroup_middle_normal);
				threeMonthButton.setOnClickListener(timeClickListener);
				threeMonthButton.setText(context
						.getString(R.string.GarphShowView_3_Month_Button));
				threeMonthButton.setTextColor(Color.WHITE);
				layout.addView(threeMonthButton);
			}
			{
				sixMonthButton = new Button(context);
				sixMonthButton.setId(4);
				sixMonthButton.setLayoutParams(param1);
				sixMonthButton
						.setBackgroundResource(R.drawable.data_line_btngroup_middle_normal);
				sixMonthButton.setOnClickListener(timeClickListener);
				sixMonthButton.setText(context
						.getString(R.string.GarphShowView_6_Month_Button));
				sixMonthButton.setTextColor(Color.WHITE);
				layout.addView(sixMonthButton);
			}
			{
				yearButton = new Button(context);
				yearButton.setId(5);
				yearButton.setLayoutParams(param1);
				yearButton
						.setBackgroundResource(R.drawable.data_line_btngroup_right_normal);
				yearButton.setOnClickListener(timeClickListener);
				yearButton.setText(context
						.getString(R.string.GarphShowView_1_Year_Button));
				yearButton.setTextColor(Color.WHITE);
				layout.addView(yearButton);
			}
			timeBar.addView(layout);
		}

		// timeBar gets no explicit params, so the FrameLayout supplies default FrameLayout ones,
		// which adjustLayout casts and resizes.
		contentFrame.addView(timeBar);

		addView(contentFrame);
	}

	private void setupChart() {
		LayoutParams param;

		// Vertical column with the caption row above the graph; its height is set later by
		// adjustLayout.
		chartLayout = new LinearLayout(context);
		param = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		chartLayout.setLayoutParams(param);
		chartLayout.setOrientation(LinearLayout.VERTICAL);
		chartLayout.setBackgroundResource(R.drawable.data_line_bg);

		// top row
		{
			topRow = new RelativeLayout(context);
			RelativeLayout.LayoutParams param1;
			param1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			param1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// The left caption receives the selected point's date and the right one the tip, both
			// written by GraphTipDrawer while the time bar is hidden.
			TextView leftText = new TextView(context);
			leftTextView = leftText;
			leftText.setLayoutParams(param1);
			leftText.setTextColor(Color.DKGRAY);
			topRow.addView(leftText);

			param1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			param1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			TextView rightText = new TextView(context);
			rightTextView = rightText;
			rightText.setLayoutParams(param1);
			rightText.setTextColor(Color.DKGRAY);
			topRow.addView(rightText);

			chartLayout.addView(topRow);
		}

		// GraphTipDrawer reads this panel's fields in its callbacks; the graph is kept in
		// lineGraph for touch forwarding and for the period listener.
		LineGraphDrawer lineGraph = new GraphTipDrawer(this, context, app,
				type);
		this.lineGraph = lineGraph;
		chartLayout.addView(lineGraph);

		contentFrame.addView(chartLayout);
	}

	/**
	 * The title and the five period buttons share one text size; the captions are sized separately
	 * in adjustLayout.
	 */
	private void setTopLayoutTxtSize(float size) {
		titleButton.setTextSize(size);
		weekButton.setTextSize(size);
		monthButton.setTextSize(size);
		threeMonthButton.setTextSize(size);
		sixMonthButton.setTextSize(size);
		yearButton.setTextSize(size);
	}

	private OnClickListener timeClickListener = new TimeStyleClickListener(this);

	/**
	 * When the panel is taller than wide, chartH becomes two thirds of the width; otherwise the
	 * full height is used. Example: a 480 by 800 panel gives chartH 320, bar height 50, title 71
	 * by 30, each period button 42 by 30, side padding 13, top padding 12 and a caption gap of 4,
	 * all by integer division.
	 */
	public void adjustLayout(int chartW, int chartH) {
		LayoutParams flp, rlp, chartParams;
		RelativeLayout.LayoutParams rlayp;
		LinearLayout.LayoutParams llayp;
		// Each params object is changed in place; no new params are set on the views.
		rlp = (LayoutParams) timeBar.getLayoutParams();
		chartParams = (LayoutParams) chartLayout.getLayoutParams();
		flp = (LayoutParams) contentFrame.getLayoutParams();
		rlayp = (RelativeLayout.LayoutParams) titleButton.getLayoutParams();
		llayp = (LinearLayout.LayoutParams) weekButton.getLayoutParams();

		if (chartH > chartW) {
			// portrait
			chartH = (chartW * 2 / 3);
			flp.gravity = Gravity.CENTER_VERTICAL;
			setTopLayoutTxtSize(11);
			leftTextView.setTextSize(13);
			rightTextView.setTextSize(13);
		} else {
			// landscape
			flp.gravity = Gravity.CENTER_HORIZONTAL;
			setTopLayoutTxtSize(14);
			leftTextView.setTextSize(16);
			rightTextView.setTextSize(16);
		}

		// The bar height is 50/320 of the chart height, and the button sizes below are fractions
		// of that bar height over 28.
		rlp.height = chartH * 50 / 320;
		chartParams.height = chartH;

		rlayp.width = rlp.height * 40 / 28;
		rlayp.height = rlp.height * 17 / 28;
		llayp.width = rlp.height * 24 / 28;
		llayp.height = rlp.height * 17 / 28;

		chartLayout.setPadding(chartH * 20 / 480, chartH * 18 / 480, chartH
				* 20 / 480, 0);
		topRow.setPadding(0, 0, 0, chartH * 7 / 480);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		// translate the touch point into the graph's own coordinates
		int dX = (getWidth() - lineGraph.getWidth()) / 2;
		int dY = (getHeight() - timeBar.getHeight() - lineGraph.getHeight()) / 2;

		x -= dX;
		y -= dY;
		y -= timeBar.getHeight();
		// super receives the untouched coordinates because it runs before setLocation; from then
		// on the same event object holds graph coordinates.
		boolean result = super.onTouchEvent(event);
		event.setLocation(x, y);
		// The graph consumes every event, so the panel keeps the whole gesture.
		return lineGraph.onTouchEvent(event) || result;
	}
}
