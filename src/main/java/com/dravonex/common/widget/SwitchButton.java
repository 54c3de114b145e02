/*
 * A segmented control of two or three text buttons, each standing for an integer value. The
 * constructor reads labels, values, an optional size and a start value from XML attributes, fills
 * the buttons and tags each with its value, then selects the start value through setSelectedValue.
 * Selecting goes through performClick, so the shared click listener restyles the buttons, stores
 * the clicked button's tag as selectedValue and then notifies the OnSwitchClickListener. The value
 * array's length chooses two- or three-button styling, while the label array's length chooses how
 * many buttons are filled.
 */
package com.dravonex.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AppResources;
import unnamed.AppUtils;

public class SwitchButton extends LinearLayout {

    private OnSwitchClickListener onClickSBListener;
    private int[] valueArray;
    private String[] showArray;

    /**
     * True only in two-value mode when the current value equals the first value; with three values
     * it is always false.
     */
    public boolean isFirstValueSelected() {
	if (valueArray.length == 2 && selectedValue == valueArray[0]) {
	    return true;
	} else {
	    return false;
	}
    }

    private TextView leftTextView, middleTextView, rightTextView;

    /**
     * Holds the last clicked button's value, or a raw value from setCurValue or from the
     * no-selection branch of setSelectedValue.
     */
    private int selectedValue = 0;
    /**
     * When false, setSelectedValue with a value below -999 leaves every button unselected instead
     * of picking one.
     */
    private boolean allowHasDefault = true;

    public SwitchButton(Context context) {
	super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
	super(context, attrs);
	LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	inflater.inflate(AppResources.Layout.tool_calc_switch_button, this);

	TypedArray a = context.obtainStyledAttributes(attrs,
		AppResources.Styleable.SwitchButton);
	String textShowArray = a
		.getString(AppResources.Styleable.SwitchButton_textShowArrayID);
	String textValueArray = a
		.getString(AppResources.Styleable.SwitchButton_textValueArrayID);
	// Defaults to -1, which setSelectedValue turns into the left button.
	int selectedValue = a.getInt(
		AppResources.Styleable.SwitchButton_selectedValue, -1);
	String textViewWidth = a
		.getString(AppResources.Styleable.SwitchButton_textViewWidth);
	String textViewHeight = a
		.getString(AppResources.Styleable.SwitchButton_textViewHeight);
	allowHasDefault = a.getBoolean(
		AppResources.Styleable.SwitchButton_allowHasDefault, true);

	// Without the attribute the default unit arrays are used; otherwise the first character of the
	// string is dropped and the rest is parsed as a resource id.
	if (TextUtils.isEmpty(textValueArray)) {
	    valueArray = getResources().getIntArray(
		    AppResources.ArrayRes.calcu_value_unit);
	} else {
	    String idText = textValueArray.substring(1);
	    valueArray = getResources().getIntArray(Integer.parseInt(idText));
	}
	if (TextUtils.isEmpty(textShowArray)) {
	    showArray = getResources().getStringArray(
		    AppResources.ArrayRes.calcu_show_unit);
	} else {
	    String idText = textShowArray.substring(1);
	    showArray = getResources().getStringArray(Integer.parseInt(idText));
	}
	leftTextView = (TextView) findViewById(AppResources.Id.switch_button_tv_left);
	middleTextView = (TextView) findViewById(AppResources.Id.switch_button_tv_middle);
	rightTextView = (TextView) findViewById(AppResources.Id.switch_button_tv_right);

	// A size is applied only when both width and height are given.
	if (!(TextUtils.isEmpty(textViewWidth) || TextUtils
		.isEmpty(textViewHeight))) {
	    // Both unit suffixes are stripped, so "48dp" and "48dip" each become "48".
	    textViewWidth = textViewWidth.replace("dp", "");
	    textViewWidth = textViewWidth.replace("dip", "");
	    textViewHeight = textViewHeight.replace("dp", "");
	    textViewHeight = textViewHeight.replace("dip", "");
	    float width = Float.parseFloat(textViewWidth);
	    // Only positive sizes are converted to pixels; 0 and negatives pass through, where -1
	    // equals MATCH_PARENT and -2 equals WRAP_CONTENT.
	    if (width > 0) {
		width = AppUtils.dp2px(getContext(), width);
	    }
	    float height = Float.parseFloat(textViewHeight);
	    if (height > 0) {
		height = AppUtils.dp2px(getContext(), height);
	    }
	    LayoutParams params = new LayoutParams((int) width, (int) height);
	    leftTextView.setLayoutParams(params);
	    middleTextView.setLayoutParams(params);
	    rightTextView.setLayoutParams(params);
	}

	// Two labels hide the middle button; otherwise labels and values are read at indexes 0 to 2.
	if (showArray.length == 2) {
	    leftTextView.setText(showArray[0]);
	    leftTextView.setTag(valueArray[0]);

	    middleTextView.setVisibility(View.GONE);
	    rightTextView.setText(showArray[1]);
	    rightTextView.setTag(valueArray[1]);
	} else {
	    leftTextView.setText(showArray[0]);
	    leftTextView.setTag(valueArray[0]);

	    middleTextView.setText(showArray[1]);
	    middleTextView.setTag(valueArray[1]);

	    rightTextView.setText(showArray[2]);
	    rightTextView.setTag(valueArray[2]);
	}
	leftTextView.setOnClickListener(clickListener);
	middleTextView.setOnClickListener(clickListener);
	rightTextView.setOnClickListener(clickListener);

	// Runs after the click listeners are attached, so the start value is styled through the click
	// path, before any OnSwitchClickListener can be set.
	setSelectedValue(selectedValue);
    }

