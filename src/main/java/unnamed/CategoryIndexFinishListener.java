package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.ref.activity.RefCategoryIndexActivity;

/**
 * Click listener that finishes the category index activity it holds, whichever view fired the
 * click.
 */
public class CategoryIndexFinishListener implements View.OnClickListener {
	/**
	 * The activity closed on each click.
	 */
	final RefCategoryIndexActivity activity;

	public CategoryIndexFinishListener(
			RefCategoryIndexActivity indexActivity) {
		activity = indexActivity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
