/*
 * Rebuilds an ExamineHistoryItem from a Parcel by reading ints and strings in the order id,
 * drugOneId, drugTwoId, nameOne, nameTwo, viewOneId, viewTwoId, conditionOne, conditionTwo.
 * Whatever writes the parcel must use that same order. newArray returns a typed array of the
 * requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ExamineHistoryItemCreator
implements Parcelable.Creator
{
    public Object createFromParcel(Parcel in)
    {
        return readItem(in);
    }

    public Object[] newArray(int size)
    {
        return createItemArray(size);
    }

    public ExamineHistoryItem readItem(Parcel in) {
        ExamineHistoryItem item = new ExamineHistoryItem();
        // Integer.valueOf boxes each int read, so the id fields are never null after reading.
        item.id = Integer.valueOf(in.readInt());
        item.drugOneId = Integer.valueOf(in.readInt());
        item.drugTwoId = Integer.valueOf(in.readInt());
        item.nameOne = in.readString();
        item.nameTwo = in.readString();
        item.viewOneId = Integer.valueOf(in.readInt());
        item.viewTwoId = Integer.valueOf(in.readInt());
        item.conditionOne = in.readString();
        item.setConditionTwo(in.readString());
        return item;
    }

    public ExamineHistoryItem[] createItemArray(int size)
    {
        return new ExamineHistoryItem[size];
    }
}