    public void setSelectedValue(int value) {
	// With allowHasDefault true every value selects a button; with it false only values from -999
	// up do.
	if (allowHasDefault || value >= -999) {
	    int index = 0;
	    // Negative values and values missing from the array keep index 0, so the left button is
	    // chosen; e.g. -1 with values {10, 20, 30} selects 10.
	    if (value >= 0) {
		// 得到初始选中值的索引
		for (int i = 0; i < valueArray.length; i++) {
		    if (value == valueArray[i]) {
			index = i;
			break;
		    }
		}
	    }
	    if (valueArray.length == 2) {
		if (index == 0) {
		    leftTextView.performClick();
		} else {
		    rightTextView.performClick();
		}
	    } else {
		// Index 1, like any index other than 0 and 2, goes to the middle button.
		switch (index) {
		case 0:
		    leftTextView.performClick();
		    break;
		case 2:
		    rightTextView.performClick();
		    break;
		default:
		    middleTextView.performClick();
		    break;
		}
	    }
	} else {
	    // No-selection branch: the value is stored as given and all buttons get normal
	    // backgrounds, while text colors stay and the listener is not called.
	    this.selectedValue = value;
	    if (valueArray.length == 2) {
		leftTextView.setBackgroundResource(AppResources.DrawableRes.tool_calcu_switch_button_2_l_n);
		rightTextView.setBackgroundResource(AppResources.DrawableRes.tool_calcu_switch_button_2_r_n);
	    } else {
		leftTextView.setBackgroundResource(AppResources.DrawableRes.tool_calcu_switch_button_3_l_n);
		middleTextView.setBackgroundResource(AppResources.DrawableRes.tool_calcu_switch_button_3_m_n);
		rightTextView.setBackgroundResource(AppResources.DrawableRes.tool_calcu_switch_button_3_r_n);
	    }
	}

    }

    public void setOnClickSBListener(OnSwitchClickListener onClickSBListener) {
	this.onClickSBListener = onClickSBListener;
    }

