package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import cn.dorvebex.palmlib.account.activity.MyAccountEditActivity;

/**
 * Rebuilds the hospital spinner whenever an entry of the spinner this listens to is selected.
 */
public class AccountEditItemSelectListener implements android.widget.AdapterView.OnItemSelectedListener {

	//====field====//
	final MyAccountEditActivity activity;
	
	//====constructor====//
	public AccountEditItemSelectListener(final MyAccountEditActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes getCities, so that list must stay in the same order as this spinner's
		// adapter.
		MeetingItem city = (MeetingItem) MyAccountEditActivity.getCities(activity).get(position);
		// Hospitals are the children of the selected item's meetingId, passed through
		// withDefaultItem.
		MyAccountEditActivity.setHospitals(activity, MyAccountEditActivity.withDefaultItem(activity, MyAccountEditActivity.getRegionDao(activity).getChildRegions(String.valueOf(city.meetingId))));
		// A new adapter is built on every selection, which drops the previous hospital selection.
		MyAccountEditActivity.setHospitalAdapter(activity, new ArrayAdapter(MyAccountEditActivity.getContext(activity), android.R.layout.simple_spinner_item,android.R.id.text1, MyAccountEditActivity.getHospitals(activity)));
		MyAccountEditActivity.getHospitalAdapter(activity).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		MyAccountEditActivity.getHospitalSpinner(activity).setAdapter(MyAccountEditActivity.getHospitalAdapter(activity));
		/**
		 * 设置初始值
		 */
		MyAccountEditActivity.getHospitalSpinner(activity).setSelection(MyAccountEditActivity.indexOfItem(activity, MyAccountEditActivity.getHospitals(activity), MyAccountEditActivity.getHospitalName(activity)));
	}

	/**
	 * Nothing selected keeps the current hospital list.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
}
