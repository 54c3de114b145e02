/*
 * Binds Message2 entries from a raw list into recycled ListView rows. getView inflates a row once,
 * caches its child views in a MessageViewHolder stored as the row's tag, and then sets every view
 * from the item on each bind. setImageLoader must be called before the first row is drawn, because
 * getView uses that loader and the two option sets it builds. A tap on the user area goes to
 * MessageClickListener, and a tap on the support count goes to SupportClickListener, whose
 * SupportSuccessCallback updates the same item and view.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorvebex.android.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 消息列表页adapter
 */
public class MessageListAdapter extends BaseAdapter {

	/**
	 * Ratio of the screen width to a 480-pixel base, used to size thumbnails; it keeps its default
	 * of 0 when the constructor gets a width of 0 or less.
	 */
	private float scale;
	Context context;
	private LayoutInflater inflater;
    /**
     * Raw list whose elements getView casts to Message2; a null list makes getCount report 0.
     */
    private ArrayList items;
    
    private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions thumbOptions;
	
	public MessageListAdapter(Context c, ArrayList items, int screenWidth) {
		this.context = c;
		inflater = LayoutInflater.from(this.context);
        this.items = items;
        
        //图片缩放比例
        if (screenWidth > 0) {
        	// Float division keeps the fraction: a 720-pixel screen gives 1.5 and a 360-pixel
        	// screen gives 0.75.
        	scale = (float)screenWidth / 480;
        }
	}
	
	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;

		// Both option sets show their placeholder while loading and for an empty URI, and they
		// cache in memory and on disk so scrolling back does not fetch the image again.
		avatarOptions = new DisplayImageOptions.Builder()
    		.showImageOnLoading(AppResources.DrawableRes.default_user_avatar_small)
    		.showImageForEmptyUri(AppResources.DrawableRes.default_user_avatar_small)
    		.cacheInMemory(true)
    		.cacheOnDisk(true)
    		.build();

		thumbOptions = new DisplayImageOptions.Builder()
    		.showImageOnLoading(AppResources.DrawableRes.app_default_thumb_480)
    		.showImageForEmptyUri(AppResources.DrawableRes.app_default_thumb_480)
            .cacheInMemory(true)
            .cacheOnDisk(true)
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
		// Rows are read straight from the items list, so this and getItemId return fixed values
		// instead of looking anything up.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row carries its holder in its tag; a null convertView, or one without a
		// holder, leads to a fresh inflate.
		MessageViewHolder holder = convertView != null
                ? (MessageViewHolder) convertView.getTag()
                : null;

		if (holder == null) {
            // Passing parent with attachToRoot false gives the row the list's layout params while
            // leaving the ListView to attach it.
            convertView = inflater
                    .inflate(AppResources.Layout.mr_message_all_list_item, parent, false);
            holder = new MessageViewHolder();
            holder.layoutUserInfo = (RelativeLayout) convertView.findViewById(AppResources.Id.layout_user_info);
            holder.avatar = (CircleImageView) convertView.findViewById(AppResources.Id.iv_user_avatar);
            holder.unreadFlag = (ImageView)convertView.findViewById(AppResources.Id.iv_unread_flag);
            holder.nickView = (TextView) convertView.findViewById(AppResources.Id.tv_user_nick);
            holder.dateView = (TextView) convertView.findViewById(AppResources.Id.tv_date);
            holder.companyView = (TextView) convertView.findViewById(AppResources.Id.tv_company);
            holder.thumbView = (ImageView) convertView.findViewById(AppResources.Id.iv_thumb);
            holder.titleView = (TextView) convertView.findViewById(AppResources.Id.tv_title);
            holder.creditsView = (TextView) convertView.findViewById(AppResources.Id.tv_credits);
            holder.supportView = (TextView) convertView.findViewById(AppResources.Id.tv_support);
            holder.dividerView = (TextView) convertView.findViewById(AppResources.Id.tv_divider);
            holder.lotteryIcon = (ImageView) convertView.findViewById(AppResources.Id.iv_lottery_draw);

            convertView.setTag(holder);
        }

        Message2 item = (Message2) items.get(position);

        holder.nickView.setText(item.doctor.managerName);
        holder.dateView.setText(item.createdAt);

        holder.companyView.setText(Html.fromHtml(MessageParser.formatTrademark(item.doctor.nameCn)));
        holder.titleView.setText(Html.fromHtml(MessageParser.formatTrademark(item.title)));

