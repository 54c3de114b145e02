package unnamed;

import android.view.View;

/**
 * Forwards a click to the owning adapter's delete listener, passing the view's Integer tag.
 */
class ItemClickHandler implements View.OnClickListener
{
    final ExamineDrugDeleteAdapter owner;

    ItemClickHandler(ExamineDrugDeleteAdapter paramExamineDrugDeleteAdapter)
    {
        this.owner = paramExamineDrugDeleteAdapter;
    }

    public void onClick(View paramView)
    {
        Integer tag = (Integer)paramView.getTag();
        this.owner.deleteListener.onDelete(tag);
    }
}
