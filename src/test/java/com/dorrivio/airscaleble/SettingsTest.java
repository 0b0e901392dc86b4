/*
 * Drives the settings tab and the screens its rows open, catching each started intent and building
 * the target activity from it. The option screens are checked for their counts and a single tick,
 * with the choice kept in AirscaleApplication and SettingsStore. The standard weight screen is
 * checked for its input check and its kg or lb range. The contact rows must open dial, view and
 * mail intents, with a mailbox fallback chosen by what the package manager can resolve.
 */
package com.dorrivio.airscaleble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.util.SettingsStore;
import com.dorrivio.airscaleble.view.MyListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9, 10 and 11: the settings tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Clicks a row of a settings list and returns the intent the app started. */
	private static Intent clickRow(Activity activity, int listId, int row) {
		((MyListView) activity.findViewById(listId)).getChildAt(row).performClick();
		// Returns null when the click started no activity, which the last mail check relies on.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void eachOptionScreenTicksAndKeepsTheChoice() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		AirscaleApplication app = (AirscaleApplication) settings.getApplication();
		// Option counts for actions 0 to 3; each loop picks the last option, so the stored values
		// below equal those counts.
		int[] lastOption = { 2, 12, 6, 2 };
		for (int action = 0; action < 4; action++) {
			Intent intent = clickRow(settings, R.id.setting_list_custom, action);
			assertEquals(SubSettingActivity.class.getName(), intent.getComponent().getClassName());
			SubSettingActivity sub = Robolectric.buildActivity(SubSettingActivity.class, intent).setup().get();
			MyListView options = (MyListView) sub.findViewById(R.id.setting_subsetting_list);
			assertEquals(lastOption[action], options.getChildCount());
			options.getChildAt(lastOption[action] - 1).performClick();
			// Only the chosen row shows a tick drawable, so a new choice clears the old tick.
			for (int i = 0; i < options.getChildCount(); i++) {
				ImageView tick = (ImageView) options.getChildAt(i).findViewById(R.id.item_setting_img);
				assertEquals(i == lastOption[action] - 1, tick.getDrawable() != null);
			}
		}
		SettingsStore stored = new SettingsStore(settings);
		// The unit is held both by the application and by SettingsStore, and both must agree.
		assertEquals(2, app.getUnitSystem());
		assertEquals(2, stored.getUnit());
		assertEquals(12, stored.getLanguage());
		assertEquals(6, app.getSound());
		assertEquals(2, app.getWeighingMode());
	}

	/**
	 * Opens the picker of a parameter row and confirms its default value.
	 */
	private static void confirmPicker(CptStandarWeightActivity cpt, int row) {
		((MyListView) cpt.findViewById(R.id.setting_standarweight_list_param)).getChildAt(row).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		picker.findViewById(R.id.numpicker_dialog_btn_ok).performClick();
	}

	@Test
	public void standardWeightNeedsAgeAndHeightAndFollowsTheUnit() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Intent intent = clickRow(settings, R.id.setting_list_standarweight, 0);
		CptStandarWeightActivity cpt = Robolectric.buildActivity(CptStandarWeightActivity.class, intent).setup().get();
		View compute = cpt.findViewById(R.id.setting_standarweight_btn_compute);
		TextView result = (TextView) ((MyListView) cpt.findViewById(R.id.setting_standarweight_list_result))
				.getChildAt(0).findViewById(R.id.item_userinfo_righttext);

		// Computing before age and height are set shows the alert and leaves the result blank.
		compute.performClick();
		assertEquals(cpt.getString(R.string.Cal_Alert_Message), ShadowToast.getTextOfLatestToast());
		assertEquals("", result.getText().toString());

		// The pickers open on 20 years ago and 160 cm.
		confirmPicker(cpt, 0);
		confirmPicker(cpt, 1);
		cpt.findViewById(R.id.setting_standarweight_btn_female).performClick();
		compute.performClick();
		// Female, 20 years and 160 cm give a centre of 54 kg, shown ±10 kg.
		assertEquals("44.0 - 64.0 " + cpt.getString(R.string.public_unit_kg), result.getText().toString());

		((AirscaleApplication) cpt.getApplication()).setUnitSystem(2);
		cpt.findViewById(R.id.setting_standarweight_btn_male).performClick();
		compute.performClick();
		// Unit system 2 gives pounds: male 56 ± 10 kg is 46 to 66 kg, about 101.4 to 145.5 lb at
		// 2.2046 lb per kg.
		assertEquals("101.4 - 145.5 " + cpt.getString(R.string.public_unit_lb), result.getText().toString());
	}

	@Test
	public void contactRowsOpenDialerBrowserAndMail() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Intent intent = clickRow(settings, R.id.setting_list_contactus, 0);
		ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();

		Intent dial = clickRow(contact, R.id.setting_contactus_list_phone, 0);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The expected values are read from fields of the activity itself, so the test does not
		// depend on their contents.
		assertEquals("tel:" + contact.phoneNumber, dial.getDataString());
		Intent web = clickRow(contact, R.id.setting_contactus_list_web, 0);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(contact.websiteUrl, web.getDataString());
		Intent mail = clickRow(contact, R.id.setting_contactus_list_email, 0);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:" + contact.emailAddress, mail.getDataString());
		// Each row starts exactly one activity, so nothing is left queued.
		assertNull(shadowOf(contact).getNextStartedActivity());

		// Without a mail composer the mail app's mailbox opens; without that either, nothing does.
		shadowOf(contact.getApplication()).checkActivities(true);
		Intent mailbox = new Intent(Intent.ACTION_VIEW, Uri.parse("content://ui.email.android.com/view/mailbox"));
		ResolveInfo mailApp = new ResolveInfo();
		mailApp.activityInfo = new ActivityInfo();
		mailApp.activityInfo.packageName = "mail.app";
		mailApp.activityInfo.name = "Mailbox";
		shadowOf(contact.getPackageManager()).addResolveInfoForIntent(mailbox, mailApp);
		assertTrue(mailbox.filterEquals(clickRow(contact, R.id.setting_contactus_list_email, 0)));
		shadowOf(contact.getPackageManager()).removeResolveInfosForIntent(mailbox, "mail.app");
		// Removing the mailbox resolver leaves no target, and the mail row then starts nothing.
		assertNull(clickRow(contact, R.id.setting_contactus_list_email, 0));
	}
}
