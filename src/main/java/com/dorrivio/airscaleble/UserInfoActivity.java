/*
 * Lets the user create a new user profile or edit the current one: name, gender, birth month,
 * height, goal weight and a round head photo. onCreate builds a working UserProfile, copying it
 * from the application's current head when the "action" extra is 1 or giving it a fresh id
 * otherwise, then lays values over it from any saved state. It then fills the two list adapters
 * and prepares three bottom-anchored dialogs. The show and open methods launch the pickers or the
 * camera, gallery and crop activities, and onActivityResult chains capture or pick into crop and
 * then into the head image. onSaveInstanceState writes the same bundle keys that onCreate reads
 * back.
 */
package com.dorrivio.airscaleble;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.model.UserProfile;
import com.dorrivio.airscaleble.util.BodyCalculator;
import com.dorrivio.airscaleble.util.ScaleUtils;
import com.dorrivio.airscaleble.view.MenuDialog;
import com.dorrivio.airscaleble.view.MyListView;
import com.dorrivio.airscaleble.view.SimpleMapAdapter;
import com.dorrivio.airscaleble.view.TitleBar;
import com.dorrivio.airscaleble.view.TitleBarActionListener;
import com.dorrivio.airscaleble.view.WheelDatePickerDialog;
import com.dorrivio.airscaleble.view.WheelNumPickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The listeners below get this activity at construction and call back into its package-visible
 * methods.
 */
public class UserInfoActivity extends Activity {

	// ***************************************************************************************************
	// /*
	// * 界面控件
	// */
	private TitleBar titleBar;

	/**
	 * Tapping this area opens photoSourceDialog; headDefault and headImage are layered inside it.
	 */
	private FrameLayout headLayout;
	private ImageView headDefault;
	private LinearLayout headTextLayout;
	/**
	 * Hidden until setHeadBitmap gets a non-null bitmap, then shows the rounded photo.
	 */
	private ImageView headImage;
	private Button maleButton;
	private Button femaleButton;

	/**
	 * Rows 0 and 1 hold last name and first name; onSaveInstanceState reads their EditTexts by
	 * these positions.
	 */
	private MyListView nameList;
	/**
	 * Rows 0, 1 and 2 hold birth date, height and goal weight; setGenderSelected finds the
	 * goal-weight row at index 2.
	 */
	private MyListView otherList;

	SimpleMapAdapter nameAdapter;
	SimpleMapAdapter otherAdapter;

	MenuDialog photoSourceDialog;

	/**
	 * Both picker dialogs send their OK clicks to pickerListener.
	 */
	WheelDatePickerDialog birthdayDialog;
	WheelNumPickerDialog heightWeightDialog;

	// ***************************************************************************************************
	// /*
	// * 数据属性
	// */
	private int action;
	/**
	 * Bundle keys shared by onSaveInstanceState and onCreate; a change to one must hold for both.
	 */
	private String firstNameKey = "firstname";
	private String lastNameKey = "lastname";
	private String sexKey = "sex";
	private String birthYearKey = "birthyear";
	private String birthMonthKey = "birthmonth";
	private String heightKey = "height";
	private String goalWeightKey = "goalweight";

	/**
	 * Each show method sets this before opening its dialog, since heightWeightDialog alone cannot
	 * tell whether height or weight is being picked.
	 */
	int pickerType = 0; // 0:年龄,1:身高,2:体重

	AirscaleApplication app;

	/**
	 * Working copy edited on this screen; in edit mode its fields are copied from the current
	 * head, not shared with it.
	 */
	UserProfile profile;

	/*
	 * 用户操作Button
	 */
	private TitleBarActionListener titleBarListener = new UserInfoButtonListener(
			UserInfoActivity.this);

	/*
	 * 头像点击事件
	 */
	private View.OnClickListener headClickListener = new UserInfoPhotoDialogListener(
			UserInfoActivity.this);

	/*
	 * 设置头像dialog选项点击事件
	 */
	private View.OnClickListener photoSourceItemListener = new UserInfoPhotoMenuListener(
			UserInfoActivity.this);

	/*
	 * 性别选择事件
	 */
	private View.OnClickListener genderClickListener = new UserInfoGenderListener(
			UserInfoActivity.this);

