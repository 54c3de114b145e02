/*
 * Computes an index from three typed numbers: an oxygen concentration, a mean airway pressure, and
 * an arterial oxygen pressure whose unit is set by a switch. Edits in any of the three fields and
 * clicks on the unit switch all end in calculate, which rereads every field each time. updateUnit
 * first refreshes the unit label and the conversion factor fFactor that calculate uses.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravonex.common.widget.SwitchButton;
import com.dravonex.common.widget.SwitchButton.OnSwitchClickListener;

import unnamed.AppPrefs;
import unnamed.CheckUtils;
import unnamed.R;
import unnamed.TextFormatter;

public class CALCU_056 extends CalcuBaseFragment {

	private SwitchButton sbPressureUnit; //选择mmHg/kPa单位
	private EditText etFio; //输入供氧浓度et_fio
	private TextView tvFio; //供氧浓度文字提示tv_fio
	private EditText etAwp; // 输入区间（et_mean_airway_pressure）
	private TextView tvAwpUnit; // 压强单位 tv_mean_airway_pressure_unit
	private EditText etPao2; // 输入区间（et_parterial）
	private TextView tvPao2; // tv_parterial
	private TextView tvPao2Unit; // tv_parterial_unit
	private TextView tvOxResult; // 氧合指数结果
	/**
	 * Label text for the current partial-pressure unit, set by updateUnit.
	 */
	private String sPressureUnit; // 压强单位
	/**
	 * Multiplier applied to the partial pressure so the formula works in mmHg: 1 for mmHg, and
	 * 7.500617 (mmHg per kPa) for kPa.
	 */
	private float fFactor;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calcu_056, container, false);
		initViews(view);
		setListeners();
		return view;
	}

	private View initViews(View view) {
		// 压强选项
		sbPressureUnit = (SwitchButton) view.findViewById(R.id.calcu_056_sb_unit);
		// The starting side comes from the shared default_units setting, or 1 when it is absent;
		// isFirstValueSelected later decides from this whether mmHg is in effect.
		sbPressureUnit.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));

		etFio = (EditText) view.findViewById(R.id.calcu_056_et_fio);
		tvFio = (TextView) view.findViewById(R.id.calcu_056_tv_fio);
		tvFio.setText(TextFormatter.format(getText(R.string.calcu_056_tv_fio).toString()));

		// 输入区间（CMH2O）
		etAwp = (EditText) view.findViewById(R.id.calcu_056_et_mean_airway_pressure);
		tvAwpUnit = (TextView) view.findViewById(R.id.calcu_056_tv_mean_airway_pressure_unit);
		tvAwpUnit.setText(TextFormatter.format(getText(R.string.unit_cmh2o).toString()));

		// 输入区间（PO2）
		etPao2 = (EditText) view.findViewById(R.id.calcu_056_et_parterial);
		tvPao2 = (TextView) view.findViewById(R.id.calcu_056_tv_parterial);
		tvPao2.setText(TextFormatter.format(getText(R.string.calcu_056_tv_parterial).toString()));
		tvPao2Unit = (TextView) view.findViewById(R.id.calcu_056_tv_parterial_unit);

		// 结果
		tvOxResult = (TextView) view
				.findViewById(R.id.calcu_056_tv_oxygenation_index_result);


		// Must run after every view is found, because it sets the unit label and calls calculate,
		// which reads all three inputs and writes tvOxResult.
		updateUnit();

		return view;
	}

	private void setListeners() {
		sbPressureUnit.setOnClickSBListener(new OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				updateUnit();
			}
		});
		etFio.addTextChangedListener(textWatcher);
		etAwp.addTextChangedListener(textWatcher);
		etPao2.addTextChangedListener(textWatcher);
	}


	// 换单位之后更新单位
	final void updateUnit(){
		// Only the arterial pressure label changes here; the airway pressure label set in
		// initViews always stays in cmH2O.
		if (sbPressureUnit.isFirstValueSelected()) {
			sPressureUnit = getResources().getString(
					R.string.unit_mmHg);
			fFactor = 1;
		} else {
			sPressureUnit = getResources().getString(
					R.string.unit_kpa);
			fFactor = 7.500617f;
		}
		tvPao2Unit.setText(sPressureUnit);
		calculate();
	}


	@Override
	protected void calculate() {

		// evaluate oxygenation index
		if (!TextUtils.isEmpty(etFio.getText())
				&& !TextUtils.isEmpty(etAwp.getText())
				&& !TextUtils.isEmpty(etPao2.getText())) {
            // 获取当前信息
			float fio, awp, pa;
			// Text such as "." or "-" passes the emptiness check but fails to parse; that case
			// shows the same prompt as empty input and returns.
			try {
				fio = Float.parseFloat(etFio.getText().toString()); // 供氧浓度
				awp = Float.parseFloat(etAwp.getText().toString()); // 压强
				pa = Float.parseFloat(etPao2.getText().toString()); // 动脉氧分压
			} catch (NumberFormatException e) {
				tvOxResult.setText(getResources().getString(
						R.string.calcu_056_oxygenation_index_text));
				return;
			}
            // 计算和结果格式化
			float oi = CheckUtils.round(((fio * awp / (fFactor * pa))), 1);
            // The format receives the index after CheckUtils.round with argument 1, and an empty
            // string as its second value.
            String	sOI = String.format(getResources().getString(R.string.calcu_056_oxygenation_index_result) , oi, "");
			tvOxResult.setText(sOI);

		} else {
			String sResult = getResources().getString(
					R.string.calcu_056_oxygenation_index_text);
			tvOxResult.setText(sResult);
		}
	}

	/**
	 * One watcher serves all three fields; only afterTextChanged acts, and it recomputes from
	 * every field rather than from the edited text alone.
	 */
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


}
