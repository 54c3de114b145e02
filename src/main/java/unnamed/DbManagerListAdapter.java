package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * Pack list of the dictionary manager: group titles, and under each a list of DownloadItem2 with
 * the pack's name, description and state (installed, not installed, or the running download's
 * progress taken from the manager's items).
 */
public class DbManagerListAdapter extends BaseExpandableListAdapter {
    private List groups;
    private List children;
    private List downloadingItems;
    private LayoutInflater inflater;

    public DbManagerListAdapter(List groups, List children, Context context) {
        this.groups = groups;
        this.children = children;
        inflater = LayoutInflater.from(context);
    }

    public void setDownloadingItems(List downloadingItems) {
        this.downloadingItems = downloadingItems;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupPosition < children.size() ? ((List) children.get(groupPosition)).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List) children.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(AppResources.Layout.dic_word_group_item, null);
        }
        ((TextView) convertView.findViewById(AppResources.Id.dic_group_title)).setText((String) groups.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(AppResources.Layout.dic_db_manager_item, null);
        }
        DownloadItem2 item = (DownloadItem2) getChild(groupPosition, childPosition);
        DicInfo dic = item.getDicInfo();
        // The manager's own item carries the progress of a running download of this pack.
        DownloadItem2 running = null;
        if (downloadingItems != null) {
            for (Object o : downloadingItems) {
                if (((DownloadItem2) o).getDicInfo().dicId.equals(dic.dicId)) {
                    running = (DownloadItem2) o;
                }
            }
        }
        ((TextView) convertView.findViewById(AppResources.Id.dic_db_name)).setText(dic.dicName);
        ((TextView) convertView.findViewById(AppResources.Id.dic_db_desc)).setText(dic.detailDesc);
        TextView state = (TextView) convertView.findViewById(AppResources.Id.dic_db_state);
        ProgressBar bar = (ProgressBar) convertView.findViewById(AppResources.Id.dic_db_progress);
        if (running != null && running.isRunning()) {
            int percent = running.getMax() > 0 ? (int) (running.getProgress() * 100 / running.getMax()) : 0;
            state.setText((running.getMessage() == null ? "" : running.getMessage()) + percent + "%");
            bar.setVisibility(View.VISIBLE);
            bar.setProgress(percent);
        } else {
            state.setText(dic.dicState == 1 || (running != null && running.getDicInfo().dicState == 1) ? "已安装" : "未安装");
            bar.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