	/*
	 * 日期、身高、体重选择按钮事件
	 */
	private View.OnClickListener otherItemClickListener = new UserInfoPickerListener(
			UserInfoActivity.this);

	/*
	 * 日期、身高、体重选择事件响应(确认所选内容)
	 */
	private View.OnClickListener pickerListener = new UserInfoClickListener(
			UserInfoActivity.this);

	// ***************************************************************************************************
	// /*
	// * 初始化
	// */
	private Map makeRow(String lbl, String val) {
		// The "left" and "right" keys must match the from array built in onCreate, which maps them
		// to the two text views of a row.
		Map row = new HashMap();
		row.put("left", lbl);
		row.put("right", val);
		return row;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_userinfo);

		app = ((AirscaleApplication) getApplication());
		// 1 means edit the current head; any other value, including the default 0, creates a new
		// profile.
		action = getIntent().getIntExtra("action", 0);

		titleBar = (TitleBar) findViewById(R.id.userinfo_titleBar);
		headLayout = (FrameLayout) findViewById(R.id.userinfo_head);
		headDefault = (ImageView) findViewById(R.id.userinfo_head_def);
		headTextLayout = (LinearLayout) findViewById(R.id.userinfo_head_txt);
		headImage = (ImageView) findViewById(R.id.userinfo_head_img);
		maleButton = (Button) findViewById(R.id.userinfo_btn_male);
		femaleButton = (Button) findViewById(R.id.userinfo_btn_female);
		nameList = (MyListView) findViewById(R.id.userinfo_list_name);
		otherList = (MyListView) findViewById(R.id.userinfo_list_other);

		// Always a fresh object, so edits leave app.getCurrentHead() unchanged until something
		// else copies them back.
		profile = new UserProfile();

		// 恢复数据
		if (savedInstanceState != null) {
			// Read before the branch below, so a recreated activity keeps the edit or new mode it
			// started with.
			action = savedInstanceState.getInt("action");
		}

		int nameLayout, otherLayout;
		if (action == 1) {
			nameLayout = R.layout.item_userinfo_name_list_of_edit;
			otherLayout = R.layout.item_userinfo_other_list_of_edit;
			// Every field is copied one by one from the current head; a new UserProfile field
			// would need its own line here.
			profile.setId(app.getCurrentHead().getId());
			profile.setHeadBitmap(app.getCurrentHead().getHeadBitmap());
			profile.setLastName(app.getCurrentHead().getLastName());
			profile.setFirstName(app.getCurrentHead().getFirstName());
			profile.setSex(app.getCurrentHead().getSex());
			profile.setBirthYear(app.getCurrentHead().getBirthYear());
			profile.setBirthMonth(app.getCurrentHead().getBirthMonth());
			profile.setHeight(app.getCurrentHead().getHeight());
			profile.setGoalWeight(app.getCurrentHead().getGoalWeight());

			// With no stored photo the default head stays and the text layout is hidden; otherwise
			// the stored bitmap is rounded and shown through setHeadBitmap.
			if (profile.getHeadBitmap() == null) {
				headDefault.setImageResource(R.drawable.usercontrol_head_def);
				headTextLayout.setVisibility(View.GONE);
			} else {
				setHeadBitmap(profile.getHeadBitmap());
			}
		} else {
			nameLayout = R.layout.item_userinfo_name_list_of_new;
			otherLayout = R.layout.item_userinfo_other_list_of_new;
			// The new id is one more than the largest existing id, with a floor of 1 before the
			// increment: ids 3 and 7 give 8, and no heads give 2.
			int id = 1;
			for (int i = 0; i < app.getHeads().size(); i++) {
				int headId = ((UserProfile) app.getHeads().get(i)).getId();
				if (id < headId) {
					id = headId;
				}
			}
			profile.setId(id + 1);
		}
		// Applied after the mode branch so that values from saved state replace those copied from
		// the current head; the head bitmap is not in the bundle.
		if (savedInstanceState != null) {
			profile.setLastName(savedInstanceState.getString(lastNameKey));
			profile.setFirstName(savedInstanceState.getString(firstNameKey));
			profile.setSex(savedInstanceState.getInt(sexKey));
			profile.setBirthYear(savedInstanceState.getInt(birthYearKey));
			profile.setBirthMonth(savedInstanceState.getInt(birthMonthKey));
			profile.setHeight(savedInstanceState.getFloat(heightKey));
			profile.setGoalWeight(savedInstanceState.getFloat(goalWeightKey));
		}

