/*
 * Holds a view and an enabled flag exposed through Enableable; both are read-only here and the
 * flag defaults to false.
 */
package unnamed;

import android.view.View;

public class ViewItem implements Enableable
{
	private boolean mEnabled;
	private View mView;

	public View getView() {
		return mView;
	}

	@Override
	public boolean isEnabled() {
		return mEnabled;
	}
}
