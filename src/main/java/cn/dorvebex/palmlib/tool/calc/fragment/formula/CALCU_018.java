package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravonex.common.widget.SwitchButton;

import unnamed.R;

/**
 * CHA2DS2-VASc: seven switches whose values are the points (heart failure 1, hypertension 1,
 * age 65-74 1 or 75+ 2, diabetes 1, stroke/TIA/thromboembolism 2, vascular disease 1, female 1),
 * summed into the score, the yearly stroke rate and the advice. It sits between the Canadian CT
 * head rule (017) and CHADS2 (019) in the formula list, and the listeners
 * CALCU_018ClickListener1..7 copy each switch's value into its score field.
 */
public class CALCU_018 extends CalcuBaseFragment {

	SwitchButton firstSwitch; // 充血性心衰
	SwitchButton secondSwitch; // 高血压
	SwitchButton thirdSwitch; // 年龄
	SwitchButton fourthSwitch; // 糖尿病
	SwitchButton fifthSwitch; // 卒中/TIA/血栓栓塞史
	SwitchButton sixthSwitch; // 血管疾病
	SwitchButton seventhSwitch; // 性别

	int firstScore;
	int secondScore;
	int thirdScore;
	int fourthScore;
	int fifthScore;
	int sixthScore;
	int seventhScore;

	private TextView scoreView;
	private TextView conclusionView;

	// 各得分对应的年卒中率(%)
	private static final String[] STROKE_RATES = {"0", "1.3", "2.2", "3.2", "4.0", "6.7", "9.8", "9.6", "6.7", "15.2"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calcu_018, container, false);
		initViews(view);
		bindListeners();
		return view;
	}

	private View initViews(View view) {
		firstSwitch = (SwitchButton) view.findViewById(R.id.calcu_018_sb_congestive_heart_failure);
		secondSwitch = (SwitchButton) view.findViewById(R.id.calcu_018_sb_hypertension);
		thirdSwitch = (SwitchButton) view.findViewById(R.id.calcu_018_sb_age);
		fourthSwitch = (SwitchButton) view.findViewById(R.id.calcu_018_sb_diabetes_mellitus);
		fifthSwitch = (SwitchButton) view.findViewById(R.id.calcu_018_sb_stroke);
		sixthSwitch = (SwitchButton) view.findViewById(R.id.calcu_018_sb_vascular_disease);
		seventhSwitch = (SwitchButton) view.findViewById(R.id.calcu_018_sb_sex);
		scoreView = (TextView) view.findViewById(R.id.calcu_018_tv_score);
		conclusionView = (TextView) view.findViewById(R.id.calcu_018_tv_conclusion);

		firstScore = firstSwitch.getSelectedValue();
		secondScore = secondSwitch.getSelectedValue();
		thirdScore = thirdSwitch.getSelectedValue();
		fourthScore = fourthSwitch.getSelectedValue();
		fifthScore = fifthSwitch.getSelectedValue();
		sixthScore = sixthSwitch.getSelectedValue();
		seventhScore = seventhSwitch.getSelectedValue();
		calculate();
		return view;
	}

	private void bindListeners() {
		firstSwitch.setOnClickSBListener(new CALCU_018ClickListener1(this));
		secondSwitch.setOnClickSBListener(new CALCU_018ClickListener2(this));
		thirdSwitch.setOnClickSBListener(new CALCU_018ClickListener3(this));
		fourthSwitch.setOnClickSBListener(new CALCU_018ClickListener4(this));
		fifthSwitch.setOnClickSBListener(new CALCU_018ClickListener5(this));
		sixthSwitch.setOnClickSBListener(new CALCU_018ClickListener6(this));
		seventhSwitch.setOnClickSBListener(new CALCU_018ClickListener7(this));
	}

	@Override
	protected void calculate() {
		int sum = firstScore + secondScore + thirdScore + fourthScore + fifthScore + sixthScore
				+ seventhScore;
		String rate = STROKE_RATES[Math.max(0, Math.min(sum, STROKE_RATES.length - 1))];
		int advice;
		if (sum == 0) {
			advice = R.string.calcu_018_advice_low;
		} else if (sum == 1) {
			advice = R.string.calcu_018_advice_middle;
		} else {
			advice = R.string.calcu_018_advice_high;
		}
		scoreView.setText(getString(R.string.calcu_018_score_result, sum));
		conclusionView.setText(getString(R.string.calcu_018_conclusion_result, rate, getString(advice)));
	}
}
