/*
 * Stand-in for a part of the Android host: the real LocalActivityManager cannot launch an
 * activity under Robolectric. This shadow builds each tab's activity once through Robolectric
 * and hands its window to the TabHost, as the system would embed it. Like the host, it pauses
 * the tab that is left, resumes the tab that is entered, and passes the main activity's pause
 * and resume on to the current tab.
 */
package com.dorrivio.airscaleble.stubs;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocalActivityManager.class)
public class TabActivityManager {
	private final Map<String, ActivityController<? extends Activity>> activities = new HashMap<String, ActivityController<? extends Activity>>();
	private ActivityController<? extends Activity> current;
	private boolean resumed;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		// An id already started is reused whatever its intent, while the real LocalActivityManager
		// may deliver onNewIntent or recreate the activity.
		ActivityController<? extends Activity> next = activities.get(id);
		if (next == null) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			next = Robolectric.buildActivity(type, intent).create().start().postCreate(null);
			activities.put(id, next);
		}
		if (next != current) {
			if (resumed && current != null)
				current.pause();
			current = next;
			if (resumed)
				current.resume();
		}
		return current.get().getWindow();
	}

	@Implementation
	protected void dispatchResume() {
		resumed = true;
		if (current != null)
			current.resume();
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		resumed = false;
		if (current != null)
			current.pause();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current == null ? null : current.get();
	}

	@Implementation
	protected Activity getActivity(String id) {
		return activities.containsKey(id) ? activities.get(id).get() : null;
	}
}
