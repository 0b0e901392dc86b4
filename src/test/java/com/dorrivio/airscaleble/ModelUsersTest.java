/*
 * Exercises the users tab and the user edit screen against the shared AirscaleApplication state
 * and the AirscaleDao database. At the start one user with id 1 exists and is current. Head images
 * live at /sdcard/.airscale/head/<id>.png. UserInfoActivity is opened with an "action" extra: 0
 * adds a user and 1 edits the current one. Its title bar child with id 3 saves. Pickers are
 * confirmed on their default values, so the expected numbers come from those defaults.
 */
package com.dorrivio.airscaleble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.database.AirscaleDao;
import com.dorrivio.airscaleble.model.UserProfile;
import com.dorrivio.airscaleble.model.WeightRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 7 (select and delete users) and 8 (add and edit a user).
 */
@RunWith(RobolectricTestRunner.class)
public class ModelUsersTest {

	/**
	 * Any drawable other than a BitmapDrawable holding a bitmap counts as unticked.
	 */
	private static boolean ticked(ListView list, int row) {
		ImageView choose = list.getChildAt(row).findViewById(R.id.item_usercontrol_choose);
		// The tick is the usercontrol_choose image; an unticked row holds an empty bitmap drawable.
		return choose.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) choose.getDrawable()).getBitmap() != null;
	}

	/**
	 * Reads the right-hand text view of a row in one of the edit screen's lists.
	 */
	private static TextView field(UserInfoActivity activity, int list, int row) {
		return ((ViewGroup) activity.findViewById(list)).getChildAt(row).findViewById(R.id.item_userinfo_righttext);
	}

	/** Opens the picker of a row of the second list and confirms its default value. */
	private static void pick(UserInfoActivity activity, int row) {
		((ViewGroup) activity.findViewById(R.id.userinfo_list_other)).getChildAt(row).performClick();
		// The latest dialog is the picker the row click just opened; pressing OK keeps its default
		// value.
		ShadowDialog.getLatestDialog().findViewById(R.id.numpicker_dialog_btn_ok).performClick();
	}

	private static UserInfoActivity open(int action) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("action", action);
		return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
	}

	@Test
	public void usersTabSelectsAndDeletesUserWithRecordsAndImage() {
		AirscaleApplication app = (AirscaleApplication) RuntimeEnvironment.getApplication();
		// Saving a head with a bitmap writes that user's PNG, which the delete below must remove.
		app.saveHead(new UserProfile(2, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "Li", "Na", 1, 1985, 3, 160f, 50f));
		new AirscaleDao(app).saveRecord(new WeightRecord(0, 2, 2024, 3, 5, 55f, 0, 0, 0, 0));
		File image = new File("/sdcard/.airscale/head/2.png");
		assertTrue(image.exists());

		UserControlActivity activity = Robolectric.buildActivity(UserControlActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.usercontrol_userlist);
		// The list builds its rows only when populated, so getChildAt works only after this call.
		shadowOf(list).populateItems();
		assertTrue(ticked(list, 0));
		assertFalse(ticked(list, 1));
		// The item click changes the current user; repopulating makes the rows re-read their tick
		// images.
		shadowOf(list).performItemClick(1);
		shadowOf(list).populateItems();
		assertEquals(2, app.getHeadId());
		assertFalse(ticked(list, 0));
		assertTrue(ticked(list, 1));
		// Selecting a user loads that user's records into the application, keyed as "2024-3-5".
		assertEquals(55f, ((WeightRecord) app.getMeasurements().get("2024-3-5")).getWeight(), 0);

		// The first user offers no delete menu; any other does.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 1);
		assertNull(ShadowDialog.getLatestDialog());
		// The long press is consumed, so releasing it selects no user.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 2));
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		// Delete removes the user from the application list, the users table, the record table and
		// the image file. The current user falls back to id 1.
		menu.findViewById(R.id.menu_dialog_delete).performClick();
		assertFalse(menu.isShowing());
		assertEquals(1, app.getHeads().size());
		assertEquals(1, new AirscaleDao(app).loadUsers().size());
		assertTrue(new AirscaleDao(app).loadRecords(2).isEmpty());
		assertFalse(image.exists());
		assertEquals(1, app.getHeadId());
	}

	@Test
	public void newUserNeedsEveryFieldAndGetsAGoalWeightHint() {
		UserInfoActivity activity = open(0);
		field(activity, R.id.userinfo_list_name, 0).setText("Wang");
		field(activity, R.id.userinfo_list_name, 1).setText("Lei");
		activity.findViewById(R.id.userinfo_btn_female).performClick();
		// Female and then male are pressed, so the last press wins, and sex 0 is saved below.
		activity.findViewById(R.id.userinfo_btn_male).performClick();
		pick(activity, 0); // birth: 20 years back, this month
		pick(activity, 1); // height 160.0 cm
		// Male, 20 years, 160 cm: standard weight (160 - 80) * 0.7 = 56 kg, +-10 kg.
		assertEquals("46.0 - 66.0 kg", field(activity, R.id.userinfo_list_other, 2).getHint().toString());

		// With the goal weight still empty, saving shows the blank-field toast, stores nothing and
		// keeps the screen open.
		activity.findViewById(R.id.userinfo_titleBar).findViewById(3).performClick();
		assertEquals(activity.getString(R.string.UserInfoViewController_InfoBlank_Alert_Message), ShadowToast.getTextOfLatestToast());
		assertEquals(1, new AirscaleDao(activity).loadUsers().size());
		assertFalse(activity.isFinishing());

		// Once the goal is set, the save goes through and the new user gets id 2 after the
		// existing user.
		pick(activity, 2); // goal weight 50.0 kg
		activity.findViewById(R.id.userinfo_titleBar).findViewById(3).performClick();
		assertTrue(activity.isFinishing());
		List users = new AirscaleDao(activity).loadUsers();
		assertEquals(2, users.size());
		UserProfile saved = (UserProfile) users.get(1);
		Calendar now = Calendar.getInstance();
		assertEquals(2, saved.getId());
		assertEquals("Wang", saved.getLastName());
		assertEquals("Lei", saved.getFirstName());
		assertEquals(0, saved.getSex());
		assertEquals(now.get(Calendar.YEAR) - 20, saved.getBirthYear());
		// Calendar months count from 0, so one is added to match the stored month.
		assertEquals(now.get(Calendar.MONTH) + 1, saved.getBirthMonth());
		assertEquals(160f, saved.getHeight(), 0);
		assertEquals(50f, saved.getGoalWeight(), 0);
	}

	@Test
	public void editUpdatesTheCurrentUser() {
		// Edit mode changes only the first name and the sex. The user count stays at one, and the
		// application's current head reflects the change without a reload.
		UserInfoActivity activity = open(1);
		field(activity, R.id.userinfo_list_name, 1).setText("Jun");
		activity.findViewById(R.id.userinfo_btn_female).performClick();
		activity.findViewById(R.id.userinfo_titleBar).findViewById(3).performClick();
		List users = new AirscaleDao(activity).loadUsers();
		assertEquals(1, users.size());
		assertEquals("Jun", ((UserProfile) users.get(0)).getFirstName());
		assertEquals(1, ((UserProfile) users.get(0)).getSex());
		assertEquals("Jun", ((AirscaleApplication) activity.getApplication()).getCurrentHead().getFirstName());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void galleryPhotoIsCroppedRoundedAndStoredAsPng() throws Exception {
		UserInfoActivity activity = open(1);
		activity.findViewById(R.id.userinfo_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.menu_dialog_choose).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals("content://media/external/images/media/7", crop.getDataString());
		Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// The crop output is written here before the crop result is delivered; the red centre
		// checked below comes from this file.
		try (FileOutputStream out = new FileOutputStream("/sdcard/.airscale/temp_crop.jpg")) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
		activity.findViewById(R.id.userinfo_titleBar).findViewById(3).performClick();

		Bitmap stored = BitmapFactory.decodeFile("/sdcard/.airscale/head/1.png");
		// The stored head is 300 pixels wide whatever the 120 × 80 source. The transparent corner
		// shows the rounding, and the temporary crop file is deleted once saved.
		assertEquals(300, stored.getWidth());
		assertEquals(0, Color.alpha(stored.getPixel(0, 0)));
		assertTrue(Color.red(stored.getPixel(150, 150)) > 200);
		assertFalse(new File("/sdcard/.airscale/temp_crop.jpg").exists());
	}
}