    /**
     * Every selection, tapped or from setSelectedValue, is styled and stored here before the
     * listener is called.
     */
    private OnClickListener clickListener = new OnClickListener() {
	@Override
	public void onClick(View v) {
	    if (valueArray.length == 2) {
		styleTwoButtons(v);
	    } else {
		styleThreeButtons(v);
	    }

	    if (onClickSBListener != null)
		onClickSBListener.onSwitchClick(v);
	}

    };

    /**
     * Resets both buttons to the normal background and black text, then highlights the one whose
     * id matches and copies its Integer tag into selectedValue.
     */
    private void styleTwoButtons(View view) {
	Resources res = getResources();

	leftTextView.setBackgroundResource(AppResources.DrawableRes.tool_calcu_switch_button_2_l_n);
	rightTextView.setBackgroundResource(AppResources.DrawableRes.tool_calcu_switch_button_2_r_n);

	leftTextView.setTextColor(res.getColor(AppResources.ColorRes.black));
	rightTextView.setTextColor(res.getColor(AppResources.ColorRes.black));

	if (view.getId() == AppResources.Id.switch_button_tv_left) {
	    leftTextView.setBackgroundResource(AppResources.DrawableRes.tool_calcu_switch_button_2_l_s);
	    leftTextView.setTextColor(res.getColor(AppResources.ColorRes.white));
	    selectedValue = (Integer) leftTextView.getTag();
	} else if (view.getId() == AppResources.Id.switch_button_tv_right) {
	    rightTextView.setBackgroundResource(AppResources.DrawableRes.tool_calcu_switch_button_2_r_s);
	    rightTextView.setTextColor(res.getColor(AppResources.ColorRes.white));
	    selectedValue = (Integer) rightTextView.getTag();
	}
    }

    /**
     * Works like styleTwoButtons with a middle button; a view with none of the three ids leaves
     * all buttons unselected and selectedValue unchanged.
     */
    private void styleThreeButtons(View view) {
	leftTextView.setBackgroundResource(AppResources.DrawableRes.tool_calcu_switch_button_3_l_n);
	middleTextView.setBackgroundResource(AppResources.DrawableRes.tool_calcu_switch_button_3_m_n);
	rightTextView.setBackgroundResource(AppResources.DrawableRes.tool_calcu_switch_button_3_r_n);

	Resources res = getResources();
	leftTextView.setTextColor(res.getColor(AppResources.ColorRes.black));
	middleTextView.setTextColor(res.getColor(AppResources.ColorRes.black));
	rightTextView.setTextColor(res.getColor(AppResources.ColorRes.black));

	if (view.getId() == AppResources.Id.switch_button_tv_left) {
	    leftTextView.setBackgroundResource(AppResources.DrawableRes.tool_calcu_switch_button_3_l_s);
	    leftTextView.setTextColor(res.getColor(AppResources.ColorRes.white));
	    selectedValue = (Integer) leftTextView.getTag();
	} else if (view.getId() == AppResources.Id.switch_button_tv_middle) {
	    middleTextView.setBackgroundResource(AppResources.DrawableRes.tool_calcu_switch_button_3_m_s);
	    middleTextView.setTextColor(res
		    .getColor(AppResources.ColorRes.white));
	    selectedValue = (Integer) middleTextView.getTag();
	} else if (view.getId() == AppResources.Id.switch_button_tv_right) {
	    rightTextView.setBackgroundResource(AppResources.DrawableRes.tool_calcu_switch_button_3_r_s);
	    rightTextView.setTextColor(res.getColor(AppResources.ColorRes.white));
	    selectedValue = (Integer) rightTextView.getTag();
	}

    }

    public interface OnSwitchClickListener {
	public void onSwitchClick(View v);
    }

    public int getSelectedValue() {
	return selectedValue;
    }

    /**
     * Changes only the stored value; button styling and the listener are not updated.
     */
    public void setCurValue(int value) {
	selectedValue = value;
    }

}
