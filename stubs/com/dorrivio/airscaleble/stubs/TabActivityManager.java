/*
 * Stand-in for a part of the Android host: the real LocalActivityManager cannot launch an
 * activity under Robolectric. This shadow builds each tab's activity once through Robolectric
 * and hands its window to the TabHost, as the system would embed it.
 */
package com.dorrivio.airscaleble.stubs;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocalActivityManager.class)
public class TabActivityManager {
	private final Map<String, Activity> activities = new HashMap<String, Activity>();
	private Activity current;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		current = activities.get(id);
		if (current == null) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			current = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
			activities.put(id, current);
		}
		return current.getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current;
	}

	@Implementation
	protected Activity getActivity(String id) {
		return activities.get(id);
	}
}
