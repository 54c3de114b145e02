/*
 * Shows the grant-number activation screen. onCreateView inflates the layout, opens a
 * UserStatusManager on the host activity and wires the back and activate header buttons to two
 * listener objects. The static accessors let those listeners read the entered number, reach the
 * user store and show toasts through this fragment. The fields are filled only in onCreateView, so
 * the accessors return meaningful values only after the view has been created.
 */
package cn.dorvebex.palmlib.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.dorvebex.palmlib.BaseFragment;

import unnamed.AccreditBackClickListener2;
import unnamed.AccreditSubmitClickListener2;
import unnamed.AppResources.DrawableIds;
import unnamed.AppResources.LayoutIds;
import unnamed.AppResources.StringIds;
import unnamed.AppResources.ViewIds;
import unnamed.UserStatusManager;

/**
 *
 *	授权激活
 */
public class AccreditFragment extends BaseFragment {

    private static final String TAG3 = AccreditFragment.class.getSimpleName();

    /**
     * Stays null when the UserStatusManager constructor throws, so getUserDb can hand a listener
     * null.
     */
    private UserStatusManager userDb;
    private Button headerLeftButton;
    private Button activateButton;
    private EditText grantNumberEdit;

    // Accessors used by the click listener classes
    public static EditText getGrantNumberEdit(AccreditFragment fragment) {
        return fragment.grantNumberEdit;
    }

    public static void showToast(AccreditFragment fragment, int resId) {
        fragment.showToast(resId);
    }

    public static void showToast(AccreditFragment fragment, String message) {
        fragment.showToast(message);
    }

    public static UserStatusManager getUserDb(AccreditFragment fragment) {
        return fragment.userDb;
    }

    /**
     * Same as the int showToast overload; both route to BaseFragment's showToast.
     */
    public static void showMessage(AccreditFragment fragment, int resId) {
        fragment.showToast(resId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.account_user_accredit, container, false);

        //load user db
        try {
            userDb = new UserStatusManager(getActivity());
        }catch (Exception e){
            String tip = getText(StringIds.msg_load_user_db_error).toString();
            Log.e(TAG3, tip);
            showToast(tip);
        }

        headerLeftButton = (Button) view.findViewById(ViewIds.btn_header_left);
        headerLeftButton.setBackgroundResource(DrawableIds.palm_app_header_btn_back_sel);
        headerLeftButton.setVisibility(View.VISIBLE);
        activateButton = (Button) view.findViewById(ViewIds.btn_activate);
        grantNumberEdit = (EditText) view.findViewById(ViewIds.et_grant_number);
        setTextViewText(view, ViewIds.tv_header_title, StringIds.tv_header_title_accredit);
        setListeners();
        return view;
    }


    /**
     * Runs after findViewById so both buttons exist; each listener gets this fragment so it can
     * reach it through the static accessors.
     */
    private void setListeners() {
        headerLeftButton.setOnClickListener(new AccreditBackClickListener2(this));
        activateButton.setOnClickListener(new AccreditSubmitClickListener2(this));
    }
}
