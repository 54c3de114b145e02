/*
 * Opens the detail screen for a tapped entry in the collection fragment's drug list, picking a
 * chemical or herbal detail activity from that entry's relation id and passing the id along in the
 * intent's extras.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.tool.ref.activity.RefDrugDetailChemActivity;
import cn.dorvebex.palmlib.tool.ref.activity.RefDrugDetailHerbActivity;
import cn.dorvebex.palmlib.tool.ref.fragment.RefDrugCollectionFragment;

public class CollectionItemClickListener2 implements AdapterView.OnItemClickListener
{
    /**
     * This fragment supplies the drug list, the context and startActivity on every click, and
     * position indexes its drug list.
     */
    final RefDrugCollectionFragment fragment;

    public CollectionItemClickListener2(RefDrugCollectionFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Both activities read the relation id under the "relationID" key. The same list element
        // is read twice, so the list must not change between the two reads, and a null relationId
        // throws when it is unboxed.
        Bundle bundle = new Bundle();
        bundle.putInt("relationID", ((DrugInfo)RefDrugCollectionFragment.getDrugs(this.fragment).get(position)).relationId);
        Intent intent;
        // relation ids below 1200000 are chemical drugs, the rest herbal
        if (((DrugInfo)RefDrugCollectionFragment.getDrugs(this.fragment).get(position)).relationId.intValue() < 1200000)
        {
            intent = new Intent(RefDrugCollectionFragment.getContext(this.fragment), RefDrugDetailChemActivity.class);
            intent.putExtras(bundle);
        }
        else
        {
            intent = new Intent(RefDrugCollectionFragment.getContext(this.fragment), RefDrugDetailHerbActivity.class);
            intent.putExtras(bundle);
        }
        this.fragment.startActivity(intent);
    }
}
