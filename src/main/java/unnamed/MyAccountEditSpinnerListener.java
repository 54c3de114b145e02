/*
 * Refills the city spinner whenever a province is selected on the account edit screen. The chosen
 * province's meetingId is used to query its child regions, a default entry is added through
 * withDefaultItem, and the result becomes the new city list and adapter.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import cn.dorvebex.palmlib.account.activity.MyAccountEditActivity;

public class MyAccountEditSpinnerListener implements AdapterView.OnItemSelectedListener {
    final MyAccountEditActivity activity;

    public MyAccountEditSpinnerListener(MyAccountEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The selected position indexes the province list directly, so that list must stay in the
        // same order as the province spinner's items.
        MeetingItem item = (MeetingItem) MyAccountEditActivity.getProvinces(activity).get(position);
        MyAccountEditActivity.setCities(activity, MyAccountEditActivity.withDefaultItem(activity, MyAccountEditActivity.getRegionDao(activity).getChildRegions(String.valueOf(item.meetingId))));
        MyAccountEditActivity.setCityAdapter(activity, new ArrayAdapter(
                MyAccountEditActivity.getContext(activity),
                android.R.layout.simple_spinner_item,
                android.R.id.text1,
                MyAccountEditActivity.getCities(activity)));
        MyAccountEditActivity.getCityAdapter(activity).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        MyAccountEditActivity.getCitySpinner(activity).setAdapter(MyAccountEditActivity.getCityAdapter(activity));
        // The city spinner then selects the entry whose name matches the stored city name, as
        // located by indexOfItem.
        MyAccountEditActivity.getCitySpinner(activity).setSelection(MyAccountEditActivity.indexOfItem(activity, MyAccountEditActivity.getCities(activity), MyAccountEditActivity.getCityName(activity)));
    }

    /**
     * Clearing the selection leaves the current city list and adapter untouched.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
