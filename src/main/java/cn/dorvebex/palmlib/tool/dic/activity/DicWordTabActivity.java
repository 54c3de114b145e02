/*
 * Shows the user's saved dictionary words, either bookmarks or lookup history, in an expandable
 * list grouped by day. onCreate finds the views, wires the buttons and loads the list, and
 * onResume reloads it. loadData reads the table chosen by tabMode, newest first, and addToGroup
 * files each row under its day label. A child tap either opens the word's detail screen or toggles
 * its selection, depending on editMode. A long press or the clear menu item opens a confirm dialog
 * whose buttons are handled by separate listener classes.
 */
package cn.dorvebex.palmlib.tool.dic.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import cn.dorvebex.palmlib.tool.dic.bean.DicWordBean;

import com.baidu.mobstat.StatService;
import com.dravonex.meddic.CObject;
import com.dravonex.meddic.RSDicSDK;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.WordTabFinishListener;
import unnamed.WordTabCancelListener;
import unnamed.WordTabDialogCancelListener;
import unnamed.CaptureHelper;
import unnamed.WordTabDeleteConfirmListener;
import unnamed.WordTabMoveConfirmListener;
import unnamed.DateFormatUtil;
import unnamed.WordResultAdapter;
import unnamed.R;
import unnamed.WordTabClickListener;
import unnamed.UserDataDatabase;
import unnamed.UserDataDatabaseProvider;

public class DicWordTabActivity extends BaseDicActivity implements AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener {
    private Button backButton;
    private Button bookmarkButton;
    private Button historyButton;
    private ExpandableListView resultList;
    private WordResultAdapter adapter;
    /**
     * groupNames and groupChildren run in parallel: the label at index i heads the list of
     * DicWordBean at the same index in groupChildren, and loadData clears both together.
     */
    private List groupNames;
    private List groupChildren;
    /**
     * 1 shows bookmarks (t_favorite) and 2 shows history (t_data_history); the empty tip is only
     * shown in mode 1.
     */
    private int tabMode = 1;
    /**
     * 0 makes a child tap open the detail screen; 1 makes it toggle the word's selected flag and
     * delete icon.
     */
    private int editMode = 0;
    private UserDataDatabase dbHelper;
    private RSDicSDK dicSdk = new RSDicSDK();
    private CaptureHelper pageStatHelper = new CaptureHelper();

    View.OnClickListener clickListener = new WordTabClickListener(DicWordTabActivity.this);

    /**
     * These static helpers let code holding an activity reference reload the list, change the
     * highlighted tab, and read or set tabMode and the database helper, which are otherwise
     * private.
     */
    public static void refreshStatic(DicWordTabActivity activity) {
        activity.refreshList();
    }

    public static void highlightTabStatic(DicWordTabActivity activity, int id) {
        activity.highlightTab(id);
    }

    public static int getTabMode(DicWordTabActivity activity) {
        return activity.tabMode;
    }

    public static int setTabMode(DicWordTabActivity activity, int value) {
        activity.tabMode = value;
        return activity.tabMode;
    }

    public static UserDataDatabase getDbHelper(DicWordTabActivity activity) {
        return activity.dbHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: dbHelper must exist before refreshList queries it, and initViews must
        // run before bindListeners and highlightTab because both use the buttons it finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dic_word_index);
        pageStatHelper.loadConfig(this);
        dbHelper = UserDataDatabaseProvider.getInstance(getApplicationContext());
        initViews();
        bindListeners();
        highlightTab(R.id.dic_word_bookmark);
        refreshList();
    }

    /**
     * Rebuilds the list from scratch: reloads both group lists, attaches a new adapter carrying
     * the current editMode, then expands every group.
     */
    private void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        loadData();
        adapter = new WordResultAdapter(groupNames, groupChildren, this);
        adapter.setEditMode(editMode);
        resultList.setAdapter(adapter);
        resultList.setCacheColorHint(0);
        resultList.setGroupIndicator(null);
        // A fresh adapter starts with all groups collapsed, so the count here is the number of
        // group rows, which is exactly how many groups need expanding.
        int count = resultList.getCount();

        for (int i = 0; i < count; i++) {
            resultList.expandGroup(i);
        }

