/*
 * Shows saved reading records, either bookmarks from t_read_bookmark or reading history from
 * t_read_history, and lets the user pick or delete them. selectedTab chooses the table, and
 * pickMode decides whether a tap returns the record to the caller or toggles its delete mark. The
 * tab and clear buttons hand off to listener classes. A long press opens a confirmation dialog
 * whose yes button receives the row's id, and the static accessors expose the database helper and
 * selectTab to other classes.
 */
package cn.dorvebex.palmlib.tool.dic.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dorvebex.palmlib.tool.dic.bean.ReadHistoryBean;

import java.util.ArrayList;

import unnamed.AppResources;
import unnamed.BookmarkTabClickListener;
import unnamed.UserDataDatabaseProvider;
import unnamed.HistoryClearClickListener;
import unnamed.HistoryDeleteListener;
import unnamed.HistoryDialogCancelListener;
import unnamed.HistoryTabClickListener;
import unnamed.ReadHistoryAdapter;
import unnamed.UserDataDatabase;

public class DicReaderHistoryActivity extends BaseDicActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private UserDataDatabase dbHelper;
    private ReadHistoryAdapter adapter = null;
    private ArrayList historyItems = null;
    private ListView listView;
    private Button clearHistoryButton;
    /**
     * 0 is pick mode, where a tap returns the record. Any other value makes a tap toggle the row's
     * delete mark instead.
     */
    public int pickMode = 0;
	private Button bookmarkButton;
	private Button historyButton;
	/**
	 * 0 makes loadRecords read t_read_history and any other value t_read_bookmark. It starts at 1,
	 * matching the bookmark tab highlighted in onCreate.
	 */
	public int selectedTab = 1;

    public static UserDataDatabase getDbHelper(DicReaderHistoryActivity activity) {
        return activity.dbHelper;
    }

    public static void selectTab(DicReaderHistoryActivity activity, int id) {
        activity.selectTab(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.dic_reader_history);
        dbHelper = UserDataDatabaseProvider.getInstance(getApplicationContext());
        
        // Set first so that leaving without choosing a record reports RESULT_CANCELED to the
        // caller.
        setResult(RESULT_CANCELED);
        
        setHeaderTitle(AppResources.Id.tv_header_title,AppResources.string.dic_title_reader_history);
        initViews();
        
        selectTab(AppResources.Id.dic_tv_bookmark);
        loadRecords(pickMode);
    }

    private void initViews() {
        clearHistoryButton = (Button) findViewById(AppResources.Id.dic_clear_history_bt);
        clearHistoryButton.setOnClickListener(new HistoryClearClickListener(this));
        
        bookmarkButton = (Button) findViewById(AppResources.Id.dic_tv_bookmark);
        bookmarkButton.setOnClickListener(new BookmarkTabClickListener(this));
        
        historyButton = (Button) findViewById(AppResources.Id.dic_tv_history);
        historyButton.setOnClickListener(new HistoryTabClickListener(this));
    }
    
    private void selectTab(int id){
    	// Both buttons are reset to the unselected look before the one with the given id is
    	// highlighted, so one tab appears active. The id must name a Button in this layout, since
    	// the view is cast to Button.
    	int selectedColor = getResources().getColor(AppResources.DrawableRes.search_sub_menu_text_s);
    	int unselectedColor = getResources().getColor(AppResources.DrawableRes.search_sub_menu_text_n);
    	//clear
    	bookmarkButton.setTextColor(unselectedColor);
    	bookmarkButton.setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableRes.repeat_search_bg_new));
    	historyButton.setTextColor(unselectedColor);
    	historyButton.setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableRes.repeat_search_bg_new));
    	((Button) findViewById(id)).setTextColor(selectedColor);
    	((Button) findViewById(id)).setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableRes.repeat_search_bg_new_push));
    }

    public void loadRecords(int mode) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from ";
        if(selectedTab==0){
        	sql += "t_read_history";
        }else{        	
        	sql += "t_read_bookmark";
        }
        // Sorts newest first by the date column and caps the result at 10000 rows.
        sql +=" order by date DESC limit 10000;";
        Cursor cursor = db.rawQuery(sql, null);
        // An empty result gives cnt 0, so the loop never reads from the cursor.
        cursor.moveToFirst();
        historyItems = new ArrayList();
        int cnt = cursor.getCount();
        for (int i = 0; i < cnt; i++) {
            ReadHistoryBean item = new ReadHistoryBean();
            // Columns are read by position, so the table's first four columns must be id, title,
            // url and author in that order.
            item.id = cursor.getInt(0);
            item.title = cursor.getString(1);
            item.url = cursor.getString(2);
            // A null author is stored as an empty string, so item.author is never null.
            item.author = cursor.getString(3)==null?"":cursor.getString(3);
            // Every loaded record gets readType 3, whichever table it came from.
            item.readType = 3;
            historyItems.add(item);
            cursor.moveToNext();
        }
        cursor.close();

        // Each call binds a new adapter and the item listeners, replacing whatever the list showed
        // before.
        adapter = new ReadHistoryAdapter(this, historyItems);
        adapter.setMode(mode);

        listView = (ListView) findViewById(AppResources.Id.dic_reader_history_lv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long rowId) {
        ReadHistoryBean bean = (ReadHistoryBean) historyItems.get(pos);
        // In pick mode, the chosen bean goes back to the caller under the readHistoryInfo extra
        // and the screen closes.
        if (pickMode == 0) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("readHistoryInfo", bean);
            setResult(RESULT_OK, returnIntent);
            finish();
        } else {
            // Otherwise the tap flips the bean's read flag, and the row icon follows it:
            // dic_edit_del when set, dic_edit_none when cleared.
            bean.read = !bean.read;
            ImageView imgView = (ImageView) v
                    .findViewById(AppResources.Id.dic_delete);
            if (bean.read)
                imgView.setBackgroundDrawable(getResources().getDrawable(
                		AppResources.DrawableRes.dic_edit_del));
            else
                imgView.setBackgroundDrawable(getResources().getDrawable(
                		AppResources.DrawableRes.dic_edit_none));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long rowId) {
        // The row's tag carries the record id. Returning false for an untagged row leaves the long
        // press unconsumed.
        Integer tag = (Integer) v.getTag();
        if (tag == null)
            return false;
        final Integer id = tag;
        new AlertDialog.Builder(this)
                .setTitle(AppResources.string.dic_dialog_title_del)
                .setPositiveButton(
                		AppResources.string.dic_yes,
                        new HistoryDeleteListener(DicReaderHistoryActivity.this,id))
                .setNegativeButton(
                		AppResources.string.dic_no,
                        new HistoryDialogCancelListener(DicReaderHistoryActivity.this)).show();
        // Returning true consumes the long press, so it does not also fire a normal item click.
        return true;
    }
}
