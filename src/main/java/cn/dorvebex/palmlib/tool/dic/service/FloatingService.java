/*
 * Runs a floating overlay window that shows a dictionary lookup for text copied to the clipboard.
 * onCreate inflates the view, builds its window parameters, installs the touch listener,
 * initialises the dictionary SDK and loads the search configuration. onStart starts, once, a timer
 * that runs a polling task every two seconds and adds the window. searchClipboard looks up only
 * clipboard text that differs from lastText, writes the first hit's explanation into the view, and
 * posts hideRunnable four seconds later. The static instance and the static accessors let helper
 * classes reach the running service, and viewAdded keeps the window from being added twice.
 */
package cn.dorvebex.palmlib.tool.dic.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import cn.dorvebex.palmlib.tool.dic.bean.DicWordBean;

import com.dravonex.meddic.CObject;
import com.dravonex.meddic.CWord;
import com.dravonex.meddic.CWordItem;
import com.dravonex.meddic.CWordList;
import com.dravonex.meddic.RSDicSDK;

import java.util.Timer;

import unnamed.AppResources;
import unnamed.CaptureHelper;
import unnamed.DicPaths;
import unnamed.DicTextFormatter;
import unnamed.DicTextFilter;
import unnamed.FloatingServiceHandler;
import unnamed.HideFloatingViewTask;
import unnamed.FloatingTouchListener;
import unnamed.FloatingPollTask;

/**
 * 悬浮窗服务
 *
 */
public class FloatingService extends Service {

	/** 启动服务的Intent */
	private static Intent serviceIntent = null;
	/** 服务的实例，可通过它来访问服务的各个状态 */
	public static FloatingService instance = null;
	/** 悬浮窗口View */
	private View floatView;
	/** 悬浮窗口View的参数 */
	private LayoutParams layoutParams;
	/** 窗口管理器 */
	private WindowManager windowManager;
	/** 悬浮窗口是否已经添加到管理器 */
	private boolean viewAdded = false;
	/** 轮询定时器 */
	private Timer timer = null;
	/** 启动服务后的首次轮询将忽略可能存在的剪切板内容，因此加此标记 */
	private boolean needsInit = true;
	/** 上次处理的剪切板内容，剪切板变化后才去查询 */
	private String lastText = "";
	/** 状态条高度，因依赖View，故初始值为0 */
	private int statusBarOffset;
	/** UI线程的Handler */
	private final Handler handler = new FloatingServiceHandler(this);
	
	/** 查询结果存储实体 */
	private DicWordBean wordBean;
	/** 查询的单词对象 */
	private CWordItem wordItem;
	/**
	 * One shared task instance, so each lookup posts the same hide step.
	 */
	private Runnable hideRunnable = new HideFloatingViewTask(this);
	/** SDK */
	private RSDicSDK dicSdk = new RSDicSDK();
	/**
	 * Holds the result of InitWithPath; while false, searchClipboard returns at once.
	 */
	private boolean sdkReady = false;
	/** 查询配置 */
	private CaptureHelper searchConfig = new CaptureHelper();

	/**
	 * Static accessors let the helper classes that receive this service read its view, window
	 * parameters and UI handler.
	 */
	public static View getFloatView(FloatingService service) { return service.floatView; }
	public static LayoutParams getLayoutParams(FloatingService service) { return service.layoutParams; }
	public static Handler getHandler(FloatingService service) { return service.handler; }
	

