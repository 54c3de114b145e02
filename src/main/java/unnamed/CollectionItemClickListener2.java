package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.tool.ref.activity.RefDrugDetailChemActivity;
import cn.dorvebex.palmlib.tool.ref.activity.RefDrugDetailHerbActivity;
import cn.dorvebex.palmlib.tool.ref.fragment.RefDrugCollectionFragment;

/**
 * Opens the detail screen for a tapped collected drug, passing its relation id under the key
 * "relationID".
 */
public class CollectionItemClickListener2 implements AdapterView.OnItemClickListener
{
    final RefDrugCollectionFragment fragment;

    public CollectionItemClickListener2(RefDrugCollectionFragment paramRefDrugCollectionFragment)
    {
        this.fragment = paramRefDrugCollectionFragment;
    }

    public void onItemClick(AdapterView paramAdapterView, View paramView, int position, long paramLong)
    {
        Bundle bundle = new Bundle();
        // The fragment's list is indexed by the tapped position, so it must match the adapter's
        // rows. relationId must be non-null because putInt unboxes it.
        bundle.putInt("relationID", ((DrugInfo)RefDrugCollectionFragment.getDrugs(this.fragment).get(position)).relationId);
        Intent localIntent;
        // relation ids below 1200000 are chemical drugs, the rest herbal
        if (((DrugInfo)RefDrugCollectionFragment.getDrugs(this.fragment).get(position)).relationId.intValue() < 1200000)
        {
            // Both branches pass the same bundle; only the target activity differs.
            localIntent = new Intent(RefDrugCollectionFragment.getContext(this.fragment), RefDrugDetailChemActivity.class);
            localIntent.putExtras(bundle);
        }
        else
        {
            localIntent = new Intent(RefDrugCollectionFragment.getContext(this.fragment), RefDrugDetailHerbActivity.class);
            localIntent.putExtras(bundle);
        }
        this.fragment.startActivity(localIntent);
    }
}
