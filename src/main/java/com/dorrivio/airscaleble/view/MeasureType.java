/*
 * Two measurement kinds, Weight and Fat, as enum constants.
 */
package com.dorrivio.airscaleble.view;

public enum MeasureType {
	Weight,
	Fat,
}
