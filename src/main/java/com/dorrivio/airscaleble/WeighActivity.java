/*
 * Drives the weighing screen: a Bluetooth broadcast receiver feeds scale readings into showReading
 * and handleReading. These format the weight in kilograms or pounds, classify BMI, build a
 * WeightRecord for the current user and measure date, save it through the application and load it
 * into the data list. Page one shows the live reading and page two the detailed list, and
 * animateToResult and animateBack swap them through a PageTransitionView fed with bitmaps of both
 * pages. onResume reloads the record, title and units when the user, unit system or language
 * changed on another screen.
 */
package com.dorrivio.airscaleble;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.model.BodyData;
import com.dorrivio.airscaleble.model.CalendarDate;
import com.dorrivio.airscaleble.model.UserProfile;
import com.dorrivio.airscaleble.model.WeightRecord;
import com.dorrivio.airscaleble.bluetooth.BtFourConnectionService;
import com.dorrivio.airscaleble.bluetooth.IntentReceiver;
import com.dorrivio.airscaleble.util.BodyCalculator;
import com.dorrivio.airscaleble.util.DateUtils;
import com.dorrivio.airscaleble.util.ScaleUtils;
import com.dorrivio.airscaleble.view.PageTransitionView;
import com.dorrivio.airscaleble.view.TitleBar;
import com.dorrivio.airscaleble.view.TitleBarActionListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 称重界面
 */
public class WeighActivity extends Activity {

    /**
     * Static, so one value is shared by every instance of this activity; isWeightLocked only reads
     * it here.
     */
    static boolean weightLocked = false;
    /**
     * Set by showError and cleared by resetDisplay; while it is true, onResume leaves the "Error"
     * text in place instead of redrawing the weight.
     */
    boolean error = false; // 测量数据是否有误
    /**
     * 称重时刷新数据到此界面
     */
    private IntentReceiver bluetoothListener;
    /**
     * Passed to DateUtils.getDateOffset in onCreate to derive measureDate; the constructor sets it
     * to 0.
     */
    int dayOffset; // 测量日期偏移
    /**
     * Its year, month and day are stamped into every record built by createRecord, and updateTitle
     * takes the title from it.
     */
    CalendarDate measureDate; // 测量日期
    /**
     * New readings are compared with this record's weight to show a gain or loss; onCreate and
     * onResume fill it from the stored measurements.
     */
    private WeightRecord currentRecord; // 最后一条记录（或当前数据）
    private AirscaleApplication app;

    /**
     * onResume compares it with app.getHeadId() to notice that another user was selected
     * elsewhere.
     */
    private int lastHeadId; // 上一个用户id
    /**
     * Cached in onCreate, then compared with the application's setting in onResume; handleReading
     * uses it to choose the kg or lb over-weight message.
     */
    int weightUnit; // 单位制（1为公斤，其他为英镑）
    /**
     * Language modes 0, 1 and 12 take the primary title in updateTitle; every other mode takes the
     * secondary one.
     */
    private int languageMode; // 语言模式
    /**
     * Holds a string resource id, so after a language change showStatus can reload the same
     * message in the new language.
     */
    private int lastStatusRes; // 状态码

    /**
     * Both the timer and the task are set to null by stopTimer, so startTimer always builds fresh
     * ones.
     */
    private Timer timer;
    private TimerTask timerTask;
    private TitleBarActionListener titleBarListener;
    private View.OnClickListener pageTwoClickListener;
    private android.view.View.OnClickListener turnPageListener;

    View pageOne; // 前页
    View pageTwo; // 后页
    private ImageView pageOneBg; // 前页背景
    ImageView pageTwoBg; // 后页背景
    /**
     * Used when the transition view is added, so the flip animation covers the whole window.
     */
    private ViewGroup.LayoutParams fullLayoutParams; // 铺排整个屏幕

