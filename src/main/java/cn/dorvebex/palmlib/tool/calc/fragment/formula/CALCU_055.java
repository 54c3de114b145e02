/*
 * Shows one drawable inside a custom scrolling view that is added to a container in the layout;
 * there is no input, so setListeners and calculate do nothing.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dravonex.common.widget.TouchViewScroll;

import unnamed.R;

public class CALCU_055 extends CalcuBaseFragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calcu_055, container, false);
		addScrollImage(view);
		setListeners();
		return view;
	}

	private View addScrollImage(View view) {
		LinearLayout ll_show = (LinearLayout)view.findViewById(R.id.calcu_055_iv_show);
		// The resource bitmap is decoded again each time onCreateView runs, and the new scroll
		// view is appended as a child of the container found above.
		TouchViewScroll scrollView = new TouchViewScroll(getActivity(),
				BitmapFactory.decodeResource(getResources(),R.drawable.calcu_055), null);
		ll_show.addView(scrollView);
		return view;
	}

	private void setListeners() {
		
	}

	@Override
	protected void calculate() {
		
	}
}
