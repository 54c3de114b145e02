/*
 * Plain holder for one piece of drug detail text: the drug id and type id it belongs to, a name
 * with its pinyin, the content body and its source.
 */
package unnamed;

public class DrugDetailInfo
{
    public Integer drugId;
    public Integer typeId;
    public String name;
    public String pinyin;
    public String content;
    public String source;

    public void setDrugId(Integer drugId) { this.drugId = drugId; }
    public void setTypeId(Integer typeId) { this.typeId = typeId; }
    public void setName(String name) { this.name = name; }
    public void setPinyin(String pinyin) { this.pinyin = pinyin; }
    public void setContent(String content) { this.content = content; }
    public void setSource(String source) { this.source = source; }
}
