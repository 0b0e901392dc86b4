/*
 * Stand-in for a part of the Android host: replaces Robolectric's TabSpec shadow with an empty
 * one, so the real TabHost.TabSpec keeps the indicator and content that the app gives it.
 */
package com.dorrivio.airscaleble.stubs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
