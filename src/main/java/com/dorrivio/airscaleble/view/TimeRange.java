/*
 * Five time spans, from one week to one year, as enum constants.
 */
package com.dorrivio.airscaleble.view;

public enum TimeRange {
	Week_One,
	Month_One,
	Month_Three,
	Month_Six,
	Year_One,
}
