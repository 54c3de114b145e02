/*
 * Feeds the data rows of a question-and-answer list to HeaderFooterAdapter. Every data row has
 * view type 0, each renderer is a new QaItemHolder that reads entries back through getItems, and a
 * null list counts as empty.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * 问答列表adapter
 */
public class QaSectionAdapter extends HeaderFooterAdapter {

	private Context context;
   	private ArrayList items;
   	
    public QaSectionAdapter(Context c, ArrayList items, View header, View footer) {
    	super(header, footer);
		this.context = c;
        this.items = items;
    }
    
	public void setItems(ArrayList items) {
		this.items = items;
	}
	
	public ArrayList getItems() {
		return this.items;
	}

    @Override
    public int getDataViewType(int position) {
        return 0;
    }

    @Override
    public ItemRenderer createDataRenderer(int viewType) {
        return new QaItemHolder(context, this);
    }

    @Override
    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

}
