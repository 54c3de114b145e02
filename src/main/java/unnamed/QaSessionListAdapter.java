package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * List adapter for Q&A sessions, one row per ChatSession, showing avatar, name, company, last
 * message and unread count.
 */
public class QaSessionListAdapter extends BaseAdapter{

    private Context context;

    private LayoutInflater inflater;
    private ArrayList items;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    static class ViewHolder {
        private ImageView avatarView;
        private TextView nickView;
        private TextView companyView;
        private TextView contentView;
        private TextView dateView;
        private TextView newMsgCountView;
    }

    public QaSessionListAdapter(Context context, ArrayList items) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = items;
    }
    public void setItems(ArrayList<ChatSession> items) {
        this.items = items;
    }

    /**
     * Must be called before getView shows any session, since imageLoader is used without a null
     * check.
     */
    public void setImageLoader(ImageLoader loader){
        imageLoader = loader;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(AppResources.DrawableRes.default_user_avatar_small)
                .showImageForEmptyUri(AppResources.DrawableRes.default_user_avatar_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A recycled view without a ViewHolder tag is replaced by a fresh inflate.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder == null) {
            convertView = inflater.inflate(AppResources.Layout.mr_qa_session_list_item, parent, false);
            holder = new ViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(AppResources.Id.iv_user_avatar);
            holder.nickView = (TextView) convertView.findViewById(AppResources.Id.tv_user_nick);
            holder.companyView = (TextView) convertView.findViewById(AppResources.Id.tv_company);
            holder.contentView = (TextView) convertView.findViewById(AppResources.Id.tv_content);
            holder.dateView = (TextView) convertView.findViewById(AppResources.Id.tv_date_active);
            holder.newMsgCountView = (TextView) convertView.findViewById(AppResources.Id.tv_new_msg_cnt);
            convertView.setTag(holder);
        }

        ChatSession item = (ChatSession) items.get(position);

        // lastMessageContent must not be null. All line breaks are removed, so "a\nb" shows as
        // "ab".
        holder.contentView.setText(item.lastMessageContent.replaceAll("\n", ""));
        holder.dateView.setText(item.sendDate);

        if(item.oneSessionUnread > 0) {
            holder.newMsgCountView.setText(String.valueOf(item.oneSessionUnread));
            holder.newMsgCountView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space, so the row layout does not shift.
            holder.newMsgCountView.setVisibility(View.INVISIBLE);
        }
        // doctor must not be null; when managerName is null, name, company and avatar are not set
        // for this row.
        if(item.doctor.managerName!=null)
        {
            holder.nickView.setText(item.doctor.managerName);
            holder.companyView.setText(item.doctor.nameCn);
            String avatar = item.doctor.emrAvatar;
            if(!TextUtils.isEmpty(avatar)){
                imageLoader.displayImage(avatar,holder.avatarView,options);
            } else {
                imageLoader.cancelDisplayTask(holder.avatarView);
                holder.avatarView.setImageResource(AppResources.DrawableRes.default_user_avatar_small);
            }
        }

        return convertView;
    }

}
