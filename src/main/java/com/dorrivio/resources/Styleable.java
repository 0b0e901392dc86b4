/*
 * Holds the TitleBar styleable's attribute id table and each attribute's position in it, for
 * reading attribute values by index. The array has 27 entries, matching indices 0 to 26.
 */
package com.dorrivio.resources;

public final class Styleable {
	public Styleable() {
	}

	// Attribute ids of the TitleBar styleable, indexed by the TitleBar_* constants below
	public static final int[] TitleBar = { 2130771968, 2130771969,
			2130771970, 2130771971, 2130771972,
			2130771973, 2130771974,
			2130771975, 2130771976,
			2130771977, 2130771978, 2130771979,
			2130771980, 2130771981, 2130771982,
			2130771983, 2130771984, 2130771985,
			2130771986, 2130771987,
			2130771988, 2130771989,
			2130771990, 2130771991, 2130771992,
			2130771993, 2130771994 };
	/**
	 * Constants are listed out of order; each index from 0 to 26 appears exactly once.
	 */
	public static final int TitleBar_rightAutoSize = 26;
	public static final int TitleBar_leftAutoSize = 14;
	public static final int TitleBar_rightBackground = 25;
	public static final int TitleBar_rightTextColor = 24;
	public static final int TitleBar_leftHeight = 4;
	public static final int TitleBar_leftBackground = 13;
	public static final int TitleBar_rightPaddingRight = 21;
	public static final int TitleBar_leftText = 10;
	public static final int TitleBar_leftPaddingRight = 9;
	public static final int TitleBar_leftMarginBottom = 7;
	public static final int TitleBar_leftMarginTop = 6;
	/**
	 * Title attributes use indices 0 to 2, the left-prefixed ones 3 to 14 and the right-prefixed
	 * ones 15 to 26.
	 */
	public static final int TitleBar_title = 0;
	public static final int TitleBar_rightPaddingLeft = 20;
	public static final int TitleBar_rightWidth = 15;
	public static final int TitleBar_rightText = 22;
	public static final int TitleBar_leftPaddingLeft = 8;
	public static final int TitleBar_titleTextColor = 2;
	public static final int TitleBar_rightHeight = 16;
	public static final int TitleBar_rightMarginTop = 18;
	public static final int TitleBar_rightMarginBottom = 19;
	public static final int TitleBar_leftWidth = 3;
	public static final int TitleBar_rightMarginRight = 17;
	public static final int TitleBar_leftMarginLeft = 5;
	public static final int TitleBar_titleTextSize = 1;
	public static final int TitleBar_leftTextSize = 11;
	public static final int TitleBar_rightTextSize = 23;
	public static final int TitleBar_leftTextColor = 12;
}
