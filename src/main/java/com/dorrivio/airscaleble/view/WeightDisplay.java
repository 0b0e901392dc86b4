/*
 * A FrameLayout that stacks a live weight dial, with all children centered and layered in the
 * order added: a background image, outer and inner dial images, a needle view, a BMI icon, a row
 * of weight and unit text, and a BMI value. A SizeChangeListener registered at the end of
 * construction calls updateLayout before a draw whenever the width changes. updateLayout sizes
 * each child from a 3:2 box scaled against a 480x320 reference. showWeightValue writes the weight
 * in kg or lb according to the app's unit system, moves the needle, and refreshes the BMI text and
 * icon. startBlink drives a Timer whose BlinkTask and BlinkRunnable flash weightText; those
 * helpers read weightText, context and the static blinkCount directly, and the size listener reads
 * lastWidth.
 */
package com.dorrivio.airscaleble.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.AirscaleApplication;
import com.dorrivio.airscaleble.util.BodyCalculator;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 体重显示组件
 * 包含指针、背景、数字显示等UI元素
 */
public class WeightDisplay extends FrameLayout {
    // 背景图片控件
    private ImageView backgroundImage;
    // 仪表盘外圈
    private ImageView dialOuter;
    // 仪表盘内圈
    private ImageView dialInner;
    // 体重指针视图
    private WeightPointerView needleView;
    // BMI等级图标
    private ImageView bmiIcon;
    // 体重数值布局
    LinearLayout unitLayout;
    // 单位文本
    private TextView unitText;
    // 体重数值文本
    TextView weightText;
    // BMI数值文本
    private TextView bmiText;

    // 当前BMI等级
    private int bmiLevel = -1;

    // 闪烁定时器
    private Timer blinkTimer;
    // 闪烁任务
    private TimerTask blinkTask;
    // 应用上下文
    private AirscaleApplication app;
    // 闪烁计数器
    static int blinkCount;
    // 上次记录的宽度
    int lastWidth;
    // 上下文
    Context context;

    /**
     * context must be an Activity, because BlinkTask casts it to call runOnUiThread. app is
     * assigned before initViews because initViews reads the unit system from it.
     */
    public WeightDisplay(Context context, AirscaleApplication app) {
        super(context);
        this.app = app;
        this.context = context;
        // 初始化视图
        initViews();
    }

    /**
     * The needle pivot uses the full measured size, taken before the box is cut to 3:2. Portrait
     * keeps the width and sets height = width*2/3; landscape keeps the height, sets width =
     * height/2*3, and lets the background span the whole view. For example, 720x1280 becomes
     * 720x480, and 1280x720 becomes 1080x720 inside a 1280x720 background. Each child size is then
     * a fraction of that box over 480x320, so the outer dial in the portrait case is 720*328/480
     * by 480*272/320, which is 492x408.
     */
    void updateLayout(int width, int height) {
        // 更新指针位置
        needleView.setPivot(width / 2, height / 2);

        // 获取布局参数
        FrameLayout.LayoutParams bgLayoutParams =
                (FrameLayout.LayoutParams) this.backgroundImage.getLayoutParams();
        FrameLayout.LayoutParams outerLayoutParams =
                (FrameLayout.LayoutParams) this.dialOuter.getLayoutParams();
        FrameLayout.LayoutParams innerLayoutParams =
                (FrameLayout.LayoutParams) this.dialInner.getLayoutParams();
        FrameLayout.LayoutParams imageLayoutParams =
                (FrameLayout.LayoutParams) this.bmiIcon.getLayoutParams();
        FrameLayout.LayoutParams unitLayoutParam =
                (FrameLayout.LayoutParams) this.unitLayout.getLayoutParams();
        FrameLayout.LayoutParams bmiTextLayoutParams =
                (FrameLayout.LayoutParams) this.bmiText.getLayoutParams();

        // 根据屏幕方向调整布局
        if (height > width) {
            // 竖屏模式
            height = width * 2 / 3;
            
            bgLayoutParams.width = width;
            bgLayoutParams.height = height;
            
            // 设置文本大小
            weightText.setTextSize(16f);
            // Text sizes are fixed per orientation and do not scale with the box.
            unitText.setTextSize(10f);
            bmiText.setTextSize(10f);
        } else {
            // 横屏模式
            bgLayoutParams.width = width;
            bgLayoutParams.height = height;

            // height/2 truncates first, so an odd height of 721 gives 360*3 = 1080.
            width = height / 2 * 3;
            // 设置文本大小
            weightText.setTextSize(25f);
            unitText.setTextSize(15f);
            bmiText.setTextSize(15f);
        }

        // 根据尺寸比例调整内部元素大小
        outerLayoutParams.width = width * 328 / 480;
        outerLayoutParams.height = height * 272 / 320;

        innerLayoutParams.width = width * 218 / 480;
        innerLayoutParams.height = height * 230 / 320;

        imageLayoutParams.width = width * 190 / 480;
        imageLayoutParams.height = height * 168 / 320;

        // The margins move the unit row and the BMI text off the centered position by fixed
        // fractions of the box height.
        unitLayoutParam.setMargins(height * 35 / 320, 0, 0, 0);
        bmiTextLayoutParams.setMargins(height * 38 / 320, height * 40 / 320, 0, 0);

        // 设置指针大小
        needleView.setPointerSize(width * 30 / 480, height * 257 / 320);
    }