    private TextView promptText; // 提示文字
    private ImageView bmiIcon; // bmi图片
    private ImageView bmiBlueIcon; // 蓝色bmi图片
    private ImageView bmiGreenIcon; // 绿色bmi图片
    private ImageView bmiOrangeIcon; // 橘色bmi图片
    private ImageView bmiRedIcon; // 红色bmi图片
    private TextView bmiBlueText; // 蓝色bmi值
    private TextView bmiGreenText; // 绿色bmi值
    private TextView bmiOrangeText; // 橘色bmi值
    private TextView bmiRedText; // 红色bmi值
    private TextView bmiStateBlueText; // 蓝色bmi文字提示
    private TextView bmiStateGreenText; // 绿色bmi文字提示
    private TextView bmiStateOrangeText; // 橘色bmi文字提示
    private TextView bmiStateRedText; // 红色bmi提示

    Button turnPageButton; // 下一页按钮

    private TitleBar titleBar;
    TextView weightText;
    TextView unitText;
    LinearLayout weightLayout;
    ListView dataList;
    com.dorrivio.airscaleble.adapter.WeighDataAdapter dataAdapter;
    /**
     * Created on the first animateToResult and reused afterwards; animateBack, showPageOne,
     * showPageTwo and the Back-key handling expect it to exist.
     */
    PageTransitionView transitionView; // 翻页视图
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * 当前体重值
     */
    float weight = 0;
    /**
     * Impedance of the fat scale's reading
     */
    private int impedance;
    /**
     * Holds the classifyBmi category (0 to 3) last shown; resetDisplay sets it back to 0.
     */
    private int bmiCategory;

    /**
     * True between onResume and onPause; both page animations run only while it is true.
     */
    private boolean resumed;
    private IntentReceiver finishReceiver;
    /**
     * startTimer resets it to 0 each time a new blink starts.
     */
    int timerCount; // 计时器
    int pageTwoHeight;
    int pageOneHeight;

    /**
     * A messageRes of 0 or less keeps the current prompt text and only switches the weight display
     * to the error state.
     */
    void showError(int messageRes) {
        this.error = true;
        weightText.setText("Error");
        unitText.setVisibility(View.INVISIBLE);
        if (messageRes > 0) {
            showStatus(messageRes);
        }
    }

    /**
     * A new adapter is built on every call, so unit and language changes are picked up when
     * onResume calls this. The row height is 340/768 of page two's measured height, split over
     * five rows; it is multiplied before dividing so integer division loses less. For example, a
     * measured height of 768 gives 340 / 5 = 68 pixels per row.
     */
    private void setRecord(WeightRecord record) {
        this.currentRecord = record;
        dataAdapter = new com.dorrivio.airscaleble.adapter.WeighDataAdapter(this, app, currentRecord);

        dataAdapter.setItemHeight((pageTwo.getMeasuredHeight() * 340 / 768 - 0) / 5);

        dataList.setAdapter(dataAdapter);
    }

