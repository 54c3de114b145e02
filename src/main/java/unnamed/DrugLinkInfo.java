package unnamed;

/**
 * Plain holder for a titled content entry; every field starts null.
 */
public class DrugLinkInfo
{
    public Integer id;
    public String title;
    public String content;
}
