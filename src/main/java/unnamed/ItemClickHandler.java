/*
 * Reads the Integer tag of the clicked view and hands it to the owning adapter's delete listener.
 * The tag must be an Integer, or the cast throws.
 */
package unnamed;

import android.view.View;

class ItemClickHandler implements View.OnClickListener
{
    final ExamineDrugDeleteAdapter owner;

    ItemClickHandler(ExamineDrugDeleteAdapter owner)
    {
        this.owner = owner;
    }

    public void onClick(View view)
    {
        Integer tag = (Integer)view.getTag();
        this.owner.deleteListener.onDelete(tag);
    }
}
