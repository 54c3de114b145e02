/*
 * Click handler for UITableView rows that passes the clicked view's Integer tag to a on the object
 * UITableView.a returns, skipping the call when that object is null.
 */
package unnamed;

import android.view.View;

import br.com.dina.ui.widget.UITableView;

public class UITableViewTagClickListener implements View.OnClickListener
{
    final UITableView mTable;

    public UITableViewTagClickListener(UITableView table)
    {
        mTable = table;
    }

    @Override public void onClick(View v)
    {
        if(UITableView.a(mTable) != null)
        {
            UITableView.a(mTable).a((Integer) v.getTag());
        }
    }
}
