/*
 * Runs the second registration step: it fills cascading province, city and hospital spinners from
 * a local region database and sends the registration request in the background. onCreateView loads
 * the databases and fills the spinners. Only if that succeeds does it attach the listener objects,
 * which get this fragment and reach its private lists, adapters and views through the static
 * accessors. The submit path runs RegisterRequestTask, which posts userInfo and authCode and
 * parses the JSON reply. On a positive user id it saves the user and starts SaveUserTask, which
 * either shows the survey screen or opens the home activity.
 */
package cn.dorvebex.palmlib.account.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import cn.dorvebex.palmlib.AppApplication;
import cn.dorvebex.palmlib.BaseFragment;
import cn.dorvebex.palmlib.activity.HomeActivity;
import cn.dorvebex.palmlib.fragment.SurveysFragment;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AppResources;
import unnamed.AccountApi;
import unnamed.AppUtils;
import unnamed.CitySelectedListener;
import unnamed.DbFactory;
import unnamed.HospitalDao;
import unnamed.MeetingItem;
import unnamed.ProvinceSelectedListener;
import unnamed.RegisterStep2BackListener;
import unnamed.RegisterStep2SubmitListener;
import unnamed.RegisterStep2TouchListener;
import unnamed.CheckUtils;
import unnamed.UserInfo;
import unnamed.UserStatusManager;

/**
 * 用户注册第二步
 * 填写注册用户所属的地区和医院
 */
public class UserRegisterStep2Fragment extends BaseFragment{
    private static final String TAG2 = UserRegisterStep2Fragment.class.getSimpleName();

    private Activity activity;
    private AccountApi api;
    private InputMethodManager inputMethodManager;

    /**
     * Database handle that SaveUserTask queries to decide which screen follows a successful
     * registration.
     */
    private UserStatusManager userDao;

    /*
     * 查询地区、医院数据
     */
    private HospitalDao regionDao;

    private Spinner provinceSpinner, citySpinner, hospitalSpinner, titleSpinner, departmentSpinner;
    private EditText emailEdit;
    private Button backButton, registerButton;

    /**
     * Backing lists for the cascading spinners; cities and hospitals start empty and can be
     * replaced through the static setters.
     */
    private ArrayList provinces =new ArrayList();
    private ArrayList cities = new ArrayList();
    private ArrayList hospitals = new ArrayList();
    private ArrayAdapter provinceAdapter;
    private ArrayAdapter cityAdapter;
    private ArrayAdapter hospitalAdapter;

    /**
     * Created at field initialization with this fragment as argument, so the listeners exist
     * before any view is inflated; they are attached only in bindListeners.
     */
    private AdapterView.OnItemSelectedListener provinceSelectedListener = new ProvinceSelectedListener(this);
    private AdapterView.OnItemSelectedListener citySelectedListener = new CitySelectedListener(this);
    private View.OnTouchListener touchListener = new RegisterStep2TouchListener(this);

    private UserInfo userInfo;
    /**
     * Passed with userInfo to api.register; it arrives through the fragment arguments.
     */
    private String authCode;

    private RegisterRequestTask registerTask;

    /**
     * The listener classes live outside this class and are handed the fragment, so these static
     * helpers are the only way such code can read or replace its private state.
     */
    public static ArrayList getProvinces(UserRegisterStep2Fragment f) { return f.provinces; }
    public static ArrayList getCities(UserRegisterStep2Fragment f) { return f.cities; }
    public static void setCities(UserRegisterStep2Fragment f, ArrayList cities) { f.cities = cities; }
    public static ArrayList getHospitals(UserRegisterStep2Fragment f) { return f.hospitals; }
    public static void setHospitals(UserRegisterStep2Fragment f, ArrayList hospitals) { f.hospitals = hospitals; }
    public static ArrayList withDefaultItemOf(UserRegisterStep2Fragment f, ArrayList db) { return f.withDefaultItem(db); }
    public static HospitalDao getRegionDao(UserRegisterStep2Fragment f) { return f.regionDao; }
    public static Activity getHostActivity(UserRegisterStep2Fragment f) { return f.activity; }
    public static ArrayAdapter getCityAdapter(UserRegisterStep2Fragment f) { return f.cityAdapter; }
    public static void setCityAdapter(UserRegisterStep2Fragment f, ArrayAdapter a) { f.cityAdapter = a; }
    public static ArrayAdapter getHospitalAdapter(UserRegisterStep2Fragment f) { return f.hospitalAdapter; }
    public static void setHospitalAdapter(UserRegisterStep2Fragment f, ArrayAdapter a) { f.hospitalAdapter = a; }
    public static Spinner getProvinceSpinner(UserRegisterStep2Fragment f) { return f.provinceSpinner; }
    public static Spinner getCitySpinner(UserRegisterStep2Fragment f) { return f.citySpinner; }
    public static Spinner getHospitalSpinner(UserRegisterStep2Fragment f) { return f.hospitalSpinner; }
    public static Spinner getTitleSpinner(UserRegisterStep2Fragment f) { return f.titleSpinner; }
    public static Spinner getDepartmentSpinner(UserRegisterStep2Fragment f) { return f.departmentSpinner; }
    public static EditText getEmailEdit(UserRegisterStep2Fragment f) { return f.emailEdit; }
    public static UserInfo getUserInfo(UserRegisterStep2Fragment f) { return f.userInfo; }
    public static InputMethodManager getInputMethodManager(UserRegisterStep2Fragment f) { return f.inputMethodManager; }
    public static boolean checkValid(UserRegisterStep2Fragment f) { return f.isValid(); }
    public static void hideKeyboard(UserRegisterStep2Fragment f, InputMethodManager imm, View v) { AppUtils.hideKeyboard(imm, v); }
    public static void dismissKeyboard(UserRegisterStep2Fragment f, InputMethodManager imm, View v) { AppUtils.hideKeyboard(imm, v); }
    public static RegisterRequestTask getRegisterTask(UserRegisterStep2Fragment f) { return f.registerTask; }
    public static void setRegisterTask(UserRegisterStep2Fragment f, RegisterRequestTask t) { f.registerTask = t; }

