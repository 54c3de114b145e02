/*
 * Completes registration from step 2. Once the fragment's checks pass, it hides the keyboard and
 * copies the email and every spinner choice into the UserInfo carried over from step 1. It then
 * starts a RegisterRequestTask on the fragment. Province, city and hospital each store an id
 * string and a name taken from a MeetingItem, while title and department store the selected text.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.fragment.UserRegisterStep2Fragment;

public class RegisterStep2SubmitListener implements View.OnClickListener {
    final UserRegisterStep2Fragment fragment;

    public RegisterStep2SubmitListener(UserRegisterStep2Fragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // When the check fails, nothing is copied and no request is started.
        if (UserRegisterStep2Fragment.checkValid(fragment)) {
            UserRegisterStep2Fragment.hideKeyboard(fragment, UserRegisterStep2Fragment.getInputMethodManager(fragment), view);
            String title;
            String department;
            // The email is stored untrimmed, exactly as typed.
            UserRegisterStep2Fragment.getUserInfo(fragment).email = UserRegisterStep2Fragment.getEmailEdit(fragment).getText().toString();
            // The region spinners must hold MeetingItem entries, and the title and department
            // spinners must hold Strings, or these casts fail.
            MeetingItem region = (MeetingItem) UserRegisterStep2Fragment.getProvinceSpinner(fragment).getSelectedItem();
            UserRegisterStep2Fragment.getUserInfo(fragment).province = String.valueOf(region.meetingId);
            UserRegisterStep2Fragment.getUserInfo(fragment).provinceName = region.title;
            // Id 0 means no region was chosen. The id is still stored, but the name is cleared.
            // For example, meetingId 0 gives province "0" and provinceName "".
            if (region.meetingId == 0) {
                UserRegisterStep2Fragment.getUserInfo(fragment).provinceName = "";
            }
            // City and hospital follow the same rule as province: id 0 stores "0" with an empty
            // name.
            region = (MeetingItem) UserRegisterStep2Fragment.getCitySpinner(fragment).getSelectedItem();
            UserRegisterStep2Fragment.getUserInfo(fragment).city = String.valueOf(region.meetingId);
            UserRegisterStep2Fragment.getUserInfo(fragment).cityName = region.title;
            if (region.meetingId == 0) {
                UserRegisterStep2Fragment.getUserInfo(fragment).cityName = "";
            }
            region = (MeetingItem) UserRegisterStep2Fragment.getHospitalSpinner(fragment).getSelectedItem();
            UserRegisterStep2Fragment.getUserInfo(fragment).hospitalCode = String.valueOf(region.meetingId);
            UserRegisterStep2Fragment.getUserInfo(fragment).hospitalName = region.title;
            if (region.meetingId == 0) {
                UserRegisterStep2Fragment.getUserInfo(fragment).hospitalName = "";
            }
            // When the title selection equals the fixed string compared here, an empty title is
            // stored, and any other text is kept as it is. Department follows the same rule.
            title = (String) UserRegisterStep2Fragment.getTitleSpinner(fragment).getSelectedItem();
            if ("请选择".equals(title)) {
                title = "";
            }
            UserRegisterStep2Fragment.getUserInfo(fragment).titleName = title;
            department = (String) UserRegisterStep2Fragment.getDepartmentSpinner(fragment).getSelectedItem();
            if ("请选择".equals(department)) {
                department = "";
            }
            UserRegisterStep2Fragment.getUserInfo(fragment).department = department;
            // A task still held from an earlier submit is cancelled and replaced, so the fragment
            // tracks only the newest registration request.
            if (UserRegisterStep2Fragment.getRegisterTask(fragment) != null) {
                UserRegisterStep2Fragment.getRegisterTask(fragment).cancel(true);
            }
            UserRegisterStep2Fragment.setRegisterTask(fragment, fragment.new RegisterRequestTask());
            UserRegisterStep2Fragment.getRegisterTask(fragment).execute(new String[0]);
        }
    }
}
