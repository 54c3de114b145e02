/*
 * Supplies the Parcelable creator callbacks that rebuild BottomSheetBehavior.SavedState objects
 * from a Parcel during state restoration.
 */
package unnamed;

import android.os.Parcel;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

public final class BottomSheetSavedStateCreator implements ParcelableCompatCreatorCallbacks<BottomSheetBehavior.SavedState> {

    /**
     * Delegates to createState so the given class loader reaches the SavedState constructor.
     */
    @Override
    public BottomSheetBehavior.SavedState createFromParcel(Parcel parcel, ClassLoader loader) {
        return createState(parcel, loader);
    }

    public BottomSheetBehavior.SavedState createState(Parcel parcel, ClassLoader loader) {
        return new BottomSheetBehavior.SavedState(parcel, loader);
    }

    /**
     * Returns an array of the requested length whose slots all start as null for the caller to
     * fill.
     */
    @Override
    public BottomSheetBehavior.SavedState[] newArray(int size) {
        return createStateArray(size);
    }

    public BottomSheetBehavior.SavedState[] createStateArray(int size) {
        return new BottomSheetBehavior.SavedState[size];
    }
}
