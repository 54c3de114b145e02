package unnamed;

/**
 * One drug row of the drug database (drug_info and the preparation tables) or of the user's
 * collection table: ids, the display name and the names it is searched by. The same bean goes
 * through search results, category lists, related-drug lists and the examine drug list.
 */
public class DrugInfo {
    // DrugDrugCheck ID when the row comes from an interaction list
    public Integer id;
    public Integer drugId;
    public Integer resId;
    public Integer relationId;
    public String nameView;
    public String preparationName;
    public String issued;
    public String instructionsType;
    public String nameCn;
    public String nameEn;
    public String abPhonetic;
    public String pid;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public Integer getDrugId() { return drugId; }
    public void setDrugId(Integer drugId) { this.drugId = drugId; }
    public Integer getResId() { return resId; }
    public void setResId(Integer resId) { this.resId = resId; }
    public Integer getRelationId() { return relationId; }
    public void setRelationId(Integer relationId) { this.relationId = relationId; }
    public String getNameView() { return nameView; }
    public void setNameView(String nameView) { this.nameView = nameView; }
    public void setPreparationName(String preparationName) { this.preparationName = preparationName; }
    public void setIssued(String issued) { this.issued = issued; }
    public void setInstructionsType(String instructionsType) { this.instructionsType = instructionsType; }
    public void setNameCn(String nameCn) { this.nameCn = nameCn; }
    public void setNameEn(String nameEn) { this.nameEn = nameEn; }
    public void setAbPhonetic(String abPhonetic) { this.abPhonetic = abPhonetic; }
}
