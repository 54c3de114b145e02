/*
 * Shows one dictionary entry in a WebView and lets the user move through a lookup history, follow
 * links, hear the word and mark it as a favourite. onCreate reads a DicWordBean from the intent,
 * copies its keys into a CWordItem, asks RSDicSDK for the entry and hands it to loadWordDetail,
 * which builds the HTML page. wordBean, currentItem and htmlBuilder hold the shown entry and are
 * replaced by moveToWord or changed in place by WordLinkClient. After each load, updateNavigation
 * queries t_data_history and the favourites store to enable or grey out the buttons. The sound
 * button runs SoundDownloadTask, which fetches an mp3 off the UI thread and feeds it to the shared
 * MediaPlayer.
 */
package cn.dorvebex.palmlib.tool.dic.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.dorvebex.palmlib.tool.dic.bean.DicWordBean;

import com.dravonex.meddic.CObject;
import com.dravonex.meddic.CWord;
import com.dravonex.meddic.CWordItem;
import com.dravonex.meddic.CWordList;
import com.dravonex.meddic.RSDicSDK;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

import unnamed.WordDetailPreparedListener;
import unnamed.ButtonDrawables;
import unnamed.CaptureHelper;
import unnamed.DicPaths;
import unnamed.WebUtils;
import unnamed.DicTextFormatter;
import unnamed.UserDataDatabase;
import unnamed.UserDataDatabaseProvider;
import unnamed.AppResources;

public class DicWordDetail extends BaseDicActivity implements View.OnTouchListener {

	/**
	 * Used as the log tag when sound playback fails.
	 */
	private static final String CLASS_NAME 		= DicWordDetail.class.getName();
	/**
	 * One store serves both favourites and the t_data_history table that the back and forward
	 * queries read.
	 */
	private UserDataDatabase favoriteDb;

	/**
	 * Created once in onCreate, reset and reused for every playback, and released in onDestroy.
	 */
	private MediaPlayer soundPlayer;

	private AudioManager audioManager;

	/**
	 * Source of the dictionaryId, keyId and sourceId keys used by every history and favourite
	 * query, so it must always describe the entry on screen.
	 */
	private DicWordBean wordBean;
	/**
	 * SDK view of wordBean; its m_index is the text sent to the sound download and its m_wLangID
	 * decides whether the sound button is enabled.
	 */
	private CWordItem currentItem;

	/**
	 * loadConfig fills textSize, useTraditional and searchMode, which loadWordDetail and
	 * onActivityResult read, so it is reloaded before each page build.
	 */
	private CaptureHelper settings = new CaptureHelper();

	private ButtonDrawables buttonDrawables = new ButtonDrawables();

	private RSDicSDK dicSdk = new RSDicSDK();

	/**
	 * Cached result of the last refreshFavorite; toggleFavorite flips it without querying again.
	 */
	private boolean isFavorite = false;

	/**
	 * Holds only the latest page, so onActivityResult can reload it without asking the SDK again.
	 */
	private StringBuilder htmlBuilder = new StringBuilder();

	/**
	 * Set to 0 in onCreate when the bean's keyId is not -1, otherwise left at -1, and passed along
	 * to updateNavigation.
	 */
	private Integer viewPosition = -1;

