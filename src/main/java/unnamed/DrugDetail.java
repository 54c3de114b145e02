package unnamed;

import java.util.List;

/**
 * Chemical drug monograph: one ChemPreparationDetail row with its preparation names, trade
 * names, company and the related-drug lists. DrugDao fills it through the setters (named after
 * the table columns); RefDrugDetailChemActivity reads the fields.
 */
public class DrugDetail {
    // ChemPreparationDetail.ID (the relation id)
    public Integer drugId;
    public Integer chemPreparationId;
    public String genericName;
    public String englishName;
    public String prescriptionType;
    public String tradeName;
    public String trademarkName;
    public String cautionaryStatement;
    public String ingredients;
    public String appearance;
    public String actionCategory;
    public String vaccinationTarget;
    public String actionAndUse;
    public String indications;
    public String specification;
    public String dosage;
    public String radionuclideHalfLife;
    public String radioactivityAndLabelTime;
    public String internalRadiationDose;
    public String adverseReactions;
    public String contraindications;
    public String warnings;
    public String precautions;
    public String pregnancyAndLactationUse;
    public String pediatricUse;
    public String geriatricUse;
    public String drugInteractions;
    public String overdose;
    public String clinicalTrials;
    public String pharmacology;
    public String pharmacokinetics;
    public String storage;
    public String packaging;
    public String shelfLife;
    public String executiveStandard;
    public String approvalNumber;
    public String importRegistrationNumber;
    public String approvalDate;
    public String revisionDate;
    // company (CorporationID) and its name
    public Integer sourceId;
    public String source;
    public List otherCompanyDrugs;
    public List relatedSingleDrugs;
    public List relatedCompoundDrugs;

    public Integer getId() { return drugId; }
    public void setId(Integer id) { this.drugId = id; }
    public Integer getChemPreparationId() { return chemPreparationId; }
    public void setChemPreparationId(Integer id) { this.chemPreparationId = id; }
    public Integer getCorporationId() { return sourceId; }
    public void setCorporationId(Integer id) { this.sourceId = id; }
    public void setCorporationName(String s) { this.source = s; }
    public void setGenericNameFormat(String s) { this.genericName = s; }
    public void setEnglishNameFormat(String s) { this.englishName = s; }
    public void setInstructionsType(String s) { this.prescriptionType = s; }
    public void setTradeNameText(String s) { this.tradeName = s; }
    public void setDexedrineText(String s) { this.trademarkName = s; }
    public void setWarningsMarks(String s) { this.cautionaryStatement = s; }
    public void setIngredients(String s) { this.ingredients = s; }
    public void setCharacters(String s) { this.appearance = s; }
    public void setActionCategory(String s) { this.actionCategory = s; }
    public void setVaccineRecipients(String s) { this.vaccinationTarget = s; }
    public void setPharmacologyAndIndication(String s) { this.actionAndUse = s; }
    public void setIndications(String s) { this.indications = s; }
    public void setSpecification(String s) { this.specification = s; }
    public void setDosageAndAdministration(String s) { this.dosage = s; }
    public void setRadionuclideHalflife(String s) { this.radionuclideHalfLife = s; }
    public void setRadioactivityAndTime(String s) { this.radioactivityAndLabelTime = s; }
    public void setRadiationAbsorbedDose(String s) { this.internalRadiationDose = s; }
    public void setAdverseReactions(String s) { this.adverseReactions = s; }
    public void setContraindications(String s) { this.contraindications = s; }
    public void setWarning(String s) { this.warnings = s; }
    public void setCautions(String s) { this.precautions = s; }
    public void setPregnancyAndNursingMothers(String s) { this.pregnancyAndLactationUse = s; }
    public void setPediatricUse(String s) { this.pediatricUse = s; }
    public void setGeriatricUse(String s) { this.geriatricUse = s; }
    // add2 holds the drug interaction text
    public void setAdd2(String s) { this.drugInteractions = s; }
    public void setOverdosage(String s) { this.overdose = s; }
    public void setClinicalTrials(String s) { this.clinicalTrials = s; }
    public void setPharmacologicalAndToxicological(String s) { this.pharmacology = s; }
    public void setPharmacokinetics(String s) { this.pharmacokinetics = s; }
    public void setStorage(String s) { this.storage = s; }
    public void setPackageInfo(String s) { this.packaging = s; }
    public void setUsefulLife(String s) { this.shelfLife = s; }
    public void setImplementStandard(String s) { this.executiveStandard = s; }
    public void setApprovalNo(String s) { this.approvalNumber = s; }
    public void setRegisterNo(String s) { this.importRegistrationNumber = s; }
    public void setIssued(String s) { this.approvalDate = s; }
    public void setRevised(String s) { this.revisionDate = s; }
    public void setInteractions(List list) { this.otherCompanyDrugs = list; }
    public void setSameIngredientSingle(List list) { this.relatedSingleDrugs = list; }
    public void setSameIngredientMulti(List list) { this.relatedCompoundDrugs = list; }
}
