/*
 * Queries drug data and stores history, favorites and checked interactions through two DAOs.
 * Search methods build LIKE patterns, while the remaining drug methods pass calls straight
 * through. buildInteractionPairs turns the selected drugs into unique pairs with the lower id
 * first. recordInteraction stores a check through RecordInteractionTask, which reaches historyDao
 * directly.
 */
package unnamed;

import android.content.Context;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the drug data DAO and the history DAO. The drug DAO exists only when the
 * "ref_data_db_falg" preference is true; only searchByIndication,
 * searchByKeyword, countCategoryTree and getCategoryTree check for it.
 */
public class DrugRepository {
    /**
     * Package-private so RecordInteractionTask can read it; the constructor always assigns it.
     */
    DrugRecordDao historyDao;
    /**
     * Null unless the preference was true at construction, so methods that call it without a check
     * need that preference set.
     */
    private DrugDao drugDao;
    public DrugRepository(Context context) {
        // The preference is read once, so changing it later does not affect an existing instance.
        if (AppPrefs.appConfig.getBoolean("ref_data_db_falg", false)) {
            this.drugDao = DaoFactory.getDrugDao(context);
        }
        this.historyDao = DaoFactory.getHistoryDao(context);
    }
    public List searchByIndication(String keyword) {
        if (this.drugDao != null) {
            return this.drugDao.searchByIndication(keyword);
        }
        return new ArrayList();
    }
    public List searchByKeyword(String name) {
        List searchList = new ArrayList();
        if (this.drugDao == null) {
            return searchList;
        }
        // prefix matches first, then matches further inside the name
        searchList.addAll(this.drugDao.searchByName(null, DatabaseUtils.sqlEscapeString(name + "%")));
        searchList.addAll(this.drugDao.searchByName(null, DatabaseUtils.sqlEscapeString("_%" + name + "%")));
        return searchList;
    }
    public long countCategoryTree(String code) {
        if (this.drugDao != null) {
            return this.drugDao.countCategoryTree(code);
        }
        // Zero is returned both when the DAO is missing and when the DAO counts nothing, so
        // callers cannot tell these apart.
        return 0;
    }
    public List getCategoryTree(String code) {
        if (this.drugDao != null) {
            return this.drugDao.getCategoryTree(code);
        }
        return new ArrayList();
    }
    public List findByCategory(String code) {
        return this.drugDao.searchByCategoryCode(code);
    }
    public DrugDetail getDetail(Integer id) {
        return this.drugDao.getDrugDetail(id);
    }
    public DrugDetail completeDrugDetail(DrugDetail detail) {
        return this.drugDao.completeDrugDetail(detail);
    }
    public List searchHerbDetails(Integer preparationId, Integer excludedId) {
        return this.drugDao.searchHerbDetails(preparationId, excludedId);
    }
    public HerbDetailInfo getMonograph(Integer drugId) {
        return this.drugDao.getHerbDetail(drugId);
    }
    public DrugLinkInfo getCorporation(Integer id) {
        return this.drugDao.getCorporation(id);
    }
    public DrugInfo getDrug(Integer id) {
        return this.drugDao.getDrugInfo(id);
    }
    public DrugInfo getDrugDetail(Integer id) {
        return this.drugDao.getDrugBrief(id);
    }
    public List getRelatedDrugs(Integer id) {
        return this.drugDao.getRelatedDrugs(id);
    }
    public List findInteractions(List list) {
        return this.drugDao.getInteractionPairs(list);
    }
    public List loadDetails(List interactions) {
        return this.drugDao.fillInteractionIds(interactions);
    }
    public List getPagedRecords(Integer herbId, int page, int size) {
        return this.drugDao.listInteractions(herbId, page, size);
    }
    public DrugClassInfo getDrugInteraction(int drugOneId, int drugTwoId) {
        return this.drugDao.getDrugInteraction(drugOneId, drugTwoId);
    }
    public List getInteractionRefs(Integer drugId) {
        return this.drugDao.getInteractionRefs(drugId);
    }
    public String getNameById(int id) {
        return this.drugDao.getGenericName(id);
    }
    public boolean isHistoryRecorded(FavoriteDrug record) {
        return this.historyDao.isCollected(record);
    }
    public void addHistoryRecord(FavoriteDrug record) {
        // Checking isCollected first stops this method from adding the same record twice.
        if (!this.historyDao.isCollected(record)) {
            this.historyDao.addCollection(record);
        }
    }
    /**
     * Returns true when the record was absent and is now added, and false when it was present and
     * is now removed.
     */
    public boolean toggleHistoryRecord(FavoriteDrug record) {
        if (!this.historyDao.isCollected(record)) {
            addHistoryRecord(record);
            return true;
        }
        this.historyDao.removeCollection(record);
        return false;
    }
    public List getCollectedDrugs() {
        return this.historyDao.getCollectionList(2);
    }
    public boolean isCollected(ExamineDrugItem item) {
        return this.historyDao.findExamineHistory(item);
    }
    /**
     * When interaction is null the task sorts the passed list in place, so the caller's list order
     * changes.
     */
    public void recordInteraction(List drugs, ExamineHistoryItem interaction) {
        new Thread(new RecordInteractionTask(this, interaction, drugs)).run();
    }
    /**
     * Returns true when the item was added and false when an existing match was deleted.
     */
    public boolean toggleCollection(ExamineDrugItem item) {
        if (!this.historyDao.findExamineHistory(item)) {
            this.historyDao.addExamineHistory(item);
            return true;
        }
        this.historyDao.deleteExamineHistory(item);
        return false;
    }
    public List getRecentCollections() {
        return this.historyDao.getExamineHistoryList(2);
    }
    // pairs each drug's entries with those of every later drug, lower id first, without duplicates
    public List buildInteractionPairs(List drugs) {
        // The outer list holds lists of ExamineHistoryItem, and only the drug-one id, name, view
        // id and condition of each entry are read.
        List interactions = findInteractions(drugs);
        List result = new ArrayList();
        List keySet = new ArrayList();
        // Example: lists [A id 5] and [B id 3, C id 5] give the pair 3_5 from A and B. A and C
        // both have id 5, so neither branch runs and equal ids never pair.
        for (int i = 0; i < interactions.size(); i++) {
            for (int j = i + 1; j < interactions.size(); j++) {
                for (ExamineHistoryItem item1 : (List<ExamineHistoryItem>)interactions.get(i)) {
                    for (ExamineHistoryItem item2 : (List<ExamineHistoryItem>)interactions.get(j)) {
                        ExamineHistoryItem pair = new ExamineHistoryItem();
                        if (item1.getDrugOneId() < item2.getDrugOneId()) {
                            pair.setDrugOneId(item1.getDrugOneId());
                            pair.setNameOne(item1.getNameOne());
                            pair.setDrugTwoId(item2.getDrugOneId());
                            pair.setNameTwo(item2.getNameOne());
                            pair.setViewOneId(item1.getViewOneId());
                            pair.setConditionOne(item1.getConditionOne());
                            pair.setViewTwoId(item2.getViewOneId());
                            pair.setConditionTwo(item2.getConditionOne());
                            // The key joins both ids with an underscore, such as "3_5". Because
                            // keySet is a List, each contains call scans every key seen so far.
                            String key = pair.getDrugOneId() + "_" + pair.getDrugTwoId();
                            if (!keySet.contains(key)) {
                                keySet.add(key);
                                result.add(pair);
                            }
                        } else if (item1.getDrugOneId() > item2.getDrugOneId()) {
                            pair.setDrugOneId(item2.getDrugOneId());
                            pair.setNameOne(item2.getNameOne());
                            pair.setDrugTwoId(item1.getDrugOneId());
                            pair.setNameTwo(item1.getNameOne());
                            pair.setViewOneId(item2.getViewOneId());
                            pair.setConditionOne(item2.getConditionOne());
                            pair.setViewTwoId(item1.getViewOneId());
                            pair.setConditionTwo(item1.getConditionOne());
                            String key = pair.getDrugOneId() + "_" + pair.getDrugTwoId();
                            if (!keySet.contains(key)) {
                                keySet.add(key);
                                result.add(pair);
                            }
                        }
                    }
                }
            }
        }
        // Callers receive whatever fillInteractionIds returns for the unique pairs.
        return loadDetails(result);
    }
}