    /**
     * The weight shown and stored stays in kilograms; pounds are produced only for the text. The
     * prompt is built as an optional gain or loss phrase followed by the distance to the user's
     * target weight. Example: a reading of 70.4 kg against a last record of 71.0 kg gives diff
     * -0.6, so the loss phrase shows 0.6 kg.
     */
    void showReading(BodyData bodyData) {
        // 设定称重值
        float weightValue = bodyData.getWeight();
        // In weighing mode 2 the reading is lowered by 0.1 and clamped at 0, so 60.3 becomes 60.2
        // and a reading below 0.1 becomes 0.
        if (app.getWeighingMode() == 2) {
            weightValue = BodyCalculator.roundOneDecimal(weightValue - 0.1);
            if (weightValue < 0) {
                weightValue = 0;
            }
        }
        this.weight = weightValue;

        String infoText = "";
        String targetText;
        float diff = 0;
        // With no previous record, or one of weight 0 such as the empty record from onCreate, diff
        // stays 0 and only the target text is shown.
        if (this.currentRecord != null && this.currentRecord.getWeight() > 0) {
            diff = BodyCalculator.roundOneDecimalFloat(weight - this.currentRecord.getWeight());
        }
        String weightString = "";
        // Reads the unit setting from the application directly, not from the cached weightUnit
        // field.
        if (app.getUnitSystem() == 1) {
            // 公斤
            weightString = weight + "";
            // The absolute value is taken, so being above or below the target both show a positive
            // distance.
            float diffWithGoal = BodyCalculator.roundOneDecimalFloat(Math.abs(weight - app
                    .getCurrentHead().getTargetWeight()));
            if (diff > 0) {
                // 增量显示
                infoText += getString(R.string.PorttaitBMIShowView_Title_Add_a) + diff
                        + getString(R.string.public_unit_kg)
                        + getString(R.string.PorttaitBMIShowView_Title_Add_b) + ", ";
            } else if (diff < 0) {
                // 减量显示
                infoText += getString(R.string.PorttaitBMIShowView_Title_Sum_a) + (-diff)
                        + getString(R.string.public_unit_kg)
                        + getString(R.string.PorttaitBMIShowView_Title_Sum_b) + ", ";
            }
            targetText = getString(R.string.RootViewController_Diff_From_Aim_Weight_a)
                    + diffWithGoal + getString(R.string.public_unit_kg)
                    + getString(R.string.RootViewController_Diff_From_Aim_Weight_b);
        } else {
            // 磅
            float lbWeight = BodyCalculator.kgToPounds(weight);
            // When the truncated tenths count is odd, 0.1 lb is subtracted so the shown pounds end
            // in an even tenth; for example, 154.3 lb gives 1543, which is odd, so 154.2 is shown.
            if ((int) (lbWeight * 10) % 2 == 1) {
                lbWeight = BodyCalculator.roundOneDecimal(lbWeight - 0.1);
            }
            weightString = lbWeight + "";
            // The gap to the target is taken in kilograms and converted afterwards, just as the
            // gain or loss below is converted from the kilogram diff.
            float diffWithGoal = BodyCalculator.roundOneDecimalFloat(BodyCalculator.kgToPounds(Math
                    .abs(weight - app.getCurrentHead().getTargetWeight())));
            if (diff > 0) {
                // 增量显示
                infoText += getString(R.string.PorttaitBMIShowView_Title_Add_a)
                        + BodyCalculator.kgToPounds(diff) + getString(R.string.public_unit_lb)
                        + getString(R.string.PorttaitBMIShowView_Title_Add_b) + ", ";
            } else if (diff < 0) {
                // 减量显示
                infoText += getString(R.string.PorttaitBMIShowView_Title_Sum_a)
                        + BodyCalculator.kgToPounds(-diff) + getString(R.string.public_unit_lb)
                        + getString(R.string.PorttaitBMIShowView_Title_Sum_b) + ", ";
            }
            targetText = getString(R.string.RootViewController_Diff_From_Aim_Weight_a)
                    + diffWithGoal + getString(R.string.public_unit_lb)
                    + getString(R.string.RootViewController_Diff_From_Aim_Weight_b);
        }
        // This replaces whatever status message the prompt was showing.
        promptText.setText(infoText + targetText);
        promptText.setTextColor(Color.BLACK);

        weightText.setText(weightString);
        weightText.setTextColor(Color.WHITE);

        unitText.setVisibility(View.VISIBLE);

        // BMI uses the same adjusted weight that was just displayed.
        updateBmiDisplay();
    }

    /**
     * Only the RootViewController_FatScale_Connecting status is drawn in red; every other status
     * is drawn in black.
     */
    void showStatus(int status) {
        this.lastStatusRes = status;
        promptText.setText(getString(status));
        if (status == R.string.RootViewController_FatScale_Connecting) {
            promptText.setTextColor(Color.RED);
        } else {
            promptText.setTextColor(Color.BLACK);
        }
    }

