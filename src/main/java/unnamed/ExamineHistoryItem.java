/*
 * Value object for one examined drug pair: its id, the two searched drug ids and names, the two
 * viewed ids and two condition texts. Equality and hash code use only id, drugOneId and drugTwoId.
 * It is Serializable and exposes a Parcelable.Creator named CREATOR that reads the fields back in
 * a fixed order.
 */
package unnamed;

import android.os.Parcelable;

import java.io.Serializable;

public class ExamineHistoryItem implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * The creator, in the same package, assigns most fields directly, which needs them
     * package-private. conditionTwo is private, so the creator sets it through its setter.
     */
    public static final Parcelable.Creator CREATOR = new ExamineHistoryItemCreator();
    Integer id;
    Integer drugOneId;
    Integer drugTwoId;
    String nameOne;
    String nameTwo;
    Integer viewOneId;
    Integer viewTwoId;
    String conditionOne;
    private String conditionTwo;

    public Integer getDrugOneId()
    {
        return this.drugOneId;
    }

    public void setDrugOneId(Integer drugOneId)
    {
        this.drugOneId = drugOneId;
    }

    public Integer getDrugTwoId()
    {
        return this.drugTwoId;
    }

    public void setDrugTwoId(Integer drugTwoId)
    {
        this.drugTwoId = drugTwoId;
    }

    public String getNameOne()
    {
        return this.nameOne;
    }

    public void setNameOne(String nameOne)
    {
        this.nameOne = nameOne;
    }

    public String getNameTwo()
    {
        return this.nameTwo;
    }

    public void setNameTwo(String nameTwo)
    {
        this.nameTwo = nameTwo;
    }

    public Integer getViewOneId()
    {
        return this.viewOneId;
    }

    public void setViewOneId(Integer viewOneId)
    {
        this.viewOneId = viewOneId;
    }

    public Integer getViewTwoId()
    {
        return this.viewTwoId;
    }

    public void setViewTwoId(Integer viewTwoId)
    {
        this.viewTwoId = viewTwoId;
    }

    public String getConditionOne()
    {
        return this.conditionOne;
    }

    public void setConditionOne(String conditionOne)
    {
        this.conditionOne = conditionOne;
    }

    public String getConditionTwo()
    {
        return this.conditionTwo;
    }

    public void setConditionTwo(String conditionTwo)
    {
        this.conditionTwo = conditionTwo;
    }

    public int hashCode()
    {
        // Folds 17 into 31 (17 * 31 = 527) and then combines drugOneId, drugTwoId and id. For ids
        // 1, 2 and id 3: (1 + 527) * 31 + 2 = 16370, and 16370 * 31 + 3 = 507473. All three fields
        // must be non-null or unboxing throws, and large values wrap on int overflow.
        return ((this.drugOneId.intValue() + 527) * 31 + this.drugTwoId.intValue()) * 31 + this.id.intValue();
    }

    public boolean equals(Object other)
    {
        // Items with matching drug ids and id are equal. Otherwise the check falls back to Object
        // identity, which is also what a non-ExamineHistoryItem argument gets. A null in any of
        // the three fields on either side throws.
        if ((other instanceof ExamineHistoryItem))
        {
            ExamineHistoryItem item = (ExamineHistoryItem)other;
            if ((getDrugOneId().intValue() == item.getDrugOneId().intValue()) && (getDrugTwoId().intValue() == item.getDrugTwoId().intValue()) && (getId().intValue() == item.getId().intValue())) {
                return true;
            }
        }

        return super.equals(other);
    }

    public Integer getId()
    {
        return this.id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }
}
