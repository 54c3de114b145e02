/*
 * Lets the user edit their profile. The screen has email and mobile fields, cascading province,
 * city and hospital spinners backed by a region DAO, and department and title spinners filled from
 * string arrays. onCreate reads the stored values, builds each region list with a leading "请选择"
 * placeholder, and preselects the stored entries by title. Listener classes receive the activity
 * and use the static accessors to swap city and hospital lists and adapters, validate input, and
 * hold the SaveAccountTask. The task copies the selections on the UI thread, calls the account API
 * in the background, and on success stores the user, returns RESULT_OK and finishes.
 */
package cn.dorvebex.palmlib.account.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.dorvebex.palmlib.AppApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AccountEditItemSelectListener;
import unnamed.AccountEditTouchListener;
import unnamed.AccountApi;
import unnamed.AppPrefs;
import unnamed.AppResources;
import unnamed.AppUtils;
import unnamed.DbFactory;
import unnamed.HospitalDao;
import unnamed.MeetingItem;
import unnamed.MyAccountEditCloseClickListener;
import unnamed.MyAccountEditSaveClickListener;
import unnamed.MyAccountEditSpinnerListener;
import unnamed.CheckUtils;
import unnamed.UserInfo;

/**
 * 个人信息编辑页面
 *
 */
public class MyAccountEditActivity extends BaseAccountActivity {

	private static final String TAG = MyAccountEditActivity.class.getSimpleName();

	private Context context;
	private AccountApi apiClient;
	private Button backButton;
	private Button submitButton;

	private EditText emailEdit;
	private EditText mobileEdit;

	private Spinner provinceSpinner;
	private Spinner citySpinner;
	private Spinner hospitalSpinner;
	private Spinner titleSpinner;
	private Spinner departmentSpinner;

	/**
	 * These start as empty lists, so the adapters built in onCreate get a non-null list even when
	 * no province or city is stored.
	 */
	private ArrayList provinces = new ArrayList();
	private ArrayList cities = new ArrayList();
	private ArrayList hospitals = new ArrayList();

	private ArrayAdapter cityAdapter;
	private ArrayAdapter provinceAdapter;
	private ArrayAdapter hospitalAdapter;
	private HospitalDao regionDao;
	private TextView nameView;
	private String[] departmentItems;
	private String[] titleItems;

	private InputMethodManager inputManager;

	private boolean profileComplete = false;
	/**
	 * Unlike the other stored values, which stay local to onCreate, these two are kept as fields
	 * and exposed through getCityName and getHospitalName.
	 */
	private String cityName;
	private String hospitalName;
	private SaveAccountTask saveTask;
	/**
	 * Field initializers run before onCreate, so these listeners hold the activity before any view
	 * exists. They are only attached to spinners in bindListeners.
	 */
	private AdapterView.OnItemSelectedListener provinceSelectedListener = new MyAccountEditSpinnerListener(
            this);
	private AdapterView.OnItemSelectedListener citySelectedListener = new AccountEditItemSelectListener(
            this);

	private View.OnTouchListener touchListener = new AccountEditTouchListener(this);

	public static Context getContext(MyAccountEditActivity a) { return a.context; }
	public static HospitalDao getRegionDao(MyAccountEditActivity a) { return a.regionDao; }
	public static ArrayList getProvinces(MyAccountEditActivity a) { return a.provinces; }
	public static ArrayList getCities(MyAccountEditActivity a) { return a.cities; }
	public static void setCities(MyAccountEditActivity a, ArrayList cities) { a.cities = cities; }
	public static ArrayList getHospitals(MyAccountEditActivity a) { return a.hospitals; }
	public static void setHospitals(MyAccountEditActivity a, ArrayList hospitals) { a.hospitals = hospitals; }
	/**
	 * These wrappers expose the private helpers to the listener classes. withDefaultItem returns a
	 * new list, so callers must store the result, for example with setCities.
	 */
	public static ArrayList withDefaultItem(MyAccountEditActivity a, ArrayList items) { return a.prependDefaultItem(items); }
	public static int indexOfItem(MyAccountEditActivity a, List items, String name) { return a.indexOfItem(items, name); }
	public static ArrayAdapter getCityAdapter(MyAccountEditActivity a) { return a.cityAdapter; }
	public static void setCityAdapter(MyAccountEditActivity a, ArrayAdapter adapter) { a.cityAdapter = adapter; }
	public static ArrayAdapter getHospitalAdapter(MyAccountEditActivity a) { return a.hospitalAdapter; }
	public static void setHospitalAdapter(MyAccountEditActivity a, ArrayAdapter adapter) { a.hospitalAdapter = adapter; }
	public static Spinner getCitySpinner(MyAccountEditActivity a) { return a.citySpinner; }
	public static Spinner getHospitalSpinner(MyAccountEditActivity a) { return a.hospitalSpinner; }
	public static String getCityName(MyAccountEditActivity a) { return a.cityName; }
	public static String getHospitalName(MyAccountEditActivity a) { return a.hospitalName; }
	public static InputMethodManager getInputManager(MyAccountEditActivity a) { return a.inputManager; }
	/**
	 * The activity argument is not used; the call goes straight to AppUtils with the given manager
	 * and view.
	 */
	public static void hideKeyboard(MyAccountEditActivity a, InputMethodManager imm, View v) { AppUtils.hideKeyboard(imm, v); }
	public static boolean validateInput(MyAccountEditActivity a) { return a.checkContactFields(); }
	public static SaveAccountTask getSaveTask(MyAccountEditActivity a) { return a.saveTask; }
	public static void setSaveTask(MyAccountEditActivity a, SaveAccountTask t) { a.saveTask = t; }


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(AppResources.layout.account_my_account_edit);

