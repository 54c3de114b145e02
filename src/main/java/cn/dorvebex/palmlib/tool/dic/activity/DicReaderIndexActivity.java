/*
 * Runs an in-app web browser that injects a tap-to-look-up script into pages and shows dictionary
 * results in a floating popup. When a page finishes loading, the WebViewClient injects JavaScript
 * that turns a short tap into a navigation to an appcmd::capturetext:: URL.
 * shouldOverrideUrlLoading catches that URL, decodes the tapped text, offset and coordinates, and
 * hands them to lookupWord, which queries the dictionary SDK and fills the popup. The popup's
 * sound, favorite and search buttons act on the currentItem and currentWord fields that lookupWord
 * leaves behind. The last URL, home page choice and link-tip count go to shared preferences, while
 * history, bookmarks and favorites go to the user-data store.
 */
package cn.dorvebex.palmlib.tool.dic.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorvebex.palmlib.tool.dic.bean.DicWordBean;
import cn.dorvebex.palmlib.tool.dic.bean.ReadHistoryBean;

import com.dravonex.common.widget.CustomEditText;
import com.dravonex.meddic.CObject;
import com.dravonex.meddic.CWord;
import com.dravonex.meddic.CWordItem;
import com.dravonex.meddic.CWordList;
import com.dravonex.meddic.RSDicSDK;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppResources;
import cn.dorvebex.palmlib.AppApplication;
import unnamed.UserDataDatabase;
import unnamed.UserDataDatabaseProvider;
import unnamed.DicPaths;
import unnamed.DicUiHelper;
import unnamed.ButtonDrawables;
import unnamed.WebUtils;
import unnamed.CaptureHelper;
import unnamed.DicTextFilter;
import unnamed.DicTextFormatter;
import unnamed.PrefsHelper;
import unnamed.TipDialogHelper;

/**
 * Activity that also listens for focus changes on the URL input, so that focusing the input hides
 * the word popup.
 */