		/*
		 * 设置监听器
		 */
		titleBar.setOnClickListener(titleBarListener);
		maleButton.setOnClickListener(genderClickListener);
		femaleButton.setOnClickListener(genderClickListener);
		headLayout.setOnClickListener(headClickListener);

		// Row keys to view ids, taken in pairs: "left" fills the left text and "right" the right
		// text.
		String[] from = new String[] { "left", "right" };
		int[] to = new int[] { R.id.item_userinfo_lefttext,
				R.id.item_userinfo_righttext, };

		List list = new ArrayList();
		list.add(makeRow(getString(R.string.UserInfoViewController_LastName),
				profile.getLastName()));
		list.add(makeRow(getString(R.string.UserInfoViewController_FirstName),
				profile.getFirstName()));
		nameAdapter = new SimpleMapAdapter(this, list, nameLayout, from, to);

		String birthday;
		String height;
		String weight;

		// A zero year or month means unset and shows an empty cell; otherwise the month is
		// zero-padded, so month 3 shows as "03" and month 11 as "11".
		if(profile.getBirthYear() == 0 || profile.getBirthMonth() == 0){
			birthday = "";
		}else{
			birthday = profile.getBirthYear()
					+ " - "
					+ (profile.getBirthMonth() < 10 ? "0" + profile.getBirthMonth() : profile
							.getBirthMonth());
		}
		
		// Unit system 1 shows the stored centimetre and kilogram values directly; any other value
		// converts height to feet plus inches and weight to pounds. A zero value shows as an empty
		// cell in both cases.
		if(app.getUnitSystem() == 1){ //kg,cm	
			height = profile.getHeight()==0.0f ? "" : profile.getHeight() + " " + getString(R.string.public_unit_cm);
			weight = profile.getGoalWeight()==0.0f ? "" : profile.getGoalWeight() + " " + getString(R.string.public_unit_kg);
		}else{
			height = profile.getHeight()==0.0f ? "" : BodyCalculator.cmToFeet(profile.getHeight()) + getString(R.string.public_unit_ft) + BodyCalculator.cmToInches(profile.getHeight()) + getString(R.string.public_unit_ic);
			weight = profile.getGoalWeight()==0.0f ? "" : BodyCalculator.kgToPounds(profile.getGoalWeight()) + " " + getString(R.string.public_unit_lb);			
		}

		list = new ArrayList();
		list.add(makeRow(
				getString(R.string.UserInfoViewController_DateOfBirth), birthday));
		list.add(makeRow(getString(R.string.CalculateWeight_HeightLabel),
				height));
		list.add(makeRow(getString(R.string.UserInfoViewController_AimWeight),
				weight));
		otherAdapter = new SimpleMapAdapter(this, list, otherLayout, from, to);

		otherList.setOnClickListener(otherItemClickListener);

		nameList.setAdapter(nameAdapter);
		otherList.setAdapter(otherAdapter);

