/*
 * Draws a per-day history chart of weight or body-fat values over a week, a month, three months,
 * six months or a year, and lets the user long-press and drag to inspect one day. setTimeStyle
 * rebuilds the day values, the x labels, the y ticks and the month segment lengths from the
 * application's measurement map. onDraw then sizes the margins from the view, draws the grid, maps
 * each positive value to a point and draws a line or curve, plus a cursor and a colored badge for
 * the selected day. xToIndex and indexToX convert between touch x and 1-based day positions using
 * the same segment layout, so a change to one must be matched in the other. Subclasses get the
 * chosen date and value through onPointChanged and are told of the release through
 * onTouchReleased.
 */
package com.dorrivio.airscaleble.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.AirscaleApplication;
import com.dorrivio.airscaleble.model.CalendarDate;
import com.dorrivio.airscaleble.model.WeightRecord;
import com.dorrivio.airscaleble.util.BodyCalculator;
import com.dorrivio.airscaleble.util.DateUtils;
import com.dorrivio.airscaleble.util.ScaleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 数据历史走势图绘制视图
@SuppressLint("ViewConstructor")
public abstract class LineGraphDrawer extends View {
	/**
	 * While true, ACTION_MOVE moves the cursor with the finger instead of testing the move
	 * threshold; ACTION_UP or ACTION_CANCEL resets it to false.
	 */
	boolean longPressed;
	private Context context;
	private AirscaleApplication application;
	private int graphWidth, graphHeight;       // 图表的宽高
	private int leftMargin;                        // 左边到图表的距离（也就是y轴文字占用的长度）
	private int bottomTxtHeight;                        // 下面到图表的距离（也就是x轴文字占用的高度）
	private int topMargin;                        // 上面到图表的距离（也就是y轴最高值文字占用的高度）
	private int textSize;                        // 文字大小
	/**
	 * Recomputed on every onDraw from the screen orientation, so values set here are overwritten.
	 */
	private int thinLineWidth, thickLineWidth, dashLength, pointRadius;     // 线条Width，Dash长度等
	/**
	 * 1-based position of today: the x label at todayIndex - 1 is drawn in blue, and in Week_One
	 * it is the zero offset when a position is turned into a date.
	 */
	private int todayIndex;                                // 今天的点在x轴中的位置
	private Drawable cursorLineDrawable, cursorPointDrawable, currBmiIcon;
	private int downX, downY;
	private boolean moved;
	private MeasureType measureType = MeasureType.Weight;
	private TimeRange timeRange = TimeRange.Week_One;
	private ChartStyle lineStyle = ChartStyle.Line;
	/**
	 * One Float per day in display units, with 0f for a day without a record; computePoints treats
	 * any value that is not positive as missing.
	 */
	private List values = new ArrayList();            // 数据集合
	private List xLabels = new ArrayList();   // X轴标签显示
	/**
	 * computePoints reads the first entry as the minimum and the last as the maximum of the scale.
	 */
	private List yLabels = new ArrayList();        // Y轴标签显示
	private String unitY = "%";                 // Y轴单位
	/**
	 * 1-based index into values; -1, or any value outside 1..values.size(), means no cursor is
	 * drawn.
	 */
	private int selectedPosition = -1;       // 点击位置

	// 3个月、6个月、1年的图表中每个月的天数
	private int[] segmentDays3 = new int[3], segmentDays6 = new int[6], segmentDays12 = new int[12];
	/**
	 * Day position under the finger, as returned by xToIndex.
	 */
	int touchIndex = -1;
	/**
	 * Posted 800 ms after ACTION_DOWN and removed again if the finger moves more than 20 px before
	 * that, or lifts.
	 */
	private Runnable longPressRunnable = new RedrawTask(this);

	// 数据源绘制的折线图 Draw the line chart
	public LineGraphDrawer(Context context, AirscaleApplication application, MeasureType type) {
		super(context);
		this.context = context;
		this.application = application;
		measureType = type;
		cursorLineDrawable = getResources().getDrawable(R.drawable.data_line_drawer_cur_line);
		cursorPointDrawable = getResources().getDrawable(R.drawable.data_line_drawer_cur_point);
		// Needs application to be assigned first, because it reads the measurement map; it fills
		// the lists so the first onDraw has data.
		setTimeStyle(TimeRange.Week_One);
	}

