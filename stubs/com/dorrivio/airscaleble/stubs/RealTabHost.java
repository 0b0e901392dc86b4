/*
 * Stand-in for a part of the Android host: Robolectric's own TabHost shadow fakes the tab widget
 * (addTab adds no indicator views and starts no tab activity). This shadow implements nothing, so
 * the real TabHost code runs.
 */
package com.dorrivio.airscaleble.stubs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
