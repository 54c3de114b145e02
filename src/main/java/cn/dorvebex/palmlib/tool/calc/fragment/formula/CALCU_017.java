/*
 * Derives one of three result texts from seven switches. Each switch's listener copies its
 * selected value into a matching int field and calls calculate. calculate sums those fields, not
 * the switches, so a field must be written before calculate runs. initViews resets every switch
 * and field to 0 and calculates once, before bindListeners attaches the listeners.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravonex.common.widget.SwitchButton;

import unnamed.AppResources;

public class CALCU_017 extends CalcuBaseFragment {

	/** GCS */
	SwitchButton gcsSwitch;

	/** 凹陷骨折 */
	SwitchButton depressedSkullFractureSwitch;

	/** 颅骨骨折体征 */
	SwitchButton signSkullFractureSwitch;

	/** 发作 */
	SwitchButton episodesSwitch;

	/** 年龄 */
	SwitchButton ageSwitch;

	/** 逆行性遗忘 */
	SwitchButton retrogradeAmnesiaSwitch;

	/** 高危损伤机制 */
	SwitchButton dangerousMechanismSwitch;

	private TextView finalResultView;

	/**
	 * Cached copy of gcsSwitch's selected value. The other six score fields mirror their switches
	 * the same way, and calculate reads only these fields.
	 */
	int gcsScore;

	int depressedSkullFractureScore;

	int signSkullFractureScore;

	int episodesScore;

	int ageScore;

	int retrogradeAmnesiaScore;

	int dangerousMechanismScore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(AppResources.layout.calcu_017, container, false);
		initViews(view);
		bindListeners();
		return view;
	}

	private View initViews(View view) {
		gcsSwitch = (SwitchButton) view.findViewById(AppResources.id.calcu_017_sb_gcs);
		gcsSwitch.setSelectedValue(0);
		depressedSkullFractureSwitch = (SwitchButton) view
				.findViewById(AppResources.id.calcu_017_sb_depressed_skull_fracture);
		depressedSkullFractureSwitch.setSelectedValue(0);
		signSkullFractureSwitch = (SwitchButton) view
				.findViewById(AppResources.id.calcu_017_sb_sign_skull_fracture);
		signSkullFractureSwitch.setSelectedValue(0);
		episodesSwitch = (SwitchButton) view
				.findViewById(AppResources.id.calcu_017_sb_episodes);
		episodesSwitch.setSelectedValue(0);
		ageSwitch = (SwitchButton) view.findViewById(AppResources.id.calcu_017_sb_age);
		ageSwitch.setSelectedValue(0);
		retrogradeAmnesiaSwitch = (SwitchButton) view
				.findViewById(AppResources.id.calcu_017_sb_retrograde_amnesia);
		retrogradeAmnesiaSwitch.setSelectedValue(0);
		dangerousMechanismSwitch = (SwitchButton) view
				.findViewById(AppResources.id.calcu_017_sb_dangerous_mechanism);
		dangerousMechanismSwitch.setSelectedValue(0);
		finalResultView = (TextView) view.findViewById(AppResources.id.calcu_017_tv_final_result);

		// The switches were just set to 0, so zeroing the cached scores keeps them in step until
		// the first click updates a field.
		gcsScore = 0;
		depressedSkullFractureScore = 0;
		signSkullFractureScore = 0;
		episodesScore = 0;
		ageScore = 0;
		retrogradeAmnesiaScore = 0;
		dangerousMechanismScore = 0;

		// Shows the all-zero result before any listener is attached; finalResultView has already
		// been found by this point.
		calculate();
		return view;
	}

	private void bindListeners() {
		// Each listener writes its field first and then recalculates. Swapping those two lines
		// would show the result for the previous selection.
		gcsSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View view) {
				gcsScore = gcsSwitch.getSelectedValue();
				calculate();
			}
		});

		depressedSkullFractureSwitch
				.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
					@Override
					public void onSwitchClick(View view) {
						depressedSkullFractureScore = depressedSkullFractureSwitch
								.getSelectedValue();
						calculate();
					}
				});

		signSkullFractureSwitch
				.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
					@Override
					public void onSwitchClick(View view) {
						signSkullFractureScore = signSkullFractureSwitch
								.getSelectedValue();
						calculate();
					}
				});

		episodesSwitch
				.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
					@Override
					public void onSwitchClick(View view) {
						episodesScore = episodesSwitch.getSelectedValue();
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

		retrogradeAmnesiaSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View view) {
				retrogradeAmnesiaScore = retrogradeAmnesiaSwitch
						.getSelectedValue();
				calculate();
			}
			
		});

		dangerousMechanismSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View view) {
				dangerousMechanismScore = dangerousMechanismSwitch
						.getSelectedValue();
				calculate();
			}
			
		});
	}

	// 前五项任一为是给出结果2；否则后两项任一为是给出结果3；全部为否给出结果1
	@Override
	protected void calculate() {
		String scoreResult = "";
		// sum1 covers the first five switches and sum2 the last two. The result is chosen from
		// these sums, not from which particular switch is set.
		int sum0 = gcsScore + depressedSkullFractureScore + signSkullFractureScore
				+ episodesScore;
		int sum1 = sum0 + ageScore;
		int sum2 = retrogradeAmnesiaScore + dangerousMechanismScore;
		// Result 3 is written first so the sum1 check below can overwrite it. For example, age 1
		// and mechanism 1 give sum1 1 and sum2 1, and result 2 wins.
		if (sum2 > 0)
				scoreResult = getResources().getString(AppResources.string.calcu_017_result3);

		if (sum1 > 0)
			scoreResult = getResources().getString(AppResources.string.calcu_017_result2);
		
		// Result 1 needs both sums to be exactly 0. If neither sum is positive but one is nonzero,
		// scoreResult stays the empty string.
		if ((sum1 == 0) && (sum2 == 0))
			scoreResult = getResources().getString(
					AppResources.string.calcu_017_result1);
		
		finalResultView.setText(scoreResult);
	}
}