	/**
	 * 按测量类型取体重或体脂值.
	 */
	private float pickValue(WeightRecord record) {
		return measureType == MeasureType.Weight ? record.getWeight() : record.getBodyFat();
	}

	/**
	 * Returns -1 until onDraw has set graphWidth. Month_One worked example: with sWidth 800 and
	 * px2 300, each of the first 21 steps is 800/4/7 ≈ 28.6 px, so the index is 300/28.6 + 1 =
	 * 11.5, which rounds to 12.
	 */
	private int xToIndex(float x) {
		if (graphWidth != 0) {
			float index;
			if (timeRange == TimeRange.Week_One) {
				// Splits the plot into values.size() equal buckets, using integer division, and
				// truncates: graphWidth 700 with 7 values gives 100 px buckets, so x - leftMargin
				// = 250 maps to 2 + 1 = 3.
				index = (int) ((x - leftMargin) / (graphWidth / values.size())) + 1;
			} else if (timeRange == TimeRange.Month_One) {
				// 每天有一个数值点，如果一月有31天，就是在30个点的空间范围了
				float margin = graphWidth / xLabels.size() / 2;
				float sWidth = graphWidth - 2 * margin;
				float px2 = x - leftMargin - margin;
				if (px2 <= (graphWidth - 2 * margin) * 3 / 4) {
					index = px2 / ((1 * sWidth / 4) / 7) + 1;
				} else {
					// Past the three-quarter mark, the days from 22 on share the last quarter,
					// matching indexToX.
					index = 21 + (px2 - 3 * sWidth / 4) / (1 * sWidth / 4 / (values.size() - 21 - 1)) + 1;
				}
			} else {
				// 每天有一个数值点，如果一月有31天，就是在30个点的空间范围了
				float margin = graphWidth / xLabels.size() / 2;
				float sWidth = graphWidth - 2 * margin;
				float px2 = x - leftMargin - margin;
				int[] segmentDays = null;
				if (timeRange == TimeRange.Month_Three) segmentDays = segmentDays3;
				else if (timeRange == TimeRange.Month_Six) segmentDays = segmentDays6;
				else segmentDays = segmentDays12;
				// Each month gets an equal share of the width whatever its length, and a day's
				// width is that share divided by the month's days. Example: sWidth 900 over {31,
				// 30, 31} with px2 = 450 lands in segment 1, where (450 - 300)/(300/30) = 15, so
				// the index is 15 + 1 + 31 = 47.
				for (int i = 0; i < segmentDays.length; i++) {
					if (px2 > i * sWidth / segmentDays.length && px2 <= (i + 1) * sWidth / segmentDays.length) {
						float seg = (px2 - i * sWidth / segmentDays.length) / (sWidth / segmentDays.length / segmentDays[i]);
						index = seg + 1;
						// 将所有分段加起来就是实际的Position
						for (int j = i - 1; j >= 0; j--) {
							index += segmentDays[j];
						}
						return Math.round(index);
					}
				}
				// Reached when px2 is zero or less, or beyond sWidth, so the touch is outside
				// every segment.
				index = -1;
			}
			return Math.round(index);
		} else {
			return -1;
		}
	}

	void showPointAt(int position) {
		// Only acts on a valid position that differs from the current selection, so dragging
		// within one day neither redraws nor notifies again.
		if (position > 0 && position <= values.size() && position != selectedPosition) {
			setCurrPosition(position);
			String dateString = "";
			if (timeRange == TimeRange.Week_One) {
				CalendarDate date = DateUtils.getDateOffset(context, position - todayIndex);
				dateString = date.getDateText();
			} else if (timeRange == TimeRange.Month_One) {
				// Month_One takes the last value as today, so position values.size() gives an
				// offset of 0.
				CalendarDate date = DateUtils.getDateOffset(context, position - values.size());
				dateString = date.getDateText();
			} else if (timeRange == TimeRange.Month_Three || timeRange == TimeRange.Month_Six || timeRange == TimeRange.Year_One) {
				int[] segmentDays = null;
				if (timeRange == TimeRange.Month_Three) segmentDays = segmentDays3;
				else if (timeRange == TimeRange.Month_Six) segmentDays = segmentDays6;
				else if (timeRange == TimeRange.Year_One) segmentDays = segmentDays12;
				// Today's position is the value count minus the days left in the current month.
				// Example: Month_Three with 92 values and today the 10th of a 31-day month gives
				// 92 - 21 = 71, so position 71 has offset 0 and position 70 is yesterday.
				CalendarDate date = DateUtils.getDateOffset(context, position - (values.size() - (segmentDays[segmentDays.length - 1] - DateUtils.getDateOffset(context, 0).getDay())));
				dateString = date.getDateText();
			}
			onPointChanged(dateString, (Float) values.get(position - 1));
		}
	}

