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

    // Filled from one DrugDrugCheck row: name and nameEn are the two administration routes,
    // phonetic the notes (说明), pid the clinical guide (临床指导), remark add1 (应用分级).
    public void setId(Integer id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setNameEn(String nameEn) { this.nameEn = nameEn; }
    public void setRemark(String notes) { this.phonetic = notes; }
    public void setPhonetic(String clinicalGuide) { this.pid = clinicalGuide; }
    public void setAdd1(String add1) { this.remark = add1; }
}