	/**
	 * 检测剪切板并处理悬浮窗相关变换
	 */
	public void searchClipboard(){

		// Nothing is looked up until the SDK has initialised.
		if(!sdkReady)return;
		
		// 判断剪切板中是否有内容，如果没有，直接返回
		final ClipboardManager clip = (ClipboardManager)
				getSystemService(Context.CLIPBOARD_SERVICE);
		// An empty clipboard also ends the first-poll state, so any text copied afterwards counts
		// as new.
		if (!clip.hasText()) {
			needsInit = false;
			return;
		}
		
		// 从剪切板中获取文字
		String text = clip.getText().toString();
		// On the first poll after a start, text already on the clipboard is recorded as seen and
		// so is not looked up.
		if (needsInit) {
			lastText = text;
			needsInit = false;
		}
		
		// 文字为空或者是重复查询该文字，直接返回
		if (text.equals("") || lastText.equals(text))
			return;
		
		// 满足过滤条件时直接返回
		if(DicPaths.isFreeEdition() && DicTextFilter.isRestricted(text))
				return;
		
		// Recorded before searching, so the same text is not searched again even when it has no
		// match.
		lastText = text;
		
		floatView.setVisibility(View.VISIBLE);//显示悬浮窗
		

		CWordList words = new CWordList();
		// Matches are added to words; the numeric arguments are passed through unchanged, and the
		// search mode comes from the loaded configuration.
		dicSdk.Search(0, text, 0, 3, 0, 3, words, searchConfig.searchMode);
		
		// Cleared first, so that when nothing matches both stay null and the view shows the raw
		// clipboard text.
		wordBean = null;
		wordItem = null;
		// Only the first match is used: its full entry is fetched and formatted, and the formatted
		// text replaces the clipboard text for display.
		if (words.m_list.size() > 0) {
			wordItem = (CWordItem) words.m_list.get(0);
			CWord word = new CWord();
			dicSdk.GetWord(wordItem, word);
			text = DicTextFormatter.formatText(word.m_strData);
			
			wordBean = new DicWordBean();
			wordBean.word = wordItem.m_title;
			wordBean.explanation = text;
			wordBean.dictionaryId = wordItem.m_nDictionaryID;
			wordBean.keyId = wordItem.m_nKey;
			wordBean.sourceId = wordItem.m_nDataOff;
			wordBean.position = wordItem.m_nViewPos;
			
			wordBean.type = searchConfig.dictType;
			// With display mode 0 the dictionary's name is read from the SDK by dictionary ID; any
			// other mode stores an empty name.
			if(searchConfig.displayMode.intValue() == 0){
				CObject object = new CObject();
				dicSdk.GetObject(wordItem.m_nDictionaryID, object);
				wordBean.dictName = object.m_wstrName;
			}else{
				wordBean.dictName = "";
			}
		}
		
		((TextView)floatView.findViewById(AppResources.ViewIds.flowing)).setText(text);
		
		// 延时4秒执行隐藏任务
		floatView.postDelayed(hideRunnable, 4000);

	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can only be started, not bound.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		
		//初始化悬浮窗布局
		floatView = LayoutInflater.from(this).inflate(AppResources.LayoutIds.tool_dic_floating, null);
		//初始化窗口管理器
		windowManager = (WindowManager) getSystemService("window");
		// A wrap-content overlay window that is not focusable, so key input stays with the app
		// beneath it, and has a transparent pixel format.
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				LayoutParams.TYPE_SYSTEM_ERROR, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
		// Top-left gravity makes layoutParams.x and y offsets from the screen's top-left corner,
		// which is what moveView sets.
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

		floatView.setOnTouchListener(new FloatingTouchListener(this));
		
		// 初始化sdk
		sdkReady = dicSdk.InitWithPath(DicPaths.SDK_PATH, "MedDicSDK.ini", "HKEY_LOCAL_MACHINE\\SOFTWARE\\DravoNex\\MedDic\\SDK\\");
		
		searchConfig.loadConfig(this);
		
	}

	

	/**
	 * 移动悬浮窗口的位置
	 * 
	 * @param offsetX
	 *            目标位置的X坐标
	 * @param offsetY
	 *            目标位置的Y坐标
	 */
	public void moveView(int offsetX, int offsetY) {
		// The status bar height is measured lazily because it needs an attached view; if rect.top
		// comes back 0 it is measured again on the next call.
		if (statusBarOffset == 0) {
			View view = floatView.getRootView();
			Rect rect = new Rect();
			view.getWindowVisibleDisplayFrame(rect);
			statusBarOffset = rect.top;
		}

		// 改变悬浮窗口的位置
		layoutParams.x = offsetX;
		// Converts a screen y into window coordinates: for example offsetY 300 with a 50-pixel
		// status bar gives y = 250.
		layoutParams.y = offsetY - statusBarOffset;
		// 刷新显示
		showOrUpdateView();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// 记录启动服务的intent
		serviceIntent = intent;
		// 记录服务实体
		instance = this;
		// 显示悬浮布局，需要重置needsInit标记
		needsInit = true;
		// Each start resets needsInit, so text already copied is not looked up again when the
		// service restarts.
		super.onStart(intent, startId);

		// 创建轮询定时器
		if (timer == null) {
			// Created only when no timer exists, so repeated onStart calls do not stack polling
			// tasks.
			timer = new Timer();
			// 从0开始，每隔2000毫秒执行一次timer任务
			timer.schedule(new FloatingPollTask(this), 0, 2000);
		}
		// Adds the window on the first start and only updates its layout after that.
		showOrUpdateView();
	}
	

	/**
	 * 显示或者更新界面View
	 */
	private void showOrUpdateView() {
		// viewAdded tracks whether the window holds the view, because WindowManager rejects adding
		// a view that is already added.
		if (viewAdded) {
			windowManager.updateViewLayout(floatView, layoutParams);
		} else {
			windowManager.addView(floatView, layoutParams);
			viewAdded = true;
		}
	}



	/**
	 * Removes the overlay window and does nothing when it is not shown; the view object is kept,
	 * so showOrUpdateView can add it again.
	 */
	public void hideView() {

		if (viewAdded) {
			windowManager.removeView(floatView);
			viewAdded = false;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// 移除悬浮窗口
		hideView();

		timer.cancel();
		timer = null;
		// Clears the static references so that other classes no longer reach this service after it
		// is destroyed.
		instance = null;
		serviceIntent = null;
	}

}
