/*
 * ListView adapter for a Q&A conversation. Each QaAnswer row is inflated as a sent bubble when its
 * answerUser's messageId equals the current user id, otherwise as a received bubble, and is then
 * filled with name, date, content, avatar and attachment tip. setImageLoader must run before any
 * row with a non-empty avatar URL is drawn, since it supplies both the loader and the display
 * options.
 */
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

public class QaChatAdapter extends BaseAdapter{

    private Context context;

    private LayoutInflater inflater;
    private ArrayList items;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private long currentUserId;


    /**
     * Groups one row's views. getView builds a new one per call and inflates a fresh row each
     * time, so sent and received layouts never get mixed through recycling.
     */
    static class ViewHolder {
        private ImageView avatarView;
        private TextView nickView;
        private TextView dateView;
        private TextView contentView;
        private TextView attachTipView;
    }

    /**
     * userId is compared with each answer's answerUser.messageId to decide which side a row is
     * drawn on.
     */
    public QaChatAdapter(Context context, ArrayList items,long userId) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.currentUserId = userId;
    }
    public void setItems(ArrayList items) {
        this.items = items;
    }

    /**
     * Both the loading and the empty-URI placeholder use the small default avatar, and results are
     * cached in memory and on disk.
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

    /**
     * getView reads items directly; this returns null for every position.
     */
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
        View view;
        String userName = null;
        String avatarUrl = null;
        QaAnswer qaAnswer = (QaAnswer) items.get(position);
        // A null answerUser is shown with the received layout.
        if (qaAnswer.answerUser != null && qaAnswer.answerUser.messageId == currentUserId) {

            view = inflater.inflate(AppResources.Layout.mr_qa_send_list_item, parent, false);
            // Sent rows use a fixed name and the avatar URL stored in user preferences under
            // "user_avatar", defaulting to empty.
            userName = "我";
            avatarUrl = AppPrefs.userConfig.getString("user_avatar", "");
        }
        else{

            view = inflater.inflate(AppResources.Layout.mr_qa_receive_list_item, parent, false);
            // A received row whose answerUser is null keeps a null name and avatar, giving empty
            // nick text and no avatar load.
            if (qaAnswer.answerUser != null) {
                userName = qaAnswer.answerUser.title;
                avatarUrl = qaAnswer.answerUser.content;
            }
        }
        ViewHolder holder = new ViewHolder();
        holder.avatarView = view.findViewById(AppResources.Id.iv_user_avatar);
        holder.nickView = view.findViewById(AppResources.Id.tv_user_nick);
        holder.dateView = view.findViewById(AppResources.Id.tv_date_send);
        holder.contentView = view.findViewById(AppResources.Id.tv_content);
        holder.attachTipView = view.findViewById(AppResources.Id.tv_attach_tip);
        holder.nickView.setText(userName);
        holder.dateView.setText(qaAnswer.createdAt);
        // qaContent must be non-null; each literal "<br/>" becomes a newline.
        holder.contentView.setText(qaAnswer.qaContent.replaceAll("<br/>", "\n"));
        // An empty avatar URL skips loading and leaves whatever image the layout defines.
        if(!TextUtils.isEmpty(avatarUrl)){
            imageLoader.displayImage(avatarUrl,holder.avatarView,options);
        }
        // Only attachId 1 shows the attachment tip; any other value hides it.
        if (qaAnswer.attachId == 1) {
            // 附件提示
            holder.attachTipView.setVisibility(View.VISIBLE);
        } else {
            holder.attachTipView.setVisibility(View.GONE);
        }

        return view;
    }
}
