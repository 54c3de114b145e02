package unnamed;

/**
 * Plain holder for one drug category row; every field starts null.
 */
public class DrugCategoryInfo
{
    public Integer id;
    public String name;
    public String nameEn;
    public String pid;
    public String phonetic;
    public String remark;
}