	private void drawLabel(String text, int color, int x, int y, Canvas canvas) {
		// Text is centered horizontally on x, and y is the text baseline.
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		canvas.drawText(text, x, y, paint);
	}

	/**
	 * Joins each pair of adjacent present points with a cubic Bezier whose two control points both
	 * sit at the horizontal midpoint, at the start and end heights, giving flat tangents at every
	 * point. A null point breaks the curve; unlike drawPolyline, nothing is drawn across the gap.
	 */
	private void drawSmoothCurve(Point[] points, Canvas canvas, Paint paint) {
		Point startp = new Point();
		Point endp = new Point();
		for (int i = 0; i < points.length - 1; i++) {
			startp = points[i];
			endp = points[i + 1];
			if (startp != null && endp != null) {
				int wt = (startp.x + endp.x) / 2;
				Point p3 = new Point();
				Point p4 = new Point();
				p3.y = startp.y;
				p3.x = wt;
				p4.y = endp.y;
				p4.x = wt;
				Path path = new Path();
				path.moveTo(startp.x, startp.y);
				path.cubicTo(p3.x, p3.y, p4.x, p4.y, endp.x, endp.y);
				canvas.drawPath(path, paint);
			}
		}
	}

	/**
	 * Divides the height into ysize + 1 equal bands, so the minimum tick sits one band above the
	 * axis and the maximum sits ysize bands up, matching the grid lines onDraw labels. Example: 5
	 * ticks and graphHeight 600 put the minimum 100 px and the maximum 500 px above the axis.
	 * Entries with a value that is not positive stay null.
	 */
	private Point[] computePoints(ArrayList xShows, int graphHeight) {
		Point[] points = new Point[values.size()];
		int ysize = yLabels.size();
		float maxValue = (Float) yLabels.get(ysize - 1);
		float minValue = (Float) yLabels.get(0);
		for (int i = 0; i < points.length; i++) {
			float value = (Float) values.get(i);
			if (value > 0) {
				int ph = (int) (topMargin + graphHeight - (graphHeight * 1.0 * (value - minValue) / (maxValue - minValue) * (ysize - 1) / (ysize + 1) + graphHeight / (ysize + 1.0)));
				Point p = new Point(indexToX(i + 1), ph);
				points[i] = p;
			}
		}
		return points;
	}

	/**
	 * Inverse of xToIndex: gives the pixel x of a 1-based day position; returns 0 for a
	 * position outside every segment.
	 */
	private int indexToX(int position) {
		int x = 0;
		// 每天有一个数值点，如果一月有31天，就是在30个点的空间范围了
		float margin = graphWidth / xLabels.size() / 2;
		if (timeRange == TimeRange.Week_One) {
			// Points are spaced evenly between half-column margins: graphWidth 700 with 7 labels
			// gives a margin of 50 and a step of 600/6 = 100, so position 3 sits at leftMargin +
			// 250.
			x = (int) ((leftMargin + margin) + (position - 1) * ((graphWidth - 2 * margin) / (values.size() - 1)));
		} else if (timeRange == TimeRange.Month_One) {
			// Positions 1 to 21 take 21 equal steps across three quarters of the width; position
			// 22 starts the last quarter.
			if (position < 22) {
				x = (int) ((leftMargin + margin) + (position - 1) * ((graphWidth - 2 * margin) * 3 / 4 / 21));
			} else {
				x = (int) ((leftMargin + margin + (graphWidth - 2 * margin) * 3 / 4) + (position - 22) * ((graphWidth - 2 * margin) * 1 / 4 / (values.size() - 22)));
			}
		} else if (timeRange == TimeRange.Month_Three || timeRange == TimeRange.Month_Six || timeRange == TimeRange.Year_One) {
			int[] segmentDays = null;
			if (timeRange == TimeRange.Month_Three) segmentDays = segmentDays3;
			else if (timeRange == TimeRange.Month_Six) segmentDays = segmentDays6;
			else if (timeRange == TimeRange.Year_One) segmentDays = segmentDays12;
			for (int i = 0; i < segmentDays.length; i++) {
				int segmentTotal = 0;
				for (int j = i; j >= 0; j--) {
					segmentTotal += segmentDays[j];
				}
				// segmentTotal is the day count up to and including month i, so the position
				// belongs to that month when it lies in (segmentTotal - days, segmentTotal].
				if (position > segmentTotal - segmentDays[i] && position <= segmentTotal) {
					float unitWidth = ((graphWidth - 2 * margin) * 1 / segmentDays.length / segmentDays[i]);
					float segmentStart = leftMargin + margin + (graphWidth - 2 * margin) * i / segmentDays.length;
					x = (int) (segmentStart + ((position - 1) - (segmentTotal - segmentDays[i])) * unitWidth);
					break;
				}
			}
		}
		return x;
	}

