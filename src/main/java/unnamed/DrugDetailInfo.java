package unnamed;

/**
 * Plain holder for one drug detail entry; every field starts null.
 */
public class DrugDetailInfo
{
    public Integer drugId;
    public Integer typeId;
    public String name;
    public String pinyin;
    public String content;
    public String source;
}
