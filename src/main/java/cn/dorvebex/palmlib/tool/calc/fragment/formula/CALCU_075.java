package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravonex.common.widget.SwitchButton;

import unnamed.R;

/**
 * TIMI risk score for STEMI: eight switches whose values are the points (age 65-74 2 or 75+ 3,
 * diabetes/hypertension/angina 1, systolic BP < 100 3, heart rate > 100 2, Killip II-IV 2,
 * weight < 67 kg 1, anterior ST elevation or LBBB 1, time to treatment > 4 h 1), summed into the
 * score and the 30-day mortality. It sits between the TIMI risk index (074) and the TIMI score for
 * UA/NSTEMI (076) in the formula list; CALCU_075$1..8 copy each switch's value into selectedN.
 */
public class CALCU_075 extends CalcuBaseFragment {

	SwitchButton switch1; // 年龄
	SwitchButton switch2; // 糖尿病/高血压/心绞痛史
	SwitchButton switch3; // 收缩压<100 mmHg
	SwitchButton switch4; // 心率>100 次/分
	SwitchButton switch5; // Killip II-IV级
	SwitchButton switch6; // 体重<67 kg
	SwitchButton switch7; // 前壁ST段抬高或左束支传导阻滞
	SwitchButton switch8; // 至治疗时间>4 h

	int selected1;
	int selected2;
	int selected3;
	int selected4;
	int selected5;
	int selected6;
	int selected7;
	int selected8;

	private TextView scoreView;
	private TextView conclusionView;

	// 各得分对应的30天死亡率(%)，9分及以上同为35.9
	private static final String[] RATES = {"0.8", "1.6", "2.2", "4.4", "7.3", "12.4", "16.1", "23.4", "26.8", "35.9"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calcu_075, container, false);
		initViews(view);
		bindListeners();
		return view;
	}

	private View initViews(View view) {
		switch1 = (SwitchButton) view.findViewById(R.id.calcu_075_sb_age);
		switch2 = (SwitchButton) view.findViewById(R.id.calcu_075_sb_history);
		switch3 = (SwitchButton) view.findViewById(R.id.calcu_075_sb_systolic_bp);
		switch4 = (SwitchButton) view.findViewById(R.id.calcu_075_sb_heart_rate);
		switch5 = (SwitchButton) view.findViewById(R.id.calcu_075_sb_killip);
		switch6 = (SwitchButton) view.findViewById(R.id.calcu_075_sb_weight);
		switch7 = (SwitchButton) view.findViewById(R.id.calcu_075_sb_anterior_ste);
		switch8 = (SwitchButton) view.findViewById(R.id.calcu_075_sb_time_to_treatment);
		scoreView = (TextView) view.findViewById(R.id.calcu_075_tv_score);
		conclusionView = (TextView) view.findViewById(R.id.calcu_075_tv_conclusion);

		selected1 = switch1.getSelectedValue();
		selected2 = switch2.getSelectedValue();
		selected3 = switch3.getSelectedValue();
		selected4 = switch4.getSelectedValue();
		selected5 = switch5.getSelectedValue();
		selected6 = switch6.getSelectedValue();
		selected7 = switch7.getSelectedValue();
		selected8 = switch8.getSelectedValue();
		calculate();
		return view;
	}

	private void bindListeners() {
		switch1.setOnClickSBListener(new CALCU_075$1(this));
		switch2.setOnClickSBListener(new CALCU_075$2(this));
		switch3.setOnClickSBListener(new CALCU_075$3(this));
		switch4.setOnClickSBListener(new CALCU_075$4(this));
		switch5.setOnClickSBListener(new CALCU_075$5(this));
		switch6.setOnClickSBListener(new CALCU_075$6(this));
		switch7.setOnClickSBListener(new CALCU_075$7(this));
		switch8.setOnClickSBListener(new CALCU_075$8(this));
	}

	@Override
	protected void calculate() {
		int sum = selected1 + selected2 + selected3 + selected4 + selected5 + selected6 + selected7 + selected8;
		String rate = RATES[Math.max(0, Math.min(sum, RATES.length - 1))];
		scoreView.setText(getString(R.string.calcu_075_score_result, sum));
		conclusionView.setText(getString(R.string.calcu_075_conclusion_result, rate));
	}
}
