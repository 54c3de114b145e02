/*
 * Adds up a Wells DVT score from ten option switches and shows the total with one of two
 * conclusions. bindViews sets every switch to value 0, zeroes the matching cached score fields and
 * calls calculate once, so the view opens with a total of 0. setListeners gives each switch a
 * click listener that copies that switch's selected value into its own score field and then
 * recalculates. calculate reads only the cached fields and never the switches, so each field stays
 * in step with its switch only through its listener.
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
 * Wells DVT评分表
 */
public class CALCU_078 extends CalcuBaseFragment {
	// 是否活动期肿瘤
	SwitchButton activeCancer;
	// 是否最近卧床
	SwitchButton bedriddenRecently;
	// 小腿是否肿胀
	SwitchButton calfSwelling;
	// 是否有浅静脉扩张
	SwitchButton superficialVeins;
	// 腿部是否肿胀
	SwitchButton legSwollen;
	// 是否局限触痛
	SwitchButton tenderness;
	// 是否凹陷性水肿
	SwitchButton pittingEdema;
	// 截瘫或下肢瘫
	SwitchButton paralysis;
	// 既往是否有DVT病史
	SwitchButton documentedDvt;
	// 是否有其他可能的诊断
	SwitchButton alternativeDiagnosis;
	// 结果
	private TextView scoreView;
	// 是否活动期肿瘤
	int activeCancerScore;
	// 是否最近卧床
	int bedriddenScore;
	// 小腿是否肿胀
	int calfSwellingScore;
	// 是否有浅静脉扩张
	int superficialVeinsScore;
	// 腿部是否肿胀
	int legSwollenScore;
	// 是否局限触痛
	int tendernessScore;
	// 是否凹陷性水肿
	int pittingEdemaScore;
	// 截瘫或下肢瘫
	int paralysisScore;
	// 既往是否有DVT病史
	int documentedDvtScore;
	// 是否有其他可能的诊断
	int alternativeDiagnosisScore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(AppResources.LayoutIds.calcu_078,
				container, false);
		// bindViews must run before setListeners, because the listeners dereference the switch
		// fields that bindViews assigns.
		bindViews(contentView);
		setListeners();
		return contentView;
	}

	private View bindViews(View rootView) {
		activeCancer = (SwitchButton) rootView
				.findViewById(AppResources.ViewIds.calcu_078_sb_active_cancer);
		// Every switch starts at value 0 to agree with the score fields reset below, which makes
		// the first total 0.
		activeCancer.setSelectedValue(0);
		bedriddenRecently = (SwitchButton) rootView
				.findViewById(AppResources.ViewIds.calcu_078_sb_bedridden_recently);
		bedriddenRecently.setSelectedValue(0);
		calfSwelling = (SwitchButton) rootView
				.findViewById(AppResources.ViewIds.calcu_078_sb_calf_swelling);
		calfSwelling.setSelectedValue(0);
		superficialVeins = (SwitchButton) rootView
				.findViewById(AppResources.ViewIds.calcu_078_sb_superficial_veins);
		superficialVeins.setSelectedValue(0);
		legSwollen = (SwitchButton) rootView
				.findViewById(AppResources.ViewIds.calcu_078_sb_leg_swollen);
		legSwollen.setSelectedValue(0);
		tenderness = (SwitchButton) rootView
				.findViewById(AppResources.ViewIds.calcu_078_sb_tenderness);
		tenderness.setSelectedValue(0);
		pittingEdema = (SwitchButton) rootView
				.findViewById(AppResources.ViewIds.calcu_078_sb_pitting_edema);
		pittingEdema.setSelectedValue(0);
		paralysis = (SwitchButton) rootView
				.findViewById(AppResources.ViewIds.calcu_078_sb_paralysis);
		paralysis.setSelectedValue(0);
		documentedDvt = (SwitchButton) rootView
				.findViewById(AppResources.ViewIds.calcu_078_sb_documented_dvt);
		documentedDvt.setSelectedValue(0);
		alternativeDiagnosis = (SwitchButton) rootView
				.findViewById(AppResources.ViewIds.calcu_078_sb_alternative_diagnosis);
		alternativeDiagnosis.setSelectedValue(0);
		scoreView = (TextView) rootView
				.findViewById(AppResources.ViewIds.calcu_078_tv_score);
		// Resetting the fields here, and not only at declaration, restores a zero total when the
		// view is recreated on the same fragment instance. Otherwise stale scores would sit behind
		// switches showing 0.
		activeCancerScore = 0;
		bedriddenScore = 0;
		calfSwellingScore = 0;
		superficialVeinsScore = 0;
		legSwollenScore = 0;
		tendernessScore = 0;
		pittingEdemaScore = 0;
		paralysisScore = 0;
		documentedDvtScore = 0;
		alternativeDiagnosisScore = 0;

		// This runs before any listener exists, so the initial text comes from this call and not
		// from a click.
		calculate();

		return rootView;
	}

	private void setListeners() {
		activeCancer.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				// Each listener updates only its own field, so click order does not matter and the
				// total is always the sum of the current selections.
				activeCancerScore = activeCancer.getSelectedValue();
				calculate();
			}
		});
		bedriddenRecently.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				bedriddenScore = bedriddenRecently.getSelectedValue();
				calculate();
			}
		});
		calfSwelling.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				calfSwellingScore = calfSwelling.getSelectedValue();
				calculate();
			}
		});
		superficialVeins.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				superficialVeinsScore = superficialVeins.getSelectedValue();
				calculate();
			}
		});
		legSwollen.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				legSwollenScore = legSwollen.getSelectedValue();
				calculate();
			}
		});
		tenderness.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				tendernessScore = tenderness.getSelectedValue();
				calculate();
			}
		});
		pittingEdema.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				pittingEdemaScore = pittingEdema.getSelectedValue();
				calculate();
			}
		});
		paralysis.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				paralysisScore = paralysis.getSelectedValue();
				calculate();
			}
		});
		documentedDvt.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				documentedDvtScore = documentedDvt.getSelectedValue();
				calculate();
			}
		});
		alternativeDiagnosis.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				alternativeDiagnosisScore = alternativeDiagnosis
						.getSelectedValue();
				calculate();
			}
		});
	}

	@Override
	protected void calculate() {
		int score;
		// Whatever values the switches report, including any negative one, are added unchanged.
		// Example: if four switches each report 1 and the rest report 0, score is 4, which takes
		// the score >= 2 branch.
		score = activeCancerScore + bedriddenScore + calfSwellingScore
				+ superficialVeinsScore + legSwollenScore + tendernessScore
				+ pittingEdemaScore + paralysisScore + documentedDvtScore
				+ alternativeDiagnosisScore;
		String conclusion = "";
		// The two tests split every int between them. Below 2 gives calcu_078_conclusion2 and 2 or
		// more gives calcu_078_conclusion1, so conclusion is never left empty.
		if (score < 2) {
			conclusion = getResources().getString(
					AppResources.string.calcu_078_conclusion2);
		}
		if (score >= 2) {
			conclusion = getResources().getString(
					AppResources.string.calcu_078_conclusion1);
		}
		String unit = getResources().getString(
				AppResources.string.unit_pointhan);
		// The template takes the integer score and the unit_pointhan text, and the conclusion is
		// appended on a new line after it.
		String result = String.format(
				getResources().getString(
						AppResources.string.calcu_078_score_result), score,
				unit);
		result += "\n" + conclusion;
		scoreView.setText(result);
	}

}
