/*
 * Rebuilds the hospital spinner's choices when a city is picked. The chosen city is looked up by
 * position in the fragment's city list, and its id, as a string, is passed to the region lookup.
 * The child regions, wrapped by withDefaultItemOf, become a new adapter on the hospital spinner.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import cn.dorvebex.palmlib.account.fragment.UserRegisterStep2Fragment;

public class CitySelectedListener implements AdapterView.OnItemSelectedListener {
    final UserRegisterStep2Fragment fragment;

    public CitySelectedListener(UserRegisterStep2Fragment fragment) {
        this.fragment = fragment;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the fragment's city list directly, so that list must be in the same
        // order as the spinner's entries.
        MeetingItem city = (MeetingItem) UserRegisterStep2Fragment.getCities(fragment).get(position);
        String st_id = String.valueOf(city.meetingId);
        UserRegisterStep2Fragment.setHospitals(fragment, UserRegisterStep2Fragment.withDefaultItemOf(fragment, UserRegisterStep2Fragment.getRegionDao(fragment).getChildRegions(st_id)));
        UserRegisterStep2Fragment.setHospitalAdapter(fragment, new ArrayAdapter(UserRegisterStep2Fragment.getHostActivity(fragment), 17367048, 16908308, UserRegisterStep2Fragment.getHospitals(fragment)));
        UserRegisterStep2Fragment.getHospitalAdapter(fragment).setDropDownViewResource(17367049);
        UserRegisterStep2Fragment.getHospitalSpinner(fragment).setAdapter(UserRegisterStep2Fragment.getHospitalAdapter(fragment));
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
