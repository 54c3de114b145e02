/*
 * Activity that shows the guide images in a ViewPager before entering the app. initViews decodes
 * each GUIDE_IMAGES entry into a Bitmap and wraps it as the background of a page: every entry but
 * the last becomes a plain ImageView, and the last becomes the inflated app_guide_view_last layout
 * that holds the start button. pageViews and bitmaps are parallel lists with the same index as
 * GUIDE_IMAGES. The adapter hands out these prebuilt views, and onDestroy clears their backgrounds
 * and recycles the bitmaps.
 */
package cn.dorvebex.palmlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import unnamed.AppResources;
import unnamed.GuideEnterClickListener;
import unnamed.GuidePageChangeListener;

public class GuideActivity extends Activity {
	private ViewPager viewPager;
	private GuidePagerAdapter pagerAdapter;

	private ArrayList pageViews;
	private ArrayList bitmaps;

	private Button startButton;

	private Context context;

	// 指南图片
	private static final int[] GUIDE_IMAGES = { AppResources.DrawableIds.app_guide_0, AppResources.DrawableIds.app_guide_1 };

	public static Context getContext(GuideActivity activity){
		return activity.context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.app_guide);
		context = this;

		initViews();
		setupListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		int i;
		View v;
		Bitmap bitmap;
		// Each background is cleared before its bitmap is recycled, so no view is left drawing a
		// recycled bitmap.
		for (i = 0; i < GUIDE_IMAGES.length; i++) {
			v = (View) pageViews.get(i);
			if (v != null) {
				v.setBackgroundResource(0);
			}
			bitmap = (Bitmap) bitmaps.get(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	private void initViews() {
		pageViews = new ArrayList();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		bitmaps = new ArrayList();

		int i;
		ImageView img;
		for (i = 0; i < GUIDE_IMAGES.length; i++) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), GUIDE_IMAGES[i]);
			bitmaps.add(bitmap);

			// With two images, index 0 becomes an ImageView and index 1, the last, becomes the
			// inflated layout.
			if (i < (GUIDE_IMAGES.length - 1)) {
				img = new ImageView(context);
				img.setBackgroundDrawable(new BitmapDrawable(bitmap));
				pageViews.add(img);
			} else {
				View layout = LayoutInflater.from(context).inflate(AppResources.LayoutIds.app_guide_view_last, null);
				layout.setBackgroundDrawable(new BitmapDrawable(bitmap));
				pageViews.add(layout);
			}
		}

		pagerAdapter = new GuidePagerAdapter(pageViews);

		viewPager = (ViewPager) findViewById(AppResources.ViewIds.guide_pager);
		viewPager.setAdapter(pagerAdapter);
	}

	private void setupListeners() {
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	/**
	 * 引导页列表适配器
	 */
	public class GuidePagerAdapter extends PagerAdapter {

		private ArrayList pages;
		/**
		 * Exposes the enclosing activity to code outside this inner class.
		 */
		public final GuideActivity activity = GuideActivity.this;

		public GuidePagerAdapter(ArrayList pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same View object is reused each time a page is instantiated; destroyItem removes
			// it from the pager, so it can be added again later.
			View v = (View) pages.get(position);
			((ViewPager) container).addView(v);

			// startButton is reassigned on each call and ends up null for pages without btn_start;
			// only the last page's layout has one.
			startButton = (Button) v.findViewById(AppResources.ViewIds.btn_start);
			if (startButton != null) {
				startButton.setOnClickListener(new GuideEnterClickListener(this));
			}

			// The page View itself serves as the key object, which is what isViewFromObject's
			// identity check expects.
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) pages.get(position));
		}
	}
}
