/*
 * Shows one of two result texts from three switches, and reveals the second and third switch only
 * when earlier answers allow. All three switches share one listener that calls calculate.
 * calculate reads every switch's current value, so no per-switch state is kept. onCreateView runs
 * calculate once after binding, so the text and visibility match the initial selections.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravonex.common.widget.SwitchButton;

import unnamed.AppResources;

public class CALCU_016 extends CalcuBaseFragment {

	private SwitchButton condition1Switch; // 条件1
	private SwitchButton condition2Switch; // 条件2
	private SwitchButton condition3Switch; // 条件3
	private RelativeLayout condition2Layout;
	private RelativeLayout condition3Layout;

	private TextView resultContentView;

	private SwitchButton.OnSwitchClickListener clickListener = new SwitchButton.OnSwitchClickListener() {
		@Override
		public void onSwitchClick(View view) {
            calculate();
        }
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(AppResources.layout.calcu_016, container, false);
		initViews(view);
		bindListeners();
		calculate();
		return view;
	}

	private View initViews(View view) {
		condition1Switch = (SwitchButton) view.findViewById(AppResources.id.sb_condition_1);
		condition2Switch = (SwitchButton) view.findViewById(AppResources.id.sb_condition_2);
		condition3Switch = (SwitchButton) view.findViewById(AppResources.id.sb_condition_3);
		condition2Layout = (RelativeLayout) view.findViewById(AppResources.id.rl_condition_2);
		condition3Layout = (RelativeLayout) view.findViewById(AppResources.id.rl_condition_3);

		resultContentView = (TextView) view.findViewById(AppResources.id.tv_result_content);

		// Both follow-up rows start hidden; the calculate call in onCreateView then sets their
		// visibility from the switch values.
		condition2Layout.setVisibility(View.GONE);
		condition3Layout.setVisibility(View.GONE);

		return view;
	}

	private void bindListeners() {
		condition1Switch.setOnClickSBListener(clickListener);
		condition2Switch.setOnClickSBListener(clickListener);
		condition3Switch.setOnClickSBListener(clickListener);
	}

	// 条件2、条件3 只在前一条件为否/是时显示
	@Override
	protected void calculate() {
		// Values are read on every call, including those of hidden switches, but a hidden value
		// never decides the result. When condition1 is 1 the result is fixed, and condition3's row
		// is hidden only when condition2 is not 1, which already rules out result 2.
		int condition1 = condition1Switch.getSelectedValue();
		int condition2 = condition2Switch.getSelectedValue();
		int condition3 = condition3Switch.getSelectedValue();
		if (condition1 == 1) {
			condition2Layout.setVisibility(View.GONE);
			condition3Layout.setVisibility(View.GONE);
			resultContentView.setText(getText(AppResources.string.calcu_016_result_content_1));
		} else {
			condition2Layout.setVisibility(View.VISIBLE);
			if (condition2 == 1) {
				condition3Layout.setVisibility(View.VISIBLE);
			} else {
				condition3Layout.setVisibility(View.GONE);
			}
			// Result 2 needs condition1 0, condition2 1 and condition3 1 exactly. A condition1
			// value other than 0 or 1 also reaches this branch and gives result 1.
			if (condition1 == 0 && condition2 == 1 && condition3 == 1) {
				resultContentView.setText(getText(AppResources.string.calcu_016_result_content_2));
			} else {
				resultContentView.setText(getText(AppResources.string.calcu_016_result_content_1));
			}
		}
	}

}
