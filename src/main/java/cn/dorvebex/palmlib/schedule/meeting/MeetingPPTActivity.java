/*
 * Shows a meeting's slide images full screen in a swipeable pager. onCreate reads the meeting and
 * slide ids from the intent, attaches PptPagerAdapter to the pager and starts PptLoadTask. That
 * task fetches a batch of 20 entries at offset loadedCount times 20, appends them to pptList and
 * hands the same list to the adapter. Each successful non-empty batch increments loadedCount and
 * starts an AddCreditTask. The adapter inflates one zoomable image page per entry and loads its
 * picture through ImageLoader2.
 */
package cn.dorvebex.palmlib.schedule.meeting;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.dorvebex.palmlib.BaseActivity;

import com.baidu.mobstat.StatService;
import com.dravonex.common.widget.EnableDisableViewPager;
import com.dravonex.common.widget.TouchImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AddCreditTask;
import unnamed.ImageLoader2;
import unnamed.MeetingApi;
import unnamed.MeetingPPTBackListener;
import unnamed.VideoItem;
import unnamed.MeetingPPTImageLoadListener;
import unnamed.MeetingPPTPageChangeListener;
import unnamed.MeetingPPTTouchListener;
import unnamed.R;

/**
 * 会议资料大图显示
 * 
 */
public class MeetingPPTActivity extends BaseActivity {

	private String TAG = MeetingPPTActivity.class.getSimpleName();
	private Context context;
	// 已加载页数
	private int loadedCount = 0;
	// 会议ID
	private int meetingId;
	// 资料ID
	private int pptId;
	// PPT数据
	private ArrayList pptList;
	// 头部控件
	private Button backButton;
	// 页面控件
	private ProgressBar progressBar;
	private EnableDisableViewPager viewPager;
	// 页面适配器
	private PptPagerAdapter pagerAdapter;
	private ImageLoader2 imageLoader;
	// 当前页面序号
	private int currentPage = 0;
	// PPT列表查询
	private PptLoadTask loadTask;
	// 增加积分
	private AddCreditTask preloadTask;
	
	/**
	 * These accessors give code that holds only the activity reference access to private fields;
	 * each setter returns the value it stored.
	 */
	public static int getCurrentPage(MeetingPPTActivity activity){
		return activity.currentPage;
	}
	
	public static int setCurrentPage(MeetingPPTActivity activity, int value){
		activity.currentPage = value;
		return activity.currentPage;
	}
	
	public static PptLoadTask setLoadTask(MeetingPPTActivity activity, PptLoadTask task){
		activity.loadTask = task;
		return activity.loadTask;
	}
	
	public static int getLoadedCount(MeetingPPTActivity activity){
		return activity.loadedCount;
	}
	
	public static PptLoadTask getLoadTask(MeetingPPTActivity activity){
		return activity.loadTask;
	}
	
	public static int getMeetingId(MeetingPPTActivity activity){
		return activity.meetingId;
	}
	
	public static int getPptId(MeetingPPTActivity activity) {
		return activity.pptId;
	}
	
