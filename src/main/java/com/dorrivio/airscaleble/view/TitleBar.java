package com.dorrivio.airscaleble.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrivio.resources.Styleable;

/**
 * Title bar of every screen: a left button (id 1), the title (id 2) and a right button (id 3),
 * all set up from the TitleBar layout attributes. A button with neither text nor background is
 * invisible but keeps its place, so the title stays between the two.
 */
public class TitleBar extends RelativeLayout {
	Button backButton;
	TextView titleView;
	Button rightButton;
	TitleBarActionListener actionListener;
	int lastWidth;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The array is recycled after the title is read; every attribute must be read before
		// a.recycle().
		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.TitleBar);

		backButton = createButton(a, 1, Styleable.TitleBar_leftText, Styleable.TitleBar_leftTextSize,
				Styleable.TitleBar_leftTextColor, Styleable.TitleBar_leftBackground,
				Styleable.TitleBar_leftPaddingLeft, Styleable.TitleBar_leftPaddingRight,
				Styleable.TitleBar_leftAutoSize, Styleable.TitleBar_leftWidth, Styleable.TitleBar_leftHeight);
		// createButton set RelativeLayout.LayoutParams, so this cast holds and the rules added
		// here reach the button.
		LayoutParams leftParams = (LayoutParams) backButton.getLayoutParams();
		leftParams.addRule(ALIGN_PARENT_LEFT);
		// There is no right margin; the button sits at the left edge.
		leftParams.setMargins(a.getDimensionPixelSize(Styleable.TitleBar_leftMarginLeft, 0),
				a.getDimensionPixelSize(Styleable.TitleBar_leftMarginTop, 0), 0,
				a.getDimensionPixelSize(Styleable.TitleBar_leftMarginBottom, 0));

		rightButton = createButton(a, 3, Styleable.TitleBar_rightText, Styleable.TitleBar_rightTextSize,
				Styleable.TitleBar_rightTextColor, Styleable.TitleBar_rightBackground,
				Styleable.TitleBar_rightPaddingLeft, Styleable.TitleBar_rightPaddingRight,
				Styleable.TitleBar_rightAutoSize, Styleable.TitleBar_rightWidth, Styleable.TitleBar_rightHeight);
		LayoutParams rightParams = (LayoutParams) rightButton.getLayoutParams();
		rightParams.addRule(ALIGN_PARENT_RIGHT);
		// There is no left margin, the mirror of the left button.
		rightParams.setMargins(0, a.getDimensionPixelSize(Styleable.TitleBar_rightMarginTop, 0),
				a.getDimensionPixelSize(Styleable.TitleBar_rightMarginRight, 0),
				a.getDimensionPixelSize(Styleable.TitleBar_rightMarginBottom, 0));

		titleView = new TextView(context);
		titleView.setId(2);
		titleView.setText(a.getString(Styleable.TitleBar_title));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				a.getDimension(Styleable.TitleBar_titleTextSize, titleView.getTextSize()));
		titleView.setTextColor(a.getColor(Styleable.TitleBar_titleTextColor, titleView.getCurrentTextColor()));
		titleView.setGravity(Gravity.CENTER);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centred in the whole bar, not between the buttons. A long title can reach under them,
		// ellipsized at its end.
		titleParams.addRule(CENTER_IN_PARENT);
		a.recycle();

		// Children are drawn in this order, so the right button is drawn over the title where they
		// meet.
		addView(backButton);
		addView(titleView, titleParams);
		addView(rightButton);

		// The left button is back / cancel / the older date, the right one add / save / the newer date
		backButton.setOnClickListener(new TitleBarSecondaryClickForwarder(this));
		rightButton.setOnClickListener(new TitleBarPrimaryClickForwarder(this));
		getViewTreeObserver().addOnPreDrawListener(new TitleBarLayoutListener(this));
	}

	/**
	 * Builds one title button from its attributes; its width and height are wrap_content when its
	 * AutoSize attribute is true, the given ones otherwise.
	 */
	private Button createButton(TypedArray a, int id, int text, int textSize, int textColor, int background,
			int paddingLeft, int paddingRight, int autoSize, int width, int height) {
		Button button = new Button(getContext());
		button.setId(id);
		String label = a.getString(text);
		Drawable drawable = a.getDrawable(background);
		button.setText(label);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(textSize, button.getTextSize()));
		button.setTextColor(a.getColor(textColor, button.getCurrentTextColor()));
		button.setBackground(drawable);
		// Only horizontal padding comes from attributes; vertical padding is always 0.
		button.setPadding(a.getDimensionPixelSize(paddingLeft, 0), 0, a.getDimensionPixelSize(paddingRight, 0), 0);
		button.setVisibility(label == null && drawable == null ? INVISIBLE : VISIBLE);
		boolean auto = a.getBoolean(autoSize, false);
		// getLayoutDimension also accepts match_parent and wrap_content. An unset Width or Height
		// falls back to wrap_content.
		LayoutParams params = new LayoutParams(
				auto ? LayoutParams.WRAP_CONTENT : a.getLayoutDimension(width, LayoutParams.WRAP_CONTENT),
				auto ? LayoutParams.WRAP_CONTENT : a.getLayoutDimension(height, LayoutParams.WRAP_CONTENT));
		params.addRule(CENTER_VERTICAL);
		button.setLayoutParams(params);
		return button;
	}

	/**
	 * Sets the listener of both title buttons.
	 */
	public void setOnClickListener(TitleBarActionListener listener) {
		// This overloads View.setOnClickListener with another parameter type; the bar's own click
		// listener is left unset.
		this.actionListener = listener;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * Sets the left button's text and shows the button.
	 */
	public void setLeftBtnTxt(String text) {
		backButton.setText(text);
		// Shows the button even when text is null or empty.
		backButton.setVisibility(VISIBLE);
	}
}