        // The empty tip shows only on the bookmark tab.
        if (groupNames.size() == 0 && tabMode == 1) {
            findViewById(R.id.word_no_mark_tips).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.word_no_mark_tips).setVisibility(View.GONE);
        }
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.btn_header_left);
        backButton.setBackgroundResource(R.drawable.palm_app_header_btn_back_sel);
        backButton.setVisibility(View.VISIBLE);
        setHeaderTitle(R.id.tv_header_title, R.string.word_tab_title);
        bookmarkButton = (Button) findViewById(R.id.dic_word_bookmark);
        historyButton = (Button) findViewById(R.id.dic_word_history);
        resultList = (ExpandableListView) findViewById(R.id.word_resultList);
        resultList.setOnItemLongClickListener(this);
        resultList.setOnChildClickListener(this);
    }

    /**
     * Both lists are reused and cleared rather than replaced, so a reload never leaves rows from
     * the previous tab behind.
     */
    private void loadData() {
        if (groupNames == null) {
            groupNames = new ArrayList();
        } else {
            groupNames.clear();
        }

        CObject sltObj = new CObject();
        // tabMode 2 reads the history table, otherwise the bookmarks
        Cursor cur = dbHelper.getReadableDatabase().rawQuery("select * from " + (tabMode == 2 ? "t_data_history" : "t_favorite") + " db order by db.date desc;", null);
        cur.moveToFirst();
        if (groupChildren == null) {
            groupChildren = new ArrayList();
        } else {
            groupChildren.clear();
        }

        // Because the query sorts by date descending, groups are created newest first and each
        // group's words also stay newest first.
        for (int i = 0; i < cur.getCount(); i++) {
            String dictName;
            // Column 0 holds the dictionary id as text; a nonzero id is looked up through the SDK
            // to get its name, and 0 gets the all-dictionaries label.
            if (Integer.parseInt(cur.getString(0)) != 0) {
                dicSdk.GetObject(Integer.parseInt(cur.getString(0)), sltObj);
                dictName = sltObj.m_wstrName;
            } else {
                dictName = getString(R.string.dic_all_dictionaries);
            }

            DicWordBean wordBean = new DicWordBean();
            wordBean.dictionaryId = cur.getInt(0);
            wordBean.keyId = cur.getInt(1);
            wordBean.sourceId = cur.getInt(2);
            wordBean.position = cur.getInt(3);
            wordBean.word = cur.getString(4);
            wordBean.explanation = cur.getString(5);
            // Rows loaded here get type 3, replacing the bean's default of 2.
            wordBean.type = 3;
            wordBean.dictName = dictName;
            String dateString = cur.getString(6);
            addToGroup(dateString, wordBean);
            cur.moveToNext();
        }

        cur.close();
    }

    private void addToGroup(String date, DicWordBean wordBean) {
        // The stored date must have at least ten characters; its first ten are compared as
        // yyyy-MM-dd, so two entries from the same day share one group whatever their time.
        date = date.substring(0, 10);
        // Today's and yesterday's dates (now minus 86,400,000 ms) are swapped for fixed labels;
        // older ones keep the raw date, so two rows from today and one from three days ago make
        // two groups.
        if (DateFormatUtil.formatDate(new Date(), "yyyy-MM-dd").equals(date)) {
            date = "今天";
        } else if (DateFormatUtil.formatDate(new Date(new Date().getTime() - 86400000), "yyyy-MM-dd").equals(date)) {
            date = "昨天";
        }

        if (groupNames.contains(date)) {
            ((List) groupChildren.get(groupNames.indexOf(date))).add(wordBean);
        } else {
            // An unseen label opens a new group at the end, keeping groupNames and groupChildren
            // aligned by index.
            groupNames.add(date);
            List children = new ArrayList();
            children.add(wordBean);
            groupChildren.add(children);
        }
    }

    private void bindListeners() {
        bookmarkButton.setOnClickListener(clickListener);
        historyButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(new WordTabFinishListener(DicWordTabActivity.this));
    }

    /**
     * Resets both tab buttons to the normal colour and background, then highlights the one whose
     * id is given; that id must refer to a Button in this layout.
     */
    private void highlightTab(int tabId) {
        int highlightedColor = getResources().getColor(R.drawable.search_sub_menu_text_s);
        int normalColor = getResources().getColor(R.drawable.search_sub_menu_text_n);
        bookmarkButton.setTextColor(normalColor);
        bookmarkButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.repeat_search_bg_new));
        historyButton.setTextColor(normalColor);
        historyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.repeat_search_bg_new));
        ((Button) findViewById(tabId)).setTextColor(highlightedColor);
        ((Button) findViewById(tabId)).setBackgroundDrawable(getResources().getDrawable(R.drawable.repeat_search_bg_new_push));
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Reloads on each return to the foreground so the list matches the current contents of the
        // table.
        refreshList();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View childView, int groupPosition, int childPosition, long id) {
        // Group and child positions index straight into groupChildren, which stays valid because
        // the adapter was built from these same lists.
        DicWordBean wordBean = (DicWordBean) ((List) groupChildren.get(groupPosition)).get(childPosition);
        if (editMode == 0) {
            Intent intent = new Intent(DicWordTabActivity.this, DicWordDetail.class);
            intent.putExtra("dicWordInfo", wordBean);
            startActivity(intent);
        } else if (editMode == 1) {
            wordBean.selected = !wordBean.selected;
            ImageView imageview = (ImageView) childView.findViewById(R.id.dic_delete);
            if (wordBean.selected) {
                imageview.setBackgroundDrawable(getResources().getDrawable(R.drawable.dic_edit_del));
            } else {
                imageview.setBackgroundDrawable(getResources().getDrawable(R.drawable.dic_edit_none));
            }
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.dic_word_index_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.dic_word_clear_menu: {
                new AlertDialog.Builder(DicWordTabActivity.this).setTitle(R.string.dic_dialog_title_del).setPositiveButton(R.string.dic_yes, new WordTabDeleteConfirmListener(DicWordTabActivity.this)).setNegativeButton(R.string.dic_no, new WordTabCancelListener(DicWordTabActivity.this)).show();
                break;
            }
        }

        // Returns false even after the clear item has opened its dialog.
        return false;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
        // The row's tag must be its DicWordBean; a row without one returns false, leaving the long
        // press unconsumed.
        DicWordBean wordBean = (DicWordBean) view.getTag();
        if (wordBean == null) {
            return false;
        }

        // The confirm listener receives the pressed bean so that it can act on that single word.
        new AlertDialog.Builder(DicWordTabActivity.this).setTitle(R.string.dic_dialog_title_del).setPositiveButton(R.string.dic_yes, new WordTabMoveConfirmListener(DicWordTabActivity.this, wordBean)).setNegativeButton(R.string.dic_no, new WordTabDialogCancelListener(DicWordTabActivity.this)).show();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