	/**
	 * The favourites store and the SDK are set up before the bean is read, because loadWordDetail
	 * and updateNavigation both use them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(AppResources.Layout.dic_word_detail);

		// 收藏夹数据库
		favoriteDb = UserDataDatabaseProvider.getInstance(this.getApplicationContext());

		// 初始化离线词典
		dicSdk.InitWithPath(DicPaths.SDK_PATH, "MedDicSDK.ini", "HKEY_LOCAL_MACHINE\\SOFTWARE\\DravoNex\\MedDic\\SDK\\");

		// 音频播放器
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		soundPlayer = new MediaPlayer();

		soundPlayer.setOnPreparedListener(new WordDetailPreparedListener(this));

		// Expects a parcelable extra under "dicWordInfo"; getExtras() must not be null.
		wordBean = getIntent().getExtras().getParcelable("dicWordInfo");

		if (wordBean != null) {

			settings.loadConfig(this);
			currentItem = new CWordItem();
			CWord word = new CWord();

			// Bean fields map onto the item exactly as shown: sourceId to m_nDataOff, dictionaryId to
			// m_nDictionaryID, keyId to m_nKey. moveToWord repeats this mapping, so both places
			// must change together.
			currentItem.m_nDataOff = wordBean.sourceId;
			currentItem.m_nDictionaryID = wordBean.dictionaryId;
			currentItem.m_nKey = wordBean.keyId;
			currentItem.m_nViewPos = wordBean.position;

			// 获取词条所有信息
			dicSdk.GetWord(wordBean.dictionaryId, wordBean.keyId, currentItem);
			// The first GetWord fills currentItem from dictionary id and key, and the second reads
			// the entry content using that filled item, so their order matters.
			dicSdk.GetWord(currentItem, word);

			// viewPosition stays -1 unless the bean's keyId is something other than -1.
			if (wordBean.keyId.intValue() != -1) {
				viewPosition = 0;
			}

			// 显示词典详情
			loadWordDetail(currentItem, word);
		}

		// Runs after the page is loaded, so the button states reflect the entry now shown.
		setHeaderTitle(AppResources.Id.tv_header_title, AppResources.string.dic_title_dic_word);

		updateNavigation(viewPosition);

	}

	@Override
	protected void onDestroy() {
		soundPlayer.release();
		super.onDestroy();
	}

	// 转换字体大小
	public WebSettings.TextSize toTextSize(Integer size) {
		switch (size) {
		case 1:
			return WebSettings.TextSize.SMALLEST;
		case 2:
			return WebSettings.TextSize.SMALLER;
		case 3:
			return WebSettings.TextSize.NORMAL;
		case 4:
			return WebSettings.TextSize.LARGER;
		case 5:
			return WebSettings.TextSize.LARGEST;
		default:
			return WebSettings.TextSize.NORMAL;
		}
	}

	/**
	 * 将声音文件下载到手机
	 */
	private boolean downloadSoundFile(String word, String savePath) {
		// 将替换掉非法字符的word赋给keyword
		String keyword = Pattern.compile("[\\\\|/|:|*|?|\\\"|<|>|\\|]").matcher(word)
				.replaceAll("").toLowerCase();
		// 取首字母
		char key = keyword.charAt(0);
		// Lowercase ASCII letters keep their own folder; digits, other symbols and non-Latin
		// letters all use folder '0', so "3d" goes under 0.
		if (key >= 'a' && key <= 'z') {
		} else {
			key = '0';
		}
		// For keyword "heart" the path becomes /h/heart.mp3 on the sound host, with the keyword
		// URL-encoded.
		String url = "http://sounds.example/"+key+"/"+WebUtils.urlEncode(keyword)+".mp3";
		// 下载声音
		WebUtils.downloadToFile(url, savePath);
		// This always returns true, so playDownloadedSound always tries to play whatever is at
		// DicPaths.SOUND_FILE_PATH.
		return true;
	}

	/**
	 * 提示正在下载发音，并开始下载
	 */
	protected void startSoundDownload() {
		// The toast shows on the UI thread, and the network download then runs in the task's
		// background step.
		Toast toast = Toast.makeText(getApplicationContext(), AppResources.string.dic_download_sound, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		new SoundDownloadTask().execute();
	}

	/**
	 * 对词条添加收藏操作
	 */
	private void toggleFavorite() {
		// Relies on isFavorite being current, which updateNavigation ensures through
		// refreshFavorite. Deleting needs only the three keys, while saving also stores position,
		// word and explanation.
		ImageButton favoriteButton = (ImageButton) findViewById(AppResources.Id.favorites);
		Toast toast = null;
		if (isFavorite) {
			// 删除收藏
			favoriteDb.deleteFavorite(wordBean.dictionaryId, wordBean.keyId,
					wordBean.sourceId);
			// 更新按钮显示
			favoriteButton.setBackgroundResource(AppResources.DrawableRes.dic_word_favorites_n_new);
			// 弹出提示条
			toast = Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT);
			isFavorite = false;
		} else {
			// 添加收藏
			favoriteDb.saveFavorite(wordBean.dictionaryId, wordBean.keyId,
					wordBean.sourceId, wordBean.position, wordBean.word,
					wordBean.explanation);
			// 更新按钮显示
			favoriteButton.setBackgroundResource(AppResources.DrawableRes.dic_word_favorites_s_new);
			// 弹出提示条
			toast = Toast.makeText(this, "已添加到单词本", Toast.LENGTH_SHORT);
			isFavorite = true;
		}
		toast.show();
	}

