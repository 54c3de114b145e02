/*
 * ListView adapter for Message2 rows. Position 0 is always inflated fresh from a first-row layout
 * that also shows the user's avatar, name and company, a Q&A button and a click area opening the
 * first message. Other positions reuse convertView through a ViewHolder tag. Every row then gets
 * its date, content, title and credit badge from its item. setUser must be called with a non-null
 * user before row 0 is drawn.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MessageListAdapter2 extends BaseAdapter{

    /**
     * Only the value 1 hides the Q&A button; any other value, including the default 0, shows it
     * and attaches a UserQaClickListener.
     */
    private int mode;
    Context context;

    private LayoutInflater inflater;
    private ArrayList items;
    /**
     * Read by the first row and by UserQaClickListener when the Q&A button is tapped.
     */
    Doctor user;

    /**
     * Caches the five text views of a non-first row and is stored as the row view's tag, so a
     * recycled view skips the findViewById lookups.
     */
    static class ViewHolder {
        private TextView dateView;
        private TextView titleView;
        private TextView contentView;
        private TextView creditsView;
        private TextView creditsDisableView;
    }

    public MessageListAdapter2(Context context, ArrayList items) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = items;
    }
    public void setItems(ArrayList<Message2> items) {
        this.items = items;
    }
    public void setUser(Doctor user){
        this.user = user;
    }
    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int i) {
        // getView reads items directly; this returns null for every position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TextView dateView;
        TextView contentView;
        TextView titleView;
        TextView creditsView;
        TextView creditsDisableView;
        // items must hold Message2 objects; the raw list is cast for each row.
        Message2 item = (Message2) this.items.get(position);
        // The first row ignores convertView and sets no tag, so it is rebuilt on every call.
        if(position == 0){
            view = inflater.inflate(AppResources.Layout.mr_message_list_item_first, parent, false);
            ImageView iv_user_avatar = view.findViewById(AppResources.Id.iv_user_avatar);
            TextView tv_user_nick = view.findViewById(AppResources.Id.tv_user_nick);
            TextView tv_company = view.findViewById(AppResources.Id.tv_company);
            Button btn_qa = view.findViewById(AppResources.Id.btn_qa);
            LinearLayout layout_list_item = view.findViewById(AppResources.Id.layout_list_item);
            String emrAvatar = user.emrAvatar;
            if(!TextUtils.isEmpty(emrAvatar)){
                ImageLoader.getInstance().displayImage(emrAvatar,iv_user_avatar);
            }
            tv_user_nick.setText(user.managerName);
            tv_company.setText(user.nameCn);
            if(mode == 1){
                btn_qa.setVisibility(View.INVISIBLE);
            }
            else{
                btn_qa.setVisibility(View.VISIBLE);
                btn_qa.setOnClickListener(new UserQaClickListener(this));
            }
            // Only this area gets a click listener in this adapter, and it opens the detail of
            // item 0.
            layout_list_item.setOnClickListener(new MessageClickListener2(this, item));
            dateView = view.findViewById(AppResources.Id.tv_date);
            contentView = view.findViewById(AppResources.Id.tv_content);
            titleView = view.findViewById(AppResources.Id.tv_title);
            creditsView = view.findViewById(AppResources.Id.tv_credits);
            creditsDisableView = view.findViewById(AppResources.Id.tv_credits_disable);
        }
        else {
            ViewHolder holder = null;

            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            }

            // A convertView without a holder tag, such as the untagged first-row view, is not
            // reused; a normal row is inflated instead.
            if (holder == null) {
                view = inflater.inflate(AppResources.Layout.mr_message_list_item, parent, false);

                holder = new ViewHolder();
                holder.dateView = view.findViewById(AppResources.Id.tv_date);
                holder.contentView = view.findViewById(AppResources.Id.tv_content);
                holder.titleView = view.findViewById(AppResources.Id.tv_title);
                holder.creditsView = view.findViewById(AppResources.Id.tv_credits);
                holder.creditsDisableView = view.findViewById(AppResources.Id.tv_credits_disable);
                view.setTag(holder);
            } else {
                view = convertView;
            }

            dateView = holder.dateView;
            contentView = holder.contentView;
            titleView = holder.titleView;
            creditsView = holder.creditsView;
            creditsDisableView = holder.creditsDisableView;
        }
        dateView.setText(item.createdAt);
        contentView.setText(item.messageContent);
        // isRead 0 marks the message unread; any other value shows the plain title.
        if (item.isRead == 0) {
            // Unread titles get a prefix coloured opaque red.
            SpannableString ss = new SpannableString("【未读】"+item.title);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
            // The span covers just the prefix's four characters, so the title text keeps the
            // view's own colour.
            ss.setSpan(colorSpan, 0, "【未读】".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(ss);
        }else {
            titleView.setText(item.title);
        }
        // Each branch sets the visibility of both badge views, so a recycled row never keeps the
        // previous item's badge. Example: creditFlag 1, creditType 2 and credits 5 show the score
        // string formatted with 5 and the score icon at the left. creditFlag 2 shows only the
        // disabled text, and 0 or any other value hides both.
        switch (item.creditFlag) {
            case 1:// 可获取学分 or 积分
                creditsView.setVisibility(View.VISIBLE);
                creditsDisableView.setVisibility(View.GONE);
                if (item.creditType == 1) {
                    creditsView.setText(String.format(context.getString(AppResources.string.mr_message_credit), item.credits));
                    creditsView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes.mr_icon_maili, 0, 0, 0);
                } else {
                    creditsView.setText(String.format(context.getString(AppResources.string.mr_message_score), item.credits));
                    creditsView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes.mr_icon_score, 0, 0, 0);
                }
                break;
            case 2:// 不能获取学分\积分
                creditsView.setVisibility(View.GONE);
                creditsDisableView.setVisibility(View.VISIBLE);
                if (item.creditType == 1) {
                    creditsDisableView.setText(String.format(context.getString(AppResources.string.mr_message_credit_disable), item.credits));
                } else {
                    creditsDisableView.setText(String.format(context.getString(AppResources.string.mr_message_score_disable), item.credits));
                }
                break;

            default:// 无学分、积分
                creditsView.setVisibility(View.GONE);
                creditsDisableView.setVisibility(View.GONE);
                break;
        }
        return view;
    }
}