	public static EnableDisableViewPager getViewPager(MeetingPPTActivity activity){
		return activity.viewPager;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_meeting_ppt);
		//获取会议信息
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A missing key gives 0 for either id.
			meetingId = bundle.getInt("meeting_id");
			pptId = bundle.getInt("ppt_id");
		}
        context = this;
		//控件初始化
		this.initViews();
		this.bindListeners();
		//适配器
		imageLoader = new ImageLoader2(context);
		pagerAdapter = new PptPagerAdapter(context);
		pagerAdapter.setImageLoader(imageLoader);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setEnabled(true);
		// The load starts after the adapter is attached, since its result is pushed into that
		// adapter.
		loadTask = new PptLoadTask(meetingId, pptId);
		loadTask.execute();
		
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Cancelling keeps handleResult from running on a destroyed activity; the credit task is
	    // cancelled as well.
	    if (loadTask != null) {
	        loadTask.cancel(true);
			loadTask = null;
		}
	    if (preloadTask != null) {
	    	preloadTask.cancel(true);
	    	preloadTask = null;
	    }
	}
	
	@Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(context, "会议资料详细页");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(context, "会议资料详细页");
    }
    
    /**
	 * 初始化头部与页面控件
	 */
	private void initViews(){
		//头部
		setHeaderTitle(R.id.tv_header_title, "会议资料");
		backButton = (Button) findViewById(R.id.btn_header_left);
		backButton.setBackgroundResource(R.drawable.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);
		//页面
		progressBar = (ProgressBar) findViewById(R.id.progress);
		viewPager = (EnableDisableViewPager) findViewById(R.id.view_pager);
	}
	
	/**
	 * 事件绑定
	 */
	private void bindListeners() {
	    backButton.setOnClickListener(new MeetingPPTBackListener(this));
	    viewPager.setOnPageChangeListener(new MeetingPPTPageChangeListener(this));
	}
	
	/**
	 * 查询会议ppt列表
	 */
	public class PptLoadTask extends AsyncTask<Object, Void, String> {
		
		private int meetingId;
		// 资料ID
		private int pptId;
		private Exception exception;
		
		public PptLoadTask(int meetingId, int pptId) {
			this.meetingId = meetingId;
			this.pptId = pptId;
		}
		
		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Object... params) {
			try {
				// loadedCount counts fetched batches, not slides; after two batches, the request
				// asks for offset 40 and count 20.
				return MeetingApi.queryMeetingOnePpt(meetingId, pptId, loadedCount * 20, 20);
			} catch (Exception e) {
				exception = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		protected void handleResult(String result) {
			// The spinner is hidden on every outcome, before any of the checks.
			progressBar.setVisibility(View.GONE);
			if (exception != null) {
				showToast(exception.getMessage());
			} else if (!TextUtils.isEmpty(result)) {
				try{
					JSONObject json = new JSONObject(result);
					// An unsuccessful reply is turned into an exception, so the catch below shows
					// that generic message while the server text is only logged.
					if (!json.optBoolean("success")) {
	    				Log.e(TAG, json.optString("msg", ""));
	    				throw new Exception("网络错误");
	    			}
					JSONArray array = json.getJSONArray("info");
					// An empty batch returns here without incrementing loadedCount or starting the
					// credit task.
					if (array == null || array.length() == 0) {
						return;
					}
					// Entries accumulate across batches, and each JSON entry becomes a VideoItem
					// whose url the adapter loads.
					if (pptList == null) {
						pptList = new ArrayList();
					}
					// 解析数据
					for (int i = 0; i < array.length(); i++) {
						VideoItem item = new VideoItem(array.getJSONObject(i));
						pptList.add(item);
					}
				}catch(Exception e){
					// Any failure is toasted and returns before the count, the adapter or the
					// credit task change.
					showToast(e.getMessage());
					return;
				}
				loadedCount++;
				// The adapter receives the activity's own list reference, so later appends show
				// after the next notifyDataSetChanged.
				pagerAdapter.setItems(pptList);
				pagerAdapter.notifyDataSetChanged();
				//增加积分
				preloadTask = new AddCreditTask(context, 10, 8, pptId);
				preloadTask.execute();
			}
		}
		
	}
	
	/**
	 * 资料大图展示页面的适配器
	 */
	public class PptPagerAdapter extends PagerAdapter {
	     
		private Context context;
		private ArrayList items;
		private LayoutInflater inflater;
		private ImageLoader2 imageLoader;
		/**
		 * Gives code that holds only the adapter a reference to the enclosing activity.
		 */
		public final MeetingPPTActivity activity = MeetingPPTActivity.this;
		
		public PptPagerAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}
		
		public void setItems(ArrayList items) {
			this.items = items;
		}
		
		public void setImageLoader(ImageLoader2 imageLoader) {
			this.imageLoader = imageLoader;
		}
		
		@Override
		public int getCount() {
			// With no items yet there are zero pages, so the pager stays empty until the first
			// batch arrives.
			return items == null ? 0 : items.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is identified by its own view, which is the object instantiateItem
			// returns.
			return view == (View)object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = inflater.inflate(R.layout.app_pager_image_item, container, false);
			final TouchImageView imageView = (TouchImageView)view.findViewById(R.id.iv_image);
			imageView.setTouchEventListener(new MeetingPPTTouchListener(this));
			// OutOfMemoryError is caught, so the page view is still added to the pager, just
			// without its picture.
			try{
				Bitmap bitmap = null;
				// An entry with an empty url gets a page without a picture.
				if (imageLoader != null && items != null) {
					VideoItem item = (VideoItem) items.get(position);
					if (!TextUtils.isEmpty(item.url)) {
						bitmap = imageLoader.loadImage(imageView, item.url, 
								true, new MeetingPPTImageLoadListener(this));
					}
				}
				
				// Only a non-null bitmap returned by the loader is set on the view here.
				if(bitmap != null){
					imageView.setImageBitmap(bitmap);
				}
			}catch(OutOfMemoryError e){
				e.printStackTrace();
			}
			((EnableDisableViewPager) container).addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added and returned.
			container.removeView((View) object);
		}
		
	}

}
