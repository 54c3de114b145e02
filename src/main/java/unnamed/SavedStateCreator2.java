/*
 * Creator callbacks that rebuild AppBarLayout.Behavior saved state from a Parcel. The interface
 * methods only delegate to the two public helpers. Those helpers construct a SavedState with the
 * given class loader, or an array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.support.design.widget.AppBarLayout;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

public final class SavedStateCreator2  implements ParcelableCompatCreatorCallbacks<AppBarLayout.Behavior.SavedState> {
    @Override
    public AppBarLayout.Behavior.SavedState createFromParcel(Parcel source, ClassLoader loader) {
        return createSavedState(source, loader);
    }

    @Override
    public AppBarLayout.Behavior.SavedState[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public AppBarLayout.Behavior.SavedState createSavedState (Parcel source, ClassLoader loader) {
        return new AppBarLayout.Behavior.SavedState(source, loader);
    }

    public AppBarLayout.Behavior.SavedState[] newSavedStateArray (int size) {
        // The array elements start as null, so newArray(3) returns three empty slots for the
        // parcel code to fill.
        return new AppBarLayout.Behavior.SavedState[size];
    }
};