	private Drawable bmiIconForWeight(float weightDisp) {
		int unitSystem = application.getUnitSystem();
		// When the unit system is 2, values were turned into pounds in setTimeStyle, so they are
		// turned back to kg before the BMI is computed from the current head's height.
		float bmi = BodyCalculator.calcBmi(unitSystem == 2 ? BodyCalculator.poundsToKg(weightDisp) : weightDisp, application.getCurrentHead().getHeight());
		Drawable ret;
		// Classes 0 to 3 pick green, blue, orange and red; any other result falls back to green.
		switch (BodyCalculator.classifyBmi(bmi)) {
			case 2:
				ret = getResources().getDrawable(R.drawable.data_line_drawer_cur_bmi_orange);
				break;
			case 3:
				ret = getResources().getDrawable(R.drawable.data_line_drawer_cur_bmi_red);
				break;
			case 0:
				ret = getResources().getDrawable(R.drawable.data_line_drawer_cur_bmi_green);
				break;
			case 1:
				ret = getResources().getDrawable(R.drawable.data_line_drawer_cur_bmi_blue);
				break;
			default:
				ret = getResources().getDrawable(R.drawable.data_line_drawer_cur_bmi_green);
		}
		return ret;
	}

	private Drawable bmiIconForBodyFat(float bodyfat) {
		int age = DateUtils.ageFromBirthYear(application.getCurrentHead().getBirthYear());
		// Classifies by age from the birth year, sex and body fat, then uses the same color
		// mapping as the weight badge.
		int bodyType = BodyCalculator.classifyBodyType(age, application.getCurrentHead().getSex(), bodyfat);
		Drawable ret;
		switch (bodyType) {
			case 3:
				ret = getResources().getDrawable(R.drawable.data_line_drawer_cur_bmi_red);
				break;
			case 2:
				ret = getResources().getDrawable(R.drawable.data_line_drawer_cur_bmi_orange);
				break;
			case 0:
				ret = getResources().getDrawable(R.drawable.data_line_drawer_cur_bmi_green);
				break;
			case 1:
				ret = getResources().getDrawable(R.drawable.data_line_drawer_cur_bmi_blue);
				break;
			default:
				ret = getResources().getDrawable(R.drawable.data_line_drawer_cur_bmi_green);
		}
		return ret;
	}

	private void drawPolyline(Point[] points, Canvas canvas, Paint paint) {
		Point startp = new Point();
		Point endp = new Point();
		Path path = new Path();
		// Present neighbors get a solid line. When the next point is missing, a dashed line of 8
		// on and 16 off goes to the next present point, bridging the gap.
		for (int i = 0; i < points.length - 1; i++) {
			startp = points[i];
			if (startp != null) {
				endp = points[i + 1];
				if (endp == null) {
					for (int j = i + 2; j < points.length; j++) {
						Point p = points[j];
						if (p != null) {
							path.moveTo(startp.x, startp.y);
							path.lineTo(p.x, p.y);
							paint.setPathEffect(new DashPathEffect(new float[]{8, 16}, 1));
							canvas.drawPath(path, paint);
							// Clears the dash so the next drawLine stays solid.
							paint.setPathEffect(null);
							break;
						}
					}
				} else {
					canvas.drawLine(startp.x, startp.y, endp.x, endp.y, paint);
				}
			}
		}
	}

