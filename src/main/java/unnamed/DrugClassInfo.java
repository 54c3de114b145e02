package unnamed;

/**
 * Plain holder for one drug class row; every field starts null.
 */
public class DrugClassInfo
{
    public Integer id;
    public String name;
    public String nameEn;
    public String pid;
    public String phonetic;
    public String remark;
}
