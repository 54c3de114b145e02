/*
 * Stand-in for android-uitableview's br.com.dina.ui.widget.UITableView, which is not served.
 * It keeps the short (ProGuard) member names the app calls: a(item) adds a row, a() builds the
 * rows, b() clears them, setClickListener(listener), listener a.a(index), static a(table).
 * Each row is a child TextView (title, then value or subtitle); enabled rows pass their index
 * to the listener through unnamed.UITableViewClickListener.
 */
package br.com.dina.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.Enableable;
import unnamed.TextItem;
import unnamed.UITableViewClickListener;
import unnamed.ViewItem;

public class UITableView extends LinearLayout {

    /** Row click listener (ClickListener in the library). */
    public interface a {
        void a(int index);
    }

    private final List<Enableable> items = new ArrayList<Enableable>();
    private a listener;

    public UITableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The listener the row click wrapper forwards to. */
    public static a a(UITableView table) {
        return table.listener;
    }

    public void setClickListener(a listener) {
        this.listener = listener;
    }

    /** Adds one row item. */
    public void a(Enableable item) {
        items.add(item);
    }

    /** Builds the row views from the items added so far. */
    public void a() {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            Enableable item = items.get(i);
            View row;
            if (item instanceof ViewItem && ((ViewItem) item).getView() != null) {
                row = ((ViewItem) item).getView();
            } else {
                TextView text = new TextView(getContext());
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                int pad = (int) (12 * getResources().getDisplayMetrics().density);
                text.setPadding(pad, pad, pad, pad);
                if (item instanceof TextItem) {
                    TextItem t = (TextItem) item;
                    String extra = t.getValue() != null ? t.getValue() : t.getSubtitle();
                    text.setText(extra == null ? t.getTitle() : t.getTitle() + "\n" + extra);
                }
                row = text;
            }
            row.setTag(Integer.valueOf(i));
            if (item.isEnabled()) {
                row.setClickable(true);
                row.setOnClickListener(new UITableViewClickListener(this));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Removes every row. */
    public void b() {
        items.clear();
        removeAllViews();
    }
}
