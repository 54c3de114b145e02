/*
 * Click handler for a UITableView: when UITableView.a gives a non-null object, a is called on it
 * with the clicked view's tag, which must be an Integer or the cast fails.
 */
package unnamed;

import android.view.View;

import br.com.dina.ui.widget.UITableView;

public class UITableViewClickListener implements View.OnClickListener
{
    final UITableView mTable;

    public UITableViewClickListener(UITableView table)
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
