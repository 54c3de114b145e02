package unnamed;

/**
 * One row of the user table DRUG_SEARCH_COLLECTION: a drug the user searched (dataType 1) or
 * collected (dataType 2), keyed by its relation id and data type.
 */
public class FavoriteDrug {
    public Integer drugId;
    public String pid;
    public String nameCn;
    public String nameEn;
    public String abPhonetic;
    public Integer relationId;
    public String nameView;
    public int dataType;
    public long regdate;
}
