package unnamed;

/**
 * Plain holder for a title and content pair; fields start null.
 */
public class DrugTextInfo
{
    public String title;
    public String content;
}
