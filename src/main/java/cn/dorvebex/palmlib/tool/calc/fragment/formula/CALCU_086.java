/*
 * Computes a flow value and, when body surface area is given, a per-area index from four typed
 * fields. All fields share one TextWatcher, so any edit reruns calculate. If diameter, velocity
 * integral or heart rate is not positive, only the two bare labels show. Otherwise the flow goes
 * to the first result, and the flow divided by BSA goes to the second when BSA is positive.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.CheckUtils;
import unnamed.R;
import unnamed.TextFormatter;

/**
 * 心脏指数 
 */
public class CALCU_086 extends CalcuBaseFragment {
	private TextView // 需要格式化的单位
	tvBsaUnit, tvResult1, tvResult2;
	private EditText etLVOTDiameter,// 左室流出道内径
	etTimeVelocityIntegral,// LVOT 时间 - 速度积分
	etHeartRate,// 心率
	etBSA;// 体表面积
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			calculate();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calcu_086, container, false);
		initViews(view);
		setListeners();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private View initViews(View view) {
		etLVOTDiameter = (EditText) view
				.findViewById(R.id.calcu_086_et_LVOT_Diameter);
		etTimeVelocityIntegral = (EditText) view
				.findViewById(R.id.calcu_086_et_Time_Velocity_Integral);
		etHeartRate = (EditText) view.findViewById(R.id.calcu_086_et_Heart_Rate);
		etBSA = (EditText) view.findViewById(R.id.calcu_086_et_BSA);
		tvBsaUnit = (TextView) view.findViewById(R.id.calcu_086_tv_BSA_unit);
		tvBsaUnit.setText(TextFormatter.format(getText(R.string.unit_m2)
				.toString()));
		tvResult1 = (TextView) view.findViewById(R.id.calcu_086_tv_result_1);
		// Both results start as bare labels, and calculate puts back exactly these strings when
		// inputs are incomplete.
		tvResult1.setText(R.string.calcu_086_tv_result_1);
		tvResult2 = (TextView) view.findViewById(R.id.calcu_086_tv_result_2);
		tvResult2.setText(R.string.calcu_086_tv_result_2);
		return view;
	}

	private void setListeners() {
		etLVOTDiameter.addTextChangedListener(textWatcher);
		etTimeVelocityIntegral.addTextChangedListener(textWatcher);
		etHeartRate.addTextChangedListener(textWatcher);
		etBSA.addTextChangedListener(textWatcher);
	}

	@Override
	protected void calculate() {
		String strResult1 = getText(R.string.calcu_086_tv_result_1).toString();
		String strResult2 = getText(R.string.calcu_086_tv_result_2).toString();
		float fLVOTDiameter = CheckUtils
				.sf(etLVOTDiameter.getText().toString());
		float fTimeVelocityIntegral = CheckUtils
				.sf(etTimeVelocityIntegral.getText().toString());
		float fHeartRate = CheckUtils.sf(etHeartRate.getText()
				.toString());
		float fBSA = CheckUtils.sf(etBSA.getText().toString());
		// BSA is not part of this check, so the first result can show even when the second cannot.
		if (fLVOTDiameter <= 0f || fTimeVelocityIntegral <= 0f
				|| fHeartRate <= 0f) {
			tvResult1.setText(strResult1);
			tvResult2.setText(strResult2);
		} else {
			// Equals π × D² / 4 × VTI × HR / 1000. For D 2, VTI 20 and HR 70 this gives 3.1416 ×
			// 20 × 70 / 1000 ≈ 4.398 before rounding.
			double dResultCIndex = fLVOTDiameter * (fHeartRate * 3.1415927f
					* fLVOTDiameter) * fTimeVelocityIntegral / 4f / 1000f;
			//若 BSA 为空
			if (fBSA <= 0f) {
				tvResult2.setText(strResult2);
			} else {
				// Divides the unrounded result by BSA before rounding, so with 4.398 and a BSA of
				// 2 the value passed to CheckUtils.round is about 2.199.
				tvResult2.setText(TextFormatter.format(strResult2
						+ CheckUtils.round((float) (dResultCIndex / fBSA),1)
						+ getText(R.string.unit_lminm2).toString()));
			}
			// Rounded separately from the index, so the two shown values need not divide exactly
			// by the BSA.
			tvResult1.setText(strResult1 + CheckUtils.round((float)dResultCIndex,1)
					+ getText(R.string.unit_lmin).toString());
		}
	}
}
