package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorvebex.palmlib.AppApplication;
import cn.dorvebex.palmlib.broadcast.activity.AudioPlayActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Rows of the broadcast list: thumb, title, date and an audio button. A downloaded episode
 * (filePath set from offline_data) plays in AudioPlayActivity; otherwise the button saves an
 * offline record of type 5 and hands it to the download manager.
 */
public class BroadcastAdapter extends BaseAdapter {
    private Context context;
    private Dialog dialog;
    private CacheDbHelper cache;
    private ArrayList items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public BroadcastAdapter(Context context, Dialog dialog, CacheDbHelper cache, ArrayList items) {
        this.context = context;
        this.dialog = dialog;
        this.cache = cache;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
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
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(AppResources.Layout.broadcast_list_item, parent, false);
        }
        final BroadcastItem item = (BroadcastItem) items.get(position);
        ImageView thumb = (ImageView) convertView.findViewById(AppResources.Id.iv_thumb);
        TextView title = (TextView) convertView.findViewById(AppResources.Id.tv_title);
        TextView time = (TextView) convertView.findViewById(AppResources.Id.tv_time);
        Button action = (Button) convertView.findViewById(AppResources.Id.btn_audio);
        title.setText(item.title);
        time.setText(item.updatedAt);
        if (imageLoader != null && !TextUtils.isEmpty(item.thumb)) {
            imageLoader.displayImage(item.thumb, thumb);
        } else {
            if (imageLoader != null) {
                imageLoader.cancelDisplayTask(thumb);
            }
            thumb.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(item.filePath)) {
            action.setText("播放");
        } else if (item.offlineRecord != null) {
            action.setText("下载中");
        } else {
            action.setText("下载");
        }
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAudioClick(item);
            }
        });
        return convertView;
    }

    private void onAudioClick(BroadcastItem item) {
        if (!TextUtils.isEmpty(item.filePath)) {
            Bundle bundle = new Bundle();
            bundle.putString("title", item.title);
            bundle.putString("path", item.filePath);
            Intent intent = new Intent(context, AudioPlayActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
            return;
        }
        if (item.offlineRecord != null || cache == null) {
            return;
        }
        if (!AppUtils.isExternalStorageMounted()) {
            Toast.makeText(context, AppUtils.getSdcardErrorMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        LiteratureInfo record = new LiteratureInfo();
        record.setCategory(AppConfig.proBranch);
        record.setTitle(AppConfig.proBranchName);
        record.setStatus(5);
        record.setLevel(0);
        record.setCreateTime(item.id);
        record.setUpdateTime(0);
        record.setAuthor(item.title);
        record.setAbstractText(item.updatedAt);
        record.setType(1);
        record.setKeywords(item.url);
        long id = cache.insertOfflineData(record);
        if (id <= 0) {
            Toast.makeText(context, "保存离线信息时有错误", Toast.LENGTH_SHORT).show();
            return;
        }
        record.setId(id);
        item.offlineRecord = record;
        Toast.makeText(context, "音频下载开始", Toast.LENGTH_SHORT).show();
        AppApplication.instance.getDownloadManager().startDownload(record);
        notifyDataSetChanged();
    }
}