	/**
	 * 字体设置返回时，重新设置字体大小。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled. It rereads the settings and reloads the stored
		// htmlBuilder page with the new text size without calling the SDK again.
		switch(requestCode){
		case 1:
			settings.loadConfig(this.getBaseContext());
			WebView webView = (WebView) findViewById(AppResources.Id.wordDataWeb);
			WebSettings webSettings = webView.getSettings();
			webSettings.setTextSize(toTextSize(settings.textSize));

			// Zoom is first switched on through the public setters. The private
			// mBuiltInZoomControls field is then set to false by reflection, and if that lookup or
			// write throws, the public setter turns the flag off instead.
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(true);
			webSettings.setJavaScriptEnabled(true);
			try{
				Field field = webSettings.getClass().getDeclaredField("mBuiltInZoomControls");
				field.setAccessible(true);
				field.set(webSettings, false);
			}catch (Exception e){
				e.printStackTrace();
				webSettings.setBuiltInZoomControls(false);
			}

			// The asset base URL lets the relative font reference url('Ipaks2.ttf') in the page
			// style load from the app's assets.
			webView.loadDataWithBaseURL("file:///android_asset/tool_dic/", htmlBuilder.toString(), "text/html", "UTF-8", null);
			webView.setWebViewClient(new WordLinkClient());

			updateNavigation(viewPosition);
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Pressing shows drawable state 3, and releasing restores state 1 before running the
		// action, so actions happen only on ACTION_UP. The favourites button has no pressed image.
		// Returning false lets the event continue to other handlers.
		ImageButton stepButton = (ImageButton) findViewById(AppResources.Id.back);
		ImageButton forWardButton = (ImageButton) findViewById(AppResources.Id.forward);
		ImageButton soundButton = (ImageButton) findViewById(AppResources.Id.sound);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v.getId() == AppResources.Id.back) {
				stepButton.setBackgroundDrawable(buttonDrawables
						.getBackDrawable(this.getBaseContext(), 3));
			} else if (v.getId() == AppResources.Id.forward) {
				forWardButton.setBackgroundDrawable(buttonDrawables
						.getForwardDrawable(this.getBaseContext(), 3));
			} else if (v.getId() == AppResources.Id.sound) {
				soundButton.setBackgroundDrawable(buttonDrawables
						.getSoundDrawable(this.getBaseContext(), 3));
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (v.getId() == AppResources.Id.back) {
				stepButton.setBackgroundDrawable(buttonDrawables
						.getBackDrawable(this.getBaseContext(), 1));
				// 0 moves to the newest older history row and 1 to the oldest newer row.
				moveToWord(0);
			} else if (v.getId() == AppResources.Id.forward) {
				forWardButton.setBackgroundDrawable(buttonDrawables
						.getForwardDrawable(this.getBaseContext(), 1));
				moveToWord(1);
			} else if (v.getId() == AppResources.Id.sound) {
				soundButton.setBackgroundDrawable(buttonDrawables
						.getSoundDrawable(this.getBaseContext(), 1));
				startSoundDownload();
			} else if (v.getId() == AppResources.Id.favorites) {
				// 加入收藏
				toggleFavorite();
			}
		}
		return false;
	}

	private Boolean isChineseWord() {
		// The same 256 is passed to GetPhonetic in loadWordDetail.
		return currentItem.m_wLangID == 256;
	}

	private boolean refreshFavorite() {
		this.isFavorite = this.favoriteDb.isFavorite(wordBean.dictionaryId,
				wordBean.keyId, wordBean.sourceId);
		return isFavorite;
	}

	/**
	 * Position 0 counts history rows dated before the current entry's row, and any other value
	 * counts rows dated after it. If no row matches the three keys, the subquery yields NULL, the
	 * comparison matches nothing and the result is false.
	 */
	public Boolean hasAdjacentWord(int position) {

		Boolean result = false;

		String arrow = (position == 0) ? "<" : ">";

		String sql = "select count(*) from t_data_history "
				+ "where date " + arrow + " (select date from t_data_history "
				+ "where dictionary_id ='" + wordBean.dictionaryId
				+ "' AND key_id ='" + wordBean.keyId + "' AND data_off ='"
				+ wordBean.sourceId + "');";

		SQLiteDatabase db = this.favoriteDb.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);

