/*
 * Plain holder for a linked entry made of an id, a title and its content text.
 */
package unnamed;

public class DrugLinkInfo
{
    public Integer id;
    public String title;
    public String content;

    public void setId(Integer id) { this.id = id; }
    public void setTitle(String title) { this.title = title; }
    public void setContent(String content) { this.content = content; }
}
