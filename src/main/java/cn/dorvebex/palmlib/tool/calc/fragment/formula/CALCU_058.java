/*
 * Steps through three switches, revealing the second and third question rows and a result row as
 * earlier answers are given. Every switch click goes through the shared clickCallback to
 * calculate. calculate rereads all three selections and rebuilds visibility and texts from
 * scratch, so the order of clicks has no effect on what is shown.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravonex.common.widget.SwitchButton;
import com.dravonex.common.widget.SwitchButton.OnSwitchClickListener;

import unnamed.R;

public class CALCU_058 extends CalcuBaseFragment {
	
	private SwitchButton sb_condition1;
	private SwitchButton sb_condition2;
	private SwitchButton sb_condition3;
	private LinearLayout ll_condition2;
	private LinearLayout ll_condition3;
	private LinearLayout ll_result;
	private TextView tv_condition2;
	private TextView tv_condition3;
	private TextView tv_result;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calcu_058, container, false);
		initViews(view);
		setListeners();
		// Called once after setup so the result row, which initViews leaves as it is, gets its
		// visibility from the switches' starting values.
		calculate();
		return view;
	}

	private View initViews(View view) {
		sb_condition1 = (SwitchButton)view.findViewById(R.id.sb_condition_1);
		sb_condition2 = (SwitchButton)view.findViewById(R.id.sb_condition_2);
		sb_condition3 = (SwitchButton)view.findViewById(R.id.sb_condition_3);
		ll_result = (LinearLayout)view.findViewById(R.id.ll_result);
		ll_condition2 = (LinearLayout)view.findViewById(R.id.ll_condition_2);
		ll_condition3 = (LinearLayout)view.findViewById(R.id.ll_condition_3);
		tv_condition2 = (TextView)view.findViewById(R.id.tv_condition_2_content_1);
		tv_condition3 = (TextView)view.findViewById(R.id.tv_condition_3_content_1);
		tv_result = (TextView)view.findViewById(R.id.tv_result_content);
		// Hidden at the start; calculate reveals these rows once the first switch has a value.
		ll_condition2.setVisibility(View.GONE);
		ll_condition3.setVisibility(View.GONE);
		return view;
	}

	private void setListeners() {
		sb_condition1.setOnClickSBListener(clickCallback);
		sb_condition2.setOnClickSBListener(clickCallback);
		sb_condition3.setOnClickSBListener(clickCallback);
	}

	private SwitchButton.OnSwitchClickListener clickCallback = new OnSwitchClickListener() {
		@Override
		public void onSwitchClick(View v) {
			calculate();
		}
	};

	@Override
	protected void calculate() {
		int select1 = sb_condition1.getSelectedValue();
		int select2 = sb_condition2.getSelectedValue();
		int select3 = sb_condition3.getSelectedValue();

		// A negative value means no selection: without a first answer, nothing below it is shown.
		if (select1 < 0) {
			ll_condition2.setVisibility(View.GONE);
			ll_condition3.setVisibility(View.GONE);
			ll_result.setVisibility(View.GONE);
		} else {
			// Any first value other than 0, such as 1 or 2, selects the content_1 wording.
			if (select1 == 0) {
				ll_condition2.setVisibility(View.VISIBLE);
				tv_condition2.setText(getText(R.string.calcu_058_tv_condition_2_content_0));
			} else {
				ll_condition2.setVisibility(View.VISIBLE);
				tv_condition2.setText(getText(R.string.calcu_058_tv_condition_2_content_1));
			}

			if (select2 == 1) {
				ll_condition3.setVisibility(View.VISIBLE);
			} else {
				ll_condition3.setVisibility(View.GONE);
			}

			// Condition 3 gets its final visibility here: it stays visible only when select2 is 0,
			// with wording chosen by select1. A negative select2 also hides the result row.
			if (select2 < 0) {
				ll_condition3.setVisibility(View.GONE);
				ll_result.setVisibility(View.GONE);
			} else {
				if (select2 == 0) {
					ll_condition3.setVisibility(View.VISIBLE);

					if (select1 == 0) {
						tv_condition3.setText(getText(R.string.calcu_058_tv_condition_3_content_0));
					} else {
						tv_condition3.setText(getText(R.string.calcu_058_tv_condition_3_content_1));
					}
				} else {
					ll_condition3.setVisibility(View.GONE);
				}
			}

			// Result lookup, where the first match wins: (0,0,0) and (1,0,0) have their own texts,
			// and either first value with select2 = 0 and select3 = 1 shares one text. With
			// select2 = 1 the text depends on select1 alone and select3 is ignored. Example:
			// 1,1,-1 shows result_1_1.
			if (select1 == 0 && select2 == 0 && select3==0) {
				ll_result.setVisibility(View.VISIBLE);
				tv_result.setText(getText(R.string.calcu_058_result_content_0_0_0));
			} else if (select1 == 1 && select2 == 0 && select3==0) {
				ll_result.setVisibility(View.VISIBLE);
				tv_result.setText(getText(R.string.calcu_058_result_content_1_0_0));
			} else if ((select1 == 0 || select1 == 1) && select2 == 0 && select3==1) {
				ll_result.setVisibility(View.VISIBLE);
				tv_result.setText(getText(R.string.calcu_058_result_content___0_1));
			} else if (select1 == 1 && select2 == 1 ) {
				ll_result.setVisibility(View.VISIBLE);
				tv_result.setText(getText(R.string.calcu_058_result_content_1_1));
			} else if (select1 == 0 && select2 == 1 ) {
				ll_result.setVisibility(View.VISIBLE);
				tv_result.setText(getText(R.string.calcu_058_result_content_0_1));
			} else {
				// Any combination not listed above hides the result and blanks its text, for
				// example a select1 value above 1, or a select3 that is neither 0 nor 1 when
				// select2 is 0.
				ll_result.setVisibility(View.GONE);
				tv_result.setText(" ");
			}
		}
	}
}