	public abstract void onPointChanged(String dateStr, float value);

	// 设置当前选中位置并重绘
	private void setCurrPosition(int position) {
		selectedPosition = position;
		invalidate();
	}

	public abstract void onTouchReleased();


	public int getBottomTxtHeight() {
		return bottomTxtHeight;
	}

	public List getData() {
		return values;
	}

	public ChartStyle getLineStyle() {
		return lineStyle;
	}

	public String getUnitY() {
		return unitY;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int viewWidth = getWidth();
		int viewHeight = getHeight();
		// Scales from a 1144 x 720 reference layout: at that size leftMargin is 85,
		// bottomTxtHeight 90, topMargin 80 and textSize 85 * 12/34 = 30. This also overwrites any
		// value given to setBottomTxtHeight.
		leftMargin = viewWidth * 85 / 1144;
		bottomTxtHeight = viewHeight * 90 / 720;
		topMargin = viewHeight * 80 / 720;
		textSize = leftMargin * 12 / 34;
		int wPixels = context.getResources().getDisplayMetrics().widthPixels;
		int hPixels = context.getResources().getDisplayMetrics().heightPixels;
		// Thinner lines and smaller dots in portrait, where the display is taller than it is wide.
		if (hPixels > wPixels) {
			thinLineWidth = 1;
			thickLineWidth = 3;
			dashLength = 5;
			pointRadius = 4;
		} else {
			thinLineWidth = 2;
			thickLineWidth = 5;
			dashLength = 8;
			pointRadius = 6;
		}

		//图表的宽高
		graphWidth = getWidth() - leftMargin;
		graphHeight = getHeight() - topMargin - bottomTxtHeight;

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.STROKE);


