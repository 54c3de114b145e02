/*
 * Rebuilds the city spinner's choices when a province is picked. The chosen province is looked up
 * by position in the fragment's province list, and its id, as a string, is passed to the region
 * lookup. The child regions, wrapped by withDefaultItemOf, become a new adapter on the city
 * spinner that uses the platform's simple spinner layouts.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import cn.dorvebex.palmlib.account.fragment.UserRegisterStep2Fragment;

public class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
    final UserRegisterStep2Fragment fragment;

    public ProvinceSelectedListener(UserRegisterStep2Fragment fragment) {
        this.fragment = fragment;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the fragment's province list, not the spinner's adapter, so both must
        // be in the same order.
        MeetingItem province = (MeetingItem) UserRegisterStep2Fragment.getProvinces(fragment).get(position);
        String provinceId = String.valueOf(province.meetingId);
        UserRegisterStep2Fragment.setCities(fragment, UserRegisterStep2Fragment.withDefaultItemOf(fragment, UserRegisterStep2Fragment.getRegionDao(fragment).getChildRegions(provinceId)));
        UserRegisterStep2Fragment.setCityAdapter(fragment, new ArrayAdapter(UserRegisterStep2Fragment.getHostActivity(fragment), android.R.layout.simple_spinner_item, android.R.id.text1, UserRegisterStep2Fragment.getCities(fragment)));
        UserRegisterStep2Fragment.getCityAdapter(fragment).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        UserRegisterStep2Fragment.getCitySpinner(fragment).setAdapter(UserRegisterStep2Fragment.getCityAdapter(fragment));
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