		cursor.moveToFirst();

		// count(*) always returns one row, so only the parsed count decides the result: "3" gives
		// true and "0" gives false.
		if (cursor.getCount() > 0 && Integer.parseInt(cursor.getString(0)) > 0)
			result = true;
		else
			result = false;

		cursor.close();

		return result;
	}

	/**
	 * Uses the same date comparison as hasAdjacentWord; DESC with limit 1 picks the closest
	 * earlier row, and ascending order picks the closest later one.
	 */
	public DicWordBean findAdjacentWord(int position) {

		DicWordBean result = null;

		String arrow = (position == 0) ? "<" : ">";
		String addition = (position == 0) ? " order by date DESC limit 1 ;"
				: " order by date limit 1 ;";

		String sql = "select * from t_data_history "
				+ "where date " + arrow + " (select date from t_data_history "
				+ "where dictionary_id ='" + wordBean.dictionaryId
				+ "' AND key_id ='" + wordBean.keyId + "' AND data_off ='"
				+ wordBean.sourceId + "')" + addition;

		SQLiteDatabase db = this.favoriteDb.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);

		cursor.moveToFirst();

		if (cursor.getCount() > 0) {
			// Columns are read by index, so this relies on t_data_history holding dictionaryId, keyId,
			// sourceId, position, word and explanation in that order. The method returns null when
			// no neighbour exists.
			result = new DicWordBean();
			result.dictionaryId = cursor.getInt(0);
			result.keyId = cursor.getInt(1);
			result.sourceId = cursor.getInt(2);
			result.position = cursor.getInt(3);
			result.word = cursor.getString(4);
			result.explanation = cursor.getString(5);
		}

		cursor.close();

		return result;
	}

	/**
	 * The back and forward buttons call this only while updateNavigation has found a neighbour in
	 * that direction, because otherwise their touch listener is removed.
	 */
	public void moveToWord(int position) {
		wordBean = findAdjacentWord(position);
		if (wordBean != null) {
			settings.loadConfig(this);
			currentItem = new CWordItem();
			CWord word = new CWord();

			currentItem.m_nDataOff = wordBean.sourceId;
			currentItem.m_nDictionaryID = wordBean.dictionaryId;
			currentItem.m_nKey = wordBean.keyId;
			currentItem.m_nViewPos = wordBean.position;

			// 获取词条所有信息
			dicSdk.GetWord(wordBean.dictionaryId, wordBean.keyId, currentItem);
			dicSdk.GetWord(currentItem, word);

			// 显示词典详情
			loadWordDetail(currentItem, word);

			// Neighbours are relative to the new wordBean, so the button states must be computed
			// again.
			updateNavigation(viewPosition);
		}
	}

	/**
	 * 根据条件判断是否切换按钮状态
	 */
	private void updateNavigation(int position) {
		// 回退
		ImageButton stepButton = (ImageButton) findViewById(AppResources.Id.back);
		if (hasAdjacentWord(0)) {
			stepButton.setBackgroundDrawable(buttonDrawables
					.getBackDrawable(this.getBaseContext(), 1));
			stepButton.setOnTouchListener(this);
		} else {
			stepButton.setBackgroundDrawable(buttonDrawables
					.getBackDrawable(this.getBaseContext(), 2));
			stepButton.setOnTouchListener(null);
		}

		// 前进
		ImageButton forwardButton = (ImageButton) findViewById(AppResources.Id.forward);
		if (hasAdjacentWord(1)) {
			forwardButton.setBackgroundDrawable(buttonDrawables
					.getForwardDrawable(this.getBaseContext(), 1));
			forwardButton.setOnTouchListener(this);
		} else {
			forwardButton.setBackgroundDrawable(buttonDrawables
					.getForwardDrawable(this.getBaseContext(), 2));
			forwardButton.setOnTouchListener(null);
		}

		// 发音
		ImageButton soundPlayButton = (ImageButton) findViewById(AppResources.Id.sound);
		if (isChineseWord()) {
			soundPlayButton.setBackgroundDrawable(buttonDrawables
					.getSoundDrawable(this.getBaseContext(), 1));
			soundPlayButton.setOnTouchListener(this);
		} else {
			soundPlayButton.setBackgroundDrawable(buttonDrawables
					.getSoundDrawable(this.getBaseContext(), 2));
			soundPlayButton.setOnTouchListener(null);
		}

		// 收藏
		ImageButton saveButton = (ImageButton) findViewById(AppResources.Id.favorites);
		// Favourites always keeps its listener; refreshFavorite here also syncs isFavorite before
		// the next toggle.
		saveButton.setOnTouchListener(this);
		if (refreshFavorite()) {
			// 更新按钮显示
			saveButton
					.setBackgroundResource(AppResources.DrawableRes.dic_word_favorites_s_new);
		} else {
			// 更新按钮显示
			saveButton
					.setBackgroundResource(AppResources.DrawableRes.dic_word_favorites_n_new);
		}
	}

	/**
	 * The first search, by m_index, fills list_index with one hit per dictionary. The second, by
	 * m_title in mode 5, collects phonetics. The page is built from a style block, a title with
	 * the phonetic span, then one "cidian" block per list_index hit, which uses the dictionary
	 * name from GetObject and the text from DicTextFormatter.
	 */
	public void loadWordDetail(CWordItem item, CWord word) {
		CWordList list_index = new CWordList();
		// Both searches use the same option, chosen by the useTraditional setting.
		int encodingOption = settings.useTraditional ? 1059 : 1058;
		dicSdk.Search(0x0, item.m_index, 0x0, 0x0, 0x0, encodingOption, list_index,
				settings.searchMode);

		String pinyin = "";
		CWordItem item1;
		CWordList list = new CWordList();
		dicSdk.Search(0x00400300, item.m_title, 0x0, 0x0, 0x0, encodingOption, list,
				5);

		// A null or empty list leaves the phonetic empty; several hits are joined with no
		// separator.
		if (list.m_list != null && list.m_list.size() > 0) {
			for (int i = 0, size = list.m_list.size(); i < size; i++) {
				item1 = (CWordItem) list.m_list.get(i);
				pinyin += dicSdk.GetPhonetic(item1, 256);
			}
		}

		// A fresh builder stops the previous word's markup from being appended to this page.
		htmlBuilder = new StringBuilder();
		htmlBuilder
				.append("<style>\n")
				.append("body{ background:#FFFFFF;}\n")
				.append("@font-face { font-family: YinBiaoFontFace; src: url('Ipaks2.ttf'); }\n")
				.append("*{ margin:0 auto; padding:0;font-family:Microsoft YaHei; color:#000;}\n")
				.append(".title{line-height:58px; padding-left:15px; font-size:")
				.append(getResources().getString(AppResources.TextIds.dic_word_detail_web_title))
				.append(";}\n")
				.append(".yinbiao{font-family:YinBiaoFontFace;margin-left:5px;color:#484B4E;}\n")
				.append(".cidian{ margin:13px auto 20px; width:100%;font-size:").append(getResources().getString(AppResources.TextIds.dic_word_detail_web_content)).append(";}\n")
				.append(".cidian .t{ background:#C2ECB6; height:38px;  line-height:38px; margin-bottom:10px;padding-left:15px; color:#484B4E;}\n")
				.append(".cidian .n p{ margin-left:15px; line-height:33px;color:#484B4E;}\n")
				.append("</style>\n");

		htmlBuilder
				.append("<div style=\"width:100%; height:100%; margin:0 auto; background:#FFFFFF;\">\n")
				.append("<div class=\"title\">\n")
				.append(item.m_title)
				.append("<span class=\"yinbiao\">")
				.append(pinyin)
				.append("</span>")
				.append("\n")
				.append("</div>\n");

		// object and dicItem are reused; each pass overwrites them through GetObject and GetWord
		// before their fields are appended.
		CObject object = new CObject();
		CWord dicItem = new CWord();
		CWordItem dicItems;
		for (int ii = 0, size = list_index.m_list.size(); ii < size; ii++) {
			dicItems = (CWordItem) list_index.m_list.get(ii);
			dicSdk.GetObject(dicItems.m_nDictionaryID, object);
			dicSdk.GetWord(dicItems, dicItem);

			htmlBuilder
					.append("<div class=\"cidian\">\n")
					.append("<div class=\"t\">\n")
					.append(object.m_wstrName)
					.append("</div>")
					.append("<div class=\"n\"><p>")
					.append(DicTextFormatter.formatText(dicItem.m_strData))
					.append("</p></div>")
					.append("</div>");
		}
		htmlBuilder.append("</div>");

		WebView webView = (WebView) findViewById(AppResources.Id.wordDataWeb);
		WebSettings webSettings = webView.getSettings();
		webSettings.setTextSize(toTextSize(settings.textSize));

		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		try{
			Field field = webSettings.getClass().getDeclaredField("mBuiltInZoomControls");
			field.setAccessible(true);
			field.set(webSettings, false);
		}catch (Exception e){
			e.printStackTrace();
			webSettings.setBuiltInZoomControls(false);
		}

		webView.loadDataWithBaseURL("file:///android_asset/tool_dic/", htmlBuilder.toString(), "text/html", "UTF-8", null);
		webView.setWebViewClient(new WordLinkClient());
	}

	/**
	 * Catches every link tapped in the page. The link is split on '.', segment 3 gives the key and
	 * segment 2, read as hex and shifted left 8, gives the dictionary id; for example, "1a" gives
	 * 26 << 8 = 6656. It returns true so the WebView does not load the link itself.
	 */
	class WordLinkClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
			CWord word = new CWord();
			String[] strArray = WebUtils.splitByChar(urlString, '.');
			// The fourth segment of the link, read as hex, becomes the new keyId; "ff" gives 255.
			wordBean.keyId = Integer.parseInt(strArray[3], 16);
			// sourceId is reset to -1 and written into currentItem before GetWord. The values
			// GetWord fills are then copied back into the same wordBean, so the following history
			// and favourite queries use the linked entry.
			wordBean.sourceId = -1;
			wordBean.position = 0;
			currentItem.m_nDataOff = wordBean.sourceId;
			int nDictionaryID = Integer.parseInt(strArray[2], 16) << 8;
			nDictionaryID |= 0x0000;
			wordBean.dictionaryId = nDictionaryID;
			dicSdk.GetWord(nDictionaryID, wordBean.keyId, currentItem);
			wordBean.sourceId = currentItem.m_nDataOff;
			wordBean.position = currentItem.m_nViewPos;
			wordBean.word = currentItem.m_title;
			dicSdk.GetWord(currentItem, word);
			// 显示词典详情, 并返回
			loadWordDetail(currentItem, word);
			// Runs after the page load so the neighbour and favourite states follow the new keys.
			updateNavigation(viewPosition);
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys adjust the music stream with the system UI and a feedback sound, and return
		// true to consume the key; other keys go to the superclass.
		boolean state = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;
		default:
			state = super.onKeyDown(keyCode, event);
		}

		return state;
	}

	/**
	 * 查音DownloadTask
	 */
	class SoundDownloadTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			return downloadInBackground(params);
		}

		@Override
		protected void onPostExecute(Boolean result){
			playDownloadedSound(result);
		}

		protected Boolean downloadInBackground(String... params) {
			// Reads currentItem when the background step runs, so the sound matches whatever entry
			// is shown at that moment.
			return downloadSoundFile(currentItem.m_index, DicPaths.SOUND_FILE_PATH);
		}

		protected void playDownloadedSound(Boolean result) {
			if (result) {
				try {
					// The player is reused, so reset is required before a new data source can be
					// set. Playback is not started here; it is left to the prepared listener
					// registered in onCreate.
					soundPlayer.reset();
					soundPlayer.setDataSource(DicPaths.SOUND_FILE_PATH);
					soundPlayer.prepare();
				} catch (Exception e) {
					// A failure is only logged; the user sees no message.
					Log.e(CLASS_NAME,
							"soundButtonPressed is error!");
				}
			}
		}
	}
}