		// Each of the three dialogs is set to the full screen width, shown at the bottom and given
		// the same animation.
		final Display display = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽高
		photoSourceDialog = new MenuDialog(this, R.style.MenuDialogStyle);
		photoSourceDialog.setButtonListener(photoSourceItemListener);
		Window window = photoSourceDialog.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.MenuDialogAnim); // 添加动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = display.getWidth(); // 设置宽度

		birthdayDialog = new WheelDatePickerDialog(this, app,
				R.style.MenuDialogStyle);
		birthdayDialog.setOkListener(pickerListener);

		Window birthday_window = birthdayDialog.getWindow();
		birthday_window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		birthday_window.setWindowAnimations(R.style.MenuDialogAnim); // 添加动画
		WindowManager.LayoutParams birthday_wl = birthday_window.getAttributes();
		birthday_wl.width = display.getWidth(); // 设置宽度

		// 设置身高体重选择dialog
		heightWeightDialog = new WheelNumPickerDialog(this,
				R.style.MenuDialogStyle);
		heightWeightDialog.setOkListener(pickerListener);

		Window whw = heightWeightDialog.getWindow();
		whw.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		whw.setWindowAnimations(R.style.MenuDialogAnim); // 添加动画
		WindowManager.LayoutParams lpHW = whw.getAttributes();
		lpHW.width = display.getWidth(); // 设置宽度

		// Called last because it styles the gender buttons and, when goal weight is unset, needs
		// otherAdapter to set the hint on the weight row.
		setGenderSelected(profile.getSex());
	}

	// ***************************************************************************************************
	// /*
	// * 具体事件响应方法
	// */
	/*
	 * 弹出生日选择dialog之前的处理
	 */
	final void showBirthdayPicker() {
		// The birth-year range runs from 99 years ago to 10 years ago, and with no stored birth
		// date the wheel opens 20 years back at the current month.
		pickerType = 0;
		Calendar today = Calendar.getInstance();
		int currentYear = today.get(Calendar.YEAR);
		int currentMonth = today.get(Calendar.MONTH);
		int minYear = currentYear - 99;
		int maxYear = currentYear - 10;
		int showYear = maxYear - 10;
		int showMonth = currentMonth;

		if (profile.getBirthYear() != 0 && profile.getBirthMonth() != 0) {
			showYear = profile.getBirthYear();
			// Calendar.MONTH is zero-based while the profile stores months from 1, so a stored
			// month 3 selects wheel index 2.
			showMonth = profile.getBirthMonth() - 1;
		}

		birthdayDialog.setYearRange(minYear, maxYear);
		// The dialog takes the year as an offset from minYear: a birth year 30 years above minYear
		// selects index 30.
		birthdayDialog.setSelectedDate(showYear - minYear, showMonth);
		birthdayDialog.show();
	}

	/*
	 * 选中的性别按钮改为黑底白字
	 */
	void setGenderSelected(int sex) {
		// 0 styles male and 1 styles female as selected; any other value leaves both buttons as
		// they were but is still stored.
		switch (sex) {
		case 0:
			maleButton.setBackgroundResource(R.drawable.btn_black);
			maleButton.setTextColor(Color.WHITE);
			femaleButton.setBackgroundResource(R.drawable.btn_white);
			femaleButton.setTextColor(Color.BLACK);
			break;
		case 1:
			femaleButton.setBackgroundResource(R.drawable.btn_black);
			femaleButton.setTextColor(Color.WHITE);
			maleButton.setBackgroundResource(R.drawable.btn_white);
			maleButton.setTextColor(Color.BLACK);
			break;
		}

		profile.setSex(sex);

		float standardWeight;
		// 设置目标体重hint
		if (profile.getBirthYear() != 0 && profile.getHeight() != 0f && profile.getGoalWeight() == 0f) {
			standardWeight = BodyCalculator.calcStandardWeight(Calendar
					.getInstance().get(Calendar.YEAR)
					- profile.getBirthYear(), profile.getSex(), profile.getHeight());

			// The range is the standard weight plus and minus 10 kg with the lower end clamped at
			// 0: a standard weight of 62.3 gives "52.3 - 72.3" before units, each end passed
			// through roundOneDecimalFloat.
			float downW = standardWeight - 10.0f;
			downW = BodyCalculator.roundOneDecimalFloat(downW < 0f ? 0f : downW);

			float upW = BodyCalculator.roundOneDecimalFloat(standardWeight + 10.0f);
			String recommendW = "";
			if(app.getUnitSystem() == 1){
				recommendW = downW + " - " +
						upW + " " + getString(R.string.public_unit_kg);
			}else{
				recommendW = BodyCalculator.kgToPounds(downW) + " - " +
						BodyCalculator.kgToPounds(upW) + " " + getString(R.string.public_unit_lb);
			}
			
			// Index 2 is the goal-weight row built in onCreate.
			View weightRow = otherAdapter.getCachedView(2);
			((TextView) weightRow.findViewById(R.id.item_userinfo_righttext))
					.setHint(recommendW);
		}
	}

	/*
	 * 设置头像，并将圆形头像保存到profile
	 */
	private void setHeadBitmap(Bitmap bitmap) {
		// A null bitmap is ignored and leaves the current head as it was.
		if (bitmap != null) {
			headDefault.setImageResource(R.drawable.usercontrol_head_def);
			Bitmap roundBitmap = ScaleUtils.roundBitmap(bitmap,54);
			// The profile keeps the rounded bitmap, not the square one it was made from.
			profile.setHeadBitmap(roundBitmap);
			headImage.setImageBitmap(roundBitmap);
			headImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 剪切图片，返回数据在onActivityResult
	 */
	private void cropImage(Uri uri) {
		// The crop output goes to a fixed file in this folder, so the folder is created first if
		// it does not exist.
		File f = new File("/sdcard/.airscale/");
		if (!f.exists()) {
			f.mkdirs();
		}
		File cropFile = new File("/sdcard/.airscale/temp_crop.jpg");

		// Asks for a square 1:1 crop scaled to 300 by 300 and written to temp_crop.jpg; request
		// code 2 makes onActivityResult read that file, not the returned intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);// 黑边
		intent.putExtra("output", Uri.fromFile(cropFile));
		startActivityForResult(intent, 2);// 2:不需要data
	}

	/**
	 * 调整图片的尺寸,300x300
	 */
	private Bitmap resizeBitmap(Bitmap bitmap) {
		// A bitmap already 300 by 300 is returned as is; any other size is scaled on each axis on
		// its own, so aspect ratio is not kept: 600 by 450 uses factors 0.5 and about 0.667.
		if (bitmap.getWidth() != 300 || bitmap.getHeight() != 300) {

			// 设置想要的大小
			int newWidth = 300;
			int newHeight = 300;
			// 计算缩放比例
			float scaleWidth = ((float) newWidth) / bitmap.getWidth();
			float scaleHeight = ((float) newHeight) / bitmap.getHeight();
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}

	/*
	 * 显示NumberPicker dialog
	 */
	final void showHeightPicker() {
		// Metric mode offers whole centimetres 100 to 220 on the left and tenths 0 to 9 on the
		// right, opening at 160.0 when no height is stored.
		pickerType = 1;

		int lmin = 100;
		int rmin = 0;
		int lmax = 220;
		int rmax = 9;
		int leftValue = 160;
		int rightValue = 0;
		String leftText = " .";
		String rightText = " " + getString(R.string.public_unit_cm);

		// A stored 172.6 splits into left 172 and right 6, the tenth going through
		// roundOneDecimalFloat before scaling by 10.
		if (profile.getHeight() != 0) {
			leftValue = (int) (profile.getHeight()) * 10 / 10;
			rightValue = (int) (BodyCalculator.roundOneDecimalFloat(profile.getHeight()-leftValue) * 10);
		}

		// Unit system 2 swaps in feet and inches, with the feet range converted from 100 and 220
		// cm and inches running 0 to 11.
		if (app.getUnitSystem() == 2) { // feet,inches
			lmin = BodyCalculator.cmToFeet(100);
			rmin = 0;
			lmax = BodyCalculator.cmToFeet(220);
			rmax = 11;
			rightValue = BodyCalculator.cmToInches(leftValue);
			leftValue = BodyCalculator.cmToFeet(leftValue);
			leftText = getString(R.string.public_unit_ft);
			rightText = getString(R.string.public_unit_ic);

			if (profile.getHeight() != 0) {
				leftValue = BodyCalculator.cmToFeet(profile.getHeight());
				rightValue = BodyCalculator.cmToInches(profile.getHeight());
			}
		}

		heightWeightDialog.setRanges(lmin, lmax, leftText,rmin, rmax, rightText);
		// The dialog takes values as offsets from each minimum: 172 with minimum 100 becomes 72.
		heightWeightDialog.setCurrentValues(leftValue - lmin, rightValue - rmin);
		heightWeightDialog.show();
	}
	
	/*
	 * 显示NumberPicker dialog
	 */
	final void showWeightPicker() {
		// Metric mode offers whole kilograms 1 to 150 plus a tenth, opening at 50.0 when no goal
		// weight is stored.
		pickerType = 2;

		int lmin = 1;
		int rmin = 0;
		int lmax = 150;
		int rmax = 9;
		int leftValue = 50;
		int rightValue = 0;
		String leftText = " .";
		String rightText = " " + getString(R.string.public_unit_kg);

		// A stored 68.4 splits into left 68 and right 4, so with minimum 1 the left offset passed
		// to the dialog is 67.
		if (profile.getGoalWeight() != 0) {
			leftValue = (int) (profile.getGoalWeight()) * 10 / 10;
			rightValue = (int) (BodyCalculator.roundOneDecimalFloat(profile.getGoalWeight()-leftValue) * 10);
		}

		// For unit system 2 the limits are whole pounds converted from 1 and 150 kg, and a stored
		// goal is converted to pounds before the same integer-and-tenth split.
		if (app.getUnitSystem() == 2) {
			lmin = (int)BodyCalculator.kgToPounds(1);
			rmin = 0;
			lmax = (int)BodyCalculator.kgToPounds(150);
			rmax = 9;
			leftValue = (int)BodyCalculator.kgToPounds(leftValue);
			rightValue = BodyCalculator.cmToInches(rightValue);
			leftText = " .";
			rightText = " " + getString(R.string.public_unit_lb);

			if (profile.getGoalWeight() != 0) {
				float pound = BodyCalculator.kgToPounds(profile.getGoalWeight());
				leftValue = (int) (pound) * 10 / 10;
				rightValue = (int) (BodyCalculator.roundOneDecimalFloat(pound-leftValue) * 10);
			}
		}

		heightWeightDialog.setRanges(lmin, lmax, leftText, rmin, rmax, rightText);
		heightWeightDialog.setCurrentValues(leftValue - lmin, rightValue - rmin);
		heightWeightDialog.show();
	}

	/*
	 * 打开相机，拍照设置头像
	 */
	final void openCamera() {
		// The camera writes its full image to temp_capture.jpg; request code 0 makes
		// onActivityResult crop that file.
		File f = new File("/sdcard/.airscale/");
		if (!f.exists()) {
			f.mkdirs();
		}
		File captureFile = new File("/sdcard/.airscale/temp_capture.jpg");

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
		startActivityForResult(intent, 0);
	}

	/*
	 * 从相册选取照片，设置头像
	 */
	final void pickImage() {
		// Request code 1 makes onActivityResult crop the content Uri returned in the result
		// intent.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, 1);
	}

	/**
	 * 监听Activity的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled capture, pick or crop does nothing and leaves any
		// temporary files in place.
		switch (resultCode) {
		case Activity.RESULT_OK:

			switch (requestCode) {
			case 0: // capture
				// The path must match the one openCamera gave the camera.
				File captureFile = new File(
						"/sdcard/.airscale/temp_capture.jpg");
				Uri captureUri = Uri.fromFile(captureFile);
				cropImage(captureUri); // 剪切图片
				break;

			case 1: // pick
				Uri pickUri = data.getData();
				cropImage(pickUri); // 剪切图片
				break;

			case 2:
				// Decodes the file that cropImage named as the crop output.
				Bitmap headBitmap = BitmapFactory
						.decodeFile("/sdcard/.airscale/temp_crop.jpg");
				headBitmap = resizeBitmap(headBitmap);

				setHeadBitmap(headBitmap);

				// Both temporary files are removed once the head is set; the capture file may not
				// exist when the photo came from the gallery.
				new File("/sdcard/.airscale/temp_capture.jpg").delete();
				new File("/sdcard/.airscale/temp_crop.jpg").delete();

				break;
			}
		}
		return;
	}

	// ***************************************************************************************************
	// /*
	// * 暂停时状态的保存
	// */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved so that onCreate, when recreating, picks the same edit or new branch.
		outState.putInt("action", action);

		// Names are read from the EditTexts of rows 0 and 1, since the profile's name fields are
		// not updated as the user types on this screen.
		View v = nameAdapter.getCachedView(0);
		outState.putString(
				lastNameKey,
				((EditText) v.findViewById(R.id.item_userinfo_righttext))
						.getText().toString());
		v = nameAdapter.getCachedView(1);
		outState.putString(
				firstNameKey,
				((EditText) v.findViewById(R.id.item_userinfo_righttext))
						.getText().toString());

		// The remaining values come from the profile, which is where setGenderSelected stores the
		// sex.
		outState.putInt(sexKey, profile.getSex());
		outState.putInt(birthYearKey, profile.getBirthYear());
		outState.putInt(birthMonthKey, profile.getBirthMonth());
		outState.putFloat(heightKey, profile.getHeight());
		outState.putFloat(goalWeightKey, profile.getGoalWeight());

		super.onSaveInstanceState(outState);
	}

}
