package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cn.dorvebex.palmlib.tool.dic.bean.ReadHistoryBean;

/**
 * Rows of the reader's history and bookmarks. Each row's tag is the record id (for the long-press
 * delete); mode 0 hides the delete mark, any other mode shows it.
 */
public class ReadHistoryAdapter extends BaseAdapter {
    private List items;
    private LayoutInflater inflater;
    private int mode = 0;

    public ReadHistoryAdapter(Context context, List items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(AppResources.Layout.dic_reader_history_item, null);
        }
        ReadHistoryBean bean = (ReadHistoryBean) items.get(position);
        convertView.setTag(bean.id);
        ((TextView) convertView.findViewById(AppResources.Id.dic_title)).setText(bean.title);
        ((TextView) convertView.findViewById(AppResources.Id.dic_content)).setText(bean.url);
        ImageView delete = (ImageView) convertView.findViewById(AppResources.Id.dic_delete);
        delete.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