    /**
     * Turns the text white, shows the unit, writes the BMI as Float.toString renders it, and swaps
     * the icon only when the level changes. bmiLevel starts at -1, so the first level from 0 to 3
     * always sets an icon; any other level keeps the current icon, which is the gray one at first.
     */
    private void showBmi(float kg, float height) {
        // 计算BMI值
        float bmi = BodyCalculator.calcBmi(kg, height);
        // 获取BMI等级
        int level = BodyCalculator.classifyBmi(bmi);
        // 设置文本颜色为白色
        weightText.setTextColor(0xFFFFFFFF);
        unitText.setTextColor(0xFFFFFFFF);
        unitText.setVisibility(View.VISIBLE);
        // 显示BMI值
        bmiText.setText(""+bmi);
        // 如果等级发生变化，更新图标
        if (level != bmiLevel) {
            bmiLevel = level;
            switch (bmiLevel) {
            case 0:
                bmiIcon.setImageResource(R.drawable.data_realweigh_bmi_green);
                break;
            case 1:
                bmiIcon.setImageResource(R.drawable.data_realweigh_bmi_blue);
                break;
            case 2:
                bmiIcon.setImageResource(R.drawable.data_realweigh_bmi_orange);
                break;
            case 3:
                bmiIcon.setImageResource(R.drawable.data_realweigh_bmi_red);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Children draw over earlier ones in the order they are added here. Each child is centered by
     * gravity with WRAP_CONTENT until updateLayout assigns sizes. The unit-system choice picks the
     * dial images and the unit label. The pre-draw listener is registered last, after every child
     * that updateLayout reads exists.
     */
    private void initViews() {
        // 主布局参数
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        FrameLayout.LayoutParams bmiTextLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        bmiTextLayoutParams.gravity = Gravity.CENTER_VERTICAL
                | Gravity.CENTER_HORIZONTAL;

        this.setLayoutParams(layoutParams);
        this.setBackgroundColor(0xFF000000);

        // 创建背景图片
        FrameLayout.LayoutParams bgLayoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        bgLayoutParam.gravity = Gravity.CENTER_VERTICAL
                | Gravity.CENTER_HORIZONTAL;
        
        backgroundImage = new ImageView(this.context);
        backgroundImage.setLayoutParams(bgLayoutParam);
        backgroundImage.setScaleType(ScaleType.CENTER_CROP);
        backgroundImage.setImageResource(R.drawable.data_realweigh_bg);

        this.addView(backgroundImage);

        // 创建外圈仪表盘
        FrameLayout.LayoutParams outerLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        outerLayoutParams.gravity = Gravity.CENTER_VERTICAL
                | Gravity.CENTER_HORIZONTAL;
        
        dialOuter = new ImageView(this.context);
        dialOuter.setLayoutParams(outerLayoutParams);
        dialOuter.setScaleType(ScaleType.FIT_XY);

        this.addView(dialOuter);

        // 创建内圈仪表盘
        FrameLayout.LayoutParams innerLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        innerLayoutParams.gravity = Gravity.CENTER_VERTICAL
                | Gravity.CENTER_HORIZONTAL;
        
        dialInner = new ImageView(this.context);
        dialInner.setLayoutParams(innerLayoutParams);
        dialInner.setScaleType(ScaleType.FIT_XY);

        this.addView(dialInner);

        // 创建指针视图
        FrameLayout.LayoutParams layoutParamNeedle = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamNeedle.gravity = Gravity.CENTER_VERTICAL
                | Gravity.CENTER_HORIZONTAL;
        
        this.needleView = new WeightPointerView(this.context, app);
        needleView.setLayoutParams(layoutParamNeedle);
        
        this.addView(needleView);

        // 创建BMI等级图标
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.gravity = Gravity.CENTER_VERTICAL
                | Gravity.CENTER_HORIZONTAL;
        
        this.bmiIcon = new ImageView(this.context);
        bmiIcon.setLayoutParams(imageLayoutParams);
        bmiIcon.setScaleType(ScaleType.FIT_XY);
        bmiIcon.setImageResource(R.drawable.data_realweigh_bmi_gray);
        this.addView(bmiIcon);

        // 创建体重数值显示区域
        FrameLayout.LayoutParams unitLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        unitLayoutParams.gravity = Gravity.CENTER_VERTICAL
                | Gravity.CENTER_HORIZONTAL;
        
        this.unitLayout = new LinearLayout(this.context);
        unitLayout.setLayoutParams(unitLayoutParams);
        unitLayout.setOrientation(LinearLayout.HORIZONTAL);
        unitLayout.setGravity(Gravity.RIGHT);
        
        LinearLayout.LayoutParams weightLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        // 体重数值文本
        weightText = new TextView(this.context);
        weightText.setLayoutParams(weightLayoutParams);
        weightText.setGravity(Gravity.CENTER_VERTICAL);
        weightText.setText("0.0");
        weightText.setTextColor(0xFF888888);
        weightText.setTypeface(Typeface.DEFAULT_BOLD);
        unitLayout.addView(weightText);

        // 单位文本
        unitText = new TextView(context);
        // unitText shares weightText's LayoutParams object, so both fill the row's height and stay
        // vertically centered together.
        unitText.setLayoutParams(weightLayoutParams);
        unitText.setGravity(Gravity.CENTER_VERTICAL);
        unitText.setTextColor(0xFF888888);
        unitLayout.addView(unitText);
        
        this.addView(unitLayout);

        // BMI数值文本
        bmiText = new TextView(this.context);
        bmiText.setLayoutParams(bmiTextLayoutParams);
        bmiText.setTextColor(0xFFFFFFFF);
        bmiText.setText("0.00");
        bmiText.setTypeface(Typeface.DEFAULT_BOLD);
        this.addView(bmiText);

        // 根据单位系统设置界面
        if (app.getUnitSystem() == 1) {
            dialOuter.setImageResource(R.drawable.data_realweigh_dial_out_gray);
            dialInner.setImageResource(R.drawable.data_realweigh_dial_in_white);
            unitText.setText(" " + this.app.getString(R.string.public_unit_kg));
        } else {
            dialOuter.setImageResource(R.drawable.data_realweigh_dial_out_white);
            dialInner.setImageResource(R.drawable.data_realweigh_dial_in_gray);
            unitText.setText(" " + this.app.getString(R.string.public_unit_lb));
        }

        this.getViewTreeObserver().addOnPreDrawListener(new SizeChangeListener(this));
    }

    /**
     * Cancels and drops both the timer and the task, so the next startBlink builds fresh ones.
     * BlinkRunnable calls this on the UI thread after the fourth toggle.
     */
    final void stopBlink() {
        if (blinkTimer != null) {
            blinkTimer.cancel();
            blinkTimer = null;
        }
        if (blinkTask != null) {
            blinkTask.cancel();
            blinkTask = null;
        }
    }

    // 开始闪烁效果
    public void startBlink() {
        // Toggles the weight text every 500 ms, starting at once. blinkCount is static and shared
        // by all instances. A task still scheduled cannot be scheduled again, so a blink still
        // running is stopped first.
        stopBlink();
        // Resetting the count restarts the four-toggle cycle, which begins by hiding the text.
        blinkCount = 0;
        if (blinkTimer == null) {
            this.blinkTimer = new Timer();
        }
        if (blinkTask == null) {
            blinkTask = new BlinkTask(this);
        }
        if (blinkTimer != null && blinkTask != null) {
            // A delay of 0 and a period of 500 ms give toggles at 0, 500, 1000 and 1500 ms, and
            // the last one leaves the text visible.
            this.blinkTimer.schedule(blinkTask, 0, 500);
        }
    }

    // 显示体重值
    public void showWeightValue(float kg, float height) {
        // 根据单位系统显示体重
        if (app.getUnitSystem() == 1) {
            // 公制单位(kg)
            weightText.setText(""+kg);
        } else {
            // 英制单位(lb)
            float lb = BodyCalculator.kgToPounds(kg);
            // In lb mode an odd tenths digit is lowered by 0.1, so only even tenths are shown:
            // 150.3 lb gives (int) 1503 % 2 == 1, and the value becomes 150.2. The needle gets kg
            // whatever unit is displayed.
            if ((int) (lb * 10) % 2 == 1) {
                lb = BodyCalculator.roundOneDecimal(lb - 0.1);
            }
            weightText.setText(""+lb);
        }
        // 设置指针位置
        needleView.setWeight(kg);
        // 显示BMI
        showBmi(kg, height);
    }

    // 重置仪表盘
    public void stopNeedleSound() {
        this.needleView.stopSound();
    }

    // 显示普通状态
    public void showNormalState() {
        // The gray matches the initial colors set in initViews; showHighlightState uses the white
        // that showBmi sets.
        weightText.setTextColor(0xFF888888);
        unitText.setTextColor(0xFF888888);
        unitText.setVisibility(View.VISIBLE);
    }

    // 显示高亮状态
    public void showHighlightState() {
        weightText.setTextColor(0xFFFFFFFF);
        unitText.setTextColor(0xFFFFFFFF);
        unitText.setVisibility(View.VISIBLE);
    }

    // 显示错误状态
    public void showError() {
        // GONE removes the unit from the row so only the error text remains; showNormalState,
        // showHighlightState and showBmi make the unit visible again.
        weightText.setText("Error");
        weightText.setTextColor(0xFFFFFFFF);
        unitText.setVisibility(View.GONE);
    }
}