        // Credits show only on an unread message with a positive amount; creditType 1 picks one
        // icon and any other value picks the other. Every branch sets visibility, so a recycled
        // row never keeps a badge from its previous item.
        if (item.credits > 0) {
            if (item.isRead == 0) {
                if (item.creditType == 1) {
                    holder.creditsView.setText(String.valueOf(item.credits));
                    holder.creditsView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							AppResources.DrawableIds.mr_icon_maili, 0);
				} else {
                    holder.creditsView.setText(String.valueOf(item.credits));
                    holder.creditsView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							AppResources.DrawableIds.mr_icon_score, 0);
				}
                holder.creditsView.setVisibility(View.VISIBLE);
            } else {
                holder.creditsView.setVisibility(View.GONE);
            }
        } else {
            holder.creditsView.setVisibility(View.GONE);
        }

        // The divider shows only when both the credit badge and the lottery icon are visible, for
        // example with credits 5, isRead 0 and listPackageFlag 1.
        if (item.credits > 0 && item.isRead == 0 && item.listPackageFlag == 1) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }

        if (item.listPackageFlag == 1) {
            holder.lotteryIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lotteryIcon.setVisibility(View.GONE);
        }

        //显示用户头像
        String avatarUrl = item.doctor.emrAvatar;
        if (!TextUtils.isEmpty(avatarUrl)) {
            imageLoader.displayImage(avatarUrl, holder.avatar, avatarOptions);
        } else {
            // The pending load is cancelled first so a late download for the row's previous item
            // cannot replace the default avatar.
            imageLoader.cancelDisplayTask(holder.avatar);
            holder.avatar.setImageResource(AppResources.DrawableRes.default_user_avatar_small);
        }

        //该条消息是否已读
        if (item.isRead == 0) {
            holder.unreadFlag.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the flag's space, so the row's layout does not
            // shift between read and unread messages.
            holder.unreadFlag.setVisibility(View.INVISIBLE);
        }

		if(!TextUtils.isEmpty(item.messageMobileThumbIndex)){
			//使线性布局控件等比例放大/缩小，保持不变
			int newSize = (int)(270.0f * scale);
			LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams
					(LinearLayout.LayoutParams.MATCH_PARENT, newSize);
			holder.thumbView.setLayoutParams(ll);
			//显示图片缩略图
			imageLoader.displayImage(
					item.messageMobileThumbIndex,
					holder.thumbView,
					thumbOptions
					);
			holder.thumbView.setVisibility(View.VISIBLE);
		} else {
			// Clearing the image stops a recycled row from holding the previous item's thumbnail
			// while it is hidden.
			holder.thumbView.setImageResource(0);
			holder.thumbView.setVisibility(View.GONE);
		}

        // A new listener is made on each bind so the tap refers to the item now shown in this row.
        holder.layoutUserInfo.setOnClickListener(new MessageClickListener(this, item));
        holder.supportView.setText("" + item.supportCount);

        // isSupport 1 marks an already supported message, whose view is disabled so it cannot be
        // supported twice; other values re-enable it, which matters for recycled rows.
        if (item.isSupport == 1) {
            holder.supportView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableIds.mr_icon_supported, 0, 0, 0);
            holder.supportView.setEnabled(false);
        } else {
            holder.supportView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableIds.mr_icon_support, 0, 0, 0);
            holder.supportView.setEnabled(true);
        }

        TextView supportView = holder.supportView;
        // The callback gets the same item and view as the click listener, so a success updates
        // this row's count in place without calling notifyDataSetChanged.
        SupportSuccessCallback callback = new SupportSuccessCallback(this, item, supportView);
        holder.supportView.setOnClickListener(new SupportClickListener(this, item, supportView, callback));
		
		return convertView;
	}
	
	/**
	 * Holds the child views of one row, looked up once at inflate time and reused on every later
	 * bind of that row.
	 */
	static class MessageViewHolder {
		private TextView nickView;
		private TextView dateView;
		private CircleImageView avatar;
		private TextView companyView;
		private ImageView thumbView;
        private ImageView unreadFlag;
        private RelativeLayout layoutUserInfo;
		private TextView titleView;
        private TextView supportView;
        private TextView creditsView;
        private TextView dividerView;
        private ImageView lotteryIcon;
    }
}