    /**
     * The keys written here must match those read in onCreateView; a fragment created without
     * these arguments fails there because getArguments() returns null.
     */
    public static UserRegisterStep2Fragment newInstance(UserInfo userInfo, String authCode) {
    	UserRegisterStep2Fragment fragment = new UserRegisterStep2Fragment();
        Bundle args = new Bundle();
        args.putSerializable("user_info", userInfo);
        args.putString("auth_code", authCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.LayoutIds.account_user_register_step2_fm, container, false);

        userInfo = (UserInfo) getArguments().getSerializable("user_info");
        authCode = getArguments().getString("auth_code");

        activity = getActivity();
        api = new AccountApi(activity);

        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // A failure here is logged and toasted, and the view is returned without further setup.
            userDao = new UserStatusManager(activity);
            regionDao = DbFactory.getCacheHelper(activity);
        } catch (Exception e) {
            String message = getText(AppResources.string.msg_load_user_db_error).toString();
            Log.e(TAG2, message);
            showToast(message);
            // Returning here leaves the spinners, buttons and adapters null and no listeners
            // bound, so the screen shows the inflated layout but does not react to input.
            return v;
        }

        // The background is set on the parent container, not on the inflated view.
        container.setBackgroundResource(AppResources.DrawableIds.palm_main_bg);

        provinceSpinner = (Spinner) v.findViewById(AppResources.ViewIds.spinner_province);
        citySpinner = (Spinner) v.findViewById(AppResources.ViewIds.spinner_city);
        hospitalSpinner = (Spinner) v.findViewById(AppResources.ViewIds.spinner_hospital);
        titleSpinner = (Spinner) v.findViewById(AppResources.ViewIds.spinner_title);
        departmentSpinner = (Spinner) v.findViewById(AppResources.ViewIds.spinner_department);
        emailEdit = (EditText) v.findViewById(AppResources.ViewIds.et_user_email);
        backButton = (Button) v.findViewById(AppResources.ViewIds.btn_reg_back);
        registerButton = (Button) v.findViewById(AppResources.ViewIds.btn_register);

