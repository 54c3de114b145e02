package unnamed;

/**
 * One row of the user table EXAMINE_HISTORY: a checked drug pair (or, with searchConditionId set,
 * a whole checked selection), dataType 1 for history and 2 for a collected check.
 */
public class ExamineDrugItem {
    public int id;
    public int drugDrugCheckId;
    public int searchDrugOne;
    public int searchDrugTwo;
    public String searchDrugOneName;
    public String searchDrugTwoName;
    public int viewDrugOne;
    public int viewDrugTwo;
    public String viewDrugOneName;
    public String viewDrugTwoName;
    public String searchConditionId;
    public String searchConditionNm;
    public int dataType;
    public long regdate;
}
