package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravonex.common.widget.SwitchButton;

import unnamed.R;

/**
 * TIMI risk score for UA/NSTEMI: seven yes/no switches worth 1 point each (age >= 65, >= 3 CAD
 * risk factors, known stenosis >= 50%, aspirin in the last 7 days, >= 2 angina episodes in 24 h,
 * ST deviation >= 0.5 mm, positive cardiac marker), summed into the score and the 14-day risk of
 * death, MI or urgent revascularisation. It follows the TIMI score for STEMI (075) in the formula
 * list; CALCU_076$1..7 copy each switch's value into selectedN.
 */
public class CALCU_076 extends CalcuBaseFragment {

	SwitchButton switch1; // 年龄≥65岁
	SwitchButton switch2; // ≥3个冠心病危险因素
	SwitchButton switch3; // 已知冠脉狭窄≥50%
	SwitchButton switch4; // 近7天服用阿司匹林
	SwitchButton switch5; // 24小时内≥2次严重心绞痛
	SwitchButton switch6; // ST段偏移≥0.5 mm
	SwitchButton switch7; // 心肌标志物升高

	int selected1;
	int selected2;
	int selected3;
	int selected4;
	int selected5;
	int selected6;
	int selected7;

	private TextView scoreView;
	private TextView conclusionView;

	// 各得分对应的14天终点事件风险(%)
	private static final String[] RATES = {"4.7", "4.7", "8.3", "13.2", "19.9", "26.2", "40.9", "40.9"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calcu_076, container, false);
		initViews(view);
		bindListeners();
		return view;
	}

	private View initViews(View view) {
		switch1 = (SwitchButton) view.findViewById(R.id.calcu_076_sb_age);
		switch2 = (SwitchButton) view.findViewById(R.id.calcu_076_sb_risk_factors);
		switch3 = (SwitchButton) view.findViewById(R.id.calcu_076_sb_known_cad);
		switch4 = (SwitchButton) view.findViewById(R.id.calcu_076_sb_aspirin);
		switch5 = (SwitchButton) view.findViewById(R.id.calcu_076_sb_angina);
		switch6 = (SwitchButton) view.findViewById(R.id.calcu_076_sb_st_deviation);
		switch7 = (SwitchButton) view.findViewById(R.id.calcu_076_sb_cardiac_marker);
		scoreView = (TextView) view.findViewById(R.id.calcu_076_tv_score);
		conclusionView = (TextView) view.findViewById(R.id.calcu_076_tv_conclusion);

		selected1 = switch1.getSelectedValue();
		selected2 = switch2.getSelectedValue();
		selected3 = switch3.getSelectedValue();
		selected4 = switch4.getSelectedValue();
		selected5 = switch5.getSelectedValue();
		selected6 = switch6.getSelectedValue();
		selected7 = switch7.getSelectedValue();
		calculate();
		return view;
	}

	private void bindListeners() {
		switch1.setOnClickSBListener(new CALCU_076$1(this));
		switch2.setOnClickSBListener(new CALCU_076$2(this));
		switch3.setOnClickSBListener(new CALCU_076$3(this));
		switch4.setOnClickSBListener(new CALCU_076$4(this));
		switch5.setOnClickSBListener(new CALCU_076$5(this));
		switch6.setOnClickSBListener(new CALCU_076$6(this));
		switch7.setOnClickSBListener(new CALCU_076$7(this));
	}

	@Override
	protected void calculate() {
		int sum = selected1 + selected2 + selected3 + selected4 + selected5 + selected6 + selected7;
		String rate = RATES[Math.max(0, Math.min(sum, RATES.length - 1))];
		scoreView.setText(getString(R.string.calcu_076_score_result, sum));
		conclusionView.setText(getString(R.string.calcu_076_conclusion_result, rate));
	}
}
