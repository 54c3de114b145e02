/*
 * Favorite button handler for the drug detail screen. It stamps the drug with the current time and
 * toggles it in the user's collection. It then shows a toast and a button label that match the new
 * state.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.dorvebex.palmlib.tool.ref.fragment.RefExamineDrugDetailFragment;

public class DrugDetailFavoriteClickListener implements View.OnClickListener {
    final RefExamineDrugDetailFragment fragment;
    public DrugDetailFavoriteClickListener(RefExamineDrugDetailFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // regdate is set before the toggle, so an entry added by this click carries the click
        // time.
        RefExamineDrugDetailFragment.getDrugInfo(fragment).regdate = System.currentTimeMillis();
        Toast toast;
        // A true result shows the added message and relabels the button to offer cancelling; a
        // false result does the reverse.
        if (RefExamineDrugDetailFragment.getUserDb(fragment).toggleCollection(RefExamineDrugDetailFragment.getDrugInfo(fragment))) {
            toast = Toast.makeText(RefExamineDrugDetailFragment.getContext(fragment), "收藏成功",
                    Toast.LENGTH_SHORT);
            RefExamineDrugDetailFragment.getFavoriteButton(fragment).setText("取消收藏");
        } else {
            toast = Toast.makeText(RefExamineDrugDetailFragment.getContext(fragment), "取消成功",
                    Toast.LENGTH_SHORT);
            RefExamineDrugDetailFragment.getFavoriteButton(fragment).setText("收藏");
        }
        // The toast sits at the top right, offset 40 px horizontally and 30 px vertically.
        toast.setGravity(Gravity.TOP | Gravity.RIGHT, 40, 30);
        toast.show();
    }
}
