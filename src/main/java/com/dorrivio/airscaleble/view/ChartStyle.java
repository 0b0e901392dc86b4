/*
 * Names two chart display styles, Line and scroll, as enum constants.
 */
package com.dorrivio.airscaleble.view;

public enum ChartStyle {
	Line,
	scroll,
}
