package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an ExamineHistoryItem from a Parcel, and builds typed arrays for the Parcelable.Creator
 * contract.
 */
final class ExamineHistoryItemCreator
implements Parcelable.Creator
{
    public Object createFromParcel(Parcel paramParcel)
    {
        return readItem(paramParcel);
    }

    public Object[] newArray(int paramInt)
    {
        return createItemArray(paramInt);
    }

    public ExamineHistoryItem readItem(Parcel paramParcel) {
        ExamineHistoryItem localExamineHistoryItem = new ExamineHistoryItem();
        // The read order is three ints, two strings, two ints, then two strings. Moving any read
        // shifts every field after it.
        localExamineHistoryItem.id = Integer.valueOf(paramParcel.readInt());
        localExamineHistoryItem.drugOneId = Integer.valueOf(paramParcel.readInt());
        localExamineHistoryItem.drugTwoId = Integer.valueOf(paramParcel.readInt());
        localExamineHistoryItem.nameOne = paramParcel.readString();
        localExamineHistoryItem.nameTwo = paramParcel.readString();
        localExamineHistoryItem.viewOneId = Integer.valueOf(paramParcel.readInt());
        localExamineHistoryItem.viewTwoId = Integer.valueOf(paramParcel.readInt());
        localExamineHistoryItem.conditionOne = paramParcel.readString();
        localExamineHistoryItem.setConditionTwo(paramParcel.readString());
        return localExamineHistoryItem;
    }

    /**
     * The array slots start null; the caller fills them.
     */
    public ExamineHistoryItem[] createItemArray(int paramInt)
    {
        return new ExamineHistoryItem[paramInt];
    }
}