public class DicReaderIndexActivity extends BaseDicActivity implements
		OnFocusChangeListener {
	/**
	 * Tag used when logging a failed pronunciation playback in SoundLoadTask.
	 */
	private static final String LOG_TAG = DicReaderIndexActivity.class.getName();

	private AudioManager audioManager;
	private ProgressBar progressBar;

	private LinearLayout noNetLayout; // 无网络
	private CustomEditText urlInput; // url输入框
	private ImageButton previousButton, nextButton, captureButton; // 上一页，后一页，取词按钮
	private WebView readerWebView; // 词典浏览页面
	private PopupWindow popupWindow; // web的浮层
	/**
	 * First SDK hit from the latest lookupWord call, or null when nothing matched; isChineseWord
	 * and SoundLoadTask read it.
	 */
	private CWordItem currentItem; // 用户选择词典项
	/**
	 * Bean built from currentItem by lookupWord, or null when nothing matched; whether it is null
	 * decides if the popup's search and favorite buttons get a listener.
	 */
	private DicWordBean currentWord;

	/**
	 * One player reused for every pronunciation; SoundLoadTask resets it before each new data
	 * source, and the prepared listener starts playback.
	 */
	private MediaPlayer mediaPlayer;

	private Button headerLeftButton;

	private UserDataDatabase bookmarkStore;
	/**
	 * Must be initialised by InitWithPath before Search, GetWord or GetObject run; if
	 * initialisation fails the activity finishes.
	 */
	private RSDicSDK dicSdk = new RSDicSDK();
	/**
	 * Holds the reader settings used here: homePagePath, searchMode, dictType and displayMode;
	 * lookupWord reloads it before every search.
	 */
	private CaptureHelper readerConfig = new CaptureHelper();
	/**
	 * Word-capture switch. The capture button flips it, SetEnableCapture pushes it into the
	 * current page, and onPageFinished reapplies it to each new page.
	 */
	private boolean captureEnabled = true;
	/**
	 * Filled once in initViews; its width and height go to InitCaptureText as the screen size the
	 * script uses to scale tap coordinates.
	 */
	private Rect visibleFrame = new Rect();
	private ButtonDrawables drawableHelper = new ButtonDrawables();
	/**
	 * Whether currentWord is in the favorites. isFavorited sets it and toggleFavorite flips it;
	 * toggleFavorite reads it to choose between delete and save.
	 */
	private boolean favorited = false; // 是否加入收藏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(AppResources.LayoutIds.tool_dic_reader_index);

		initViews();

		setListeners();
	}

	private void initViews() {
		bookmarkStore = UserDataDatabaseProvider.getInstance(getApplicationContext());
		// Everything below depends on this result. On failure the activity finishes before any
		// view field is assigned, so those fields stay null.
		boolean canStart = dicSdk.InitWithPath(DicPaths.SDK_PATH,
				"MedDicSDK.ini", "HKEY_LOCAL_MACHINE\\SOFTWARE\\DravoNex\\MedDic\\SDK\\");

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();
		// Playback starts as soon as a data source is prepared, so SoundLoadTask only has to
		// reset, set the source and prepare.
		mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});

		// Loaded before the branch so homePagePath is known when the first page is chosen.
		readerConfig.loadConfig(this);

		if (!canStart) {
			finish();
		} else {
			// 是否有网络=====================================================
			noNetLayout = (LinearLayout) findViewById(AppResources.ViewIds.dic_ll_no_net);

			// 上一页，后一页=================================================
			previousButton = (ImageButton) findViewById(AppResources.ViewIds.dic_previous);
			previousButton
					.setOnTouchListener(navTouchListener);

			nextButton = (ImageButton) findViewById(AppResources.ViewIds.dic_next);
			nextButton.setOnTouchListener(navTouchListener);

			// 设置取词启用=================================================
			captureButton = (ImageButton) findViewById(AppResources.ViewIds.dic_capture);
			captureButton.setOnTouchListener(navTouchListener);

			// url输入框======================================================
			urlInput = (CustomEditText) findViewById(AppResources.ViewIds.dic_input_url);
			// Tapping the input's right-hand drawable loads the text exactly as typed, without the
			// length check or scheme prefix that loadUrlFromInput adds.
			urlInput.setRightDrawablesDownEvent(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					readerWebView.loadUrl(urlInput.getText().toString());
					return true;
				}
			});
			// Enter goes through urlKeyListener; gaining focus goes to onFocusChange, which hides
			// the popup.
			urlInput.setOnKeyListener(urlKeyListener);
			urlInput.setOnFocusChangeListener(this);

			urlInput.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				// If the input becomes empty or shows the help page address, it is refilled with
				// the WebView's current URL. The equality check also ends the re-entry that
				// setText causes, because the second call sees matching text and returns.
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					String strCurrUrl = urlInput.getText().toString();

					String strInputUrl = readerWebView.getUrl();
					if (strCurrUrl == null
							|| strCurrUrl.equals("")
							|| strCurrUrl
									.equals("file:///android_asset/tool_dic/dic_read_help.html")) {
						if (strInputUrl == null || strInputUrl.equals(strCurrUrl))
							return;
						urlInput.setText(strInputUrl);
					}
				}
			});

			// web展示页面=====================================================
			getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
			readerWebView = (WebView) findViewById(AppResources.ViewIds.dic_reader_web);
			readerWebView.setWebViewClient(new ReaderWebViewClient());
			readerWebView.setWebChromeClient(new ReaderChromeClient());

			// JavaScript must be on for the injected capture script and for the javascript: calls
			// made in onPageFinished.
			readerWebView.getSettings().setJavaScriptEnabled(true);
			readerWebView.getSettings().setSupportZoom(true);
			readerWebView.getSettings().setBuiltInZoomControls(true);
			readerWebView.getSettings().setSavePassword(false);
			readerWebView.getSettings().setSaveFormData(false);
			// With a network, the saved home page opens unless it is empty or starts with
			// about:blank, otherwise the bundled help page opens. Without a network, nothing is
			// loaded and the no-network layout replaces the WebView.
			if (AppApplication.isNetworkAvailable(this)) {
				if (readerConfig.homePagePath.length() > 0 && !readerConfig.homePagePath.startsWith("about:blank"))
					readerWebView.loadUrl(readerConfig.homePagePath);
				else
					readerWebView.loadUrl("file:///android_asset/tool_dic/dic_read_help.html");
				readerWebView.setVisibility(View.VISIBLE);
				noNetLayout.setVisibility(View.GONE);
			} else {
				readerWebView.setVisibility(View.GONE);
				noNetLayout.setVisibility(View.VISIBLE);
			}

			// 上一页下一页按钮可用状态
			if (readerWebView.canGoBack()) {
				previousButton.setBackgroundDrawable(getBaseContext()
						.getResources().getDrawable(
								AppResources.DrawableIds.dic_word_reader_back));
			} else {
				previousButton.setBackgroundDrawable(getBaseContext()
						.getResources().getDrawable(
								AppResources.DrawableIds.dic_word_back_disable_new));
			}
			if (readerWebView.canGoForward()) {
				nextButton.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(
								AppResources.DrawableIds.dic_word_reader_forward));
			} else {
				nextButton.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(
								AppResources.DrawableIds.dic_word_forward_disable_new));
			}

			// 生成自定义浮层视图
			initPopup();

			progressBar = (ProgressBar) findViewById(AppResources.ViewIds.reader_progress_bar);
			progressBar.setProgress(0);

			// 头部=======================================================
			headerLeftButton = (Button) findViewById(AppResources.ViewIds.btn_header_left);
			headerLeftButton
					.setBackgroundResource(AppResources.DrawableIds.palm_app_header_btn_back_sel);
			headerLeftButton.setVisibility(View.VISIBLE);

			setHeaderTitle(AppResources.ViewIds.tv_header_title,
					AppResources.string.dic_title_reader_index);
		}
	}

	/**
	 * headerLeftButton is null when initViews finished the activity early, so there is nothing to
	 * wire up.
	 */
	private void setListeners() {
		if (headerLeftButton == null)
			return;
		headerLeftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 控制浮层
	 */
	public void onPause() {
		// progressBar is assigned only in initViews' success branch, after initPopup, so a
		// non-null progressBar means popupWindow exists for dismissPopup.
		if (progressBar != null) {
			dismissPopup();
			progressBar.setVisibility(View.GONE);
		}
		super.onPause();
	}

	/**
	 * Inflated once and reused: lookupWord rewrites the title, text and button states of this same
	 * view on every lookup.
	 */
	private void initPopup() {
		View popupView = LayoutInflater.from(getApplicationContext()).inflate(
				AppResources.LayoutIds.dic_popup_word_info, null);		
		popupWindow = new PopupWindow(popupView);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// 0x000000 read as ARGB has alpha zero, so the popup background is fully transparent.
		ColorDrawable cd = new ColorDrawable(0x000000);
		popupWindow.setBackgroundDrawable(cd);
	}

	/**
	 * 切换收藏状态
	 */
	private void toggleFavorite() {
		// Reached from the favorites button's touch-up, which only has a listener while
		// currentWord is non-null. favorited chooses between deleting and saving by currentWord's
		// dictionary, key and source ids, then flips. The icon pairing per state matches the one
		// lookupWord uses.
		Toast addFavoriteToast;
		ImageButton favoriteImageButton = (ImageButton) popupWindow
				.getContentView().findViewById(AppResources.ViewIds.favorites);
		if (favorited) {
			bookmarkStore.deleteFavorite(currentWord.dictionaryId, currentWord.keyId,
					currentWord.sourceId);
			favoriteImageButton.setBackgroundResource(
					AppResources.DrawableIds.dic_word_favorites);
			addFavoriteToast = Toast.makeText(getParent(), "取消成功",
					Toast.LENGTH_SHORT);
			favorited = false;
		} else {
			bookmarkStore.saveFavorite(currentWord.dictionaryId, currentWord.keyId,
					currentWord.sourceId, currentWord.position, currentWord.word,
					currentWord.explanation);
			favoriteImageButton
					.setBackgroundResource(
							AppResources.DrawableIds.dic_word_not_favorites);
			addFavoriteToast = Toast.makeText(getParent(), "已添加到单词本",
					Toast.LENGTH_SHORT);
			favorited = true;
		}

		addFavoriteToast.show();
	}

	/**
	 * 播放单词发音
	 */
	public void playSound() {
		// Shows a centred notice, then downloads on a background task; playback happens later in
		// the task's onPostExecute.
		Toast soundToast = Toast.makeText(getParent(),
				AppResources.string.dic_download_sound, Toast.LENGTH_SHORT);
		soundToast.setGravity(Gravity.CENTER, 0, 0);
		soundToast.show();

		new SoundLoadTask().execute();
	}

	private boolean downloadSound(String word, String localFile) {
		// Character class that removes backslash, slash, colon, asterisk, question mark, double
		// quote, angle brackets and the vertical bar before the word is used in the path.
		String regEx = "[\\\\|/|:|*|?|\\\"|<|>|\\|]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(word);
		String _strWord = m.replaceAll("").toLowerCase(); // 过滤特殊字符,并统一转成小写

		// The first letter of the cleaned word picks a path segment; anything outside a to z maps
		// to '0'. For example "Heart" becomes "heart" under 'h', and "3D" becomes "3d" under '0'.
		char c = _strWord.charAt(0);
		if (c < 'a' || c > 'z')
			c = '0';
		// The cleaned word is URL-encoded and gets an .mp3 suffix; the result is written to
		// localFile.
		String url = "http://audio.wordsound.example/" + c + "/"
				+ WebUtils.urlEncode(_strWord) + ".mp3";
		WebUtils.downloadToFile(url, localFile);
		// Returns true once downloadToFile returns, so SoundLoadTask then tries to play whatever
		// is at localFile.
		return true;
	}

	/**
	 * 是否已加入收藏
	 */
	private boolean isFavorited(DicWordBean word) {
		if (word != null) {			
			favorited = bookmarkStore.isFavorite(word.dictionaryId, word.keyId,
					word.sourceId);
		} else {
			favorited = false;
		}

		return favorited;
	}

	/**
	 * True only when a lookup produced a currentItem whose language id is 256. lookupWord uses
	 * this to decide whether the sound button is active, which also keeps SoundLoadTask from
	 * running with a null currentItem.
	 */
	private Boolean isChineseWord() {
		return (currentItem == null || currentItem.m_wLangID != 256) ? false : true;
	}

	/**
	 * 加载URL地址
	 */
	private void loadUrlFromInput() {
		// The network check runs before the length test, so even ignored input can switch between
		// the WebView and the no-network layout.
		if (AppApplication.isNetworkAvailable(this)) {
			readerWebView.setVisibility(View.VISIBLE);
			noNetLayout.setVisibility(View.GONE);
		} else {
			readerWebView.setVisibility(View.GONE);
			noNetLayout.setVisibility(View.VISIBLE);
		}
		String strUrl = urlInput.getText().toString();

		if (strUrl.length() >= 5) {
			if (!strUrl.startsWith("http:") && !strUrl.startsWith("https:")
					&& !strUrl.startsWith("file:")) {
				strUrl = "http://" + strUrl;
			}
			readerWebView.loadUrl(strUrl);
			// Moves focus from the input to the page so that taps there reach the capture script.
			readerWebView.requestFocusFromTouch();
		}
	}

	/**
	 * 隐藏浮层
	 */
	private void dismissPopup() {
		// Calling dismiss only while showing keeps repeated calls from onPause, menu actions and
		// new lookups harmless.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 点击文字弹出浮层查词
	 * @param text 文字
	 * @param offset 取词相对位置
	 * @param x 光标x坐标
	 * @param y 光标y坐标
	 * @return true 展示浮层 false 不显示出浮层
	 */
	private boolean lookupWord(String text, int offset, int x, int y ) {
		// In the free edition, restricted text opens a tip dialog and returns false without
		// touching the popup; otherwise the popup is rebuilt and shown, and the method returns
		// true.
		if (DicPaths.isFreeEdition() && DicTextFilter.isRestricted(text)) {
			TipDialogHelper.showTipDialog(getParent(), "freeDialogReaderIndex");
			return false;
		} else {
			// The previous popup is closed first because the same window is refilled and shown at
			// a new spot.
			dismissPopup();
			
			// Removes brackets, braces, commas, periods, slashes, backslashes, question marks,
			// plus signs and the vertical bar from the tapped text before the search.
			String regEx = "[(|)|\\[|\\]|{|}|,|.|/|\\\\|?|-|+]";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(text);
			String strWord = m.replaceAll("");
			
			TextView word = (TextView) popupWindow.getContentView()
					.findViewById(AppResources.ViewIds.dic_word_title);
			
			TextView explanation = (TextView) popupWindow.getContentView()
					.findViewById(AppResources.ViewIds.dic_word_content);
			CWordList wordList = new CWordList();
			// Reloaded before every search so that a changed search mode, dictionary type or
			// display mode applies to the next tap.
			readerConfig.loadConfig(this.getBaseContext());
			dicSdk.Search(0, strWord, offset, 3, 0, 3, wordList, readerConfig.searchMode);
			// Both fields are cleared before the results are checked, so a failed search cannot
			// leave the previous word for the sound, favorite or search buttons.
			currentWord = null;
			currentItem = null;
			// Only the first hit in the result list is shown; its full entry is fetched with
			// GetWord and formatted for display.
			if (wordList.m_list.size() > 0) {
				currentItem = (CWordItem) wordList.m_list.get(0);				
				word.setText(currentItem.m_title);
				CWord cWord = new CWord();				
				dicSdk.GetWord(currentItem, cWord);
				String strHTML = DicTextFormatter.formatText(cWord.m_strData);
				currentWord = new DicWordBean();
				currentWord.word = currentItem.m_title;
				currentWord.explanation = strHTML;
				currentWord.dictionaryId = currentItem.m_nDictionaryID;
				currentWord.keyId = currentItem.m_nKey;
				currentWord.sourceId = currentItem.m_nDataOff;
				currentWord.position = currentItem.m_nViewPos;
				currentWord.type = readerConfig.dictType;
				// With displayMode 0 the dictionary name is fetched through GetObject by the hit's
				// dictionary id; any other mode leaves the name empty.
				if (readerConfig.displayMode == 0) {
					CObject cObject = new CObject();
					dicSdk.GetObject(currentItem.m_nDictionaryID, cObject);
					currentWord.dictName = cObject.m_wstrName;
				} else {
					currentWord.dictName = "";
				}
				explanation.setText(currentWord.explanation);				
			} else {
				// With no hit, the cleaned tapped text is shown as the title with "Not Found" as
				// the body.
				word.setText(strWord);
				explanation.setText("Not Found");
			}

			// 选设置发音按钮
			ImageButton sound = (ImageButton) popupWindow.getContentView()
					.findViewById(AppResources.ViewIds.sound);
			// The sound button gets the touch listener only when isChineseWord holds. Otherwise it
			// gets a drawable from drawableHelper and loses its listener.
			if (isChineseWord()) {
				sound.setBackgroundDrawable(getBaseContext().getResources()
						.getDrawable(AppResources.DrawableIds.dic_sound_ibtn_selector));
				sound.setOnTouchListener(popupTouchListener);
			} else {
				sound.setBackgroundDrawable(drawableHelper.getSoundDrawable(
						getBaseContext(), 2));
				sound.setOnTouchListener(null);
			}

			// 获取搜索按钮和添加到收藏按钮,并设置相应的样式
			ImageButton favorites = (ImageButton) popupWindow
					.getContentView().findViewById(AppResources.ViewIds.favorites);
			ImageButton search = (ImageButton) popupWindow
					.getContentView().findViewById(AppResources.ViewIds.pop_search);
			// Search and favorites are enabled only with a word. This guarantees
			// popupTouchListener's search branch and toggleFavorite see a non-null currentWord.
			if (currentWord != null) {
				search.setBackgroundResource(AppResources.DrawableIds.dic_search_ibtn_selector);
				search.setOnTouchListener(popupTouchListener);
				if (isFavorited(currentWord)) {
					favorites
							.setBackgroundResource(AppResources.DrawableIds.dic_word_not_favorites);
				} else {
					favorites
							.setBackgroundResource(AppResources.DrawableIds.dic_word_favorites);
				}
				favorites.setOnTouchListener(popupTouchListener);
			} else {
				search.setOnTouchListener(null);
				search.setBackgroundResource(AppResources.DrawableIds.dic_search_ibtn_disable_new);				
				// Resetting favorited here keeps the state of an earlier word from carrying over.
				favorited = false;
				favorites.setBackgroundResource(AppResources.DrawableIds.dic_word_favorites_disable_new);
				favorites.setOnTouchListener(null);
			}
			
			// Placed relative to the content view's window at the tap point sent by the script,
			// shifted 10 right and 10 up; a tap at (200, 100) shows the popup at (210, 90).
			popupWindow.showAtLocation((View) findViewById(android.R.id.content), (Gravity.TOP | Gravity.LEFT),
					(int)x + 10, (int)y - 10);
			return true;
		}		
	}

    private void showOptionDialog() {
        // Keys and the labels shown in the dialog come from two parallel arrays, so the chosen
        // index maps a label to its key.
        final String[] strWebHomeKey = getResources().getStringArray(AppResources.ArrayRes.dic_home_page_key);
        String strPath = readerConfig.homePagePath;
		int checkedItem = 0;
		// Preselects the entry whose key equals the current home path. The last match wins, and
		// with no match the first entry is checked.
		for (int i = 0; i < strWebHomeKey.length; i++) {
			if (strPath.equals(strWebHomeKey[i])) {
				checkedItem = i;
			}
		}
		new AlertDialog.Builder(getParent())
				.setTitle(AppResources.string.dic_title_reader_option_setting)
				.setSingleChoiceItems(AppResources.ArrayRes.dic_home_page_view,
                        checkedItem,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichsButton) {		
								// Updates the in-memory config and persists the key under
								// readWebHomePath. homePagePath is read in initViews, so the
								// choice affects the page opened on a later start, not the current
								// page.
								readerConfig.homePagePath = strWebHomeKey[whichsButton];	
								SharedPreferences settings = PrefsHelper.getSharedPreferences(DicReaderIndexActivity.this);
								SharedPreferences.Editor editor = settings.edit();
							    editor.putString("readWebHomePath", strWebHomeKey[whichsButton]);							    
							    editor.commit();
								
								dialog.dismiss();
							}
						}).show();
	}

	/************************************************************************
	 * back运行的函数
	 * 
	 *************************************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one the history menu item uses. The returned bean's title field is
		// put in the input and loaded as the address; an empty title is ignored.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			ReadHistoryBean websiteInfo = (ReadHistoryBean) data
					.getParcelableExtra("readHistoryInfo");
			if (websiteInfo != null && websiteInfo.title.length() > 0) {
				urlInput.setText(websiteInfo.title);
				readerWebView.loadUrl(websiteInfo.title);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 声音控制，定义点击事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The volume keys change the music stream with on-screen and audible feedback and are
		// consumed; every other key goes to the superclass.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/**
	 * 控制选项菜单的显示
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the reader menu (history, options and bookmark) into the options menu.
		super.onCreateOptionsMenu(menu);
		MenuInflater mi = getMenuInflater();
		mi.inflate(AppResources.MenuIds.dic_reader_index_menu, menu);
		return true;
	}

	/**
	 * 控制菜单的选项
	 */
	public boolean onOptionsItemSelected(MenuItem l) {

		// Returns true for any item, including unknown ones, so nothing falls through to the
		// superclass.
		if (l.getItemId() == AppResources.ViewIds.dic_history_bookmark) {

            startActivityForResult(new Intent(this, DicReaderHistoryActivity.class), 1);

		} else if (l.getItemId() == AppResources.ViewIds.dic_option) {
			dismissPopup();
            showOptionDialog();
		} else if (l.getItemId() == AppResources.ViewIds.dic_bookmark) {
			dismissPopup();
			// Saves the page's current URL and title. Codes 1, 2 and -1 each get a toast; any
			// other code shows nothing.
			int result = bookmarkStore.saveReadBookmark(
					readerWebView.getUrl(), readerWebView.getTitle());

			if (result == 1) {
				Toast.makeText(this, "添加书签成功！", Toast.LENGTH_SHORT).show();
			} else if (result == 2) {
				Toast.makeText(this, "已添加书签！", Toast.LENGTH_SHORT).show();
			} else if (result == -1) {
				Toast.makeText(this, "添加书签失败！", Toast.LENGTH_SHORT).show();
			}
		}

		return true;
	}

	@Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus gained on the URL input matters: the popup is hidden so it does not cover the
        // keyboard area; losing focus does nothing.
        if (v.getId() == AppResources.ViewIds.dic_input_url) {
            if (hasFocus) {
                dismissPopup();
            }
        }
    }

	/**
	 * Sends capture URLs to the lookup code and loads every other URL in the same WebView, so
	 * links never leave the app.
	 */
	private class ReaderWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {
			// The injected script builds "appcmd::capturetext::" + text + "::" + offset + "::" + x
			// + "::" + y + "::" + tagName and navigates to it.
			if (url.startsWith("appcmd::capturetext::")) {
				// 合并多余的分隔符
				while (url.contains(":::")) {
					url = url.replaceAll(":::", "::");
				}
				// Pieces after splitting are prefix, command, text, offset, x, y and tag name, so
				// seven are needed before indexes 2 to 6 are read.
				String[] tmpParam = url.split("::");
				if (tmpParam.length < 7) {
					dismissPopup();
				} else {
					// A tap inside an A element shows the link tip toast. The counter is
					// persisted, so across runs the toast appears at most three times, for counts
					// 0, 1 and 2.
					String tipKey = tmpParam[6];
					SharedPreferences settings = PrefsHelper.getSharedPreferences(DicReaderIndexActivity.this);
					int count = settings.getInt("link_tips_count", 0);
					if ((tipKey.equals("A") || tipKey.equals("a")) && count < 3) {
						Toast.makeText(getParent(), AppResources.string.link_tips, Toast.LENGTH_SHORT).show();
						SharedPreferences.Editor editor = PrefsHelper
								.getEditor(DicReaderIndexActivity.this);
						editor.putInt("link_tips_count", count + 1);
						editor.commit();
					}

					String strParam = tmpParam[2]; // 取点的单词
					if (strParam.length() > 0) {
						// The decoded bytes never outnumber the characters, so a buffer the length
						// of the text is large enough.
						byte[] temp = new byte[strParam.length()];
						int j = 0;
						for (int i = 0, len = strParam.length(); i < len; i++) {
							// Decodes %XX escapes only when two uppercase hex digits follow;
							// lowercase escapes such as "%c3" are copied as plain characters. For
							// example "caf%C3%A9" becomes the bytes c, a, f, 0xC3, 0xA9, which
							// decode as "café".
							if (strParam.charAt(i) == '%'
									&& i < strParam.length() - 2
									&& ((strParam.charAt(i + 1) >= '0' && strParam
											.charAt(i + 1) <= '9') || (strParam
											.charAt(i + 1) >= 'A' && strParam
											.charAt(i + 1) <= 'F'))
									&& ((strParam.charAt(i + 2) >= '0' && strParam
											.charAt(i + 2) <= '9') || (strParam
											.charAt(i + 2) >= 'A' && strParam
											.charAt(i + 2) <= 'F'))) {
								String seg = strParam.substring(i + 1, i + 3);
								int val = Integer.parseInt(seg, 16);
								temp[j] = (byte) val;
								i += 2;
							} else {
								// Any other character is cast straight to a single byte.
								temp[j] = (byte) strParam.charAt(i);
							}
							j++;
						}
						// Copies only the j bytes written, dropping the unused tail of temp.
						byte[] result = new byte[j];
						System.arraycopy(temp, 0, result, 0, j); // 去除空字符
						String strWord;
						try {
							// The bytes are read as UTF-8. The fallback to an empty word only
							// matters if the charset is unavailable.
							strWord = new String(result, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							strWord = "";
						}
						int pos, mouseX, mouseY;
						try {
							// A non-numeric offset or coordinate hides the popup and ends handling
							// of this URL.
							pos = Integer.parseInt(tmpParam[3]); // 取词相对位置
							mouseX = Integer.parseInt(tmpParam[4]); // 鼠标X坐标
							mouseY = Integer.parseInt(tmpParam[5]); // 鼠标Y坐标
						} catch (NumberFormatException e) {
							dismissPopup();
							return true;
						}
						// An offset outside the decoded word is reset to 0, the word's start.
						if (pos < 0 || pos >= strWord.length())
							pos = 0;

						// The result is not used here; lookupWord handles the free-edition tip
						// itself.
						lookupWord(strWord, pos, mouseX, mouseY);
					} else {
						dismissPopup();
					}
				}
			} else {
				// Loading here and returning true keeps navigation inside this WebView; focus
				// moves to the page so that taps reach the script.
				view.loadUrl(url);
				view.requestFocusFromTouch();
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// The script is injected only for real pages, then set up in order. InitCaptureText
			// forces capture on, so SetEnableCapture must come after it to apply the user's
			// switch.
			if (!url.startsWith("appcmd::capturetext::")) {
				injectCaptureScript(view);

				// Passing true as the first argument selects the script branch that scales tap
				// coordinates without subtracting the page scroll offsets.
				view.loadUrl("javascript:InitCaptureText(" + "true" + ","
						+ visibleFrame.width() + "," + visibleFrame.height() + ");");

				if (isCaptureEnabled(DicReaderIndexActivity.this)) {
					view.loadUrl("javascript:SetEnableCapture(" + "true" + ");");
				} else {
					view.loadUrl("javascript:SetEnableCapture(" + "false"
							+ ");");
				}

				view.loadUrl("javascript:SetPortraitMode(" + "true" + ");");
			}

			// Every finished page except the bundled help page is recorded in the reading history
			// with its URL and title.
			if (!"file:///android_asset/tool_dic/dic_read_help.html"
					.equals(getReaderWebView(DicReaderIndexActivity.this).getUrl())) {
				bookmarkStore.saveReadHistory(getReaderWebView(DicReaderIndexActivity.this).getUrl(),
						getReaderWebView(DicReaderIndexActivity.this).getTitle());
			}

			// Refreshes the back and forward icons from the WebView's history after each load,
			// including loads started from links inside the page.
			if (getReaderWebView(DicReaderIndexActivity.this).canGoBack()) {
				getPreviousButton(DicReaderIndexActivity.this).setBackgroundDrawable(
						getBaseContext().getResources().getDrawable(
								AppResources.DrawableIds.dic_word_reader_back));
			} else {
				getPreviousButton(DicReaderIndexActivity.this).setBackgroundDrawable(
						getBaseContext().getResources().getDrawable(
								AppResources.DrawableIds.dic_word_back_disable_new));
			}
			if (getReaderWebView(DicReaderIndexActivity.this).canGoForward()) {
				getNextButton(DicReaderIndexActivity.this).setBackgroundDrawable(
						getBaseContext().getResources().getDrawable(
								AppResources.DrawableIds.dic_word_reader_forward));
			} else {
				getNextButton(DicReaderIndexActivity.this).setBackgroundDrawable(
						getBaseContext().getResources().getDrawable(
								AppResources.DrawableIds.dic_word_forward_disable_new));
			}
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Shows the progress bar from zero; ReaderChromeClient moves it and hides it at 100.
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			CustomEditText tvInputUrl = (CustomEditText) findViewById(AppResources.ViewIds.dic_input_url);
			String homeUrl = tvInputUrl.getText().toString();

			// For the help page the input is cleared, unless it is already empty; any other URL is
			// written into the input. The saved value is stored under readWebLastUrl either way.
			if (url.equals("file:///android_asset/tool_dic/dic_read_help.html")) {
				if (homeUrl == null || homeUrl.equals("")) {

				} else {
					tvInputUrl.setText("");
				}
			} else {
				tvInputUrl.setText(url);
			}

	        SharedPreferences.Editor editor = PrefsHelper.getEditor(DicReaderIndexActivity.this);
		    editor.putString("readWebLastUrl", url);		    
		    editor.commit();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Hides the progress bar on a load error, since progress may never reach 100.
			progressBar.setVisibility(View.GONE);
		}

		/**
		 * 自动在html里插入script标签
		 */
		private void injectCaptureScript(WebView view) {
			// Builds one javascript: URL that appends a script element to the page head; the
			// script text is a single double-quoted string literal.
			StringBuilder scriptBuilder = new StringBuilder();

			// The script tracks the touch start. On a touch end within 12 pixels of it,
			// GetWordUnderMousePointer grows a range from the caret both ways over letters, digits
			// and apostrophes. Each side stops at a non-letter that is neither space nor Chinese,
			// at a second space, or at a fifth Chinese character. The script then navigates to the
			// capture URL with the offset inside that text and the coordinates scaled by screen
			// width over window.innerWidth; with width 720 and innerWidth 360, a touch at (100,
			// 50) is sent as (200, 100).
			scriptBuilder
					.append("javascript:")
					.append("var script = document.createElement('script');")
					.append("javascript:")
					.append("var script = document.createElement('script');")

					.append("script.type = 'text/javascript';")
					.append("script.text = ").append("\"")
					.append("var m_mouseOffset;")
					.append("var m_mousePosX, m_mousePosY;")
					.append("var m_enableCapture;")
					.append("var m_portraitMode;")
					.append("var m_iOS5;")
					.append("var m_screenWidth;")
					.append("var m_screenHeight;")
					.append("function IsAlpha(ch)")
					.append("{")
					.append("    return (/[a-zA-Z'0-9]+/.test(ch));")
					.append("}")
					.append("")
					.append("function IsChinese(ch)")
					.append("{")
					.append("    if (/[^\\u4e00-\\u9fa5]/.test(ch))")
					.append("        return false;")
					.append("    return true;")
					.append("}")
					.append("")
					.append("function GetWordUnderMousePointer()")
					.append("{")
					.append("    var range = document.caretRangeFromPoint(m_mousePosX, m_mousePosY);")
					.append("")
					.append("    if (range)")
					.append("    {")
					.append("        var d = range.startOffset, i = range.endOffset;")
					.append("        m_mouseOffset = d;")
					.append("        var h = 0, e = 0, f = 0, g = range.cloneRange(), b= '';")
					.append("")
					.append("        if (range.startContainer.data)")
					.append("        {")
					.append("            for (; d >= 1;)")
					.append("            {")
					.append("                g.setStart(range.startContainer, --d);")
					.append("                b = g.toString();")
					.append("                if (!IsAlpha(b.charAt(0)))")
					.append("                {")
					.append("                    if (IsChinese(b.charAt(0)))")
					.append("                        f++;")
					.append("")
					.append("                    if (b.charAt(0) == ' ')")
					.append("                        e++;")
					.append("")
					.append("                    if (e == 0 && f == 0 || e == 2 || f == 5)")
					.append("                    {")
					.append("                        g.setStart(range.startContainer, d + 1);")
					.append("                        break;")
					.append("                    }")
					.append("                }")
					.append("")
					.append("                h++;")
					.append("            }")
					.append("        }")
					.append("")
					.append("        m_mouseOffset -= d + 1;")
					.append("")
					.append("        if (h != 0)")
					.append("        {")
					.append("            f = e = h = 0;")
					.append("")
					.append("            if (range.endContainer.data)")
					.append("            {")
					.append("                for (; i < range.endContainer.data.length;)")
					.append("                {")
					.append("                    g.setEnd(range.endContainer, ++i);")
					.append("                    b = g.toString();")
					.append("")
					.append("                    if (!IsAlpha(b.charAt(b.length - 1)))")
					.append("                    {")
					.append("                        if (IsChinese(b.charAt(b.length - 1)))")
					.append("                            f++;")
					.append("")
					.append("                        if (b.charAt(b.length - 1) == ' ')")
					.append("                            e++;")
					.append("")
					.append("                        if (e == 0 && f == 0 || e == 2 || f == 5)")
					.append("                        {")
					.append("                            g.setEnd(range.endContainer, i - 1);")
					.append("                            break;")
					.append("                        }")
					.append("                    }")
					.append("")
					.append("                    h++;")
					.append("                }")
					.append("            }")
					.append("")
					.append("            if (h != 0)")
					.append("            {")
					.append("                d = g.toString();")
					.append("                if (d.length >= 1)")
					.append("                    return d;")
					.append("            }")
					.append("        }")
					.append("    }")
					.append("")
					.append("    return '';")
					.append("}")
					.append("")
					.append("function OnMouseDown(event)")
					.append("{")
					.append("    if (!m_enableCapture)")
					.append("        return;")
					.append("")
					.append("    if (event.touches.length != 1)")
					.append("        return;")
					.append("")
					.append("    var touch = event.touches[0];")
					.append("    m_mousePosX = touch.clientX;")
					.append("    m_mousePosY = touch.clientY;")
					.append("    /*alert('X:' + m_mousePosX + ', ' + 'Y:' + m_mousePosY);*/")
					.append("    /*alert('screen.width:' + screen.width + ', ' + 'window.innerWidth:' + window.innerWidth);*/")
					.append("    /*alert(window.orientation);*/")
					.append("}")
					.append("")
					.append("function OnMouseUp(event)")
					.append("{")
					.append("    if (!m_enableCapture)")
					.append("        return;")
					.append("")
					.append("    if (event.changedTouches.length != 1)")
					.append("        return;")
					.append("")
					.append("    var touch = event.changedTouches[0];")
					.append("    if (Math.abs(m_mousePosX - touch.clientX) < 12 && ")
					.append("        Math.abs(m_mousePosY - touch.clientY) < 12)")
					.append("    {")
					.append("        event.preventDefault();")
					.append("")
					.append("        var text = GetWordUnderMousePointer();")
					.append("        /*if (text != '')*/")
					.append("        {")
					.append("            /*alert(text);*/")
					.append("            var realWidth;")
					.append("            if (m_portraitMode)")
					.append("                /*realWidth = screen.width;*/")
					.append("                realWidth = m_screenWidth;")
					.append("            else")
					.append("                /*realWidth = screen.height;*/")
					.append("                realWidth = m_screenHeight;")
					.append("            var scale = realWidth / window.innerWidth;")
					.append("            /*alert('screen:(' + m_screenWidth + ', ' + m_screenHeight + ')');*/")
					.append("            /*alert('window:(' + window.innerWidth + ', ' + window.innerHeight + ')');*/")
					.append("            var xPos, yPos;")
					.append("            if (m_iOS5)")
					.append("            {")
					.append("                xPos = Math.round(m_mousePosX * scale);")
					.append("                yPos = Math.round(m_mousePosY * scale);")
					.append("            }")
					.append("            else")
					.append("            {")
					.append("                xPos = Math.round((m_mousePosX - window.pageXOffset) * scale);")
					.append("                yPos = Math.round((m_mousePosY - window.pageYOffset) * scale);")
					.append("            }")
					.append("            /*alert('xPos:' + xPos + '  yPos:' + yPos);*/")
					.append("            var offset = m_mouseOffset;")
					.append("            var url='appcmd::capturetext::' + text + '::' + offset + '::' + xPos + '::' + yPos + '::' + event.srcElement.tagName;")
					.append("            document.location = url;")
					.append("        }")
					.append("    }")
					.append("}")
					.append("")
					.append("function OnClick(event)")
					.append("{")
					.append("    if (m_enableCapture)")
					.append("        event.preventDefault();")
					.append("}")
					.append("")
					.append("function SetEnableCapture(fEnable)")
					.append("{")
					.append("    m_enableCapture = fEnable;")
					.append("}")
					.append("")
					.append("function SetPortraitMode(fPortrait)")
					.append("{")
					.append("    m_portraitMode = fPortrait;")
					.append("}")
					.append("")
					.append("function InitCaptureText(fiOS5, screenWidth, screenHeight)")
					.append("{")
					.append("    m_enableCapture = true;")
					.append("    m_portraitMode = true;")
					.append("    m_iOS5 = fiOS5;")
					.append("    m_screenWidth = screenWidth;")
					.append("    m_screenHeight = screenHeight;")
					.append("")
					.append("    /* ver1.2 - Disabling the selection flash */")
					.append("    document.documentElement.style.webkitTapHighlightColor = 'rgba(0, 0, 0, 0)';")
					.append("")
					.append("    document.addEventListener('touchstart', OnMouseDown, false);")
					.append("    document.addEventListener('touchend', OnMouseUp, false);")
					.append("")
					.append("    for(i = 0; i < document.all.length; i++)")
					.append("    {")
					.append("        curElement = document.all(i);")
					.append("        if (curElement.tagName != 'HTML' && curElement.tagName != 'HEAD' && ")
					.append("            curElement.tagName != 'TITLE' && curElement.tagName != 'META' && ")
					.append("            curElement.tagName != 'STYLE' && curElement.tagName != 'SCRIPT' && ")
					.append("            curElement.tagName != 'BODY' && curElement.tagName != 'FORM' && ")
					.append("            curElement.tagName != 'DIV' && curElement.tagName != 'UL' && ")
					.append("            curElement.tagName != 'LI'")
					.append("            )")
					.append("        {")
					.append("            /* Comment: Use touchstart/touchend instead of the mousedown/mouseup */")
					.append("            /*curElement.addEventListener('mousedown', OnMouseDown, false);*/")
					.append("            /*curElement.addEventListener('mouseup', OnMouseUp, true);*/")
					.append("            curElement.addEventListener('click', OnClick, false);")
					.append("        }")
					.append("    }")
					.append("}")
					.append("")
					.append("function showAlert()")
					.append("{")
					.append("    alert(123);")
					.append("}")
					.append("")
					.append("\";")

					.append("document.getElementsByTagName('head')[0].appendChild(script);");
			// Running the builder's output defines the page-level functions that the later
			// javascript: calls in onPageFinished and navTouchListener invoke.
			view.loadUrl(scriptBuilder.toString());
		}
	}

	/**
	 * Replaces page alerts with a native dialog and drives the progress bar.
	 */
	public class ReaderChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// The dialog cannot be cancelled, so the page's script resumes only when OK confirms
			// the result.
			new AlertDialog.Builder(DicReaderIndexActivity.this)
					.setTitle("JS")
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new AlertDialog.OnClickListener() {

								public void onClick(
										DialogInterface dialog, int which) {
									result.confirm();
								}
							}).setCancelable(false).create().show();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);

			// The bar hides at 100 and reappears for any lower value, so it also shows again when
			// a page starts loading something new.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				if (!progressBar.isShown()) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	/**
	 * Handles the popup's sound, favorite and search buttons. Down and move only show highlight
	 * images and return false; up performs the action and returns true.
	 */
	private OnTouchListener popupTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ImageButton ib = ((ImageButton) v);
			final int action = event.getAction();
			
			switch (action) {
			case MotionEvent.ACTION_DOWN:				
				if (ib.getId() == AppResources.ViewIds.sound) {
					ib.setBackgroundResource(AppResources.DrawableIds.dic_sound_highlight_pbtn);
				} else if (ib.getId() == AppResources.ViewIds.favorites) {
					ib.setBackgroundResource(AppResources.DrawableIds.dic_word_favorites_highlight);
				} else if (ib.getId() == AppResources.ViewIds.pop_search) {
					ib.setBackgroundResource(AppResources.DrawableIds.dic_search_ibtn_highlight);				
				}
				
				return false;
			case MotionEvent.ACTION_MOVE:
				if (ib.getId() == AppResources.ViewIds.sound) {
					ib.setBackgroundResource(AppResources.DrawableIds.dic_sound_rec);
				} else if (ib.getId() == AppResources.ViewIds.favorites) {
					ib.setBackgroundResource(AppResources.DrawableIds.dic_word_favorites_highlight);
				} else if (ib.getId() == AppResources.ViewIds.pop_search) {
					ib.setBackgroundResource(AppResources.DrawableIds.dic_search_ibtn_highlight);
				}
				return false;
			case MotionEvent.ACTION_UP:
				// Sound and search are acted on here. The listener-attach rules in lookupWord
				// ensure currentItem, and currentWord for search, are non-null at this point.
				if (ib.getId() == AppResources.ViewIds.sound) {
					playSound();
					ib.setBackgroundResource(AppResources.DrawableIds.dic_sound_highlight_pbtn);
				} else if (ib.getId() == AppResources.ViewIds.favorites) {					
					toggleFavorite();
				} else if (ib.getId() == AppResources.ViewIds.pop_search) {
					Bundle args = new Bundle();
					args.putInt("TipSrc", 2);
					// Opens the word-detail screen for the popup's word through the parent
					// activity.
					args.putString("WordName", currentWord.word);
					DicUiHelper.startWordDetailActivity(
							getParent(),
							args);
				}

				return true;
			case MotionEvent.ACTION_OUTSIDE:
				return false;
			case MotionEvent.ACTION_CANCEL:
				ib.setBackgroundDrawable(ib.getContext().getResources()
						.getDrawable(AppResources.DrawableIds.dic_sound_ibtn_selector));
				return false;
			default:
				return false;
			}
		}
	};

	/**
	 * Downloads the current word's pronunciation off the UI thread and plays it on the UI thread
	 * afterwards.
	 */
	class SoundLoadTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPostExecute(Boolean result) {
			playDownloadedSound(result.booleanValue());
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			return fetchSound(arg0);
		}

		protected Boolean fetchSound(String... params) {
			// Uses currentItem's index text as the word and overwrites the same sound file each
			// time, so a later download replaces the earlier one.
			return downloadSound(currentItem.m_index, DicPaths.SOUND_FILE_PATH);			
		}

		protected void playDownloadedSound(boolean result) {
			if (result) {
				try {
					// Reset is needed before a new data source can be set on the reused player.
					// Prepare runs synchronously here, and any failure is only logged.
					mediaPlayer.reset();
					mediaPlayer.setDataSource(DicPaths.SOUND_FILE_PATH);
					mediaPlayer.prepare();
				} catch (Exception exception) {
					Log.e(LOG_TAG, "soundButtonPressed is error!");
				}
			}
		}
	}

	/**
	 * Loads the input on the release of Enter. Returning false lets the input still handle the key
	 * itself.
	 */
	private OnKeyListener urlKeyListener = new OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					loadUrlFromInput();
				}
			}
			return false;
		}
	};

	/**
	 * Shared by the back, forward and capture buttons. Down and move show highlight images; up
	 * navigates or toggles capture; every case returns false.
	 */
	private OnTouchListener navTouchListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			final int action = event.getAction();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (v.getId() == AppResources.ViewIds.dic_previous) {
					previousButton
							.setBackgroundResource(AppResources.DrawableIds.dic_word_reader_back_highlight);
				} else if (v.getId() == AppResources.ViewIds.dic_next) {
					nextButton
							.setBackgroundResource(AppResources.DrawableIds.dic_word_reader_forward_highlight);
				} else if (v.getId() == AppResources.ViewIds.dic_capture) {
					captureButton
							.setBackgroundDrawable(getResources()
											.getDrawable(AppResources.DrawableIds.dic_word_capture_highlight));
				}
				return false;
			case MotionEvent.ACTION_MOVE:
				if (v.getId() == AppResources.ViewIds.dic_previous) {
					previousButton
							.setBackgroundResource(AppResources.DrawableIds.dic_word_reader_back_highlight);
				} else if (v.getId() == AppResources.ViewIds.dic_next) {
					nextButton
							.setBackgroundResource(AppResources.DrawableIds.dic_word_reader_forward_highlight);
				} else if (v.getId() == AppResources.ViewIds.dic_capture) {
					captureButton
							.setBackgroundDrawable(getResources()
									.getDrawable(AppResources.DrawableIds.dic_word_capture_highlight));
				}
				return false;
			case MotionEvent.ACTION_UP:
				if (v.getId() == AppResources.ViewIds.dic_previous) {
					// After going back there is forward history, so the forward icon is shown
					// enabled; the back icon follows canGoBack.
					readerWebView.goBack();

					if (readerWebView.canGoBack()) {
						previousButton
								.setBackgroundDrawable(getBaseContext()
										.getResources()
										.getDrawable(
												AppResources.DrawableIds.dic_word_reader_back));
					} else {
						previousButton
								.setBackgroundDrawable(getBaseContext()
										.getResources()
										.getDrawable(
												AppResources.DrawableIds.dic_word_back_disable_new));
					}
					nextButton
							.setBackgroundDrawable(getBaseContext()
									.getResources()
									.getDrawable(
											AppResources.DrawableIds.dic_word_reader_forward));
				} else if (v.getId() == AppResources.ViewIds.dic_next) {
					// After going forward there is back history, so the back icon is shown
					// enabled; the forward icon follows canGoForward.
					readerWebView.goForward();

					if (readerWebView.canGoForward()) {
						nextButton
								.setBackgroundDrawable(getBaseContext()
										.getResources()
										.getDrawable(
												AppResources.DrawableIds.dic_word_reader_forward));
					} else {
						nextButton
								.setBackgroundDrawable(getBaseContext()
										.getResources()
										.getDrawable(
												AppResources.DrawableIds.dic_word_forward_disable_new));
					}

					previousButton
							.setBackgroundDrawable(getBaseContext()
									.getResources()
									.getDrawable(
											AppResources.DrawableIds.dic_word_reader_back));
				} else if (v.getId() == AppResources.ViewIds.dic_capture) {
					// The flag changes here and the current page gets the new state through
					// SetEnableCapture. Later pages get it on onPageFinished.
					if (isCaptureEnabled(DicReaderIndexActivity.this)) {
						setCaptureEnabled(DicReaderIndexActivity.this, false);
						readerWebView.loadUrl("javascript:SetEnableCapture(" + "false" + ");");
						Toast.makeText(getParent(), "取词功能已禁用",
								Toast.LENGTH_SHORT).show();
						captureButton
								.setBackgroundDrawable(getResources()
										.getDrawable(
												AppResources.DrawableIds.dic_word_capture));
					} else {
						setCaptureEnabled(DicReaderIndexActivity.this, true);
						readerWebView.loadUrl("javascript:SetEnableCapture(" + "true" + ");");
						Toast.makeText(getParent(), "取词功能已启用",
								Toast.LENGTH_SHORT).show();
						captureButton
								.setBackgroundDrawable(getResources()
										.getDrawable(
												AppResources.DrawableIds.dic_word_capture_selected));
					}
				}
				return false;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled touch on any of the three buttons turns capture on and shows the
				// capture-selected icon, without calling SetEnableCapture in the page.
				setCaptureEnabled(DicReaderIndexActivity.this, true);
				captureButton
						.setBackgroundDrawable(getResources()
								.getDrawable(AppResources.DrawableIds.dic_word_capture_selected));
				return false;
			case MotionEvent.ACTION_OUTSIDE:
				return false;
			default:
				return false;
			}
		}
	};

	/**
	 * Static helpers that give code outside an instance access to its private members; the inner
	 * WebView client and the touch listeners call several of them.
	 */
	public static void dismissPopupFor(DicReaderIndexActivity activity) {
		activity.dismissPopup();
	}

	/**
	 * Only sets the field; the page learns the new state through SetEnableCapture. Returns the
	 * value passed in.
	 */
	public static boolean setCaptureEnabled(DicReaderIndexActivity activity, boolean enabled) {
		activity.captureEnabled = enabled;
		return enabled;
	}

	public static boolean isCaptureEnabled(DicReaderIndexActivity activity) {
		return activity.captureEnabled;
	}

	public static WebView getReaderWebView(DicReaderIndexActivity activity) {
		return activity.readerWebView;
	}

	public static ImageButton getPreviousButton(DicReaderIndexActivity activity) {
		return activity.previousButton;
	}

	public static ImageButton getNextButton(DicReaderIndexActivity activity) {
		return activity.nextButton;
	}

	public static CustomEditText getUrlInput(DicReaderIndexActivity activity) {
		return activity.urlInput;
	}

	public static PopupWindow getPopupWindow(DicReaderIndexActivity activity) {
		return activity.popupWindow;
	}

	public static ButtonDrawables getPopupHelper(DicReaderIndexActivity activity) {
		return activity.drawableHelper;
	}

	public static void toggleFavoriteFor(DicReaderIndexActivity activity) {
		activity.toggleFavorite();
	}

	public static DicWordBean getCurrentWord(DicReaderIndexActivity activity) {
		return activity.currentWord;
	}

	public static CaptureHelper getReaderConfig(DicReaderIndexActivity activity) {
		return activity.readerConfig;
	}

	public static void reloadUrlFor(DicReaderIndexActivity activity) {
		activity.loadUrlFromInput();
	}

	public static ImageButton getCaptureButton(DicReaderIndexActivity activity) {
		return activity.captureButton;
	}
}
