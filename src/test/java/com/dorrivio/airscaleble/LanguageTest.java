/*
 * Runs the app end to end under Robolectric and checks that picking a language option changes the
 * visible texts at once. It binds the connection service and sets up MainActivity with its tabs. A
 * scale then advertises, so the weigh tab shows its connected prompt in English. The test walks
 * from the settings tab to the language option screen and picks an option. After MainActivity
 * resumes, the tab titles and the weigh prompt must read in German.
 */
package com.dorrivio.airscaleble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.bluetooth.BtFourConnectionService;
import com.dorrivio.airscaleble.stubs.ServiceHost;
import com.dorrivio.airscaleble.stubs.StandInScale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** Job 9, language: choosing a language turns the app's texts to it at once. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

	/**
	 * Fails with an exception if the id is absent under the parent or is not a TextView, so a
	 * wrong id stops the test rather than comparing against null.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void job9_choosingGermanTurnsTitlesToGerman() {
		Application app = RuntimeEnvironment.getApplication();
		// A static field keeps its value across tests, so it is cleared before the weigh page is
		// built.
		WeighActivity.weightLocked = false;
		StandInScale scale = new StandInScale(false);
		ServiceHost.answerBind(app);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Activity weigh = main.get().getLocalActivityManager().getCurrentActivity();
		ServiceController<BtFourConnectionService> service = ServiceHost.startRequested(app);
		// The main looper runs its queued tasks only when idled, so each idle lets the service
		// start and then the advertisement be handled before the prompt is read.
		shadowOf(Looper.getMainLooper()).idle();
		scale.advertise();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Scale connected", text(weigh.getWindow().getDecorView(), R.id.weigh_page1_txt_prompt));

		TabWidget tabs = main.get().getTabHost().getTabWidget();
		assertEquals("Weigh", text(tabs.getChildAt(0), R.id.indicator_txt));
		// Tab 2 is the settings tab; its activity is only current after the switch, so it is
		// fetched afterwards.
		main.get().getTabHost().setCurrentTab(2);
		Activity settings = main.get().getLocalActivityManager().getCurrentActivity();
		((ViewGroup) settings.findViewById(R.id.setting_list_custom)).getChildAt(1).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		// Row 1 of the custom list opens the option screen with action 1, the same action
		// SettingsTest maps to the twelve-option list stored as the language.
		assertEquals(1, intent.getIntExtra("action", 0));

		main.pause(); // the option screen covers the tabs
		SubSettingActivity sub = Robolectric.buildActivity(SubSettingActivity.class, intent).setup().get();
		((ViewGroup) sub.findViewById(R.id.setting_subsetting_list)).getChildAt(6).performClick();
		// The option screen's own title, the title bar child with id 2, changes before the screen
		// is even left.
		assertEquals("Sprache", text(sub.findViewById(R.id.setting_subsetting_titleBar), 2));

		// The tab views fetched before the switch are read again below, so their texts must be
		// updated in place once the activity resumes.
		main.resume();
		assertEquals("Wiegen", text(tabs.getChildAt(0), R.id.indicator_txt));
		assertEquals("Benutzer", text(tabs.getChildAt(1), R.id.indicator_txt));
		assertEquals("Einstellungen", text(tabs.getChildAt(2), R.id.indicator_txt));
		main.get().getTabHost().setCurrentTab(0);
		// The same weigh activity instance from before the change now shows the German prompt, so
		// already created pages are relabelled too.
		assertEquals("Waage verbunden", text(weigh.getWindow().getDecorView(), R.id.weigh_page1_txt_prompt));
		// Destroying the service ends the work that was started for it, so the next test begins
		// without it.
		service.destroy();
	}
}