		this.context = this;
        this.apiClient = new AccountApi(context);

		// On failure regionDao stays null, and the toast text comes from a string resource rather
		// than the exception.
		try {
            regionDao = DbFactory.getCacheHelper(this.context);
		} catch (Exception e) {
			String msg = getText(AppResources.string.msg_load_user_db_error).toString();
			Log.e(TAG, msg);
			this.showToast(msg);
		}

        this.inputManager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));

        // initViews must run before bindListeners and before the adapters below, because it
        // assigns every view field.
        this.initViews();

        this.bindListeners();

		String mobile = AppPrefs.userConfig.getString("user.mobile", "");
		String email = AppPrefs.userConfig.getString("user.email", "");
		String title = AppPrefs.userConfig.getString("user.title", "");
		String departmentName = AppPrefs.userConfig.getString("user.department", "");
		String provinceName = AppPrefs.userConfig.getString("user.province_name=", "");
		cityName = AppPrefs.userConfig.getString("user.city_name", "");
		hospitalName = AppPrefs.userConfig.getString("user.hospital_name", "");

        // Each region list gets the placeholder at index 0. Cities are looked up as children of
        // the stored province name, and hospitals as children of the stored city name.
        provinces = this.prependDefaultItem(regionDao.getRootRegions());
		if (!TextUtils.isEmpty(provinceName)) {
            cities = this.prependDefaultItem(regionDao.getChildRegionsByName(provinceName));
		}
		if (!TextUtils.isEmpty(cityName)) {
            hospitals = this.prependDefaultItem(regionDao.getChildRegionsByName(cityName));
		}
        titleItems = context.getResources().getStringArray(AppResources.array.account_user_title_items);
        departmentItems = context.getResources().getStringArray(AppResources.array.account_user_department_items);

		provinceAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, android.R.id.text1,
				provinces);
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(provinceAdapter);
        // indexOfItem returns 0 when the name is empty or not found, which selects the
        // placeholder. Example: for the list [请选择, A, B] and the name "B", the result is 2.
        provinceSpinner.setSelection(indexOfItem(provinces, provinceName));

		cityAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, android.R.id.text1, cities);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);
		// When no province is stored, cities is still the empty initial list, so no selection is
		// set. Once prepended, the list always holds at least the placeholder.
		if (cities != null && cities.size() > 0) {
            citySpinner.setSelection(indexOfItem(cities, cityName));
		}
		hospitalAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, android.R.id.text1,
				hospitals);
        hospitalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hospitalSpinner.setAdapter(hospitalAdapter);
		if (hospitals != null && hospitals.size() > 0) {
            hospitalSpinner.setSelection(indexOfItem(hospitals, hospitalName));
		}

		// Built from the same resource as departmentItems, so the index from indexOfDepartment
		// matches the spinner position. The title spinner below follows the same pattern.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
				AppResources.array.account_user_department_items,
                android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        departmentSpinner.setAdapter(adapter);
        departmentSpinner.setSelection(indexOfDepartment(departmentItems, departmentName));

		adapter = ArrayAdapter.createFromResource(context, AppResources.array.account_user_title_items,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        titleSpinner.setAdapter(adapter);
        titleSpinner.setSelection(indexOfTitle(titleItems, title));

        nameView.setText(AppPrefs.userConfig.getString("user.name", ""));
        emailEdit.setText(email);
        mobileEdit.setText(mobile);

		// A stored mobile number locks the field, so the user can only enter a mobile number when
		// none is stored.
		if (!TextUtils.isEmpty(mobile)) {
            mobileEdit.setEnabled(false);
		}

		// True only when all seven stored values are non-empty.
		if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(title)
				&& !TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName)
				&& !TextUtils.isEmpty(hospitalName) && !TextUtils.isEmpty(departmentName)) {
			// 资料完整
            profileComplete = true;
		} else {
			// 资料不完整
            profileComplete = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancelling means AsyncTask calls onCancelled instead of onPostExecute, so onSaveResult
		// does not run against a destroyed activity.
		if (saveTask != null) {
            saveTask.cancel(true);
            saveTask = null;
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Header标题
        this.setHeaderTitle(AppResources.id.tv_header_title, AppResources.string.tv_header_account_my_account);

		// 左按钮
		backButton = (Button) this.findViewById(AppResources.id.btn_header_left);
		backButton.setBackgroundResource(AppResources.drawable.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);

		// 保存按钮
		submitButton = (Button) this.findViewById(AppResources.id.btn_submit);

		nameView = (TextView) this.findViewById(AppResources.id.tv_user_name);
		emailEdit = (EditText) this.findViewById(AppResources.id.et_user_email);
		mobileEdit = (EditText) this.findViewById(AppResources.id.et_user_mobile);
		provinceSpinner = (Spinner) this.findViewById(AppResources.id.spinner_province);
		citySpinner = (Spinner) this.findViewById(AppResources.id.spinner_city);
		hospitalSpinner = (Spinner) this.findViewById(AppResources.id.spinner_hospital);
		titleSpinner = (Spinner) this.findViewById(AppResources.id.spinner_title);
		departmentSpinner = (Spinner) this.findViewById(AppResources.id.spinner_department);
	}

	/**
	 * 绑定监听
	 */
	private void bindListeners() {
        provinceSpinner.setOnItemSelectedListener(provinceSelectedListener);
        provinceSpinner.setOnTouchListener(touchListener);

        citySpinner.setOnItemSelectedListener(citySelectedListener);
        citySpinner.setOnTouchListener(touchListener);

        backButton.setOnClickListener(new MyAccountEditCloseClickListener(this));
        submitButton.setOnClickListener(new MyAccountEditSaveClickListener(this));
    }

	/**
	 * 有效性验证
	 *
	 * @return 验证结果
	 */
	private boolean checkContactFields() {
		// Mobile is checked before email, so only the first failing field is reported. If both are
		// invalid, only the mobile tip shows. The method returns true only when both checks pass.
		boolean result = false;
		String tip = null;
		if (!CheckUtils.isMobile(mobileEdit.getText().toString())) {
			tip = "请输入有效手机号";
		} else if (!CheckUtils.isEmail(emailEdit.getText().toString())) {
			tip = "请输入有效邮箱";
		} else {
			result = true;
		}
		if (tip != null) {
			this.showToast(tip);
		}
		return result;
	}

	/**
	 * An inner, non-static class, so it reads the outer activity's views, apiClient and toast. Its
	 * execute parameters are ignored. It is held through setSaveTask so onDestroy can cancel it.
	 */
	public class SaveAccountTask extends AsyncTask<String, Void, String> {

		private Exception error;
		private UserInfo accountInfo;

		@Override
		protected void onPreExecute() {
            // Stays disabled until onSaveResult enables it again, which blocks repeated submits
            // while a request is running.
            submitButton.setEnabled(false);

            // All views are read here on the UI thread, so doInBackground only touches
            // accountInfo.
            accountInfo = new UserInfo();
            // The selected item is cast to MeetingItem. With the placeholder selected, meetingId
            // is 0, so the province, city and hospital codes become "0".
            accountInfo.province = String.valueOf(((MeetingItem) provinceSpinner.getSelectedItem()).meetingId);
            accountInfo.provinceName = ((MeetingItem) provinceSpinner.getSelectedItem()).title;

            accountInfo.city = String.valueOf(((MeetingItem) citySpinner.getSelectedItem()).meetingId);
            accountInfo.cityName = String.valueOf(((MeetingItem) citySpinner.getSelectedItem()).title);

            accountInfo.hospitalCode = String.valueOf(((MeetingItem) hospitalSpinner.getSelectedItem()).meetingId);
            accountInfo.hospitalName = String.valueOf(((MeetingItem) hospitalSpinner.getSelectedItem()).title);

            accountInfo.department = departmentSpinner.getSelectedItem().toString();
            accountInfo.titleName = titleSpinner.getSelectedItem().toString();
            accountInfo.email = emailEdit.getText().toString();
            accountInfo.mobile = mobileEdit.getText().toString();

            // Placeholder text is blanked for the names, department and title, but the codes set
            // above stay "0".
            if ("请选择".equals(accountInfo.provinceName)) {
                accountInfo.provinceName = "";
            }
            if ("请选择".equals(accountInfo.cityName)) {
                accountInfo.cityName = "";
            }
            if ("请选择".equals(accountInfo.hospitalName)) {
                accountInfo.hospitalName = "";
            }
            if ("请选择".equals(accountInfo.department)) {
                accountInfo.department = "";
            }
            if ("请选择".equals(accountInfo.titleName)) {
                accountInfo.titleName = "";
            }
		}

		@Override
		protected String doInBackground(String... params) {
			// The exception is stored rather than thrown so that onSaveResult, on the UI thread,
			// can report it. rs stays null in that case.
			String rs = null;
			try {
                rs = apiClient.updateUserInfo(accountInfo);
			} catch (Exception e) {
                error = e;
			}
			return rs;
		}

		@Override
		protected void onPostExecute(String result) {
            this.onSaveResult(result);
		}

		/**
		 * An error from the background call is toasted. Otherwise the reply is parsed, and only a
		 * "success" value of the string "false" counts as failure, shown with its "msg". optString
		 * gives "" for a missing key, so a reply without "success" is treated as a successful
		 * save. A parse failure is toasted.
		 */
		protected void onSaveResult(String jsonString) {
            submitButton.setEnabled(true);
			if (error != null) {
                showToast(error.getMessage());
			} else {
				try {
					JSONObject json = new JSONObject(jsonString);
					if ("false".equals(json.optString("success"))) {
                        showToast(json.getString("msg"));
					} else {
						// 完成视为修改成功
                        AppApplication.saveUserPartial(accountInfo, 0L);
                        showToast("信息更新成功");
                        // MyAccountActivity refills its table when it receives RESULT_OK.
                        setResult(Activity.RESULT_OK);
                        finish();
					}
				} catch (Exception e) {
					// 解析失败视为修改失败
                    showToast(e.getMessage());
				}
			}
		}
	}

	/**
	 * Returns a new list with the placeholder first and leaves the argument unchanged. [A, B]
	 * becomes [请选择, A, B], and null becomes just [请选择].
	 */
	private ArrayList prependDefaultItem(ArrayList items) {
		// Create item for default unselected option.
		MeetingItem default_item = new MeetingItem();
		default_item.meetingId = 0L;
		default_item.title = "请选择";

        items = items == null ? new ArrayList() : items;

		// Add default option at begin of list.
		ArrayList it = new ArrayList();
		it.add(default_item);
		it.addAll(items);
		return it;
	}

	/**
	 * Linear search by title that returns the first match. A miss or empty input gives 0, the same
	 * index as the placeholder.
	 */
	private int indexOfItem(List treeNodes, String targetName) {
		if (treeNodes == null || treeNodes.size() == 0 || TextUtils.isEmpty(targetName)) {
			return 0;
		}
		int targetIndex = 0;
		int i = 0;
		for (; i < treeNodes.size(); i++) {
			MeetingItem node = (MeetingItem) treeNodes.get(i);
			if (node.title.equals(targetName)) {
                targetIndex = i;
				break;
			}
		}
		return targetIndex;
	}

	/**
	 * Exact string match that returns the first matching index. An empty target, an empty array or
	 * a miss all give 0, which selects the first array entry.
	 */
	private int indexOfTitle(String[] titleArray, String target) {
		if (titleArray == null || titleArray.length == 0 || TextUtils.isEmpty(target)) {
			return 0;
		}
		int targetIndex = 0;
		for(int i = 0; i < titleArray.length; i++){
			if(titleArray[i].equals(target)){
               targetIndex = i;
                break;
			}
		}
		return targetIndex;
	}

	/**
	 * Same logic as indexOfTitle, applied to the department array.
	 */
	private int indexOfDepartment(String[] departmentArray, String target) {
		if (departmentArray == null || departmentArray.length == 0 || TextUtils.isEmpty(target)) {
			return 0;
		}
		int targetIndex = 0;
		for(int i = 0; i < departmentArray.length; i++){
			if(departmentArray[i].equals(target)){
               targetIndex = i;
                break;
			}
		}
		return targetIndex;
	}
}
