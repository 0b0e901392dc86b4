/*
 * Computes a standard weight range from age, gender and height. The user picks a gender with two
 * buttons and sets birth year and month and height in bottom wheel dialogs, then presses compute.
 * Both dialogs share pickerListener as their confirm listener, and pickerMode records which was
 * opened last: 0 for the year and 1 for the height picker. The result appears in a one-row list as
 * a range 10 kg either side of the standard weight, in kilograms or pounds following the app's
 * unit setting.
 */
package com.dorrivio.airscaleble;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.util.BodyCalculator;
import com.dorrivio.airscaleble.view.MyListView;
import com.dorrivio.airscaleble.view.SimpleMapAdapter;
import com.dorrivio.airscaleble.view.TitleBar;
import com.dorrivio.airscaleble.view.TitleBarActionListener;
import com.dorrivio.airscaleble.view.WheelDatePickerDialog;
import com.dorrivio.airscaleble.view.WheelNumPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CptStandarWeightActivity extends Activity {
	private TitleBar titleBar;
    private Button maleButton;
    private Button femaleButton;
    private Button computeButton;
    private MyListView paramList;
    private MyListView resultList;
    SimpleMapAdapter paramAdapter;
    private SimpleMapAdapter resultAdapter;

    /**
     * 0 highlights the male button and 1 the female one; passed on to calcStandardWeight.
     */
    private int gender = 0;
    /**
     * 0 means not set yet; updateResult computes only when both age and height are nonzero.
     */
    int age;
    int selectedYear;
    /**
     * 1-based; 0 means unset, see showYearPicker.
     */
    int selectedMonth;
    /**
     * Kept in centimetres under either unit setting; showHeightPicker converts it for display.
     */
    float height;

    WheelDatePickerDialog yearPicker;
    WheelNumPickerDialog heightPicker;
    int pickerMode = 0;
    
    private TitleBarActionListener titleBarListener = new CptCloseCallback(this);
    private View.OnClickListener buttonClickListener = new CptButtonClickListener(this);
    private View.OnClickListener paramClickListener = new CptTagClickListener(this);
    private View.OnClickListener pickerListener = new CptPickerConfirmListener(this);

    private Map createItem(String left, String right){
        Map map = new HashMap();
        map.put("left", left);
        map.put("right", right);
        return map;
    }
    
    /**
     * Widens the standard weight by 10 kg each way, clamps the lower end at 0 and rounds both ends
     * to one decimal. For example, 62.0 gives "52.0 - 72.0" and 6.0 gives "0.0 - 16.0". For any
     * unit other than 1, both rounded ends are converted to pounds.
     */
    final void updateResult() {
        String weightText = "";
        if (age != 0 && height != 0) {
        	AirscaleApplication app = (AirscaleApplication) getApplication();
            float inweight = BodyCalculator.calcStandardWeight(age, gender, height);
            float inminweight = inweight - 10.0f < 0 ? 0 : inweight - 10.0f;
            float inmaxweight = inweight + 10.0f;
            inminweight = BodyCalculator.roundOneDecimalFloat(inminweight);
            inmaxweight = BodyCalculator.roundOneDecimalFloat(inmaxweight);
            if (app.getUnitSystem() == 1) {
            	weightText = ""+inminweight+" - "+inmaxweight+" "+getString(R.string.public_unit_kg);
			} else {
				float lbminweight = BodyCalculator.kgToPounds(inminweight);
				float lbmaxweight = BodyCalculator.kgToPounds(inmaxweight);
				weightText = ""+lbminweight+" - "+lbmaxweight+" "+getString(R.string.public_unit_lb);
			}
            // getCachedView(0) requires the result list to have already created its first row.
            TextView resultText = (TextView)resultAdapter.getCachedView(0).findViewById(R.id.item_userinfo_righttext);
            resultText.setText(weightText);
        } else {
            Toast.makeText(this, getString(R.string.Cal_Alert_Message), Toast.LENGTH_SHORT).show();;
        }
    }
    /**
     * Swaps the black and white styles between the two buttons. A target other than 0 or 1
     * restyles no button but is still stored in gender.
     */
    final void selectGender(int target) {
        switch (target) {
            case 0:
                maleButton.setBackgroundResource(R.drawable.btn_black);
                maleButton.setTextColor(0xFFFFFFFF);
                femaleButton.setBackgroundResource(R.drawable.btn_white);
                femaleButton.setTextColor(0xFF000000);
                break;
            case 1:
                femaleButton.setBackgroundResource(R.drawable.btn_black);
                femaleButton.setTextColor(0xFFFFFFFF);
                maleButton.setBackgroundResource(R.drawable.btn_white);
                maleButton.setTextColor(0xFF000000);
                break;
        }
        gender = target;
    }

    /**
     * If the current year is Y, the wheel spans Y-99 to Y-10 and defaults to Y-20 with the current
     * month, which Calendar gives 0-based.
     */
    final void showYearPicker() {
        pickerMode = 0;
        Calendar c = Calendar.getInstance();
        int currYear = c.get(Calendar.YEAR);
        int currMonth = c.get(Calendar.MONTH);

        int minYear = currYear-99, maxYear = currYear - 10;
        int yearValue = currYear-20, monthValue = 0;
        // A saved month of 0 is treated as unset, so a saved year with month 0 falls back to the
        // defaults. The saved month is 1-based, the picker's is 0-based.
        if(selectedYear != 0 && selectedMonth != 0){
            yearValue = selectedYear;
            monthValue = selectedMonth - 1;
        }else{
            yearValue = currYear - 20;
            monthValue = currMonth;
        }
        yearPicker.setYearRange(minYear, maxYear);
        // The picker takes an offset into its range: with minimum Y-99 and the default Y-20 the
        // offset is 79.
        yearPicker.setSelectedDate(yearValue - minYear, monthValue);
        yearPicker.show();
    }

    /**
     * Sets up two wheels, whole units and a fraction. In metric they span 100 to 220 cm and tenths
     * 0 to 9. For example, a height of 172.5 gives heightValue 172 and pointValue 5, so the wheels
     * sit at offsets 72 and 5.
     */
    final void showHeightPicker() {
        pickerMode = 1;
        int heightValue = 160, pointValue = 0;
        int minRange = 100, maxRange = 220;

        // unitText follows the whole-number wheel, decimalText the fraction wheel
        String unitText = " .";
        int decimalRange = 9;
        String decimalText = " " + getString(R.string.public_unit_cm);
        
        if(height != 0){
            heightValue = (int)height;
            heightValue = heightValue * 10 / 10;
            pointValue = (int) (BodyCalculator.roundOneDecimalFloat(height - heightValue) * 10);
        }

  
        // Unit 2 switches to feet: the whole wheel spans cmToFeet(100) to cmToFeet(220) and the
        // fraction wheel 0 to 11 inches. With a stored height, the stored centimetres are
        // converted directly, replacing the values derived from the 160 cm default.
        if (((AirscaleApplication) getApplication()).getUnitSystem() == 2) {
    		minRange = BodyCalculator.cmToFeet(100);
    		maxRange = BodyCalculator.cmToFeet(220);
    		pointValue = BodyCalculator.cmToInches(heightValue);
    		heightValue = BodyCalculator.cmToFeet(heightValue);
    		unitText = getString(R.string.public_unit_ft);
    		decimalRange = 11;
    		decimalText = " " + getString(R.string.public_unit_ic);
    		if(height != 0){
    			heightValue = BodyCalculator.cmToFeet(height);
    			pointValue = BodyCalculator.cmToInches(height);
            }
		}
        heightPicker.setRanges(minRange, maxRange, unitText, 0, decimalRange, decimalText);
        // Positions are offsets from each wheel's minimum; the fraction wheel starts at 0.
        heightPicker.setCurrentValues(heightValue-minRange, pointValue-0);
        heightPicker.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standarweight);
        
        titleBar = (TitleBar) findViewById(R.id.setting_standarweight_titleBar);
        maleButton = (Button) findViewById(R.id.setting_standarweight_btn_male);
        femaleButton = (Button) findViewById(R.id.setting_standarweight_btn_female);
        computeButton = (Button) findViewById(R.id.setting_standarweight_btn_compute);
        paramList = (MyListView) findViewById(R.id.setting_standarweight_list_param);
        resultList = (MyListView) findViewById(R.id.setting_standarweight_list_result);
        
        // Each row's "left" and "right" entries fill its two text views; the right sides start
        // empty.
        String[] from = new String[] { "left", "right" };
        int[] to = new int[] { R.id.item_userinfo_lefttext, R.id.item_userinfo_righttext};
        List paramlist = new ArrayList();
        // Row 0 is age and row 1 height; the result list has a single row, which updateResult
        // writes to.
        paramlist.add(createItem(getString(R.string.CalculateWeight_AgeLabel),""));
        paramlist.add(createItem(getString(R.string.CalculateWeight_HeightLabel),""));
        paramAdapter = new SimpleMapAdapter(this, paramlist , R.layout.item_standarweight_params_list , from , to);
                
        List resultlist = new ArrayList();
        resultlist.add(createItem(getString(R.string.CalculateWeight_ResultTextLabel),""));
        resultAdapter = new SimpleMapAdapter(this, resultlist , R.layout.item_standarweight_result_list , from , to);
        
        titleBar.setOnClickListener(titleBarListener);
		maleButton.setOnClickListener(buttonClickListener);
		femaleButton.setOnClickListener(buttonClickListener);
		computeButton.setOnClickListener(buttonClickListener);
		paramList.setOnClickListener(paramClickListener);
		
        paramList.setAdapter(paramAdapter);
        resultList.setAdapter(resultAdapter);
     
        // Both dialogs open at the bottom with the MenuDialogAnim animation, and their window
        // attributes get the display width.
        final Display display =getWindowManager().getDefaultDisplay();
		// Unlike heightPicker, the date picker also receives the application object.
		yearPicker = new WheelDatePickerDialog(this ,(AirscaleApplication)getApplication() , R.style.MenuDialogStyle);
		yearPicker.setOkListener(pickerListener);
		Window dialogWindow = yearPicker.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM); 
		dialogWindow.setWindowAnimations(R.style.MenuDialogAnim); 
		WindowManager.LayoutParams params =dialogWindow.getAttributes();
		params.width = display.getWidth();
		heightPicker = new WheelNumPickerDialog(this,R.style.MenuDialogStyle);
		heightPicker.setOkListener(pickerListener);
		Window dialogWindow1 = heightPicker.getWindow();
		dialogWindow1.setGravity(Gravity.BOTTOM); 
		dialogWindow1.setWindowAnimations(R.style.MenuDialogAnim); 
		WindowManager.LayoutParams params1 = dialogWindow1.getAttributes();
		params1.width = display.getWidth();
    }

}
