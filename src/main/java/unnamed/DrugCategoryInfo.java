/*
 * Plain holder for one drug category record: an id, a name and an English name, a pid, a phonetic
 * form and a remark, each with its own setter.
 */
package unnamed;

public class DrugCategoryInfo
{
    public Integer id;
    public String name;
    public String nameEn;
    public String pid;
    public String phonetic;
    public String remark;

    public void setId(Integer id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setNameEn(String nameEn) { this.nameEn = nameEn; }
    public void setPid(String pid) { this.pid = pid; }
    public void setPhonetic(String phonetic) { this.phonetic = phonetic; }
    public void setRemark(String remark) { this.remark = remark; }
}
