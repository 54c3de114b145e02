/*
 * Holds one PubMed article as built by the search parser: string fields for ids, title, source and
 * numbering, lists for authors and publication types, and an int abstract flag. The list adapter
 * and the help flows read the title, pmid, source line and authors from it.
 */
package unnamed;

import java.util.List;

public class PubmedArticle {
    /**
     * Parsed from the reply's hasAbstract string with Integer.parseInt.
     */
    private int hasAbstract;
    /**
     * Author names as strings; the list row prints them with List.toString, so A and B show as [A,
     * B].
     */
    private List authors;
    private String essn;
    private String issn;
    private String issue;
    private String language;
    private String pageNum;
    /**
     * Stored as a string; the help flows parse it with Integer.parseInt, so there it must hold
     * decimal digits.
     */
    private String pmid;
    /**
     * Shown after the publication in the list row, separated by a semicolon.
     */
    private String pubDate;
    private String pubType;
    private String publication;
    /**
     * Strings taken from the reply's publicationTypeList.
     */
    private List publicationTypes;
    private String title;
    private String volume;
    /** Detail screen: source line, year, abstract and the date the detail was read. */
    private String publishInfo;
    private String year;
    private String abstractText;
    private String addTime;
    
    public String getPmid()
    {
      return this.pmid;
    }
    
    public void setPmid(String pmid)
    {
      this.pmid = pmid;
    }
    
    public String getTitle()
    {
      return this.title;
    }
    
    public void setTitle(String title)
    {
      this.title = title;
    }
    
    public String getPubDate()
    {
      return this.pubDate;
    }
    
    public void setPubDate(String pubDate)
    {
      this.pubDate = pubDate;
    }
    
    public String getPublication()
    {
      return this.publication;
    }
    
    public void setPublication(String publication)
    {
      this.publication = publication;
    }
    
    public String getVolume()
    {
      return this.volume;
    }
    
    public void setVolume(String volume)
    {
      this.volume = volume;
    }
    
    public String getIssue()
    {
      return this.issue;
    }
    
    public void setIssue(String issue)
    {
      this.issue = issue;
    }
    
    public void setPageNum(String pageNum)
    {
      this.pageNum = pageNum;
    }
    
    public void setLanguage(String language)
    {
      this.language = language;
    }
    
    public void setPubType(String pubType)
    {
      this.pubType = pubType;
    }
    
    public void setIssn(String issn)
    {
      this.issn = issn;
    }
    
    public void setEssn(String essn)
    {
      this.essn = essn;
    }
    
    public void setPublicationTypes(List publicationTypes)
    {
      this.publicationTypes = publicationTypes;
    }
    
    /**
     * Returns the stored list itself, so changes made through it affect this article.
     */
    public List getAuthors()
    {
      return this.authors;
    }
    
    public void setAuthors(List authors)
    {
      this.authors = authors;
    }
    
    public void setHasAbstract(int hasAbstract)
    {
      this.hasAbstract = hasAbstract;
    }

    public String getPublishInfo() { return publishInfo; }
    public void setPublishInfo(String publishInfo) { this.publishInfo = publishInfo; }
    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }
    /**
     * The accessors are named getAbstract and setAbstract, but the field is abstractText because
     * abstract is a reserved word in Java.
     */
    public String getAbstract() { return abstractText; }
    public void setAbstract(String abstractText) { this.abstractText = abstractText; }
    public String getAddTime() { return addTime; }
    public void setAddTime(String addTime) { this.addTime = addTime; }
}