    /**
     * A scale type of 0 saves a weight-only record at once and shows no flip. Any other type goes
     * through three checks before saving: impedance above 0, weight at most 150, and body water
     * above 0. The impedance field must be set before createRecord runs, because createRecord
     * reads the field and not bodyData; the weight-only branch leaves that field as it was, and
     * resetDisplay sets it to 0.
     */
    void handleReading(BodyData bodyData) {
        if (bodyData.getScaleType() == 0) {
            // 体重秤
            WeightRecord record = createRecord();
            app.saveMeasurement(record);
            setRecord(record);
        } else {
            // 脂肪秤
            impedance = bodyData.getImpedance();
            if (impedance <= 0) {
                showError(R.string.RootViewController_FatScale_Hint);
                return;
            }
            // The 150 limit is checked against the kilogram weight field whatever the display unit
            // is; only the message differs between kg and lb.
            if (weight > 150) {
                if (weightUnit == 1) {
                    showError(R.string.RootViewController_Error_Over_Weight_kg);
                } else {
                    showError(R.string.RootViewController_Error_Over_Weight_lb);
                }
                return;
            }
            showStatus(R.string.RootViewController_Connecting);
            WeightRecord record = createRecord();
            // A body-water result of 0 or less rejects the reading before it is saved, so no
            // record is stored for it.
            if (record.getBodyWater() <= 0) {
                showError(R.string.weight_error_height);
                return;
            }
            app.saveMeasurement(record);
            setRecord(record);
            // Only fat-scale readings that pass every check flip to the result page.
            animateToResult();
        }
    }

    /**
     * Returns page one to its empty state: the weight shows "0.0" (float 0 concatenated to a
     * string) in the given color, all four colored BMI values, labels and icons are hidden, and
     * only the neutral BMI icon is shown.
     */
    final void resetDisplay(int color) {
        this.error = false;

        weight = 0;
        impedance = 0;
        bmiCategory = 0;

        weightText.setText(weight + "");
        weightText.setTextColor(color);
        unitText.setVisibility(View.VISIBLE);
        unitText.setTextColor(color);

        bmiBlueText.setVisibility(View.INVISIBLE);
        bmiGreenText.setVisibility(View.INVISIBLE);
        bmiOrangeText.setVisibility(View.INVISIBLE);
        bmiRedText.setVisibility(View.INVISIBLE);

        bmiStateBlueText.setVisibility(View.INVISIBLE);
        bmiStateGreenText.setVisibility(View.INVISIBLE);
        bmiStateOrangeText.setVisibility(View.INVISIBLE);
        bmiStateRedText.setVisibility(View.INVISIBLE);

        bmiIcon.setVisibility(View.VISIBLE);

        bmiBlueIcon.setVisibility(View.INVISIBLE);
        bmiGreenIcon.setVisibility(View.INVISIBLE);
        bmiOrangeIcon.setVisibility(View.INVISIBLE);
        bmiRedIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取系统SDK版本号，解析失败时返回0
     */
    public static int getSdkLevel() {
        int sdkLevel = 0;
        try {
            sdkLevel = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }
        return sdkLevel;
    }

    /**
     * The title follows measureDate, so it must be called again when the language or the date
     * changes.
     */
    final void updateTitle() {
        if (languageMode == 0 || languageMode == 1 || languageMode == 12) {
            titleBar.setTitle(measureDate.getPrimaryTitle());
        } else {
            titleBar.setTitle(measureDate.getSecondaryTitle());
        }
    }

    /**
     * Ticks every 500 ms with no delay. A scheduled or cancelled task cannot be scheduled again,
     * so a blink still running is stopped and timer and task are made again.
     */
    final void startTimer() {
        stopTimer();
        // The count starts from zero for every new blink.
        timerCount = 0;
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new BlinkTimerTask(this);
        }
        if (timer != null && timerTask != null) {
            timer.schedule(timerTask, 0, 500);
        }
    }

    /**
     * Cancels and drops both the timer and the task, since neither can be scheduled again once
     * cancelled; it does nothing when neither exists.
     */
    final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * A zero impedance gives a weight-only record with all body figures at 0.
     */
    private WeightRecord createRecord() {
        UserProfile head = app.getCurrentHead();
        float weightValue = weight;
        WeightRecord record;
        if (impedance == 0) {
            record = new WeightRecord(0, head.getId(), measureDate.getYear(),
                    measureDate.getMonth(), measureDate.getDay(), weightValue, 0, 0, 0, 0);
        } else {
            // 用户身高
            float uHeight = head.getHeight();
            // 用户年龄
            int uAge = DateUtils.ageFromBirthYear(head.getBirthYear());
            // 阻抗
            int uImpedance = impedance;
            // 性别
            int uSex = head.getSex();

            // Body water feeds the muscle rate; fat and bone mass are computed from weight,
            // height, age and sex only, so impedance affects just water and muscle here.
            float waterReading = BodyCalculator.calcBodyWater(weightValue, uHeight, uAge, uImpedance,
                    uSex);
            float muscleReading = BodyCalculator.calcMuscleRate(waterReading, uImpedance, uSex);
            float fatReading = BodyCalculator.calcBodyFat(weightValue, uHeight, uAge, uSex);
            float boneReading = BodyCalculator.calcBoneMass(weightValue, uHeight, uAge, uSex);
            record = new WeightRecord(0, head.getId(), measureDate.getYear(), measureDate.getMonth(),
                    measureDate.getDay(), weightValue, waterReading, muscleReading, fatReading,
                    boneReading);
        }
        return record;
    }

