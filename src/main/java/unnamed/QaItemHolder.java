/*
 * Renders one question-and-answer row for QaSectionAdapter. The constructor inflates a single row
 * view and works out one image box from the screen width. bindPosition reads the Announcement at a
 * position from the adapter's list and fills in the numbered title, the HTML content and the
 * expanded or collapsed state. HTML with images goes through HtmlImageGetter, which gives
 * Html.fromHtml a placeholder and fills it from a background ImageLoadTask. After parsing, every
 * ImageSpan is also covered by an ImageUrlSpan, so a tap on an image opens it. The title's
 * QaToggleClickListener flips the item's status and updates the view directly.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvebex.android.activity.ViewImageActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.Locale;

import org.xml.sax.XMLReader;

/**
 * 问答列表条目渲染器
 *
 */
public class QaItemHolder implements ItemRenderer {

	private Context context;
	private PositionViewHolder holder;
	private QaSectionAdapter parent;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private int displayWidth;
	private int displayHeight;

	public QaItemHolder(Context context, QaSectionAdapter parent) {
		this.context = context;
		this.parent = parent;

		View v = LayoutInflater.from(this.context).inflate(AppResources.Layout.mr_common_qa_list_item, null);
		v.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT
				));
		holder = new PositionViewHolder(v);

		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// The width is the screen width less 32 dp, and the height is scaled by 120/160: if dp2px
		// gives 96 pixels on a 1080-pixel screen, the box is 984 by 738.
		int width = context.getResources().getDisplayMetrics().widthPixels - AppUtils.dp2px(context, 32.0F);
		int height = width*120/160;

		displayWidth = width;
		displayHeight = height;
    }

	@Override
	public Object createHolder() {
		return getHolder();
	}

	public PositionViewHolder getHolder() {
		return holder;
	}

	@Override
	public void onRecycle() {
		// Runs when the holder is created, before it has a position; the title toggle is attached
		// in bindPosition, for the item bound there.
	}

	@Override
	public void bindPosition(int position) {
		// position is used as a direct index into getItems(), so it must be a data index; no
		// header offset is taken off here.
		Announcement item = (Announcement) parent.getItems().get(position);

		TextView titleView = (TextView) holder.findViewAs(AppResources.Id.tv_title, TextView.class);
		TextView contentView = (TextView) holder.findViewAs(AppResources.Id.tv_content, TextView.class);
		LinearLayout contentLayout = (LinearLayout) holder.findViewAs(AppResources.Id.layout_content, LinearLayout.class);

		titleView.setText(((position+1) + ". " + item.title));
		
		CharSequence spanned;
		//判断当前是否存在HTML中的<img 字样，有则进行富文本解析，否则直接显示
		if (item.content.contains("<img ")) {
			// The content holds "<img " here, so it is not empty and cleanHtml does not return
			// null on this path.
			String content = cleanHtml(item.content);
			spanned = Html.fromHtml(
                    content,
                    new HtmlImageGetter(contentView, context),
                    new HtmlImgTagHandler()
            );
			// Only a Spannable result can take new spans. Each ImageSpan gets an ImageUrlSpan over
			// the same range, so a tap on the image opens its source.
			if (spanned instanceof Spannable) {
				Spannable sp = (Spannable) spanned;
				for (ImageSpan image : sp.getSpans(0, sp.length(), ImageSpan.class)) {
					sp.setSpan(new ImageUrlSpan(context, image.getSource()),
							sp.getSpanStart(image), sp.getSpanEnd(image),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		} else {
            spanned = Html.fromHtml(item.content);
		}
		
		//去除Html.formHtml每段结尾后带来的两个换行符
		if (spanned.toString().endsWith("\n\n")) {
			int index = spanned.toString().lastIndexOf("\n\n");
			if (index >= 0) {
				spanned = spanned.subSequence(0, index);
			}
		}
		
		contentView.setText(spanned);
		// LinkMovementMethod passes taps on to the ImageUrlSpans added above.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());

		//根据status设置目前的展开状态
        if (item.status == 0) {
        	titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppResources.DrawableRes.group_down, 0);
        	contentLayout.setVisibility(View.GONE);
		} else {
			titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppResources.DrawableRes.group_up, 0);
			contentLayout.setVisibility(View.VISIBLE);
		}
		// A fresh listener on each bind ties the toggle to the item now in this row.
		titleView.setOnClickListener(new QaToggleClickListener(this, item, titleView, contentLayout));
	}
	
	private String cleanHtml(String html) {
		// Returns null for null or empty input; otherwise it drops <p>, turns </p> into <br/> and
		// trims.
		return TextUtils.isEmpty(html) ? null : 
			html.replaceAll("<p>", "").replaceAll("</p>", "<br/>").trim();
	}

	class HtmlImageGetter implements Html.ImageGetter {

		private TextView textView;
		private Context context;

		public HtmlImageGetter(TextView tv, Context context) {
			this.context = context;
			this.textView = tv;
		}

		@Override
		public Drawable getDrawable(String source) {
			DrawableWrapper placeholder = new DrawableWrapper();
			// The placeholder reserves 160 by 120 until its image arrives.
			placeholder.setBounds(0, 0, 160, 120);

			// One task per img tag, started again on every bind.
			new ImageLoadTask(placeholder).execute(new String[]{source});

			return placeholder;
		}

		public class ImageLoadTask extends AsyncTask {
			
			private DrawableWrapper placeholder;

			public ImageLoadTask(DrawableWrapper placeholder) {
				this.placeholder = placeholder;
			}

			@Override
			protected Object doInBackground(Object[] sources) {
				return loadImage((String[]) sources);
			}

			protected Drawable loadImage(String... source) {
				String url = source[0];

				// loadImageSync blocks, so it runs here in the background; decoding aims at the
				// box set in the constructor.
				ImageSize targetImageSize = new ImageSize(displayWidth, displayHeight);
				Bitmap b = imageLoader.loadImageSync(
						url,
						targetImageSize,
						displayOptions
						);

				Drawable drawable = null;
				// A failed load gives a null bitmap and a null result, which applyDrawable
				// ignores, leaving the placeholder empty.
				if (b != null) {
					drawable = new BitmapDrawable(
							HtmlImageGetter.this.context.getResources(),
							b
							);

					int intrinsicWidth = drawable.getIntrinsicWidth();
					int intrinsicHeight = drawable.getIntrinsicHeight();
					int height = displayHeight;
					
					if (intrinsicWidth > 0 && intrinsicHeight > 0) {
						// Keeps the bitmap's ratio at full width. A 492 x 300 bitmap at width 984
						// gives factor 2.0 and height 600. The result sets this drawable's
						// bounds, which applyDrawable copies.
						float factor = (float) displayWidth / intrinsicWidth;
						height = (int) (factor * intrinsicHeight);
					}
					// If the intrinsic size is not usable, the height falls back to displayHeight
					// from the constructor.
					drawable.setBounds(0, 0, displayWidth, height);
				}

				return drawable;
			}

			@Override
			protected void onPostExecute(Object result) {
				applyDrawable((Drawable) result);
			}

			protected void applyDrawable(Drawable drawable) {
				if (drawable != null) {
					// The placeholder takes the loaded drawable's bounds, so the space reserved in
					// the text grows to the scaled height.
					placeholder.setBounds(drawable.getBounds());
					placeholder.drawable = drawable;
					textView.invalidate();    //刷新视图进行重绘
					// Setting the same text again lays the text out anew so the new bounds take
					// effect; invalidate alone only redraws.
					textView.setText(textView.getText());
				}
			}
		}
	}

	class HtmlImgTagHandler implements Html.TagHandler {

		private HtmlImgTagHandler() {
		}

		@Override
		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {
			if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
				// Covers the last character of the output with an ImageUrlSpan for the ImageSpan
				// found there; at least one ImageSpan must be present, or images[0] throws.
				int len = output.length();
				ImageSpan[] images = output.getSpans(
						len - 1,
						len,
						ImageSpan.class
						);
				String imgURL = images[0].getSource();
				output.setSpan(
						new ImageUrlSpan(context, imgURL),
						len - 1,
						len,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
						);
			}
		}

	}

	/**
	 * Opens its URL in ViewImageActivity under the "url" extra, starting it from the holder's
	 * context.
	 */
	class ImageUrlSpan extends ClickableSpan {
		
		private String url;

		public ImageUrlSpan(Context mContext, String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			Bundle bundle = new Bundle();
			bundle.putString("url", this.url);
			Intent intent = new Intent(context, ViewImageActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}


}
