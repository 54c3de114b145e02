/*
 * Lists the pictures of one meeting in a pull-to-refresh list, twenty per page, showing a cached
 * page first and then loading from the network. newInstance stores the meeting id in the fragment
 * arguments. onCreateView reads that id, derives a per-meeting cache key, parses the cached JSON
 * into items and starts a PicLoadTask. The task's onPostExecute replaces or extends items, removes
 * the load-more footer when a page comes back short, hands the list to PicAdapter and caches the
 * JSON. PicAdapter binds each PicItem's description and thumbnail to a recycled row.
 */
package cn.dorvebex.palmlib.schedule.meeting;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorvebex.palmlib.BaseFragment;

import com.baidu.mobstat.StatService;
import com.dravonex.common.widget.PullToRefreshListView;

import java.util.ArrayList;

import unnamed.AppResources;
import unnamed.CacheDbHelper;
import unnamed.DbFactory;
import unnamed.ImageLoader2;
import unnamed.MeetingApi;
import unnamed.MeetingDataParser;
import unnamed.MeetingPicImageCallback;
import unnamed.PicItem;
import unnamed.MeetingPicItemClickListener;
import unnamed.MeetingPicLoadMoreListener;
import unnamed.MeetingPicRefreshListener;

public class MeetingPicListFragment extends BaseFragment {
    private String tag = "MeetingPicListFragment";
    private Context context;
    private int meetingId;
    private PullToRefreshListView listView;
    private ProgressBar progressBar;
    private PicAdapter adapter;
    private LinearLayout footerView, loadingMoreLayout;
    private TextView loadMoreText;
    private PicLoadTask loadTask;
    private CacheDbHelper cache;
    /**
     * Pictures handed to the adapter; null until the cache or a load provides some.
     */
    private ArrayList items;
	private ImageLoader2 imageLoader;
    private String cacheKey;
    /**
     * Pages loaded so far; a request starts at pageIndex*20, for example 40 after two pages.
     */
    private int pageIndex = 0;

    public static Context getContext(MeetingPicListFragment fragment) {
        return fragment.context;
    }

    public static PicLoadTask setLoadTask(MeetingPicListFragment fragment, PicLoadTask task) {
        fragment.loadTask = task;
        return task;
    }

    public static PicLoadTask getLoadTask(MeetingPicListFragment fragment) {
        return fragment.loadTask;
    }

    public static int getMeetingId(MeetingPicListFragment fragment) {
        return fragment.meetingId;
    }

