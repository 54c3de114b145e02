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
        // The time is set before the toggle so that a newly added favorite carries the moment of
        // the tap.
        fragment.mDrugInfo.time = System.currentTimeMillis();
        Toast toast;
        // A true result is treated as an add and false as a removal; the label then offers the
        // opposite action.
        if (fragment.mUserDb.toggleCollection(fragment.mDrugInfo)) {
            toast = Toast.makeText(fragment.mContext, "收藏成功",
                    Toast.LENGTH_SHORT);
            fragment.favorite.setText("取消收藏");
        } else {
            toast = Toast.makeText(fragment.mContext, "取消成功",
                    Toast.LENGTH_SHORT);
            fragment.favorite.setText("收藏");
        }
        toast.setGravity(Gravity.TOP | Gravity.RIGHT, 40, 30);
        toast.show();
    }
}
