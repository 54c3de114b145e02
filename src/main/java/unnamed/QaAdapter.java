/*
 * Shows a numbered list of Announcement questions in a ListView, each with a title that expands or
 * collapses its content. getView sets the content's visibility and the title arrow from each
 * item's status, and attaches a QaToggleListener that flips status and refreshes the adapter.
 * Content with an img tag is parsed with HtmlImageGetter, which hands back a placeholder at once
 * and fills it later from a background ImageLoadTask. HtmlImgTagHandler and ImageUrlSpan link
 * images to ViewImageActivity. Every image is sized to one box computed from the screen width in
 * the constructor.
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
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvebex.android.activity.ViewImageActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.XMLReader;

/**
 * 问答列表adapter
 *
 */
public class QaAdapter extends BaseAdapter {

	/**
	 * Package-visible because QaToggleListener reads it to load the arrow drawables.
	 */
	Context context;
	private LayoutInflater inflater;
    private ArrayList items;
    
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
	/**
	 * Target image size in pixels, shared by every image load in this adapter.
	 */
	private int displayWidth;
	private int displayHeight;
	
	public QaAdapter(Context c, ArrayList items) {
		this.context = c;
		inflater = LayoutInflater.from(this.context);
        this.items = items;
        
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is the screen width less 60 pixels, and the height keeps a 4:3 ratio: a
        // 1080-pixel screen gives 1020 by 765.
        int width = dm.widthPixels - 60;
        int height = width * 3 / 4;

        displayWidth = width;
        displayHeight = height;

        // Uses the shared ImageLoader instance, which must be initialised before any image loads.
        imageLoader = ImageLoader.getInstance();
        // RGB_565 uses two bytes per pixel instead of four, at the cost of transparency.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

	}
	
	public void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        Announcement item = (Announcement) items.get(position);
        QaViewHolder holder = convertView != null
                ? (QaViewHolder) convertView.getTag()
                : null;

        if (holder == null) {
            convertView = inflater
                    .inflate(AppResources.Layout.mr_common_qa_list_item, parent, false);
            holder = new QaViewHolder();
            holder.titleView = (TextView) convertView.findViewById(AppResources.Id.tv_title);
            holder.contentView = (TextView) convertView.findViewById(AppResources.Id.tv_content);
            holder.contentLayout = (LinearLayout) convertView.findViewById(AppResources.Id.layout_content);

            convertView.setTag(holder);
        }

        //根据status设置目前的展开状态
        if (item.status == 0) {
        	holder.contentLayout.setVisibility(View.GONE);
        	holder.titleView.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    context.getResources().getDrawable(AppResources.DrawableRes.group_down),
                    null
            );
        } else {
        	holder.contentLayout.setVisibility(View.VISIBLE);
        	holder.titleView.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    context.getResources().getDrawable(AppResources.DrawableRes.group_up),
                    null
            );
        }
        
        // Titles are numbered from 1, so position 0 shows as "1. " followed by the title.
        holder.titleView.setText((position+1) + ". " + item.title);
        // The listener holds this row's views and item, and it is replaced on each bind so it
        // never toggles a previous item.
        holder.titleView.setOnClickListener(new QaToggleListener(this, item, holder.contentLayout, holder.titleView));
        
		Spanned spanned;
		//判断当前是否存在HTML中的<img 字样，有则进行富文本解析，否则直接显示
		if (item.content.contains("<img ")) {
			String content = formatHtml(item.content);
            spanned = Html.fromHtml(
                    content,
                    new HtmlImageGetter(holder.contentView, context),
                    new HtmlImgTagHandler()
            );
		} else {
            spanned = Html.fromHtml(item.content);
		}
		holder.contentView.setText(spanned);
		// LinkMovementMethod is what passes taps on to clickable spans in the content.
		holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
		
		return convertView;
	}
	
	/** Drops <p> and turns </p> into <br/>, as QaItemHolder does. */
	private static String formatHtml(String html) {
		return html.replaceAll("<p>", "").replaceAll("</p>", "<br/>").trim();
	}

	static class QaViewHolder {
        private TextView titleView;
        private TextView contentView;
        private LinearLayout contentLayout;
    }
    
    /**
     * Html.fromHtml calls getDrawable once for each img tag while getView runs. The placeholder it
     * returns is kept in the text, so later changes to it show up in the view.
     */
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
            // The placeholder starts at 160 by 120 so the text reserves room for the image before
            // it arrives.
            placeholder.setBounds(0, 0, 160, 120);

            // Each call starts its own task, so content with three images runs three loads, and
            // every rebind of the row starts them again.
            new ImageLoadTask(placeholder).execute(new String[]{source});

            return placeholder;
		}
		
		/**
		 * Raw AsyncTask: doInBackground casts its arguments back to String[], and onPostExecute
		 * casts the result to Drawable.
		 */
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

                // loadImageSync blocks until the bitmap is ready, so it belongs in doInBackground;
                // decoding aims at the fixed display box.
                ImageSize targetImageSize = new ImageSize(displayWidth, displayHeight);
            	Bitmap b = imageLoader.loadImageSync(
            			url,
            			targetImageSize,
                        displayOptions
                );

                Drawable drawable = new BitmapDrawable(
                        HtmlImageGetter.this.context.getResources(),
                        b
                );
                // The bitmap is stretched to the fixed box whatever its own ratio is.
                drawable.setBounds(0, 0, displayWidth, displayHeight);

                return drawable;
            }

            @Override
            protected void onPostExecute(Object result) {
                applyDrawable((Drawable) result);
            }

            protected void applyDrawable(Drawable drawable) {
                // A null result leaves the placeholder at its starting 160 by 120.
                if (drawable != null) {
                    placeholder.setBounds(0, 0, displayWidth, displayHeight);
                    placeholder.drawable = drawable;
                    textView.invalidate();    //刷新视图进行重绘
                    // Setting the same text again makes the TextView lay the text out again, so
                    // the enlarged placeholder bounds take effect; invalidate alone only redraws.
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
                // Takes the ImageSpan on the last character of the output and covers that
                // character with an ImageUrlSpan for the same source; at least one ImageSpan must
                // be there, or images[0] throws.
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
     * Opens its URL in ViewImageActivity under the "url" extra, starting it from the adapter's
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