    /**
     * BMI comes from the current weight and the user's height. classifyBmi's category selects one
     * color: 0 green (healthy), 1 blue (underweight), 2 orange (overweight), 3 red (obese). Each
     * case shows only its own value, label and icon and hides the neutral icon. A category outside
     * 0 to 3 changes nothing and leaves bmiCategory as it was.
     */
    private void updateBmiDisplay() {
        float bmiReading = BodyCalculator.calcBmi(weight, app.getCurrentHead().getHeight());
        int category = BodyCalculator.classifyBmi(bmiReading);
        switch (category) {
            case 0:
                // 绿色
                bmiGreenText.setText(bmiReading + "");
                bmiCategory = category;
                this.bmiBlueText.setVisibility(View.INVISIBLE);
                bmiGreenText.setVisibility(View.VISIBLE);
                bmiOrangeText.setVisibility(View.INVISIBLE);
                bmiRedText.setVisibility(View.INVISIBLE);
                bmiStateBlueText.setVisibility(View.INVISIBLE);
                bmiStateGreenText.setText(getString(R.string.PortraitBMIShowView_Healthy));
                bmiStateGreenText.setVisibility(View.VISIBLE);
                bmiStateOrangeText.setVisibility(View.INVISIBLE);
                bmiStateRedText.setVisibility(View.INVISIBLE);
                bmiIcon.setVisibility(View.INVISIBLE);
                bmiBlueIcon.setVisibility(View.INVISIBLE);
                bmiGreenIcon.setVisibility(View.VISIBLE);
                bmiOrangeIcon.setVisibility(View.INVISIBLE);
                bmiRedIcon.setVisibility(View.INVISIBLE);
                break;
            case 1:
                // 蓝色
                bmiBlueText.setText(bmiReading + "");
                bmiCategory = category;
                bmiBlueText.setVisibility(View.VISIBLE);
                bmiGreenText.setVisibility(View.INVISIBLE);
                bmiOrangeText.setVisibility(View.INVISIBLE);
                bmiRedText.setVisibility(View.INVISIBLE);
                bmiStateBlueText.setText(getString(R.string.PortraitBMIShowView_Underweight));
                bmiStateBlueText.setVisibility(View.VISIBLE);
                bmiStateGreenText.setVisibility(View.INVISIBLE);
                bmiStateOrangeText.setVisibility(View.INVISIBLE);
                bmiStateRedText.setVisibility(View.INVISIBLE);
                bmiIcon.setVisibility(View.INVISIBLE);
                bmiBlueIcon.setVisibility(View.VISIBLE);
                bmiGreenIcon.setVisibility(View.INVISIBLE);
                bmiOrangeIcon.setVisibility(View.INVISIBLE);
                bmiRedIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                // 橘色
                bmiOrangeText.setText(bmiReading + "");
                bmiCategory = category;
                bmiBlueText.setVisibility(View.INVISIBLE);
                bmiGreenText.setVisibility(View.INVISIBLE);
                bmiOrangeText.setVisibility(View.VISIBLE);
                bmiRedText.setVisibility(View.INVISIBLE);
                bmiStateBlueText.setVisibility(View.INVISIBLE);
                bmiStateGreenText.setVisibility(View.INVISIBLE);
                bmiStateOrangeText.setText(getString(R.string.PortraitBMIShowView_Overweight));
                bmiStateOrangeText.setVisibility(View.VISIBLE);
                bmiStateRedText.setVisibility(View.INVISIBLE);
                bmiIcon.setVisibility(View.INVISIBLE);
                bmiBlueIcon.setVisibility(View.INVISIBLE);
                bmiGreenIcon.setVisibility(View.INVISIBLE);
                bmiOrangeIcon.setVisibility(View.VISIBLE);
                bmiRedIcon.setVisibility(View.INVISIBLE);
                break;
            case 3:
                // 红色
                bmiRedText.setText(bmiReading + "");
                bmiCategory = category;
                bmiBlueText.setVisibility(View.INVISIBLE);
                bmiGreenText.setVisibility(View.INVISIBLE);
                bmiOrangeText.setVisibility(View.INVISIBLE);
                bmiRedText.setVisibility(View.VISIBLE);
                bmiStateBlueText.setVisibility(View.INVISIBLE);
                bmiStateGreenText.setVisibility(View.INVISIBLE);
                bmiStateOrangeText.setVisibility(View.INVISIBLE);
                bmiStateRedText.setText(getString(R.string.PortraitBMIShowView_Obese));
                bmiStateRedText.setVisibility(View.VISIBLE);
                bmiIcon.setVisibility(View.INVISIBLE);
                bmiBlueIcon.setVisibility(View.INVISIBLE);
                bmiGreenIcon.setVisibility(View.INVISIBLE);
                bmiOrangeIcon.setVisibility(View.INVISIBLE);
                bmiRedIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initViews() {
        fullLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);

        // Both pages come from the activity_weigh layout; every child view is then looked up
        // inside its own page.
        pageOne = findViewById(R.id.weigh_page1);
        pageTwo = findViewById(R.id.weigh_page2);

        // 页面1
        pageOneBg = (ImageView) pageOne.findViewById(R.id.weigh_page1_bg_full);
        weightLayout = (LinearLayout) pageOne.findViewById(R.id.weigh_page1_txtWeightLayout);
        // 页面2
        pageTwoBg = (ImageView) pageTwo.findViewById(R.id.weigh_page2_changableBg);

        titleBar = (TitleBar) pageOne.findViewById(R.id.weigh_page1_title);
        weightText = (TextView) pageOne.findViewById(R.id.weigh_page1_txt_weight);
        unitText = (TextView) pageOne.findViewById(R.id.weigh_page1_txt_unit);
        promptText = (TextView) pageOne.findViewById(R.id.weigh_page1_txt_prompt);
        // BMI值
        bmiIcon = (ImageView) pageOne.findViewById(R.id.weigh_page1_img_bmi);
        // 蓝色
        bmiBlueIcon = (ImageView) pageOne.findViewById(R.id.weigh_page1_bmi_blue_img);
        // 绿色
        bmiGreenIcon = (ImageView) pageOne.findViewById(R.id.weigh_page1_bmi_green_img);
        // 橘色
        bmiOrangeIcon = (ImageView) pageOne.findViewById(R.id.weigh_page1_bmi_orange_img);
        // 红色
        bmiRedIcon = (ImageView) pageOne.findViewById(R.id.weigh_page1_bmi_red_img);
        // 蓝色
        bmiBlueText = (TextView) pageOne.findViewById(R.id.weigh_page1_bmi_blue_txt);
        // 绿色
        bmiGreenText = (TextView) pageOne.findViewById(R.id.weigh_page1_bmi_green_txt);
        // 橘色
        bmiOrangeText = (TextView) pageOne.findViewById(R.id.weigh_page1_bmi_orange_txt);
        // 红色
        bmiRedText = (TextView) pageOne.findViewById(R.id.weigh_page1_bmi_red_txt);
        // 蓝色文字
        bmiStateBlueText = (TextView) pageOne.findViewById(R.id.weigh_page1_bmi_state_blue_txt);
        // 绿色文字
        bmiStateGreenText = (TextView) pageOne.findViewById(R.id.weigh_page1_bmi_state_green_txt);
        // 橘色文字
        bmiStateOrangeText = (TextView) pageOne.findViewById(R.id.weigh_page1_bmi_state_orange_txt);
        // 红色文字
        bmiStateRedText = (TextView) pageOne.findViewById(R.id.weigh_page1_bmi_state_red_txt);

        turnPageButton = (Button) pageOne.findViewById(R.id.weigh_page1_turnPage);

        // Sets the title and the waiting status before any reading arrives.
        updateTitle();
        showStatus(R.string.RootViewController_Wait_Connect);

        dataList = (ListView) pageTwo.findViewById(R.id.weigh_page2_data_list);

        // Fills the list with the record chosen in onCreate, so currentRecord and app must already
        // be set.
        setRecord(currentRecord);

        // Pre-draw listeners fire each time a page is about to draw, which is after layout, when
        // sizes are known.
        pageOne.getViewTreeObserver().addOnPreDrawListener(new WeighLayoutListener(this));
        pageTwo.getViewTreeObserver().addOnPreDrawListener(new ChartLayoutListener(this));

        // These listeners were built in the constructor, so they exist by the time they are
        // attached here.
        titleBar.setOnClickListener(titleBarListener);
        turnPageButton.setOnClickListener(turnPageListener);
        dataList.setOnItemClickListener(itemClickListener);
    }

    /**
     * Runs only while resumed. It hides the tab widget and overlays both pages with the transition
     * view. Then it hands over bitmaps of both pages at page one's width and height and starts the
     * flip; ImageLoadCallback runs when the flip ends.
     */
    final void animateToResult() {
        if (resumed) {
            int width = pageOne.getWidth();
            int height = pageOne.getHeight();

            // The transition view is added to the content only once; later flips reuse it.
            if (transitionView == null) {
                transitionView = new PageTransitionView(this, width, height);
                addContentView(transitionView, fullLayoutParams);
            }

            MainActivity.hideTabWidget();
            prepareTransition();
            transitionView.setBitmaps(captureView(pageOne, width, height), captureView(pageTwo, width, height));
            transitionView.setAnimationEndEvent(new ImageLoadCallback(this, width, height));
            transitionView.startFlip();
            // Page two's click listener is attached only after a flip to it has started.
            pageTwo.setOnClickListener(pageTwoClickListener);
        }
    }

    /**
     * Needs the transition view created by an earlier animateToResult; ResetWeighCallback runs
     * when the revert animation ends.
     */
    final void animateBack() {
        if (resumed) {
            prepareTransition();
            transitionView.setAnimationEndEvent(new ResetWeighCallback(this));
            transitionView.startRevert();
        }
    }

    /**
     * Both pages are made visible, with page one's background hidden and page two's background
     * shown.
     */
    final void showPageOne() {
        transitionView.setVisibility(View.GONE);
        pageOne.setVisibility(View.VISIBLE);
        pageOneBg.setVisibility(View.GONE);
        pageTwo.setVisibility(View.VISIBLE);
        pageTwoBg.setVisibility(View.VISIBLE);
    }

    /**
     * Page one is removed from the layout so only page two and its background remain.
     */
    final void showPageTwo() {
        transitionView.setVisibility(View.GONE);
        pageOneBg.setVisibility(View.GONE);
        pageOne.setVisibility(View.GONE);
        pageTwo.setVisibility(View.VISIBLE);
        pageTwoBg.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both real pages and shows both backgrounds and the transition view, so only the
     * animation is visible while it runs.
     */
    private void prepareTransition() {
        pageOne.setVisibility(View.GONE);
        pageTwo.setVisibility(View.GONE);
        pageTwoBg.setVisibility(View.VISIBLE);
        pageOneBg.setVisibility(View.VISIBLE);
        transitionView.setVisibility(View.VISIBLE);
    }

    /**
     * 返回体重
     */
    public float getWeight() {
        return weight;
    }

    /**
     * 截图
     */
    public Bitmap captureView(View view, int width, int height) {
        // 创建位图
        Bitmap viewBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(viewBmp);
        view.draw(canvas);
        return viewBmp;
    }

    /**
     * 是否正在测量
     */
    public boolean isWeightLocked() {
        return weightLocked;
    }

    /**
     * 是否有错误
     */
    public boolean hasError() {
        return error;
    }

    /**
     * 判断蓝牙是否连接
     */
    public boolean isBluetoothConnected() {
        // Reads the service's static flag, so it reflects the service's state even when this
        // activity did not start the service.
        return BtFourConnectionService.connected;
    }

    /**
     * Every listener and receiver is given this activity and is built before onCreate, so none of
     * them is null when onCreate and initViews register or attach them.
     */
    public WeighActivity() {
        dayOffset = 0;
        weight = 0;
        error = false;
        bluetoothListener = new WeighStateReceiver(this);
        titleBarListener = new WeightStepListener(this);
        pageTwoClickListener = new WeighActionClickListener(this);
        turnPageListener = new SecondActionClickListener(this);
        itemClickListener = new PageItemClickListener(this);
        finishReceiver = new CloseReceiver(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weigh);

        // app must be set before initViews, because setRecord passes it to the adapter.
        app = (AirscaleApplication) getApplication();
        lastHeadId = app.getHeadId();
        weightUnit = app.getUnitSystem();
        languageMode = app.getLanguage();
        measureDate = DateUtils.getDateOffset(this, dayOffset);

        // With stored measurements, ScaleUtils.findMaxEntry picks the record; with none, an empty
        // WeightRecord is used, so currentRecord is not null here.
        if (app.getMeasurements().size() > 0) {
            currentRecord = ScaleUtils.findMaxEntry(app.getMeasurements());
        } else {
            currentRecord = new WeightRecord();
        }
        initViews();

        // The action string must match the one the Bluetooth side broadcasts, or no readings
        // arrive.
        registerReceiver(bluetoothListener, new IntentFilter("bluetoothble_receiver"));
        // The connection service is started only on SDK level 18 or higher.
        if (getSdkLevel() > 17) {
            startService(new Intent(this, BtFourConnectionService.class));
        }
        // If the service already reports a connection, the reading is drawn in white and the
        // connecting status is shown at once.
        if (BtFourConnectionService.connected) {
            weightText.setTextColor(Color.WHITE);
            unitText.setTextColor(Color.WHITE);
            showStatus(R.string.RootViewController_Connecting);
        }

        // 结束程序的广播接收器
        registerReceiver(finishReceiver, new IntentFilter("finish_WeightActivity"));
    }

    @Override
    protected void onDestroy() {
        // Unregisters both receivers registered in onCreate and stops the connection service
        // whether or not this activity started it.
        unregisterReceiver(bluetoothListener);
        unregisterReceiver(finishReceiver);
        stopService(new Intent(this, BtFourConnectionService.class));
        super.onDestroy();
    }

    /**
     * Back while page one is hidden flips back to the weighing page, unless an animation is
     * already running. Either way super is skipped, so Back does not close the activity; every
     * other key goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && this.pageOne.getVisibility() == View.GONE) {
            if (!transitionView.getAnimationStarted()) {
                animateBack();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPause() {
        // Clearing the flag stops any new page animation while the activity is not in front.
        super.onPause();
        this.resumed = false;
    }

    @Override
    protected void onResume() {
        // Each detected change rebuilds the list adapter through setRecord. A language change also
        // redraws the title and replays the last status in the new language.
        super.onResume();

        if (lastHeadId != app.getHeadId()) {
            lastHeadId = app.getHeadId();
            if (app.getMeasurements().size() > 0) {
                currentRecord = ScaleUtils.findMaxEntry(app.getMeasurements());
            } else {
                currentRecord = new WeightRecord();
            }
            setRecord(currentRecord);
        }
        if (weightUnit != app.getUnitSystem()) {
            weightUnit = app.getUnitSystem();
            setRecord(currentRecord);
        }
        if (languageMode != app.getLanguage()) {
            languageMode = app.getLanguage();
            updateTitle();
            setRecord(currentRecord);
            showStatus(lastStatusRes);
        }
        // The stored weight is in kilograms and is converted only for the pounds display.
        if (!error) {
            if (weightUnit == 1) {
                weightText.setText(weight + "");
                unitText.setText(getString(R.string.public_unit_kg));
            } else {
                weightText.setText(BodyCalculator.kgToPounds(weight) + "");
                unitText.setText(getString(R.string.public_unit_lb));
            }
        }

        // The flag is set before animateBack, which checks it, so a return with page one hidden
        // flips back to the weighing page.
        resumed = true;
        if (this.pageOne.getVisibility() == View.GONE) {
            animateBack();
        }
    }
}
