/*
 * Sums five switch values into a score and shows it with a fixed rate string and a risk class.
 * Each listener stores its switch's value in a matching int field before calling calculate, which
 * reads only those fields. initViews sets every switch and field to 0 and calculates once before
 * bindListeners runs. The first display is therefore the score-0 row.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravonex.common.widget.SwitchButton;

import unnamed.AppResources;

/**
 * 根据五项病史计算得分及风险分级
 */
public class CALCU_019 extends CalcuBaseFragment {

	SwitchButton congestiveHeartFailureSwitch; // 充血性心衰病史

	SwitchButton hypertensionSwitch; // 高血压病史

	SwitchButton diabetesSwitch; // 糖尿病病史

	SwitchButton ageSwitch; // 年龄
	
	SwitchButton strokeSwitch; // 既往卒中史

	/**
	 * scoreView receives the sum, and conclusionView receives the risk class with its rate; both
	 * are filled through string templates.
	 */
	private TextView scoreView;
	private TextView conclusionView;

	int congestiveHeartFailureScore; // 充血性心衰病史值

	int hypertensionScore; // 高血压病史值

	int diabetesScore; // 糖尿病病史值

	int ageScore; // 年龄值
	
	int strokeScore;	//既往卒中史值
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(AppResources.layout.calcu_019, container, false);
		initViews(view);
		bindListeners();
		return view;
	}

	private View initViews(View view) {
		congestiveHeartFailureSwitch = (SwitchButton) view
				.findViewById(AppResources.id.calcu_019_sb_congestive_heart_failure_history);
		congestiveHeartFailureSwitch.setSelectedValue(0);
		hypertensionSwitch = (SwitchButton) view
				.findViewById(AppResources.id.calcu_019_sb_hypertension_history);
		hypertensionSwitch.setSelectedValue(0);
		diabetesSwitch = (SwitchButton) view
				.findViewById(AppResources.id.calcu_019_sb_diabetes_mellitus_history);
		diabetesSwitch.setSelectedValue(0);
		ageSwitch = (SwitchButton) view.findViewById(AppResources.id.calcu_019_sb_age);
		ageSwitch.setSelectedValue(0);
		strokeSwitch = (SwitchButton) view.findViewById(AppResources.id.calcu_019_sb_stroke_symptoms_previously);
		strokeSwitch.setSelectedValue(0);

		scoreView = (TextView) view.findViewById(AppResources.id.calcu_019_tv_score);
		conclusionView = (TextView) view.findViewById(AppResources.id.calcu_019_tv_conclusion);

		// Keeps the cached values equal to the switches just reset to 0, because calculate never
		// reads the switches directly.
		congestiveHeartFailureScore = 0;
		hypertensionScore = 0;
		diabetesScore = 0;
		ageScore = 0;
		strokeScore = 0;
		
		calculate();
		return view;
	}

	private void bindListeners() {
		congestiveHeartFailureSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View view) {
				// The field must be written before calculate is called; all five listeners follow
				// this store-then-recalculate order.
				congestiveHeartFailureScore = congestiveHeartFailureSwitch.getSelectedValue();
				calculate();
			}
		});

		hypertensionSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View view) {
				hypertensionScore = hypertensionSwitch.getSelectedValue();
				calculate();
			}
		});

		diabetesSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View view) {
				diabetesScore = diabetesSwitch.getSelectedValue();
				calculate();
			}
		});

		ageSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View view) {
				ageScore = ageSwitch.getSelectedValue();
				calculate();
			}
		});
		
		strokeSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View view) {
				strokeScore = strokeSwitch.getSelectedValue();
				calculate();
			}
		});
	}

	@Override
	protected void calculate() {
		// Adds the five cached values, so with every switch at its 0 default the sum is 0.
		int sum = congestiveHeartFailureScore + hypertensionScore + diabetesScore + ageScore
				+ strokeScore;
		// 各得分对应的百分比及风险分级
		String rate = "";
		String riskLevel = "";
		// The table maps 0 to low; 1 and 2 to middle; 3 through 6 to high. For example,
		// hypertension 1 and age 1 give sum 2, rate 4.0 and the middle class. The checks are
		// separate ifs on exact values, so a sum outside 0 to 6 matches none and leaves both
		// strings empty.
		if (sum == 0) {
			rate = "1.9";
			riskLevel = getResources().getString(AppResources.string.calcu_019_class_low);
		}
		if (sum == 1) {
			rate = "2.8";
			riskLevel = getResources().getString(AppResources.string.calcu_019_class_middle);
		}
		if (sum == 2) {
			rate = "4.0";
			riskLevel = getResources().getString(AppResources.string.calcu_019_class_middle);
		}
		if (sum == 3) {
			rate = "5.9";
			riskLevel = getResources().getString(AppResources.string.calcu_019_class_high);
		}
		if (sum == 4) {
			rate = "8.5";
			riskLevel = getResources().getString(AppResources.string.calcu_019_class_high);
		}
		if (sum == 5) {
			rate = "12.5";
			riskLevel = getResources().getString(AppResources.string.calcu_019_class_high);
		}
		if (sum == 6) {
			rate = "18.2";
			riskLevel = getResources().getString(AppResources.string.calcu_019_class_high);
		}
		// The score line always shows the raw sum, even when no table row matched and the
		// conclusion is blank.
		String scoreText = String.format(getResources().getString(AppResources.string.calcu_019_score_result), sum);
		String conclusionText = String.format(getResources().getString(AppResources.string.calcu_019_conclusion_result), riskLevel, rate);
		scoreView.setText(scoreText);
		conclusionView.setText(conclusionText);
	}
}
