package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.dorvebex.palmlib.tool.dic.bean.DicWordBean;

/**
 * Flat list of look-up results (DicWordBean): the headword and, in display mode 0, the
 * dictionary it comes from.
 */
public class WordListAdapter extends BaseAdapter {
    private List words;
    private LayoutInflater inflater;
    private int displayMode = 0;

    public WordListAdapter(Context context, List words) {
        this.words = words;
        inflater = LayoutInflater.from(context);
    }

    public void clear() {
        words.clear();
        notifyDataSetChanged();
    }

    public void setDisplayMode(Integer displayMode) {
        this.displayMode = displayMode == null ? 0 : displayMode;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(AppResources.Layout.dic_search_result_item, null);
        }
        DicWordBean bean = (DicWordBean) words.get(position);
        convertView.setTag(bean);
        ((TextView) convertView.findViewById(AppResources.Id.dic_title)).setText(bean.word);
        TextView content = (TextView) convertView.findViewById(AppResources.Id.dic_content);
        content.setText(bean.explanation);
        TextView dictionary = (TextView) convertView.findViewById(AppResources.Id.dic_dictionary);
        if (displayMode == 0 && bean.dictName != null && bean.dictName.length() > 0) {
            dictionary.setVisibility(View.VISIBLE);
            dictionary.setText(bean.dictName);
        } else {
            dictionary.setVisibility(View.GONE);
        }
        convertView.findViewById(AppResources.Id.dic_delete).setVisibility(View.GONE);
        return convertView;
    }
}