        // The placeholder is prepended, so province index 0 is always "请选择" and real regions start
        // at index 1.
        provinces = withDefaultItem(regionDao.getRootRegions());
        provinceAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, android.R.id.text1, provinces);
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(provinceAdapter);

        // cities is empty at this point, so the city and hospital spinners show only the
        // placeholder. Each adapter holds the new list built by withDefaultItem, not the field
        // itself, so reassigning the field later does not change what the adapter shows.
        cityAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, android.R.id.text1, withDefaultItem(cities));
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);

        hospitalAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, android.R.id.text1, withDefaultItem(hospitals));
        hospitalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hospitalSpinner.setAdapter(hospitalAdapter);

		ArrayAdapter<CharSequence> titleAdapter = ArrayAdapter.createFromResource(
				activity, AppResources.ArrayRes.account_user_title_items, android.R.layout.simple_spinner_item);
		titleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		titleSpinner.setAdapter(titleAdapter);

		ArrayAdapter<CharSequence> departmentAdapter = ArrayAdapter.createFromResource(
				activity, AppResources.ArrayRes.account_user_department_items, android.R.layout.simple_spinner_item);
		departmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		departmentSpinner.setAdapter(departmentAdapter);

        bindListeners();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (registerTask != null) {
            registerTask.cancel(true);
            registerTask = null;
        }
    }

    private void bindListeners() {
        // The touch listener is attached only to the province and city spinners, and the submit
        // button only gets its listener here, after the databases loaded.
        provinceSpinner.setOnItemSelectedListener(provinceSelectedListener);
        provinceSpinner.setOnTouchListener(touchListener);
        citySpinner.setOnItemSelectedListener(citySelectedListener);
        citySpinner.setOnTouchListener(touchListener);
        backButton.setOnClickListener(new RegisterStep2BackListener(this));
        registerButton.setOnClickListener(new RegisterStep2SubmitListener(this));
    }

    private boolean isValid() {
        return true;
    }


    /*
     * 在列表前插入“请选择”占位项
     */
    private ArrayList withDefaultItem(ArrayList db) {
        ArrayList buf = db != null ? db : new ArrayList();

        MeetingItem param = new MeetingItem();
        param.meetingId = 0;
        param.title = "请选择";

        ArrayList list = new ArrayList();
        list.add(param);
        list.addAll(buf);
        return list;
    }

    /**
     * Decides the screen after a successful registration: true replaces the main container with
     * SurveysFragment, false starts HomeActivity and finishes the host activity.
     */
    class SaveUserTask extends AsyncTask<String, Void, Boolean> {

        private Exception error;

        private SaveUserTask() {}

        @Override
        protected Boolean doInBackground(String... params) {
            return saveUser(params);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            onSaveResult(aBoolean);
        }

        protected Boolean saveUser(String... params) {
            boolean success = false;
            try {
                // A thrown exception also leaves success false; the error field is what lets
                // onSaveResult tell a failure apart from a plain "no survey" answer.
                success = userDao.shouldShowSurvey();
            } catch (Exception e) {
                error = e;
            }
            return success;
        }

        protected void onSaveResult(Boolean success) {
            if (error != null) {
                // On error no navigation happens and the user stays on this screen.
                showToast(error.getMessage());
            } else {
                SurveysFragment fragment = null;
                if (success) {
                    fragment = new SurveysFragment();
                } else {
                    startActivity(new Intent(getActivity(), HomeActivity.class));
                    getActivity().finish();
                }
                if (fragment != null) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.replace(AppResources.ViewIds.activity_main_fl_main, fragment);
                    transaction.commit();
                }
            }
        }
    }
    
    /*
     * 注册用户异步请求任务
     */
    public class RegisterRequestTask extends AsyncTask<String, Void, String> {
        private Exception error;

        @Override
        protected String doInBackground(String... args) {
            return requestRegister(args);
        }

        @Override
        protected void onPostExecute(String jstr) {
        	onRegisterResult(jstr);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request, so a second tap cannot start another
            // request. onRegisterResult re-enables the button on every result path.
            registerButton.setEnabled(false);
        }

        protected String requestRegister(String... args) {
            String result = null;
            try {
                // The varargs are ignored; the request is built only from the userInfo and
                // authCode fields.
                result = api.register(userInfo, authCode);
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        protected void onRegisterResult(String jstr) {
            registerButton.setEnabled(true);
            if (error != null) {
                showToast(error.getMessage());
            } else if (!TextUtils.isEmpty(jstr)) {
                try {
                	JSONObject json = new JSONObject(jstr);
                    // optString turns a boolean false into "false", so both {"success":false} and
                    // {"success":"false"} take the failure branch. A reply with no "success" key
                    // yields "" and is handled as success.
                    if ("false".equals(json.optString("success"))) {
                        showToast(json.getString("msg"));
                    } else {
                        // If "info" is absent, jo2 is null and the next line throws; the catch
                        // below then shows the exception message as a toast.
                        JSONObject jo2 = json.optJSONObject("info");
                        userInfo.userId = jo2.optInt("userid");
                        userInfo.token = jo2.optString("token");
                        // optInt returns 0 when "userid" is missing or not numeric, so only a
                        // positive id counts as registered. The user is saved to the application
                        // before SaveUserTask runs.
                        if (userInfo.userId > 0){
                        	AppApplication.saveUser(userInfo);
                            new SaveUserTask().execute();
                        }else if(CheckUtils.isEmpty2(userInfo.msg)){
                            showToast(AppResources.string.main_register_msg_register_fail);
                        }else{
                            showToast(userInfo.msg);
                        }
                    }
                } catch (Exception e) {
                    showToast(e.getMessage());
                }
            }
        }
    }

}
