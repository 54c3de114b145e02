/*
 * Sums the selected values of five switches into one score and shows it with a verdict text. Each
 * switch's click listener copies that switch's value into its own score field and then
 * recalculates, so calculate reads only the cached fields, never the switches. initViews must run
 * before setListeners, because the first calculation and all the listeners use the views it looks
 * up.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravonex.common.widget.SwitchButton;
import com.dravonex.common.widget.SwitchButton.OnSwitchClickListener;

import unnamed.R;

public class CALCU_054 extends CalcuBaseFragment {

	/**
	 * Each switch's getSelectedValue result is added to the total unchanged, so whatever values
	 * the switch options carry act as their points.
	 */
	SwitchButton sb_age = null, //年龄
			sb_patella_tenderness = null, //髌骨孤立性压痛
			sb_fibular_head_tenderness = null, //腓骨头压痛
			sb_flex_knee_inability = null, //不能屈膝
			sb_bear_weight_inability = null; //不能负重
	private TextView tvScore = null, tvResult = null;
	/**
	 * Cached copies of each switch's last selected value; calculate sums only these five fields.
	 */
	int age_score = 0;
	int patella_score = 0;
	int fibular_score = 0;
	int flex_score = 0;
	int bear_weight_score = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calcu_054, container, false);
		initViews(view);
		setListeners();
		return view;
	}

	private View initViews(View view) {
		sb_age = (SwitchButton) view.findViewById(R.id.calcu_054_sb_age);
		sb_age.setSelectedValue(0);
		sb_patella_tenderness = (SwitchButton) view.findViewById(R.id.calcu_054_sb_isolated_tenderness_patella);
		sb_patella_tenderness.setSelectedValue(0);
		sb_fibular_head_tenderness = (SwitchButton) view.findViewById(R.id.calcu_054_sb_tenderness_fibular_head);
		sb_fibular_head_tenderness.setSelectedValue(0);
		sb_flex_knee_inability = (SwitchButton) view.findViewById(R.id.calcu_054_sb_inability_flex_knee);
		sb_flex_knee_inability.setSelectedValue(0);
		sb_bear_weight_inability = (SwitchButton) view.findViewById(R.id.calcu_054_sb_inability_bear_weight);
		sb_bear_weight_inability.setSelectedValue(0);
		tvScore = (TextView) view.findViewById(R.id.calcu_054_tv_score);
		tvResult = (TextView) view.findViewById(R.id.calcu_054_tv_result);
		// Reset along with the switches above so the cached scores match them; these fields belong
		// to the fragment object and would keep earlier values if the view were created again.
		age_score = 0;
		patella_score = 0;
		fibular_score = 0;
		flex_score = 0;
		bear_weight_score = 0;
		// Runs once here so the zero state is shown before any click; tvScore and tvResult are
		// already assigned by this point.
		calculate();
		return view;
	}

	private void setListeners() {
		sb_age.setOnClickSBListener(new OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				age_score = sb_age.getSelectedValue();
				calculate();
			}
		});
		sb_patella_tenderness.setOnClickSBListener(new OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				patella_score = sb_patella_tenderness.getSelectedValue();
				calculate();
			}
		});
		sb_fibular_head_tenderness.setOnClickSBListener(new OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				fibular_score = sb_fibular_head_tenderness.getSelectedValue();
				calculate();
			}
		});
		sb_flex_knee_inability.setOnClickSBListener(new OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				flex_score = sb_flex_knee_inability.getSelectedValue();
				calculate();
			}
		});
		sb_bear_weight_inability.setOnClickSBListener(new OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				bear_weight_score = sb_bear_weight_inability.getSelectedValue();
				calculate();
			}
		});
	}

	@Override
	protected void calculate() {
		// Example: two switches at 1 and the other three at 0 give 2, which selects result2; all
		// five at 0 give 0 and select result1.
		int score = age_score + patella_score + fibular_score + flex_score + bear_weight_score ;
		// Two ternaries choose the text: a positive total takes result2, the next line replaces a
		// zero total with result1, and a negative total keeps the empty string.
		String result = score>0?getResources().getString(R.string.calcu_054_result2) : "";
		result = score==0?getResources().getString(R.string.calcu_054_result1) : result;
		String percent = getResources().getString(R.string.unit_pointhan);

		// The format string receives the integer score followed by the unit string fetched on the
		// line above.
		String scoreResult = String.format(getResources().getString(R.string.calcu_054_score_result), score, percent);
		tvScore.setText(scoreResult);
		tvResult.setText(result);
	}
}
