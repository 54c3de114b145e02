/*
 * Runs the dictionary lookup screen: a search box, four match-mode buttons and a result list,
 * backed by a native dictionary library that is loaded when the class initializes. Mode changes,
 * handler messages, restored state and results returned from other screens all end in
 * selectSearchMode. That method highlights the chosen mode, then calls performSearch to query the
 * SDK, record history and rebuild the list. Listener classes in another package reach the
 * activity's private state through the static accessors. initViews must finish before any search,
 * because it sets up the SDK, the user database and every view a search touches.
 */
package cn.dorvebex.palmlib.tool.dic.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.dorvebex.palmlib.tool.dic.bean.DicHistoryWordBean;
import cn.dorvebex.palmlib.tool.dic.bean.DicWordBean;

import com.dravonex.common.widget.CustomEditText;
import com.dravonex.meddic.CObject;
import com.dravonex.meddic.CWordItem;
import com.dravonex.meddic.CWordList;
import com.dravonex.meddic.RSDicSDK;

import java.io.File;
import java.util.ArrayList;

import unnamed.SearchEditRightClickListener;
import unnamed.SearchOcrClickListener;
import unnamed.SearchDismissTouchListener;
import unnamed.SearchMoreClickListener;
import unnamed.SearchDismissClickListener;
import unnamed.SearchFinishClickListener;
import unnamed.SearchTextWatcher3;
import unnamed.SearchEnterKeyListener;
import unnamed.SearchModeTouchListener;
import unnamed.SearchCameraClickListener;
import unnamed.SearchOcrPickClickListener;
import unnamed.WordListAdapter;
import unnamed.CaptureHelper;
import unnamed.DicPaths;
import unnamed.WebUtils;
import unnamed.TipDialogHelper;
import unnamed.DicTextFilter;
import unnamed.UserDataDatabase;
import unnamed.UserDataDatabaseProvider;
import unnamed.AppResources;
import unnamed.DialogUtils;

/**
 * 词库查询主界面
 * 
 */
