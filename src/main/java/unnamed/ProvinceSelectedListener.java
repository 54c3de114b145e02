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
        // The position indexes the provinces list, so the spinner's items must be in that list's
        // order.
        MeetingItem prov = (MeetingItem) UserRegisterStep2Fragment.getProvinces(fragment).get(position);
        String st_id = String.valueOf(prov.meetingId);
        // Cities are the rows whose parent id is the chosen province's id, passed through
        // withDefaultItemOf.
        UserRegisterStep2Fragment.setCities(fragment, UserRegisterStep2Fragment.withDefaultItemOf(fragment, UserRegisterStep2Fragment.getRegionDao(fragment).getChildRegions(st_id)));
        UserRegisterStep2Fragment.setCityAdapter(fragment, new ArrayAdapter(UserRegisterStep2Fragment.getHostActivity(fragment), 17367048, 16908308, UserRegisterStep2Fragment.getCities(fragment)));
        UserRegisterStep2Fragment.getCityAdapter(fragment).setDropDownViewResource(17367049);
        // The city spinner gets a new adapter on every province change, so the previous city
        // choice is discarded.
        UserRegisterStep2Fragment.getCitySpinner(fragment).setAdapter(UserRegisterStep2Fragment.getCityAdapter(fragment));
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
