package unnamed;

/**
 * Plain holder for a drug's names and phonetic; fields start null.
 */
public class DrugNameInfo
{
    public Integer drugId;
    public String name;
    public String nameEn;
    public String phonetic;
    public String remark;
}