public class DicSearchIndexActivity extends BaseDicActivity implements
		AdapterView.OnItemClickListener {
	/** 收到消息时重新查询 */
	private final Handler handler = new SearchHandler();

	/**
	 * Match type passed to the SDK, set from the mode button in performSearch: 0 perfect, 1
	 * prefix, 2 suffix, 3 intelligent, and any other id falls back to 1.
	 */
	private int searchType = 1;
	// 默认为前向查询
	private int searchMode = AppResources.ViewIds.dic_prefix;;
	// 搜索框
	private CustomEditText searchEditText;

	// 查询配置
	private CaptureHelper captureHelper = new CaptureHelper();

	// 用户数据sdk
	private UserDataDatabase bdb;

	/**
	 * performSearch queries this handle only when sdkReady is true, while the GetObject title
	 * lookups run regardless.
	 */
	RSDicSDK dicSdk = new RSDicSDK();

	/**
	 * Result of InitWithPath in initViews; when false, a non-empty search leaves the current list
	 * and history untouched.
	 */
	private boolean sdkReady = false;

	/** 提示对话框 */
	private Dialog dialog;

	/**
	 * Used only by onKeyDown to route the volume keys to the music stream.
	 */
	private AudioManager audioManager;

	// popWin
	private PopupWindow popupWindow;

	private TextWatcher textWatcher = new SearchTextWatcher3(this);

	private View.OnKeyListener keyListener = new SearchEnterKeyListener(this);

	/**
	 * One touch-listener instance is shared by the camera button and all four mode buttons.
	 */
	private View.OnTouchListener touchListener = new SearchModeTouchListener(this);

	private ListView resultListView = null;
	private WordListAdapter resultAdapter = null;

	// 返回按钮
	private Button backButton;

	/**
	 * Set to this in onCreate before initViews, which passes it to the no-dictionary dialog;
	 * outside listeners read it through getActivityContext and getContext.
	 */
	private Context context;

	private LinearLayout noResultLayout;

	static {
		// Loads the native library once, when the class is first initialized, so it is present
		// before any RSDicSDK call.
		System.loadLibrary("DicSDK");
	}

	/**
	 * Backing list of DicWordBean rows; showEmptyResult replaces it and onItemClick indexes it by
	 * position, so it must stay the list the current adapter shows.
	 */
	private ArrayList resultList = null;

	// 供外部监听器访问的方法
	public static int setSearchMode(DicSearchIndexActivity activity, int mode) {
		activity.searchMode = mode;
		return mode;
	}

	public static void clearInput(DicSearchIndexActivity activity) {
		activity.clearSearchInput();
	}

	public static void runSearch(DicSearchIndexActivity activity, int mode,
			String searchString) {
		activity.selectSearchMode(mode, searchString);
	}

	public static Dialog getDialog(DicSearchIndexActivity activity) {
		return activity.dialog;
	}

	public static Context getActivityContext(DicSearchIndexActivity activity) {
		return activity.context;
	}

	public static int getSearchMode(DicSearchIndexActivity activity) {
		return activity.searchMode;
	}

	public static CustomEditText getSearchEditText(
			DicSearchIndexActivity activity) {
		return activity.searchEditText;
	}

	public static CaptureHelper getCaptureHelper(
			DicSearchIndexActivity activity) {
		return activity.captureHelper;
	}

	public static Handler getSearchHandler(DicSearchIndexActivity activity) {
		return activity.handler;
	}

	public static void showOrHidePopup(DicSearchIndexActivity activity) {
		activity.togglePopup();
	}

	public static PopupWindow getPopupWindow(DicSearchIndexActivity activity) {
		return activity.popupWindow;
	}

	/**
	 * Aliases of the accessors above, delegating to the same fields and methods.
	 */
	public static int setSelectedId(DicSearchIndexActivity activity, int mode) { return setSearchMode(activity, mode); }
	public static int getSelectedId(DicSearchIndexActivity activity) { return activity.searchMode; }
	public static void applySearchMode(DicSearchIndexActivity activity, int mode, String word) { activity.selectSearchMode(mode, word); }
	public static void toggleSearchPopup(DicSearchIndexActivity activity) { activity.togglePopup(); }
	public static Context getContext(DicSearchIndexActivity activity) { return activity.context; }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.tool_dic_search_index);

		context = this;

		initViews();
		// Runs after initViews because it needs backButton, which is assigned there.
		setupListeners();

	}

	/**
	 * Initialize UI components
	 */
	private void initViews() {
		ImageView searchBg = (ImageView) findViewById(AppResources.ViewIds.search_index_init_bg);
		// A background image at DicPaths.searchBgPath replaces the bundled picture when that file
		// exists.
		File backIndex = new File(DicPaths.searchBgPath);
		if (backIndex.exists()) {
			searchBg.setDrawingCacheEnabled(true);
			Bitmap bmp = BitmapFactory.decodeFile(DicPaths.searchBgPath);
			searchBg.setImageBitmap(bmp);
		} else {
			searchBg.setImageDrawable(getResources().getDrawable(
					AppResources.DrawableIds.dic_index_pic_new));
		}
		bdb = UserDataDatabaseProvider.getInstance(this.getApplicationContext());
		// sdkReady records whether the native library opened its configuration, and every later
		// non-empty search depends on it.
		sdkReady = dicSdk.InitWithPath(DicPaths.SDK_PATH, "MedDicSDK.ini",
				"HKEY_LOCAL_MACHINE\\SOFTWARE\\DravoNex\\MedDic\\SDK\\");
		// 初始化音量键
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// 加载查询配置
		captureHelper.loadConfig(this);

		// Must be found before showEmptyResult, which sets this layout's visibility.
		noResultLayout = (LinearLayout) findViewById(AppResources.ViewIds.dic_ll_no_result);

		showEmptyResult();

		// 查询modes
		initSubMenuButtons();

		// 搜索输入
		searchEditText = (CustomEditText) findViewById(AppResources.ViewIds.dic_searchkey_et);
		searchEditText
				.setRightDrawablesDownEvent(new SearchEditRightClickListener(
						this));
		searchEditText.setOnKeyListener(keyListener);
		searchEditText.addTextChangedListener(textWatcher);

		// Titles the screen with the configured dictionary's name when the SDK fills one in,
		// otherwise with the bare app name; the same pattern repeats after returning from other
		// screens.
		CObject obj = new CObject();
		dicSdk.GetObject(captureHelper.dictId, obj);
		if (obj.m_wstrName != null) {
			setTitle(getString(AppResources.string.dic_app_name) + " "
					+ obj.m_wstrName);
		} else {
			setTitle(getString(AppResources.string.dic_app_name));
		}

		// 初始化PopupWindow
		initPopup();

		// 返回按钮
		backButton = (Button) findViewById(AppResources.ViewIds.btn_header_left);
		backButton
				.setBackgroundResource(AppResources.DrawableIds.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);

		// 标题
		setHeaderTitle(AppResources.ViewIds.tv_header_title,
				AppResources.string.dic_title_search_index);

		// 显示wifi下载词库弹出框,判断是否有激活词典，如果没有激活词典，则显示该窗口
		if (bdb.countDicStateOne() == 0) {
			// Shown when countDicStateOne returns zero; the dialog is kept in a field so onDestroy
			// can dismiss it and outside listeners can reach it.
			dialog = DialogUtils.createMessageDialog(context, "提示",
					"将打开[软件设置]->[词库管理],建议在WiFi环境中下载安装需要的词库文件", null, null,
					new SearchMoreClickListener(this),
					new SearchDismissClickListener(this));
			dialog.show();
		}
	}

	/**
	 * Set up event listeners
	 */
	private void setupListeners() {
		backButton.setOnClickListener(new SearchFinishClickListener(this));
	}

	/**
	 * Clear search input
	 */
	private void clearSearchInput() {
		searchEditText.setText("");
	}

	/**
	 * 显示空结果
	 */
	private void showEmptyResult() {
		// Creates a fresh list rather than clearing the old one, so rows appended by performSearch
		// never mix with an earlier result.
		resultList = new ArrayList();
		resultListView = (ListView) findViewById(AppResources.ViewIds.dic_result_lv);
		resultAdapter = new WordListAdapter(this, resultList);
		resultAdapter.clear();
		resultListView.setAdapter(resultAdapter);
		// Hides the list and shows the no-result layout; performSearch reverses both only when it
		// has added rows.
		resultListView.setVisibility(ListView.GONE);
		noResultLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 搜索子菜单按钮初始化
	 */
	private void initSubMenuButtons() {
		// 相机按钮
		ImageButton cameraButton = (ImageButton) findViewById(AppResources.ViewIds.dic_camera);
		cameraButton.setOnTouchListener(touchListener);

		// 搜索模式按钮监听
		int normalColor = getResources().getColor(
				AppResources.DrawableIds.search_sub_menu_text_n);

		// All four mode buttons start in the normal colour, and selectSearchMode applies the
		// highlight later.
		Button bt = (Button) findViewById(AppResources.ViewIds.dic_perfect);
		bt.setTextColor(normalColor);
		bt.setOnTouchListener(touchListener);

		bt = (Button) findViewById(AppResources.ViewIds.dic_prefix);
		bt.setTextColor(normalColor);
		bt.setOnTouchListener(touchListener);

		bt = (Button) findViewById(AppResources.ViewIds.dic_suffix);
		bt.setTextColor(normalColor);
		bt.setOnTouchListener(touchListener);

		bt = (Button) findViewById(AppResources.ViewIds.dic_intelligent);
		bt.setTextColor(normalColor);
		bt.setOnTouchListener(touchListener);
	}

	/**
	 * 为按钮设置样式
	 */
	private void selectSearchMode(final int btId, final String searchString) {
		// Stored before searching, so the handler, saved state and request code 4 rerun with this
		// mode.
		searchMode = btId;

		int normalColor = 0;
		int pressColor = 0;

		Button perfectButton = (Button) findViewById(AppResources.ViewIds.dic_perfect);
		Button prefixButton = (Button) findViewById(AppResources.ViewIds.dic_prefix);
		Button suffixButton = (Button) findViewById(AppResources.ViewIds.dic_suffix);
		Button intelligentButton = (Button) findViewById(AppResources.ViewIds.dic_intelligent);

		pressColor = getResources().getColor(
				AppResources.DrawableIds.search_sub_menu_text_s); // 选中颜色
		normalColor = getResources().getColor(
				AppResources.DrawableIds.search_sub_menu_text_n); // 未选中颜色

		// Exactly one button gets the selected colour; an id outside the four leaves the colours
		// as they were, but the search still runs as a prefix search.
		if (btId == AppResources.ViewIds.dic_perfect) {
			perfectButton.setTextColor(pressColor);
			prefixButton.setTextColor(normalColor);
			suffixButton.setTextColor(normalColor);
			intelligentButton.setTextColor(normalColor);
		}

		else if (btId == AppResources.ViewIds.dic_prefix) {
			perfectButton.setTextColor(normalColor);
			prefixButton.setTextColor(pressColor);
			suffixButton.setTextColor(normalColor);
			intelligentButton.setTextColor(normalColor);
		}

		else if (btId == AppResources.ViewIds.dic_suffix) {
			perfectButton.setTextColor(normalColor);
			prefixButton.setTextColor(normalColor);
			suffixButton.setTextColor(pressColor);
			intelligentButton.setTextColor(normalColor);
		} else if (btId == AppResources.ViewIds.dic_intelligent) {
			perfectButton.setTextColor(normalColor);
			prefixButton.setTextColor(normalColor);
			suffixButton.setTextColor(normalColor);
			intelligentButton.setTextColor(pressColor);
		}
		performSearch(btId, searchString);
	}

	/**
	 * 搜索处理
	 */
	private void performSearch(final int btId, final String searchString) {

		// The blocked-word check applies only in the free edition. A blocked word shows a
		// tip and returns with the current results untouched.
		if (DicPaths.isFreeEdition()) {
			if (DicTextFilter.isRestricted(searchString)) {
				TipDialogHelper.showTipDialog(this, "freeDialogSearchIndex");
				return;
			}
		}

		// Example: the suffix button gives searchType 2, which is also stored in history and
		// mapped back to the suffix button in onActivityResult.
		if (btId == AppResources.ViewIds.dic_perfect) {
			searchType = 0;
		} else if (btId == AppResources.ViewIds.dic_prefix) {
			searchType = 1;
		} else if (btId == AppResources.ViewIds.dic_suffix) {
			searchType = 2;
		} else if (btId == AppResources.ViewIds.dic_intelligent) {
			searchType = 3;
		} else {
			searchType = 1;
		}

		String inputString = searchString;

		// An empty string clears the list and skips both the SDK and the history entirely.
		if (inputString.length() == 0) {
			showEmptyResult();
			return;
		}

		int Ret;
		CObject obj = new CObject();
		if (sdkReady == true) {
			final CWordList wl = new CWordList();
			// Config is reloaded on every search, so settings changed in other screens take effect
			// here.
			captureHelper.loadConfig(this.getBaseContext());
			int flags = 0;
			// The base flags are always set and fuzzy matching adds bit 1, so with fuzzy on the
			// value becomes 0x403.
			flags |= 0x402;

			if (captureHelper.fuzzyEnabled) {
				// 模糊匹配
				flags |= 1;
			}
			if (searchType == 5) {
				Ret = dicSdk.SuperSearch(captureHelper.dictId.intValue(),
						inputString, wl, captureHelper.searchMode);
			} else {
				Ret = dicSdk.Search(captureHelper.dictId.intValue(),
						inputString, 0, searchType, 0, flags, wl,
						captureHelper.searchMode);
			}

			// 保存查询历史
			bdb.addSearchHistory(inputString, captureHelper.dictId.intValue(),
					searchType, 0, 2);

			// Ret 0 with at least one item rebuilds the list; a non-zero Ret or zero items both
			// lead to the empty state.
			if (Ret == 0) {
				int v_nSize = wl.m_list.size();
				if (v_nSize > 0) {
					// Resets resultList before appending, so only this search's items are shown.
					showEmptyResult();
					for (int i = 0; i < v_nSize; i++) {
						CWordItem item = (CWordItem) wl.m_list.get(i);
						// 过滤rwtf返回的nobr信息
						String word = item.m_title;
						// GetRWTF is called with 512 for each item, and its result is passed
						// through extractNobrContent before it is stored as the explanation.
						String explanation = dicSdk.GetRWTF(item, 512);
						explanation = WebUtils.extractNobrContent(explanation,
								null);
						DicWordBean wordBean = new DicWordBean();
						wordBean.word = word;
						wordBean.explanation = explanation;
						// dictionaryId takes the item's m_nDictionaryID and keyId takes its m_nKey.
						// History and DicWordDetail receive the values in this arrangement.
						wordBean.dictionaryId = item.m_nDictionaryID;
						wordBean.keyId = item.m_nKey;
						wordBean.sourceId = item.m_nDataOff;
						wordBean.position = item.m_nViewPos;
						wordBean.type = captureHelper.dictType;
						// When the configured dictId is 0, each row's own dictionary is looked up,
						// reusing one CObject, to show its name; with any other dictId, dictName
						// stays empty.
						if (captureHelper.dictId.intValue() == 0) {
							dicSdk.GetObject(item.m_nDictionaryID, obj);
							wordBean.dictName = obj.m_wstrName;
						} else {
							wordBean.dictName = "";
						}
						resultList.add(wordBean);
					}
					// A new adapter is built over the filled list so the display mode from the
					// freshly loaded config applies; the item click listener is attached only
					// here.
					resultAdapter = new WordListAdapter(this, resultList);
					resultAdapter.setDisplayMode(captureHelper.displayMode);
					resultListView.setAdapter(resultAdapter);
					resultListView.setOnItemClickListener(this);
					resultListView.setVisibility(ListView.VISIBLE);
					noResultLayout.setVisibility(View.GONE);
				} else {
					showEmptyResult();
				}
			} else {
				showEmptyResult();
			}
		}
	}

	// 用于调用其他Activity返回时的判断
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		// Request codes: 1 reloads config, 2 reruns a history entry, 3 reloads config and title, 4
		// searches a word handed back in extras; other codes are ignored.
		if (1 == requestCode) {
			// 重新刷新配置
			captureHelper.loadConfig(this.getBaseContext());
		} else if (2 == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				// data is read only on RESULT_OK.
				DicHistoryWordBean historyWordBean = data.getParcelableExtra("sarchWordInfo");
				// 按历史记录的词库重新加载配置
				captureHelper.loadConfig(this.getBaseContext(),
						historyWordBean.dictId);
				CObject obj = new CObject();
				dicSdk.GetObject(captureHelper.dictId, obj);
				if (obj.m_wstrName != null) {
					setTitle(getString(AppResources.string.dic_app_name) + " "
							+ obj.m_wstrName);
				} else {
					setTitle(getString(AppResources.string.dic_app_name));
				}
				int buttonId = AppResources.ViewIds.dic_prefix;
				// 搜索方式
				switch (historyWordBean.searchType) {
				case 0:
					buttonId = AppResources.ViewIds.dic_perfect;
					break;
				case 1:
					buttonId = AppResources.ViewIds.dic_prefix;
					break;
				case 2:
					buttonId = AppResources.ViewIds.dic_suffix;
					break;
				case 3:
					buttonId = AppResources.ViewIds.dic_intelligent;
					break;
				}
				// Searches with the history word first, then puts that word into the box.
				selectSearchMode(buttonId, historyWordBean.word);
				searchEditText.setText(historyWordBean.word);
			}
		} else if (3 == requestCode) {
			// 重新刷新词库类型标题
			captureHelper.loadConfig(this);
			CObject obj = new CObject();
			dicSdk.GetObject(captureHelper.dictId, obj);

			if (obj.m_wstrName != null) {
				setTitle(getString(AppResources.string.dic_app_name) + " "
						+ obj.m_wstrName);
			} else {
				setTitle(getString(AppResources.string.dic_app_name));
			}
		} else if (4 == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				// Defaults to an empty string when no extras came back, which then shows the empty
				// list.
				String searchString = "";
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					searchString = bundle.getString("sarch_word");
				}
				CObject obj = new CObject();
				dicSdk.GetObject(captureHelper.dictId, obj);
				if (obj.m_wstrName != null) {
					setTitle(getString(AppResources.string.dic_app_name) + " "
							+ obj.m_wstrName);
				} else {
					setTitle(getString(AppResources.string.dic_app_name));
				}
				// Keeps the current mode and changes only the word.
				selectSearchMode(searchMode, searchString);
				searchEditText.setText(searchString);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long index) {
		// position indexes resultList directly, which matches the adapter because both were built
		// from the same list.
		DicWordBean word = (DicWordBean) resultList.get(position);

		// 记录阅读历史
		bdb.saveDataHistory(word.dictionaryId, word.keyId, word.sourceId,
				word.position, word.word, word.explanation);

		// The chosen bean travels whole under the dicWordInfo extra.
		Intent intent = new Intent(this, DicWordDetail.class);
		intent.putExtra("dicWordInfo", word);
		startActivity(intent);
	}

	/**
	 * KeyEvent
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Volume keys adjust the music stream with the system volume UI and a sound, and are
		// consumed; any other key falls through to the default handling.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI
							| AudioManager.FLAG_PLAY_SOUND);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI
							| AudioManager.FLAG_PLAY_SOUND);
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Created with the activity, so it runs on the looper of the thread that constructed it;
	 * message what 1 reruns the current mode against the box text, and other codes are ignored.
	 */
	class SearchHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				selectSearchMode(searchMode, searchEditText.getText()
						.toString());
				break;
			}
		}
	}

	/*
	 * 初始化PopupWindow 用于搜索选择 实时码，拍照查词，相册查词
	 */
	private void initPopup() {
		// 初始化PopupWindow
		View popView = LayoutInflater.from(this.getApplicationContext())
				.inflate(AppResources.LayoutIds.dic_search_index_select, null);
		// Uses wrap-content sizing for the three-choice menu that togglePopup anchors under the
		// camera button.
		popupWindow = new PopupWindow(popView);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// 获取Button
		Button realtime_search = (Button) popupWindow.getContentView()
				.findViewById(AppResources.ViewIds.search_select_shishi);
		Button capture_search = (Button) popupWindow.getContentView()
				.findViewById(AppResources.ViewIds.search_select_paizhao);
		Button album_search = (Button) popupWindow.getContentView()
				.findViewById(AppResources.ViewIds.search_select_xiangce);

		// 注册Listener
		realtime_search.setOnClickListener(new SearchCameraClickListener(this));
		capture_search.setOnClickListener(new SearchOcrPickClickListener(this));
		album_search.setOnClickListener(new SearchOcrClickListener(this));

		// 点击窗口外,消失
		ColorDrawable dw = new ColorDrawable(000000);

		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchInterceptor(new SearchDismissTouchListener(this));
	}

	/*
	 * 显示或隐藏PopupWindow
	 */
	private void togglePopup() {
		// Closes the popup when it is visible, otherwise shows it below the camera button with no
		// offset.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(
					findViewById(AppResources.ViewIds.dic_camera), 0, 0);
		}
	}

	/**
	 * 销毁activity 时，保存数据
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Looks the edit text up again before reading it; the saved mode and word are replayed by
		// onRestoreInstanceState.
		searchEditText = (CustomEditText) findViewById(AppResources.ViewIds.dic_searchkey_et);
		outState.putInt("searchMode", searchMode);// 记录搜索模式本地化信息保存
		outState.putString("searchWord", searchEditText.getText().toString());// 临时保存搜索框语句，本地化信息保存
	}

	/**
	 * 恢复界面状态时，重新进行查询操作
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// sdk初始化与界面组件均生成，直接调用查词方法
		selectSearchMode(savedInstanceState.getInt("searchMode"),
				savedInstanceState.getString("searchWord"));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			if (Configuration.ORIENTATION_LANDSCAPE == getResources()
					.getConfiguration().orientation) {
				// 横屏
			} else if (Configuration.ORIENTATION_PORTRAIT == getResources()
					.getConfiguration().orientation) {
				// 竖屏
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void onResume() {
		// Closes a popup left open while the activity was away, before the default resume handling
		// runs.
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the no-dictionary dialog so it is not left attached to a destroyed window,
		// then clears the field.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

}
