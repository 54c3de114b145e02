/*
 * Plain holder for a titled block of drug text, set through two setters.
 */
package unnamed;

public class DrugTextInfo
{
    public String title;
    public String content;

    public void setTitle(String title) { this.title = title; }
    public void setContent(String content) { this.content = content; }
}
