/*
 * Sums a pulmonary embolism clinical probability score from seven option switches and shows the
 * total, a three-level risk band and a follow-up conclusion. bindViews zeroes the switches and
 * their cached float scores and runs calculate once. Each switch's click listener refreshes its
 * own cached score before recalculating. The scores are floats because three switches encode a
 * 1.5-point option as the integer 15, which their listeners rewrite.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravonex.common.widget.SwitchButton;

import unnamed.AppResources;
import unnamed.CheckUtils;

/**
 * PE临床可能性评分
 */
public class CALCU_079 extends CalcuBaseFragment {
	// 临床症状和体征
	SwitchButton clinicalSigns;
	// 诊断
	SwitchButton diagnosis;
	// 心率
	SwitchButton heartRate;
	// 是否制动
	SwitchButton immobilization;
	// 既往史
	SwitchButton previous;
	// 是否咯血
	SwitchButton hemoptysis;
	// 是否恶性肿瘤
	SwitchButton malignancy;
	// 结果
	private TextView scoreView;
	// 临床症状和体征
	float clinicalSignsScore;
	// 诊断
	float diagnosisScore;
	// 心率
	float heartRateScore;
	// 是否制动
	float immobilizationScore;
	// 既往史
	float previousScore;
	// 是否咯血
	float hemoptysisScore;
	// 是否恶性肿瘤
	float malignancyScore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(AppResources.LayoutIds.calcu_079, container, false);
		bindViews(contentView);
		setListeners();
		return contentView;
	}

	private View bindViews(View rootView) {
		clinicalSigns = (SwitchButton) rootView
				.findViewById(AppResources.ViewIds.calcu_079_sb_clinical_signs_symptoms);
		// Each switch starts at 0 to match the zeroed float fields below, which gives an initial
		// total of 0.
		clinicalSigns.setSelectedValue(0);

		diagnosis = (SwitchButton) rootView.findViewById(AppResources.ViewIds.calcu_079_sb_diagnosis);
		diagnosis.setSelectedValue(0);

		heartRate = (SwitchButton) rootView.findViewById(AppResources.ViewIds.calcu_079_sb_heart_rate);
		heartRate.setSelectedValue(0);

		immobilization = (SwitchButton) rootView.findViewById(AppResources.ViewIds.calcu_079_sb_immobilization);
		immobilization.setSelectedValue(0);

		previous = (SwitchButton) rootView.findViewById(AppResources.ViewIds.calcu_079_sb_previous);
		previous.setSelectedValue(0);

		hemoptysis = (SwitchButton) rootView.findViewById(AppResources.ViewIds.calcu_079_sb_hemoptysis);
		hemoptysis.setSelectedValue(0);

		malignancy = (SwitchButton) rootView.findViewById(AppResources.ViewIds.calcu_079_sb_malignancy);
		malignancy.setSelectedValue(0);

		scoreView = (TextView) rootView.findViewById(AppResources.ViewIds.calcu_079_tv_score);

		clinicalSignsScore = 0f;
		diagnosisScore = 0f;
		heartRateScore = 0f;
		immobilizationScore = 0f;
		previousScore = 0f;
		hemoptysisScore = 0f;
		malignancyScore = 0f;

		// This runs before setListeners, so the first score and conclusion text come from this
		// call.
		calculate();

		return rootView;
	}

	private void setListeners() {
		clinicalSigns.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				clinicalSignsScore = clinicalSigns.getSelectedValue();
				calculate();
			}
		});
		diagnosis.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				diagnosisScore = diagnosis.getSelectedValue();
				calculate();
			}
		});
		heartRate.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				// getSelectedValue returns an int that widens to float. Only 15 is rewritten, and
				// any other value passes through unchanged.
				heartRateScore = heartRate.getSelectedValue();
				// 选项值15表示1.5分
				if (heartRateScore == 15) {
					heartRateScore = 1.5f;
				}
				calculate();
			}
		});
		immobilization.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				// This uses the same 15-to-1.5 mapping as heart rate. The hemoptysis and
				// malignancy listeners below take their values as-is.
				immobilizationScore = immobilization.getSelectedValue();
				if (immobilizationScore == 15) {
					immobilizationScore = 1.5f;
				}
				calculate();
			}
		});
		previous.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				previousScore = previous.getSelectedValue();
				if (previousScore == 15) {
					previousScore = 1.5f;
				}
				calculate();
			}
		});

		hemoptysis.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				hemoptysisScore = hemoptysis.getSelectedValue();
				calculate();
			}
		});
		malignancy.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				malignancyScore = malignancy.getSelectedValue();
				calculate();
			}
		});
	}

	@Override
	protected void calculate() {
		String conclusion = "";
		float score;
		// Example: clinical signs reporting 3 plus heart rate reporting 15 (stored as 1.5) gives
		// 4.5.
		score = clinicalSignsScore + diagnosisScore + heartRateScore + immobilizationScore + previousScore
				+ hemoptysisScore + malignancyScore;
		String risk = "";
		String pro = "";
		String concludion1 = getResources().getString(AppResources.string.calcu_079_conclusion1);
		// Below 2 gives 低 with 1.3%, 2 through 6 gives 中 with 16.2%, and above 6 gives 高 with
		// 40.6%. A half-point total such as 6.5 falls in the top band, and every total lands in
		// exactly one band.
		if (score < 2) {
			risk = "低";
			pro = "1.3%";
		}
		if (score >= 2 && score <= 6) {
			risk = "中";
			pro = "16.2%";
		}
		if (score > 6) {
			risk = "高";
			pro = "40.6%";
		}
		// concludion1 is a format template filled with the risk word and the percentage text.
		String summary = String.format(concludion1, risk, pro);

		// The two ranges overlap for totals above 4 and below 5. There the later test overwrites
		// the earlier one, so 4.5 gets concludion3. Totals of 4 or less get concludion2, and
		// totals of 5 or more get concludion3.
		if (score < 5) {
			conclusion = summary + getResources().getString(AppResources.string.calcu_079_concludion2);
		}
		// 分数大于4时只显示该结论
		if (score > 4) {
			conclusion = summary + getResources().getString(AppResources.string.calcu_079_concludion3);

		}
		// Rounding with CheckUtils.round to 1 place happens only after the comparisons, so the
		// bands and conclusions use the unrounded sum.
		score = CheckUtils.round(score, 1);
		String unit = getResources().getString(AppResources.string.unit_pointhan);
		String result = String.format(getResources().getString(AppResources.string.calcu_079_score_result),
				score, unit);
		// The output is the formatted score with the unit_pointhan text, followed on a new line by
		// the conclusion, which already begins with the risk summary.
		result += "\n" + conclusion;
		scoreView.setText(result);
	}

}
