/*
 * Renders one message row of MessageRecyclerAdapter. The constructor inflates the row layout once
 * and wraps it in a PositionViewHolder, onRecycle wires click and long-click listeners on the item
 * layout, and bindPosition fills date, title, credits, lottery icon, thumbnail and support count
 * from the ListItem at a position. The support count view gets a SupportClickListener2 that runs
 * an ActionTask, whose SupportCallback updates the item and the view on success.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MessageViewHolder implements ItemRenderer {
	Context context;
	MessageRecyclerAdapter adapter;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	PositionViewHolder holder;

	public MessageViewHolder(Context context,MessageRecyclerAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
		this.imageLoader = ImageLoader.getInstance();
		this.displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(AppResources.DrawableRes.app_default_thumb).cacheInMemory(true).cacheOnDisk(true).build();
		// Inflated without a parent, so layout params are set by hand.
		View convertView = LayoutInflater.from(context).inflate(AppResources.Layout.mr_message_list_item, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		convertView.setLayoutParams(layoutParams);
		holder = new PositionViewHolder(convertView);
	}

	public PositionViewHolder getHolder() {
		return this.holder;
	}
	@Override
	public void onRecycle() {
		View mainLayout = this.holder.findCachedView(AppResources.Id.layout_item);
		// The listeners read the adapter position at click time, so they need no rebinding per
		// position.
		mainLayout.setOnClickListener(new ItemClickListener2(this));
		mainLayout.setOnLongClickListener(new ItemLongClickListener(this));
	}
	@Override
	public void bindPosition(int position) {
		// The entry at position must be a ListItem; its data is the message shown.
		Message2 item = ((MessageRecyclerAdapter.ListItem) adapter.getItems().get(position)).data;
		TextView supportView = this.holder.findViewAs(AppResources.Id.tv_support, TextView.class);
		TextView dayView = this.holder.findViewAs(AppResources.Id.tv_day, TextView.class);
		TextView monthView = this.holder.findViewAs(AppResources.Id.tv_month, TextView.class);
		TextView titleView = this.holder.findViewAs(AppResources.Id.tv_title, TextView.class);
		TextView creditsView = this.holder.findViewAs(AppResources.Id.tv_credits, TextView.class);
		TextView creditsDisableView = this.holder.findViewAs(AppResources.Id.tv_credits_disable, TextView.class);
		ImageView lotteryDrawView = this.holder.findViewAs(AppResources.Id.iv_lottery_draw, ImageView.class);
		TextView dividerView = this.holder.findViewAs(AppResources.Id.tv_divider, TextView.class);
		ImageView thumbView = this.holder.findViewAs(AppResources.Id.iv_thumb, ImageView.class);
		// Only a 10-character createdAt is parsed, taking characters 8–9 as day and 5–6 as month
		// with a leading zero dropped: day "07" shows "7/", month "12" shows "12月". Any other
		// length leaves both views with their earlier text.
		if (item.createdAt.length() == 10) {
			String day = item.createdAt.substring(8, 10);
			String month = item.createdAt.substring(5, 7);
			if (day.startsWith("0")) {
				day = day.substring(1);
			}
			if (month.startsWith("0")) {
				month = month.substring(1);
			}
			dayView.setText(day + "/");
			monthView.setText(month + "月");
		}
		// The title goes through MessageParser.formatTrademark and is then parsed as HTML, so
		// markup in it is rendered rather than shown.
		titleView.setText(Html.fromHtml(MessageParser.formatTrademark(item.title)));

		// The badge appears only for unread messages with positive credits. Both creditType
		// branches show the bare number and differ only in the right-hand icon, e.g. credits 3
		// with creditType 1 shows "3" with the maili icon.
		if (item.credits > 0 && item.isRead == 0) {
			creditsView.setVisibility(View.VISIBLE);
			creditsDisableView.setVisibility(View.GONE);
			if (item.creditType == 1) {
				creditsView.setText(String.valueOf(item.credits));
				creditsView.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppResources.DrawableIcons.mr_icon_maili, 0);
			} else {
				creditsView.setText(String.valueOf(item.credits));
				creditsView.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppResources.DrawableIcons.mr_icon_score, 0);
			}
		} else {
			creditsView.setVisibility(View.GONE);
			creditsDisableView.setVisibility(View.GONE);
		}

		// The divider shows only when the credit badge and the lottery icon are both visible.
		if (item.credits > 0 && item.isRead == 0 && item.listPackageFlag == 1) {
			dividerView.setVisibility(View.VISIBLE);
		} else {
			dividerView.setVisibility(View.GONE);
		}

		if (item.listPackageFlag == 1) {
			lotteryDrawView.setVisibility(View.VISIBLE);
		} else {
			lotteryDrawView.setVisibility(View.GONE);
		}

		// 显示图片
		if (!TextUtils.isEmpty(item.messageMobileThumbDynamic)) {
			this.imageLoader.displayImage(item.messageMobileThumbDynamic, thumbView, this.displayOptions);
			thumbView.setVisibility(View.VISIBLE);
		} else {
			thumbView.setVisibility(View.GONE);
		}
		// A new callback per bind captures the current item and count view.
		SupportCallback callback = new SupportCallback(this, item, supportView);
		supportView.setText(String.valueOf(item.supportCount));
		// A supported item shows the supported icon and is disabled, so only unsupported items
		// accept clicks.
		if (item.isSupport == 1) {
			supportView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableIcons.mr_icon_supported, 0, 0, 0);
			supportView.setEnabled(false);
		} else {
			supportView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableIcons.mr_icon_support, 0, 0, 0);
			supportView.setEnabled(true);
		}
		supportView.setOnClickListener(new SupportClickListener2(this, item, supportView, callback));
	}
	@Override
	public Object createHolder() {
		return this.getHolder();
	}
}
