package unnamed;

/**
 * Herbal (proprietary Chinese) drug monograph: one HerbPreparationDetail row with its
 * preparation name, trade mark, alias and company. DrugDao fills it through the setters (named
 * after the table columns); RefDrugDetailHerbActivity reads the fields. In the "other companies"
 * list each entry carries only relationId (the detail ID), relation (the company) and the trade
 * mark.
 */
public class HerbDetailInfo {
    // HerbPreparation.ID
    public Integer id;
    // HerbPreparationDetail.ID
    public Integer relationId;
    public DrugLinkInfo relation;
    public DrugNameInfo tradeName;
    public DrugDetailInfo tradeSubName;
    public String genericName;
    public String drugType;
    public String warning;
    public String ingredient;
    public String nature;
    public String category;
    public String indication;
    public String adaptation;
    public String specification;
    public String usage;
    public String adverseReaction;
    public String contraindication;
    public String precaution;
    public String pregnancyUse;
    public String pediatricUse;
    public String geriatricUse;
    public String manufacturer;
    public String interaction;
    public String overdose;
    public String clinicalTrial;
    public String pharmacology;
    public String pharmacokinetics;
    public String storage;
    public String packaging;
    public String validity;
    public String approvalNumber;
    public String importRegistrationNumber;
    public String importLicenseNumber;
    public String executiveStandard;
    public String approvalDate;
    public String revisionDate;
    public Integer manufacturerId;

    public void setId(Integer id) { this.relationId = id; }
    public void setHerbPreparationId(Integer id) { this.id = id; }
    public void setCorporation(DrugLinkInfo corporation) { this.relation = corporation; }
    public void setTradeMark(DrugNameInfo tradeMark) { this.tradeName = tradeMark; }
    public void setAlias(DrugDetailInfo alias) { this.tradeSubName = alias; }
    public void setCorporationId(Integer id) { this.manufacturerId = id; }
    public void setGenericName(String s) { this.genericName = s; }
    public void setInstructionsType(String s) { this.drugType = s; }
    public void setWarningsMarks(String s) { this.warning = s; }
    public void setIngredients(String s) { this.ingredient = s; }
    public void setCharacters(String s) { this.nature = s; }
    public void setActionCategory(String s) { this.category = s; }
    public void setEffectsAndIndications(String s) { this.indication = s; }
    public void setIndications(String s) { this.adaptation = s; }
    public void setSpecification(String s) { this.specification = s; }
    public void setDosageAndAdministration(String s) { this.usage = s; }
    public void setAdverseReactions(String s) { this.adverseReaction = s; }
    public void setContraindications(String s) { this.contraindication = s; }
    public void setCautions(String s) { this.precaution = s; }
    public void setPregnancyAndNursingMothers(String s) { this.pregnancyUse = s; }
    public void setPediatricUse(String s) { this.pediatricUse = s; }
    public void setGeriatricUse(String s) { this.geriatricUse = s; }
    // add1 holds the manufacturer's note, add2 the drug interaction text
    public void setAdd1(String s) { this.manufacturer = s; }
    public void setAdd2(String s) { this.interaction = s; }
    public void setOverdosage(String s) { this.overdose = s; }
    public void setClinicalTrials(String s) { this.clinicalTrial = s; }
    public void setPharmacologicalAndToxicological(String s) { this.pharmacology = s; }
    public void setPharmacokinetics(String s) { this.pharmacokinetics = s; }
    public void setStorage(String s) { this.storage = s; }
    public void setPackageInfo(String s) { this.packaging = s; }
    public void setUsefulLife(String s) { this.validity = s; }
    public void setApprovalNo(String s) { this.approvalNumber = s; }
    public void setRegisterNo(String s) { this.importRegistrationNumber = s; }
    public void setImportLicenceNo(String s) { this.importLicenseNumber = s; }
    public void setImplementStandard(String s) { this.executiveStandard = s; }
    public void setIssued(String s) { this.approvalDate = s; }
    public void setRevised(String s) { this.revisionDate = s; }
}
