/*
 * Plain holder for one name record of a drug: the drug id, a name and an English name, a phonetic
 * form and a remark.
 */
package unnamed;

public class DrugNameInfo
{
    public Integer drugId;
    public String name;
    public String nameEn;
    public String phonetic;
    public String remark;

    public void setDrugId(Integer drugId) { this.drugId = drugId; }
    public void setName(String name) { this.name = name; }
    public void setNameEn(String nameEn) { this.nameEn = nameEn; }
    public void setPhonetic(String phonetic) { this.phonetic = phonetic; }
    public void setRemark(String remark) { this.remark = remark; }
}