    /**
     * 创建Fragment实例
     */
    public static MeetingPicListFragment newInstance(int meetingId) {
        MeetingPicListFragment fragment = new MeetingPicListFragment();
        Bundle args = new Bundle();
        args.putInt("meeting_id", meetingId);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.Layout.schedule_meeting_ppt_list_fragment, container, false);
        // Inflated without a parent because addFooterView attaches it to the list rather than to
        // the container.
        footerView = (LinearLayout)inflater.inflate(AppResources.Layout.horizon_list_footer, null);
        context = getActivity();
        meetingId = getArguments().getInt("meeting_id");
        // Each meeting gets its own cache entry; for example, meeting 12 uses meeting_pic_12.
        cacheKey = "meeting_pic_" + meetingId;
        initViews(view);
        initListeners();
        // A failed cache read or parse leaves items null, so the list stays empty until the
        // network load returns.
        try {
            cache = DbFactory.getDbHelper(context.getApplicationContext());
            items = MeetingDataParser.parsePicItems(cache.loadCache(cacheKey), meetingId);
        } catch (Exception e) {
            Log.e(tag, String.valueOf(e.getMessage()));
        }
        adapter = new PicAdapter(context, items);
        imageLoader = new ImageLoader2(context);
        adapter.setImageLoader(imageLoader);
        // The footer is always added, and before setAdapter, which older ListView versions
        // require. It stays until a short page arrives.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        loadTask = new PicLoadTask("load_first", meetingId);
        loadTask.execute();
        return view;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onPostExecute from touching views after the fragment is destroyed.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(context, "会议照片列表页");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(context, "会议照片列表页");
    }
    
    private void initViews(View view) {
        progressBar = (ProgressBar) view.findViewById(AppResources.Id.progress);
        listView = (PullToRefreshListView) view.findViewById(AppResources.Id.lv_data_list);
        loadingMoreLayout = (LinearLayout) footerView.findViewById(AppResources.Id.layout_loading_more);
        loadMoreText = (TextView) footerView.findViewById(AppResources.Id.tv_load_more);
    }
    
    private void initListeners() {
        listView.setOnItemClickListener(new MeetingPicItemClickListener(this));
        listView.setOnRefreshListener(new MeetingPicRefreshListener(this));
        footerView.setOnClickListener(new MeetingPicLoadMoreListener(this));
    }
    
    /**
     * Fetches one page of pictures for a meeting. The type string chooses which progress indicator
     * is shown and hidden, and whether paging restarts.
     */
    public class PicLoadTask extends AsyncTask<Object, Integer, String> {
        private Exception error;
        private String type;
        private int meetingId;
        
        public PicLoadTask(String type, int meetingId) {
            this.type = type;
            this.meetingId = meetingId;
        }

        @Override
        protected void onPreExecute() {
            if ("load_first".equals(type)) {
                progressBar.setVisibility(View.VISIBLE);
            } else if ("load_pull_refresh".equals(type)) {
                progressBar.setVisibility(View.GONE);
                // Reset on the UI thread before doInBackground reads pageIndex, so a pull-refresh
                // fetches from offset 0.
                pageIndex = 0;
            } else if ("load_more".equals(type)) {
                loadMoreText.setVisibility(View.GONE);
                loadingMoreLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            String json = null;
            try {
                json = MeetingApi.queryMeetingPic(meetingId, pageIndex*20, 20);
            } catch (Exception e) {
                error = e;
            }
            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            if ("load_first".equals(type)) {
                progressBar.setVisibility(View.GONE);
            } else if ("load_pull_refresh".equals(type)) {
                // Ends the loading state of the pull-to-refresh header.
                listView.onRefreshComplete();
            } else if ("load_more".equals(type)) {
                loadingMoreLayout.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
            }
            // On an error or empty JSON, items, pageIndex and the cache keep their values.
            if (error != null) {
                showToast(error.getMessage());
            } else if (!TextUtils.isEmpty(json)) {
                ArrayList list;
                try {
                    list = MeetingDataParser.parsePicItems(json, meetingId);
                } catch (Exception e) {
                	// A parse failure shows a fixed message instead of the exception text and
                	// leaves the list untouched.
                	Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                	return;
                }
                // Fresh loads discard the previous pictures, including the cached ones, before
                // appending.
                if ("load_first".equals(type) || "load_pull_refresh".equals(type)) {
                    items = null;
                }
                if (list != null && list.size() > 0) {
                    if (items == null) {
                        items = new ArrayList();
                    }
                    items.addAll(list);
                    pageIndex++;
                }
                // A page shorter than 20, for example 7 pictures, means no more pages, so the
                // footer is removed; a full page keeps it.
                if (list == null || list.size() == 0 || list.size() < 20) {
                	if (listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footerView);
                    }
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                // Only the latest page's JSON is stored under the meeting's key, so a later
                // onCreateView restores that page alone.
                cache.saveCache(cacheKey, json);
            }
        }
    }
    
    /**
     * Stores a row's child views in the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
		ImageView thumb;
		TextView title;
	}
	
	public class PicAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private ArrayList items;
		private ImageLoader2 imageLoader;
		
		public PicAdapter(Context context, ArrayList items) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			this.items = items;
		}
		
		/**
		 * Only swaps the list reference; the change appears after notifyDataSetChanged, which
		 * onPostExecute calls next.
		 */
		public void setItems(ArrayList items) {
		    this.items = items;
		}
		
		public void setImageLoader(ImageLoader2 imageLoader) {
			this.imageLoader = imageLoader;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the list shows no rows.
			if (items == null) {
				return 0;
			}
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			if (items == null) {
				return null;
			}
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids change when items are added or replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(AppResources.Layout.schedule_meeting_data_list_item, parent, false);
				holder = new ViewHolder();
				holder.thumb = (ImageView) convertView.findViewById(AppResources.Id.iv_thumb);
				holder.title = (TextView) convertView.findViewById(AppResources.Id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PicItem item = (PicItem)getItem(position);
			holder.title.setText(item.description);
			// Without an image loader, the thumbnail keeps whatever the recycled row last showed.
			if (imageLoader != null) {
				if (!TextUtils.isEmpty(item.thumb)) {
					final ImageView thumb = holder.thumb;
					// loadImage receives the view, the URL and a callback built on this adapter. A
					// returned bitmap is shown at once, and a null result clears the view so a
					// recycled row does not show the previous row's picture.
					Bitmap bitmap = imageLoader.loadImage(thumb, item.thumb, true, new MeetingPicImageCallback(this));
					if (bitmap != null) {
						thumb.setImageBitmap(bitmap);
					} else {
						thumb.setImageBitmap(null);
					}
				} else {
					holder.thumb.setImageBitmap(null);
				}
			}
			return convertView;
		}
	}

}
