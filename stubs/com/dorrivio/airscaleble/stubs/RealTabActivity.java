/*
 * Stand-in for a part of the Android host: replaces Robolectric's TabActivity shadow, which hands
 * out a fake tab host, so the real TabActivity finds the TabHost of its own layout.
 */
package com.dorrivio.airscaleble.stubs;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivityGroup {
}