		//x,y轴
		Path path = new Path();
		paint.setStrokeWidth(thickLineWidth);
		//x轴
		canvas.drawLine(leftMargin, topMargin + graphHeight, graphWidth + leftMargin, topMargin + graphHeight, paint);
		//y轴
		for (int i = 0; i < yLabels.size() + 1; i++) {
			float startX = leftMargin;
			float stopX = graphWidth + leftMargin;
			// Each horizontal grid line is one band of graphHeight/(ysize + 1) higher than the
			// last. The extra top line, at i == ysize, carries the unit instead of a tick.
			float startY = topMargin + graphHeight - graphHeight / (yLabels.size() + 1) * (i + 1);
			float stopY = startY;
			// 虚线（点）
			paint.setStrokeWidth(thinLineWidth);
			path.moveTo(startX, startY);
			path.lineTo(stopX, stopY);
			paint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 1));
			canvas.drawPath(path, paint);
			paint.setPathEffect(null);
			if (i == yLabels.size()) {
				drawLabel("  " + unitY, Color.DKGRAY, leftMargin * 2 / 5, (int) startY + textSize / 2, canvas);
			} else {
				drawLabel(yLabels.get(i) + "", Color.DKGRAY, leftMargin * 2 / 5, (int) startY + textSize / 2, canvas);
			}
		}

		// x轴, xLabels.size() + 1条竖向虚线
		ArrayList xShows = new ArrayList();

		paint.setStrokeWidth(thickLineWidth);
		//y轴
		canvas.drawLine(leftMargin, topMargin, leftMargin, topMargin + graphHeight, paint);
		//x轴
		for (int i = 0; i < xLabels.size() + 1; i++) {
			float startX = leftMargin;
			float stopX = graphWidth + leftMargin;
			float startY = topMargin;
			float stopY = topMargin + graphHeight;
			// Vertical lines run through the middle of each of the xLabels.size() equal columns,
			// at (i + 0.5) column widths; the last one has no label.
			float gridX = (float) (startX + (graphWidth) / xLabels.size() * (i + 0.5));
			startX = gridX;
			stopX = gridX;
			xShows.add((int) startX);

			// 虚线（点）
			paint.setStrokeWidth(thinLineWidth);
			path.moveTo(startX, startY);
			path.lineTo(stopX, stopY);
			paint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 1));
			canvas.drawPath(path, paint);
			paint.setPathEffect(null);
			if (i != xLabels.size()) {
				if (i == todayIndex - 1) {
					drawLabel((String) xLabels.get(i), Color.BLUE, (int) startX, topMargin + graphHeight + bottomTxtHeight / 2, canvas);
				} else {
					drawLabel((String) xLabels.get(i), Color.DKGRAY, (int) startX, topMargin + graphHeight + bottomTxtHeight / 2, canvas);
				}
			}
		}

		Point[] points = computePoints(xShows, graphHeight);

		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(thickLineWidth);
		// ChartStyle.scroll chooses the Bezier curve; every other style draws straight segments
		// with dashed gap bridges.
		if (lineStyle == ChartStyle.scroll) {
			drawSmoothCurve(points, canvas, paint);  //画曲线
		} else {
			drawPolyline(points, canvas, paint);     //画折线
		}

		/**画点 */
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);        // 点要填充
		for (int i = 0; i < points.length; i++) {
			Point point = points[i];
			if (point != null) {
				canvas.drawCircle(point.x, point.y, pointRadius, paint);
			}
		}
		if (selectedPosition > 0 && selectedPosition <= values.size()) {
			int cursorX = indexToX(selectedPosition);
			// 虚线（点）
			cursorLineDrawable.setBounds(cursorX - 4, topMargin / 2, cursorX + 5, topMargin + graphHeight);
			cursorLineDrawable.draw(canvas);

			// The point is null on a day with no measurement; the cursor line and badge are still
			// drawn.
			Point point = points[selectedPosition - 1];
			if (point != null) {
				cursorPointDrawable.setBounds(point.x - pointRadius - 2, point.y - pointRadius - 2, point.x + pointRadius + 2, point.y + pointRadius + 2);
				cursorPointDrawable.draw(canvas);
			}
			// BMI图标
			if (measureType == MeasureType.Weight) {
				currBmiIcon = bmiIconForWeight((Float) values.get(selectedPosition - 1));
			} else {
				currBmiIcon = bmiIconForBodyFat((Float) values.get(selectedPosition - 1));
			}
			// The badge is one column wide and two fifths of a column tall, centered on the cursor
			// at half of topMargin, with the value written over it in white.
			int pitchX = graphWidth / xLabels.size();
			currBmiIcon.setBounds(cursorX - pitchX / 2, (topMargin / 2) - (pitchX / 5), cursorX + (pitchX / 2), (topMargin / 2) + (pitchX / 5));
			currBmiIcon.draw(canvas);
			// 数字
			drawLabel(values.get(selectedPosition - 1) + "", Color.WHITE, cursorX, topMargin * 3 / 5, canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int xP = (int) event.getX();
		int yP = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = xP;
				downY = yP;
				moved = false;
				touchIndex = xToIndex(xP);
				postDelayed(longPressRunnable, 800);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!longPressed) {
					// A drift over 20 px on either axis before the long press fires cancels it, so
					// the gesture counts as a scroll and not a selection.
					if (!moved && (Math.abs(downX - xP) > 20 || Math.abs(downY - yP) > 20)) {
						moved = true;
						removeCallbacks(longPressRunnable);
					}
				} else {
					touchIndex = xToIndex(xP);
					showPointAt(touchIndex);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				removeCallbacks(longPressRunnable);
				if (longPressed) {
					MyPagerView.scrollEnabled = true;
					longPressed = false;
					setCurrPosition(-1);
					onTouchReleased();
				}
				break;
		}
		return true;
	}

	public void setBottomTxtHeight(int height) {
		bottomTxtHeight = height;
	}

	public void setData(ArrayList data) {
		// Keeps the caller's list itself; a later setTimeStyle clears and refills that same list.
		values = data;
	}

	public void setLineStyle(ChartStyle chartStyle) {
		lineStyle = chartStyle;
	}

	/**
	 * 设置时间段
	 *
	 * @param timeStyle 时间范围
	 */
	public void setTimeStyle(TimeRange timeStyle) {
		// Rebuilds everything for the range: values and labels are recalculated from the
		// measurement map, keyed by year, month and day joined with "-".
		timeRange = timeStyle;
		values.clear();
		xLabels.clear();
		yLabels.clear();
		Map<String, WeightRecord> measurements = application.getMeasurements();
		if (timeStyle == TimeRange.Week_One) {
			// If the first record is less than 6 days old, the week starts on that day and runs
			// into the future. Example: a first record 2 days ago gives days -2 to +4 with
			// todayIndex 3. Otherwise the week is the last 7 days, with today at 7.
			int daysSinceFirst = 0;
			if (measurements.size() > 0) {
				WeightRecord firstRecord = ScaleUtils.findMinEntry(measurements);
				daysSinceFirst = DateUtils.calcDayOffset(context, firstRecord.getYear(), firstRecord.getMonth(), firstRecord.getDay());
			}
			if (daysSinceFirst < 6) {
				//过去
				for (int i = daysSinceFirst; i >= 0; i--) {
					CalendarDate date = DateUtils.getDateOffset(context, -i);
					xLabels.add(date.getWeekdayLabel());
					WeightRecord record = measurements.get(date.getYear() + "-" + date.getMonth() + "-" + date.getDay());
					if (record != null) {
						values.add(pickValue(record));
					} else {
						values.add(0f);
					}
				}
				//将来
				for (int i = 1; i <= 6 - daysSinceFirst; i++) {
					CalendarDate date = DateUtils.getDateOffset(context, i);
					xLabels.add(date.getWeekdayLabel());
					WeightRecord record = measurements.get(date.getYear() + "-" + date.getMonth() + "-" + date.getDay());
					if (record != null) {
						values.add(pickValue(record));
					} else {
						values.add(0f);
					}
				}
				todayIndex = daysSinceFirst + 1;
			} else {
				for (int i = 6; i >= 0; i--) {
					CalendarDate date = DateUtils.getDateOffset(context, -i);
					xLabels.add(date.getWeekdayLabel());
					WeightRecord record = measurements.get(date.getYear() + "-" + date.getMonth() + "-" + date.getDay());
					if (record != null) {
						values.add(pickValue(record));
					} else {
						values.add(0f);
					}
				}
				todayIndex = xLabels.size();
			}
		} else if (timeStyle == TimeRange.Month_One) {
			CalendarDate[] dateCell = new CalendarDate[2];
			dateCell[1] = DateUtils.getDateOffset(context, 0);  // 今天
			dateCell[0] = DateUtils.getPreviousMonth(context);  // 一个月前
			// The values run from the same day last month to the end of that month, then from day
			// 1 to today. Example: a 30-day previous month and today the 15th give 16 + 15 = 31
			// values. The five labels fall at that start day, 7, 14 and 21 days later, and today.
			int prevDays = DateUtils.daysInMonth(dateCell[0].getYear(), dateCell[0].getMonth());

			xLabels.add(dateCell[0].getDayLabel());    // 一个月前
			xLabels.add(DateUtils.getDateOffset(context, 7 - prevDays).getDayLabel());
			xLabels.add(DateUtils.getDateOffset(context, 14 - prevDays).getDayLabel());
			xLabels.add(DateUtils.getDateOffset(context, 21 - prevDays).getDayLabel());
			xLabels.add(dateCell[1].getDayLabel());    // 今天
			for (int i = 0; i < dateCell.length; i++) {
				int dS, dE;
				if (i != dateCell.length - 1) {
					dS = dateCell[i].getDay();
					dE = DateUtils.daysInMonth(dateCell[i].getYear(), dateCell[i].getMonth());
				} else {
					dS = 1;
					dE = dateCell[i].getDay();
				}
				for (int j = dS; j <= dE; j++) {
					WeightRecord record = measurements.get(dateCell[i].getYear() + "-" + dateCell[i].getMonth() + "-" + j);
					if (record != null) {
						values.add(pickValue(record));
					} else {
						values.add(0f);
					}
				}
			}
			todayIndex = xLabels.size();
		} else if (timeStyle == TimeRange.Month_Three || timeStyle == TimeRange.Month_Six || timeStyle == TimeRange.Year_One) {
			int i, j;
			CalendarDate[] dateCell;
			if (timeStyle == TimeRange.Month_Three) {
				dateCell = new CalendarDate[segmentDays3.length + 1];
			} else if (timeStyle == TimeRange.Month_Six) {
				dateCell = new CalendarDate[segmentDays6.length + 1];
			} else if (timeStyle == TimeRange.Year_One) {
				dateCell = new CalendarDate[segmentDays12.length + 1];
			} else {
				dateCell = null;
			}
			// Holds one more cell than there are segments: the months up to and including the
			// current one, plus next month, which is used only as a trailing label. Month_Three
			// puts a blank label between months (4 months + 3 blanks = 7 labels), and Year_One
			// labels every other month of its 13 cells (7 labels).
			dateCell[dateCell.length - 2] = DateUtils.getDateOffset(context, 0);  //今天
			for (i = dateCell.length - 3; i >= 0; i--) {
				dateCell[i] = DateUtils.previousMonthOf(context, dateCell[i + 1].getYear(), dateCell[i + 1].getMonth());
			}
			dateCell[dateCell.length - 1] = DateUtils.nextMonthOf(context, dateCell[dateCell.length - 2].getYear(), dateCell[dateCell.length - 2].getMonth());
			for (i = 0; i < dateCell.length; i++) {
				if (timeStyle != TimeRange.Year_One) {
					xLabels.add(dateCell[i].getMonthLabel());
					if (timeStyle == TimeRange.Month_Three && i != dateCell.length - 1) {
						xLabels.add("");
					}
				} else {
					if (i % 2 == 0) {
						xLabels.add(dateCell[i].getMonthLabel());
					}
				}

			}

			// Each month adds all of its days, so the days after today are stored as 0f and show
			// as gaps.
			for (i = 0; i < dateCell.length - 1; i++) {
				int dayCount = 0;
				if (timeStyle == TimeRange.Month_Three) {
					segmentDays3[i] = DateUtils.daysInMonth(dateCell[i].getYear(), dateCell[i].getMonth());
					dayCount = segmentDays3[i];
				} else if (timeStyle == TimeRange.Month_Six) {
					segmentDays6[i] = DateUtils.daysInMonth(dateCell[i].getYear(), dateCell[i].getMonth());
					dayCount = segmentDays6[i];
				} else if (timeStyle == TimeRange.Year_One) {
					segmentDays12[i] = DateUtils.daysInMonth(dateCell[i].getYear(), dateCell[i].getMonth());
					dayCount = segmentDays12[i];
				}
				for (j = 1; j <= dayCount; j++) {
					WeightRecord record = measurements.get(dateCell[i].getYear() + "-" + dateCell[i].getMonth() + "-" + j);
					if (record != null) {
						values.add(pickValue(record));
					} else {
						values.add(0f);
					}
				}
			}
			// Sets the highlighted label per range; for Month_Three, 7 labels - 2 gives 5, the
			// current month's label.
			if (timeStyle == TimeRange.Month_Three) {
				todayIndex = xLabels.size() - 2;
			} else if (timeStyle == TimeRange.Month_Six) {
				todayIndex = xLabels.size() - 1;
			} else if (timeStyle == TimeRange.Year_One) {
				todayIndex = xLabels.size() + 1;
			}
		}

		// The ticks are built from the whole measurement map, not only the days in view, so
		// switching ranges keeps the same scale.
		if (measureType == MeasureType.Weight) {
			yLabels = ScaleUtils.buildTicks(measurements, application.getCurrentHead().getTargetWeight());
		} else {
			yLabels = ScaleUtils.buildFatTicks(measurements, DateUtils.ageFromBirthYear(application.getCurrentHead().getBirthYear()), application.getCurrentHead().getSex());
		}
		if (measureType == MeasureType.Weight) {
			unitY = context.getString(R.string.public_unit_kg);
			// Both values and ticks are converted to pounds so that computePoints scales them on
			// the same units.
			if (application.getUnitSystem() == 2) {
				unitY = context.getString(R.string.public_unit_lb);
				for (int i = 0; i < values.size(); i++) {
					float weightKg = (Float) values.get(i);
					values.set(i, BodyCalculator.kgToPounds(weightKg));
				}
				for (int i = 0; i < yLabels.size(); i++) {
					float weightKg = (Float) yLabels.get(i);
					yLabels.set(i, BodyCalculator.kgToPounds(weightKg));
				}
			}
		} else {
			unitY = "%";
		}
	}

	public void setUnitY(String unitY) {
		this.unitY = unitY;
	}


}
