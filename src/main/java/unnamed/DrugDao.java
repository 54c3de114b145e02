/*
 * Read-only queries against the drug-reference SQLite database at StoragePaths.drugrefDbPath,
 * turning cursor rows into DrugInfo, DrugDetail, HerbDetailInfo and similar beans for search,
 * category browsing, detail pages and drug-interaction checks. Each public method gets a readable
 * database from the helper, runs raw SQL, copies columns by name into beans, then closes the
 * cursor and the database before returning. Methods that take a SQLiteDatabase argument
 * (queryDrugName, getIngredientDrugs, getCategoryDrugs, collectRelatedDrugs) run on the caller's
 * open handle and never close it. This lets getRelatedDrugs, listInteractions and
 * getInteractionPairs chain many lookups on one connection and close it once at the end. Ids that
 * come from outside are often spliced into the SQL text rather than bound as parameters.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Data-access object whose only long-lived state is the open helper. The database field is
 * reassigned by every method that uses it rather than a local variable.
 */
public class DrugDao {

	/**
	 * Created once per DAO. Every query asks it for a readable database and closes that database
	 * when the query is done.
	 */
	private AppDatabaseHelper helper;
	/**
	 * Holds the handle opened by the most recent method that assigns it. searchHerbDetails,
	 * getHerbDetail, getCorporation, getTradeMark, getAlias and getDrugInfo use local variables
	 * instead and leave this field alone.
	 */
	private SQLiteDatabase database;

	public DrugDao(Context context) {
		// Nothing is opened here. The helper gets the database file path, a null cursor factory
		// and schema version 1, and opens the file lazily on the first getReadableDatabase call.
		helper = new AppDatabaseHelper(context, StoragePaths.drugrefDbPath, null, 1);
	}

	/**
	 * 搜索适应症
	 */
	public List searchByIndication(String keyword) {
		List list = new ArrayList<DrugInfo>();
		// 格式：%keywords%
		keyword = new StringBuilder("%").append(keyword).append("%").toString();
		// The query is a UNION of chemical and herbal preparations. A drug_info row qualifies when
		// its relation_id is a detail record whose Indications (or, for herbs, Indications or
		// EffectsAndIndications) contains the keyword. For example, "fever" has become "%fever%"
		// by this point.
		StringBuilder sql = new StringBuilder();
		// In each half, GROUP BY relation_id leaves one row per relation_id. The HAVING clause
		// keeps a group only when its largest res_id is non-zero and not NULL. Only rows with
		// res_id below 90000000 take part. The closing ORDER BY sorts the combined union.
		sql.append("SELECT DISTINCT drugID AS drugID, ").append(" res_id, relation_id AS RelationID, ")
				.append("name_view AS NameView, ").append("t2.GenericName AS PreparationName, ")
				.append("t2.GenericNameEncode AS PreparationNameEncode, ").append("t1.issued AS issued,")
				.append("t1.name_view_encode").append(" FROM ").append("drug_info t1 ").append("join ChemPreparation t2 ")
				.append("ON t2.ID = t1.drugID ").append("AND t1.res_id < 90000000 ").append("AND relation_id IN ")
				.append("(SELECT ID FROM ChemPreparationDetail WHERE Indications LIKE ").append("(?)) ")
				.append(" GROUP BY t1.relation_id HAVING MAX(t1.res_id) ").append(" UNION ")
				.append(" SELECT DISTINCT drugID AS drugID, ").append(" res_id, relation_id AS RelationID, ")
				.append("name_view AS NameView, ").append("t2.GenericName AS PreparationName, ")
				.append("t2.GenericNameEncode AS PreparationNameEncode, ").append("t1.issued AS issued,")
				.append("t1.name_view_encode").append(" FROM ").append("drug_info t1 ").append("join HerbPreparation t2 ")
				.append("ON t2.ID = t1.drugID ").append("AND t1.res_id < 90000000 ").append("AND relation_id IN ")
				.append("(SELECT ID FROM HerbPreparationDetail WHERE Indications LIKE ").append("(?) OR ")
				.append("EffectsAndIndications LIKE ").append("(?)) ")
				.append(" GROUP BY t1.relation_id HAVING MAX(t1.res_id) ").append(" ORDER BY PreparationNameEncode asc, ")
				.append("res_id asc, ").append("name_view_encode asc ");

		database = helper.getReadableDatabase();
		// The three placeholders all receive the same wrapped keyword. The first is the chemical
		// Indications test; the second and third are the herbal Indications and
		// EffectsAndIndications tests.
		Cursor cursor = database.rawQuery(sql.toString(), new String[] { keyword, keyword, keyword });
		// On an empty result, moveToFirst leaves isAfterLast true, so the loop is skipped and an
		// empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			DrugInfo drugInfo = new DrugInfo();
			// Columns are looked up by the aliases given in the SELECT (drugID, RelationID,
			// NameView, PreparationName) and by the plain name res_id. Renaming an alias in the
			// SQL requires changing these names too.
			drugInfo.setDrugId(cursor.getInt(cursor.getColumnIndex("drugID")));
			drugInfo.setRelationId(cursor.getInt(cursor.getColumnIndex("RelationID")));
			drugInfo.setResId(cursor.getInt(cursor.getColumnIndex("res_id")));
			drugInfo.setNameView(cursor.getString(cursor.getColumnIndex("NameView")));
			drugInfo.setPreparationName(cursor.getString(cursor.getColumnIndex("PreparationName")));
			list.add(drugInfo);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return list;
	}

	/**
	 * Appends matches to the caller's list, so repeated calls accumulate results and duplicates
	 * are not removed. The pattern is inserted verbatim into three LIKE clauses. The caller must
	 * therefore pass a complete SQL literal, quotes and wildcards included, such as '%ab%'. It is
	 * matched against name_cn, name_en and ab_phonetic.
	 */
	public List searchByName(List list, String pattern) {
		// A null list is allowed; a fresh one is created and returned.
		if (list == null) {
			list = new ArrayList<DrugInfo>();
		}
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ").append("drugID, relation_id AS RelationID, ").append("name_view AS NameView, ")
				.append("issued AS issued ").append("FROM drug_info ").append("WHERE name_cn like (").append(pattern).append(") ")
				.append("OR name_en like (").append(pattern).append(") ").append("OR ab_phonetic like (").append(pattern).append(") ")
				.append("ORDER BY name_view_encode asc");
		database = helper.getReadableDatabase();
		// No bind arguments are passed, because the pattern is already part of the SQL text.
		Cursor cursor = database.rawQuery(sql.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			DrugInfo drugInfo = new DrugInfo();
			drugInfo.setDrugId(cursor.getInt(cursor.getColumnIndex("drugID")));
			drugInfo.setRelationId(cursor.getInt(cursor.getColumnIndex("RelationID")));
			drugInfo.setNameView(cursor.getString(cursor.getColumnIndex("NameView")));
			drugInfo.setIssued(cursor.getString(cursor.getColumnIndex("issued")));
			list.add(drugInfo);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return list;
	}

	/**
	 * 生成分类查询WHERE条件
	 */
	private String buildCategoryWhere(String DrugCategoryTreeCode) {
		// Builds the WHERE clause shared by countCategoryTree and getCategoryTree, so the count
		// always describes the same rows the list returns. With null it selects a fixed set of
		// top-level codes. With "H" it selects three-character codes from H01 to H41, using string
		// comparison. Any other code selects its direct children that have a non-empty name: LIKE
		// code__ needs exactly two more characters, so "Z0291" matches "Z029101" but not
		// "Z02910101". All three cases end with the join condition between DrugCategory and
		// DrugCategoryTree.
		String where = "";
		if (DrugCategoryTreeCode == null) {
			where = where.concat(" DrugCategoryTree.DrugCategoryTreeCode IN ('H','Z0291','Z0292','Z0293') ");
		} else if (DrugCategoryTreeCode.equals("H")) {
			where = where.concat(" DrugCategoryTree.DrugCategoryTreeCode >= 'H01' AND").concat(" DrugCategoryTree.DrugCategoryTreeCode <= 'H41' ")
					.concat(" AND LENGTH(DrugCategoryTree.DrugCategoryTreeCode)=3 ");
		} else {
			where = where.concat(" DrugCategory.DrugCategoryName<>''  AND ").concat("DrugCategoryTree.DrugCategoryTreeCode LIKE '").concat(DrugCategoryTreeCode).concat("__' ");
		}
		where = where.concat(" AND ").concat("DrugCategory.ID=DrugCategoryTree.DrugCategoryID ");
		return where;
	}

	public long countCategoryTree(String DrugCategoryTreeCode) {
		// Uses the shared WHERE clause, so the count equals the size of the list getCategoryTree
		// returns for the same code.
		StringBuilder sql = new StringBuilder("SELECT COUNT(1) as treeRecord FROM DrugCategory,DrugCategoryTree WHERE ");
		sql.append(buildCategoryWhere(DrugCategoryTreeCode));

		database = helper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql.toString(), null);
		// COUNT always yields exactly one row. The loop reads it once and breaks. The 0 default is
		// only left in place if the cursor is somehow empty.
		long result = 0;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			result = cursor.getLong(cursor.getColumnIndex("treeRecord"));
			break;
		}
		cursor.close();
		database.close();
		return result;
	}

	/**
	 * Returns one DrugTextInfo per category, with content holding the tree code and title holding
	 * the category name, sorted by code. Passing a returned content value back in as the argument
	 * lists that node's children one level down.
	 */
	public List getCategoryTree(String DrugCategoryTreeCode) {
		String where = buildCategoryWhere(DrugCategoryTreeCode);

		database = helper.getReadableDatabase();
		// The WHERE text from buildCategoryWhere is concatenated into the SQL. There are no bind
		// arguments.
		Cursor cursor = database.rawQuery(" SELECT  DrugCategoryTree.ID,DrugCategoryTree.DrugCategoryID,  DrugCategory.DrugCategoryName,  DrugCategoryTree.DrugCategoryTreeCode  FROM  DrugCategory,DrugCategoryTree  WHERE " + where + " ORDER BY DrugCategoryTree.DrugCategoryTreeCode ", null);
		cursor.moveToFirst();
		List list = new ArrayList();
		while (!cursor.isAfterLast()) {
			DrugTextInfo drugText = new DrugTextInfo();
			drugText.setContent(cursor.getString(cursor.getColumnIndex("DrugCategoryTreeCode")));
			drugText.setTitle(cursor.getString(cursor.getColumnIndex("DrugCategoryName")));
			list.add(drugText);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return list;
	}

	/**
	 * Prefix search over drug_classify. Wrapping the code turns "H01" into 'H01%', which matches
	 * H01 itself and every descendant code. The quoted value is spliced into the SQL text as a
	 * literal.
	 */
	public List searchByCategoryCode(String code) {
		// 格式：'code%'
		code = new StringBuilder("'").append(code).append("%").append("'").toString();
		// A UNION of chemical and herbal preparations, using the same res_id filter and
		// per-relation_id grouping as searchByIndication. The combined result is ordered by
		// res_id, then by name_view_encode.
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT ").append("drugID, ").append("res_id, ").append("relation_id, ").append("name_view, ")
				.append("name_view_encode, ").append("t2.GenericName AS PreparationName").append(" FROM ")
				.append("drug_info t1 ").append("join ChemPreparation t2 ").append("ON t2.ID = t1.drugID ")
				.append("AND t1.drugID IN ")
				.append("(SELECT DrugID FROM drug_classify WHERE DrugCategoryTreeCode LIKE ").append("(").append(code).append(")) ")
				.append("AND t1.res_id < 90000000 ").append(" GROUP BY t1.relation_id HAVING MAX(t1.res_id) ")
				.append(" UNION ").append("SELECT ").append("drugID, ").append("res_id, ").append("relation_id, ")
				.append("name_view, ").append("name_view_encode, ").append("t2.GenericName AS PreparationName ")
				.append(" FROM ").append("drug_info t1 ").append("join HerbPreparation t2 ").append("ON t2.ID = t1.drugID ")
				.append("AND t1.drugID IN ")
				.append("(SELECT DrugID FROM drug_classify WHERE DrugCategoryTreeCode LIKE ").append("(").append(code).append(")) ")
				.append("AND t1.res_id < 90000000 ").append(" GROUP BY t1.relation_id HAVING MAX(t1.res_id)")
				.append(" ORDER BY res_id asc, ").append("name_view_encode asc");

		database = helper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql.toString(), null);
		cursor.moveToFirst();
		List list = new ArrayList<DrugInfo>();
		while (!cursor.isAfterLast()) {
			DrugInfo drugInfo = new DrugInfo();
			drugInfo.setDrugId(cursor.getInt(cursor.getColumnIndex("drugID")));
			drugInfo.setRelationId(cursor.getInt(cursor.getColumnIndex("relation_id")));
			drugInfo.setResId(cursor.getInt(cursor.getColumnIndex("res_id")));
			drugInfo.setNameView(cursor.getString(cursor.getColumnIndex("name_view")));
			list.add(drugInfo);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return list;
	}

	/**
	 * drugId is a ChemPreparationDetail ID, not a drug_info drugID. A new DrugDetail is always
	 * returned, never null; when no row matches, all its fields stay unset. The row loop also
	 * calls helpers that run their own queries: trade names, sibling instruction sheets and
	 * same-ingredient preparations.
	 */
	public DrugDetail getDrugDetail(Integer drugId) {
		DrugDetail drugDetail = new DrugDetail();
		StringBuilder sql = new StringBuilder();
		// Only GenericNameFormat and EnglishNameFormat come from ChemPreparation. Every other
		// column, including ID, therefore resolves to the ChemPreparationDetail row selected by
		// cpd.*.
		sql.append("SELECT ").append("drug.GenericNameFormat,drug.EnglishNameFormat,cpd.* ").append("FROM ChemPreparation AS drug,ChemPreparationDetail AS cpd ").append("WHERE drug.ID = cpd.ChemPreparationID ")
				.append("AND cpd.ID=('").append(drugId).append("')");
		database = helper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			drugDetail.setGenericNameFormat(cursor.getString(cursor.getColumnIndex("GenericNameFormat")));
			drugDetail.setEnglishNameFormat(cursor.getString(cursor.getColumnIndex("EnglishNameFormat")));
			drugDetail.setId(cursor.getInt(cursor.getColumnIndex("ID")));
			drugDetail.setChemPreparationId(cursor.getInt(cursor.getColumnIndex("ChemPreparationID")));
			drugDetail.setInstructionsType(cursor.getString(cursor.getColumnIndex("InstructionsType")));

			// The getString null test comes before getInt because Android's getInt returns 0 for
			// SQL NULL, which would otherwise be looked up as trademark id 0.
			if (cursor.getString(cursor.getColumnIndex("TradeNameID")) != null) {
				drugDetail.setTradeNameText(getTradeNameText(cursor.getInt(cursor.getColumnIndex("TradeNameID"))));
			}
			if (cursor.getString(cursor.getColumnIndex("DexedrineID")) != null) {
				// DexedrineID is resolved through the same AllDrugTradeMark and AllDrugAlias
				// lookup as TradeNameID. The result is a formatted text string, not an id.
				drugDetail.setDexedrineText(getTradeNameText(cursor.getInt(cursor.getColumnIndex("DexedrineID"))));
			}

			drugDetail.setWarningsMarks(cursor.getString(cursor.getColumnIndex("WarningsMarks")));
			drugDetail.setIngredients(cursor.getString(cursor.getColumnIndex("Ingredients")));
			drugDetail.setCharacters(cursor.getString(cursor.getColumnIndex("Characters")));
			drugDetail.setActionCategory(cursor.getString(cursor.getColumnIndex("ActionCategory")));
			drugDetail.setVaccineRecipients(cursor.getString(cursor.getColumnIndex("VaccineRecipients")));
			drugDetail.setPharmacologyAndIndication(cursor.getString(cursor.getColumnIndex("PharmacologyAndIndication")));
			drugDetail.setIndications(cursor.getString(cursor.getColumnIndex("Indications")));
			drugDetail.setSpecification(cursor.getString(cursor.getColumnIndex("Specification")));
			drugDetail.setDosageAndAdministration(cursor.getString(cursor.getColumnIndex("DosageAndAdministration")));
			drugDetail.setRadionuclideHalflife(cursor.getString(cursor.getColumnIndex("RadionuclideHalflife")));
			drugDetail.setRadioactivityAndTime(cursor.getString(cursor.getColumnIndex("RadioactivityAndTime")));
			drugDetail.setRadiationAbsorbedDose(cursor.getString(cursor.getColumnIndex("RadiationAbsorbedDose")));
			drugDetail.setAdverseReactions(cursor.getString(cursor.getColumnIndex("AdverseReactions")));
			drugDetail.setContraindications(cursor.getString(cursor.getColumnIndex("Contraindications")));
			drugDetail.setWarning(cursor.getString(cursor.getColumnIndex("Warning")));
			drugDetail.setCautions(cursor.getString(cursor.getColumnIndex("Cautions")));
			drugDetail.setPregnancyAndNursingMothers(cursor.getString(cursor.getColumnIndex("PregnancyAndNursingMothers")));
			drugDetail.setPediatricUse(cursor.getString(cursor.getColumnIndex("PediatricUse")));
			drugDetail.setGeriatricUse(cursor.getString(cursor.getColumnIndex("GeriatricUse")));
			drugDetail.setAdd2(cursor.getString(cursor.getColumnIndex("add2")));
			drugDetail.setOverdosage(cursor.getString(cursor.getColumnIndex("Overdosage")));
			drugDetail.setClinicalTrials(cursor.getString(cursor.getColumnIndex("ClinicalTrials")));
			drugDetail.setPharmacologicalAndToxicological(cursor.getString(cursor.getColumnIndex("PharmacologicalAndToxicological")));
			drugDetail.setPharmacokinetics(cursor.getString(cursor.getColumnIndex("Pharmacokinetics")));
			drugDetail.setStorage(cursor.getString(cursor.getColumnIndex("Storage")));
			drugDetail.setPackageInfo(cursor.getString(cursor.getColumnIndex("Package")));
			drugDetail.setUsefulLife(cursor.getString(cursor.getColumnIndex("UsefulLife")));
			drugDetail.setImplementStandard(cursor.getString(cursor.getColumnIndex("ImplementStandard")));
			drugDetail.setApprovalNo(cursor.getString(cursor.getColumnIndex("ApprovalNo")));
			drugDetail.setRegisterNo(cursor.getString(cursor.getColumnIndex("RegisterNo")));
			drugDetail.setIssued(cursor.getString(cursor.getColumnIndex("Issued")));
			drugDetail.setRevised(cursor.getString(cursor.getColumnIndex("Revised")));
			// The id is set only when the column is non-null, so getCorporationId stays null
			// otherwise. completeDrugDetail relies on that null to skip the corporation lookup.
			if (cursor.getString(cursor.getColumnIndex("CorporationID")) != null) {
				drugDetail.setCorporationId(cursor.getInt(cursor.getColumnIndex("CorporationID")));
			}

			// All three lists are built from the id and ChemPreparationID that were just read from
			// this row, so these calls must come after the setId and setChemPreparationId calls
			// above.
			drugDetail.setInteractions(findSamePreparationDetails(drugDetail.getId()));
			// 同成分且化学成分数为1
			drugDetail.setSameIngredientSingle(findSameIngredientPreparations(drugDetail.getChemPreparationId(), true));
			// 同成分且化学成分数>1
			drugDetail.setSameIngredientMulti(findSameIngredientPreparations(drugDetail.getChemPreparationId(), false));
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return drugDetail;
	}

	/**
	 * Adds the corporation name and rebuilds the sibling and same-ingredient lists from the ids
	 * already in the detail. Running it after getDrugDetail repeats those three queries and
	 * replaces the lists with fresh results.
	 */
	public DrugDetail completeDrugDetail(DrugDetail drugDetail) {
		if (drugDetail.getCorporationId() != null) {
			drugDetail.setCorporationName(this.getCorporationName(drugDetail.getCorporationId()));
		}
		drugDetail.setInteractions(findSamePreparationDetails(drugDetail.getId()));
		// 同成分且化学成分数为1
		drugDetail.setSameIngredientSingle(findSameIngredientPreparations(drugDetail.getChemPreparationId(), true));
		// 同成分且化学成分数>1
		drugDetail.setSameIngredientMulti(findSameIngredientPreparations(drugDetail.getChemPreparationId(), false));
		return drugDetail;
	}

	/*
	 * 查询相同成分的不同通用药品
	 * isSingle：true,化学成分数为1个;false,化学成分数为多个
	 */
	private List findSameIngredientPreparations(Integer drugId, boolean isSingle) {
		// Finds other preparations that share an active ingredient parent with preparation drugId.
		// First, drugId's ingredients are mapped to a ChemParentDrugID. Next, every ChemSubstance
		// with that parent is collected, along with every other preparation containing one of
		// them. Those candidates are then grouped by PreparationID and kept by their total
		// ingredient count. Finally, the drug_info rows whose relation_id is a detail of a kept
		// preparation are returned.
		List list = new ArrayList<DrugInfo>();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT DISTINCT cpd.InstructionsType as InstructionsType,")
				.append(" di1.drugID as DrugID,")
				.append(" di1.res_id as res_id,")
				.append(" di1.relation_id as RelationID,")
				.append(" di1.name_view as NameView,")
				.append(" di1.name_view_encode as NameView_encode,")
				.append(" cp1.GenericName AS PreparationName,")
				.append(" cp1.GenericNameEncode AS PreparationNameEncode")
				.append(" FROM drug_info di1 JOIN ChemPreparationDetail cpd, ChemPreparation cp1")
				.append(" ON cp1.ID = di1.drugID AND di1.res_id < 90000000 AND di1.relation_id  = cpd.ID AND cpd.ChemPreparationID IN")
				.append(" (SELECT d1.PreparationID FROM DrugActiveIngredients AS d1 WHERE d1.PreparationID IN")
				.append(" (SELECT d2.PreparationID FROM DrugActiveIngredients AS d2")
				.append(" WHERE d2.PreparationID <> ('").append(drugId).append("')")
				.append(" AND d2.IngredientsID IN (SELECT ID FROM ChemSubstance WHERE ChemParentDrugID =")
				.append(" (SELECT ChemParentDrugID FROM ChemSubstance WHERE ID IN (SELECT IngredientsID FROM DrugActiveIngredients WHERE PreparationID = ('")
				.append(drugId).append("'))")
				.append(" )")
				.append(" )")
				.append(" )")
				.append(" GROUP BY d1.PreparationID");
		// The trailing ")" closes the IN (SELECT d1.PreparationID ...) subquery opened above. Both
		// branches must keep it. d1 is restricted only by PreparationID, so the count covers all
		// of a candidate's ingredients: a candidate with ingredients A and B counts 2 and lands in
		// the multi list.
		if (isSingle) {
			sql.append(" HAVING count(d1.IngredientsID) = 1)");
		} else {
			sql.append(" HAVING count(d1.IngredientsID) > 1)");
		}
		// The outer grouping and ordering mirror searchByIndication: one row per relation_id,
		// sorted by instruction type, preparation name, res_id and display name.
		sql.append(" GROUP BY di1.relation_id HAVING MAX(di1.res_id)")
				.append(" ORDER BY InstructionsType asc, PreparationNameEncode asc, res_id asc, NameView_encode asc");

		database = helper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			DrugInfo drugInfo = new DrugInfo();
			drugInfo.setDrugId(cursor.getInt(cursor.getColumnIndex("DrugID")));
			drugInfo.setResId(cursor.getInt(cursor.getColumnIndex("res_id")));
			drugInfo.setRelationId(cursor.getInt(cursor.getColumnIndex("RelationID")));
			drugInfo.setNameView(cursor.getString(cursor.getColumnIndex("NameView")));
			drugInfo.setPreparationName(cursor.getString(cursor.getColumnIndex("PreparationName")));
			drugInfo.setInstructionsType(cursor.getString(cursor.getColumnIndex("InstructionsType")));
			list.add(drugInfo);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return list;
	}
	
	/*
	 * 查询同一化学药品的其他说明书
	 */
	private List findSamePreparationDetails(Integer drugDetailId) {
		// Lists the other instruction sheets of the same preparation. The self-join pairs each
		// detail with every detail that shares its ChemPreparationID, and cpd.ID <> cpd1.ID drops
		// the given one. For example, if a preparation has details 10, 11 and 12, passing 10
		// returns the drug_info rows for 11 and 12.
		List list = new ArrayList<DrugInfo>();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT DISTINCT ").append("di.drugID AS DrugID, ").append("di.relation_id AS RelationID, ")
				.append("di.name_view AS NameView ").append("FROM ChemPreparationDetail as cpd, ChemPreparationDetail as cpd1, drug_info as di ")
				.append("WHERE cpd.ChemPreparationID = cpd1.ChemPreparationID ").append("AND di.relation_id = cpd.ID ").append("AND cpd1.ID =('").append(drugDetailId).append("') and cpd.ID <> cpd1.ID ")
				.append("ORDER BY cpd.InstructionsType,di.name_view ");

		database = helper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			DrugInfo drugInfo = new DrugInfo();
			drugInfo.setDrugId(cursor.getInt(cursor.getColumnIndex("DrugID")));
			drugInfo.setRelationId(cursor.getInt(cursor.getColumnIndex("RelationID")));
			drugInfo.setNameView(cursor.getString(cursor.getColumnIndex("NameView")));
			list.add(drugInfo);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return list;
	}

	/**
	 * Expects a Corporation row with this ID to exist, because the cursor is read right after
	 * moveToFirst without checking its result. The Chinese name is preferred, then the English
	 * name, then the empty string.
	 */
	private String getCorporationName(Integer CorporationId) {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT CorporationName,EnglishName FROM Corporation WHERE ID='" + CorporationId + "'");
		database = helper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql.toString(), null);
		cursor.moveToFirst();
		String chinese = cursor.getString(cursor.getColumnIndex("CorporationName"));
		String english = cursor.getString(cursor.getColumnIndex("EnglishName"));
		String result;
		// CheckUtils.isEmpty2 decides whether a name counts as present. Only when the Chinese name
		// fails that test is the English one considered.
		if (CheckUtils.isEmpty2(chinese)) {
			result = !CheckUtils.isEmpty2(english) ? english : "";
		} else {
			result = chinese;
		}
		cursor.close();
		database.close();
		return result;
	}

	/**
	 * Builds display text for a trademark id. It gives the Chinese trademark format, followed by
	 * "(English)" when HtmlUtil.isUsable accepts the English part. A break tag and label follow,
	 * then every alias from AllDrugAlias whose DrugID equals the same id. Aliases are joined with
	 * no separator: trademark A/B with aliases C/D and E gives "A(B)" + break + label + "C(D)E".
	 */
	private String getTradeNameText(Integer tradeNameId) {
		StringBuilder textSB = new StringBuilder();
		StringBuilder sql = new StringBuilder();
		StringBuilder sqlAllDrugAlias = new StringBuilder();
		// AllDrugTradeMark
		sql.append("SELECT ChineseTrademarkFormat, EnglishTrademarkFormat ")
				.append("FROM AllDrugTradeMark ")
				.append("WHERE ID=('").append(tradeNameId).append("')");
		// The same handle serves both the trademark query and the alias query. It is closed only
		// after the alias cursor is finished.
		database = helper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql.toString(), null);
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			textSB.append(cursor.getString(cursor.getColumnIndex("ChineseTrademarkFormat")));
			String english = cursor.getString(cursor.getColumnIndex("EnglishTrademarkFormat"));
			if (HtmlUtil.isUsable(english, false)) {
				textSB.append("(").append(english).append(")");
			}
		}
		cursor.close();
		// AllDrugAlias
		sqlAllDrugAlias.append("SELECT ChineseAliasFormat, EnglishAliasFormat ")
				.append("FROM AllDrugAlias ")
				.append("WHERE DrugID=('").append(tradeNameId).append("')");
		// Runs even when no trademark row was found, so the text can begin directly with the alias
		// part.
		Cursor aliasCursor = database.rawQuery(sqlAllDrugAlias.toString(), null);
		aliasCursor.moveToFirst();
		StringBuilder aliasSB = new StringBuilder();

		// 别名处理
		if (aliasCursor.getCount() > 0) {
			// The break tag and label are added once, before the first alias, and only when at
			// least one alias row exists.
			aliasSB.append("</br>别名：");
			while (!aliasCursor.isAfterLast()) {
				aliasSB.append(aliasCursor.getString(aliasCursor.getColumnIndex("ChineseAliasFormat")));
				String alias = aliasCursor.getString(aliasCursor.getColumnIndex("EnglishAliasFormat"));
				if (HtmlUtil.isUsable(alias, false)) {
					aliasSB.append("(").append(alias).append(")");
				}
				aliasCursor.moveToNext();
			}
			textSB.append(aliasSB);
		}

		aliasCursor.close();
		database.close();
		return textSB.toString();
	}

	/**
	 * Lists the other detail records (id excluded) of herbal preparation preparationId. The result
	 * has one entry per matching corporation. The IN test accepts either CorporationID or
	 * ClientCorpID, so a detail can appear twice when both point to different corporations with id
	 * at least 10000010. Results are ordered by instruction type, trademark id and corporation
	 * name.
	 */
	public List searchHerbDetails(Integer preparationId, Integer id) {
		List herbDetailList = new ArrayList();
		StringBuilder sql = new StringBuilder(" SELECT ");
		sql.append(" drugDetail.* ").append(" ,corporation.CorporationName,corporation.EnglishName ")
				.append(" FROM HerbPreparationDetail AS drugDetail,Corporation AS corporation ").append(" WHERE ")
				.append(" drugDetail.HerbPreparationID=? ").append(" AND drugDetail.id<>? ")
				.append(" AND corporation.id IN (drugDetail.CorporationID,drugDetail.ClientCorpID) ")
				.append(" AND corporation.id>=10000010 ")
				.append(" ORDER BY drugDetail.InstructionsType,drugDetail.AllDrugTradeMarkID,corporation.CorporationName ");
		// A local variable shadows the field, so this method neither reads nor changes the shared
		// handle.
		SQLiteDatabase database = helper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql.toString(), new String[] { preparationId.toString(), id.toString() });
		// A fresh cursor sits before the first row, so moveToNext alone walks every row.
		while (cursor.moveToNext()) {
			HerbDetailInfo herbDetailInfo = new HerbDetailInfo();
			herbDetailInfo.setId(cursor.getInt(cursor.getColumnIndex("ID")));
			herbDetailInfo.setHerbPreparationId(cursor.getInt(cursor.getColumnIndex("HerbPreparationID")));

			// 公司
			DrugLinkInfo drugLinkInfo = new DrugLinkInfo();
			// Corporation names are packed into a DrugLinkInfo: title holds the Chinese name and
			// content holds the English one.
			drugLinkInfo.setTitle(cursor.getString(cursor.getColumnIndex("CorporationName")));
			drugLinkInfo.setContent(cursor.getString(cursor.getColumnIndex("EnglishName")));
			herbDetailInfo.setCorporation(drugLinkInfo);

			// 商标
			Integer tradeMarkId = cursor.getInt(cursor.getColumnIndex("AllDrugTradeMarkID"));
			// Both lookups use the trademark id. getAlias treats it as the AllDrugAlias DrugID,
			// the same pairing getTradeNameText uses.
			if (tradeMarkId != null) {
				herbDetailInfo.setTradeMark(getTradeMark(tradeMarkId));
				herbDetailInfo.setAlias(getAlias(tradeMarkId));
			}
			herbDetailList.add(herbDetailInfo);
		}
		cursor.close();
		database.close();
		return herbDetailList;
	}

	/**
	 * Loads one herbal detail record by its detail ID and joins it to HerbPreparation for the
	 * generic name. Returns null when no row matches.
	 */
	public HerbDetailInfo getHerbDetail(Integer detailId) {
		HerbDetailInfo herbDetailInfo = null;

		StringBuilder sql = new StringBuilder(" SELECT ");
		sql.append(" drugDetail.* ").append(" ,drug.GenericName ").append(" FROM HerbPreparationDetail AS drugDetail,HerbPreparation AS drug ").append(" WHERE ")
				.append(" drugDetail.HerbPreparationID=drug.id ").append(" AND drugDetail.id=? ");
		SQLiteDatabase database = helper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql.toString(), new String[] { detailId.toString() });
		if (cursor.moveToNext()) {
			herbDetailInfo = new HerbDetailInfo();
			// The id comes from the argument rather than the cursor, since the query already fixes
			// it.
			herbDetailInfo.setId(detailId);
			herbDetailInfo.setHerbPreparationId(cursor.getInt(cursor.getColumnIndex("HerbPreparationID")));
			herbDetailInfo.setGenericName(cursor.getString(cursor.getColumnIndex("GenericName")));
			herbDetailInfo.setWarningsMarks(cursor.getString(cursor.getColumnIndex("WarningsMarks")));
			herbDetailInfo.setIngredients(cursor.getString(cursor.getColumnIndex("Ingredients")));
			herbDetailInfo.setInstructionsType(cursor.getString(cursor.getColumnIndex("InstructionsType")));
			herbDetailInfo.setIndications(cursor.getString(cursor.getColumnIndex("Indications")));
			herbDetailInfo.setActionCategory(cursor.getString(cursor.getColumnIndex("ActionCategory")));
			herbDetailInfo.setCharacters(cursor.getString(cursor.getColumnIndex("Characters")));
			herbDetailInfo.setEffectsAndIndications(cursor.getString(cursor.getColumnIndex("EffectsAndIndications")));
			herbDetailInfo.setSpecification(cursor.getString(cursor.getColumnIndex("Specification")));
			herbDetailInfo.setDosageAndAdministration(cursor.getString(cursor.getColumnIndex("DosageAndAdministration")));
			herbDetailInfo.setAdverseReactions(cursor.getString(cursor.getColumnIndex("AdverseReactions")));
			herbDetailInfo.setContraindications(cursor.getString(cursor.getColumnIndex("Contraindications")));
			herbDetailInfo.setCautions(cursor.getString(cursor.getColumnIndex("Cautions")));
			herbDetailInfo.setPregnancyAndNursingMothers(cursor.getString(cursor.getColumnIndex("PregnancyAndNursingMothers")));
			herbDetailInfo.setPediatricUse(cursor.getString(cursor.getColumnIndex("PediatricUse")));
			herbDetailInfo.setGeriatricUse(cursor.getString(cursor.getColumnIndex("GeriatricUse")));
			herbDetailInfo.setAdd1(cursor.getString(cursor.getColumnIndex("add1")));
			herbDetailInfo.setAdd2(cursor.getString(cursor.getColumnIndex("add2")));
			herbDetailInfo.setOverdosage(cursor.getString(cursor.getColumnIndex("Overdosage")));
			herbDetailInfo.setClinicalTrials(cursor.getString(cursor.getColumnIndex("ClinicalTrials")));
			herbDetailInfo.setPharmacologicalAndToxicological(cursor.getString(cursor.getColumnIndex("PharmacologicalAndToxicological")));
			herbDetailInfo.setPharmacokinetics(cursor.getString(cursor.getColumnIndex("Pharmacokinetics")));
			herbDetailInfo.setStorage(cursor.getString(cursor.getColumnIndex("Storage")));
			herbDetailInfo.setPackageInfo(cursor.getString(cursor.getColumnIndex("Package")));
			herbDetailInfo.setUsefulLife(cursor.getString(cursor.getColumnIndex("UsefulLife")));
			herbDetailInfo.setApprovalNo(cursor.getString(cursor.getColumnIndex("ApprovalNo")));
			herbDetailInfo.setRegisterNo(cursor.getString(cursor.getColumnIndex("RegisterNo")));
			herbDetailInfo.setImportLicenceNo(cursor.getString(cursor.getColumnIndex("ImportLicenceNo")));
			herbDetailInfo.setImplementStandard(cursor.getString(cursor.getColumnIndex("ImplementStandard")));
			herbDetailInfo.setIssued(cursor.getString(cursor.getColumnIndex("Issued")));
			herbDetailInfo.setRevised(cursor.getString(cursor.getColumnIndex("Revised")));

			// Corporation
			herbDetailInfo.setCorporationId(cursor.getInt(cursor.getColumnIndex("CorporationID")));
			Integer tradeMarkId = cursor.getInt(cursor.getColumnIndex("AllDrugTradeMarkID"));
			if (tradeMarkId != null) {
				// tradeMark
				herbDetailInfo.setTradeMark(getTradeMark(tradeMarkId));
				herbDetailInfo.setAlias(getAlias(tradeMarkId));
			}
		}
		cursor.close();
		database.close();
		return herbDetailInfo;
	}

	/**
	 * Returns null when no Corporation row has this id. Otherwise title holds the Chinese name and
	 * content holds the English name, the same layout searchHerbDetails uses.
	 */
	public DrugLinkInfo getCorporation(Integer corporationId) {
		DrugLinkInfo drugLinkInfo = null;
		SQLiteDatabase database = helper.getReadableDatabase();
		Cursor cursor = database.rawQuery("SELECT * FROM Corporation WHERE id=?".toString(), new String[] { corporationId.toString() });
		if (cursor.moveToNext()) {
			drugLinkInfo = new DrugLinkInfo();
			drugLinkInfo.setId(corporationId);
			drugLinkInfo.setTitle(cursor.getString(cursor.getColumnIndex("CorporationName")));
			drugLinkInfo.setContent(cursor.getString(cursor.getColumnIndex("EnglishName")));
		}
		cursor.close();
		database.close();
		return drugLinkInfo;
	}

	/**
	 * Returns null when the trademark id has no row. The bean's fields serve as plain slots: name
	 * holds ChineseTrademark, phonetic holds EnglishTrademark, nameEn holds ChineseTrademarkFormat
	 * and remark holds EnglishTrademarkFormat.
	 */
	public DrugNameInfo getTradeMark(Integer tradeMarkId) {
		DrugNameInfo drugNameInfo = null;
		SQLiteDatabase database = helper.getReadableDatabase();
		Cursor cursor = database.rawQuery("SELECT * FROM AllDrugTradeMark WHERE id=?".toString(), new String[] { tradeMarkId.toString() });
		if (cursor.moveToNext()) {
			drugNameInfo = new DrugNameInfo();
			drugNameInfo.setDrugId(tradeMarkId);
			drugNameInfo.setName(cursor.getString(cursor.getColumnIndex("ChineseTrademark")));
			drugNameInfo.setPhonetic(cursor.getString(cursor.getColumnIndex("EnglishTrademark")));
			drugNameInfo.setNameEn(cursor.getString(cursor.getColumnIndex("ChineseTrademarkFormat")));
			drugNameInfo.setRemark(cursor.getString(cursor.getColumnIndex("EnglishTrademarkFormat")));
		}
		cursor.close();
		database.close();
		return drugNameInfo;
	}

	/**
	 * Only the first alias row is read; further aliases are ignored. drugId is filled from the
	 * alias row's own ID and typeId from its DrugID. The Chinese alias goes to name and its
	 * formatted form to pinyin, while the English alias and its formatted form go to content and
	 * source.
	 */
	public DrugDetailInfo getAlias(Integer drugId) {
		DrugDetailInfo drugDetailInfo = null;
		SQLiteDatabase database = helper.getReadableDatabase();
		Cursor cursor = database.rawQuery("SELECT * FROM AllDrugAlias WHERE drugID=?".toString(), new String[] { drugId.toString() });
		if (cursor.moveToNext()) {
			drugDetailInfo = new DrugDetailInfo();
			drugDetailInfo.setDrugId(cursor.getInt(cursor.getColumnIndex("ID")));
			drugDetailInfo.setTypeId(cursor.getInt(cursor.getColumnIndex("DrugID")));
			drugDetailInfo.setName(cursor.getString(cursor.getColumnIndex("ChineseAlias")));
			drugDetailInfo.setPinyin(cursor.getString(cursor.getColumnIndex("ChineseAliasFormat")));
			drugDetailInfo.setContent(cursor.getString(cursor.getColumnIndex("EnglishAlias")));
			drugDetailInfo.setSource(cursor.getString(cursor.getColumnIndex("EnglishAliasFormat")));
		}
		cursor.close();
		database.close();
		return drugDetailInfo;
	}

	/**
	 * Returns the first drug_info row with this relation_id, or null when none exists or any query
	 * step throws. The finally block closes the cursor and the database whether or not the query
	 * succeeded.
	 */
	public DrugInfo getDrugInfo(Integer relationId) {
		Cursor cursor = null;
		DrugInfo drugInfo = null;
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery("SELECT * FROM drug_info WHERE relation_id = ?", new String[] { relationId.toString() });
			if (cursor.moveToNext()) {
				drugInfo = new DrugInfo();
				drugInfo.setDrugId(cursor.getInt(cursor.getColumnIndex("drugID")));
				drugInfo.setNameCn(cursor.getString(cursor.getColumnIndex("name_cn")));
				drugInfo.setNameEn(cursor.getString(cursor.getColumnIndex("name_en")));
				drugInfo.setAbPhonetic(cursor.getString(cursor.getColumnIndex("ab_phonetic")));
				drugInfo.setRelationId(cursor.getInt(cursor.getColumnIndex("relation_id")));
				drugInfo.setNameView(cursor.getString(cursor.getColumnIndex("name_view")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return drugInfo;
	}

	/**
	 * Owns the database lifecycle around queryDrugName, which never closes the handle it is given.
	 */
	public DrugInfo getDrugBrief(Integer drugId) {
		SQLiteDatabase drugrefdb = helper.getReadableDatabase();
		DrugInfo drugInfo = queryDrugName(drugId, drugrefdb);
		drugrefdb.close();
		return drugInfo;
	}

	/**
	 * 获取药品
	 */
	public DrugInfo queryDrugName(Integer drugId, SQLiteDatabase drugrefdb) {
		// Resolves a display name for an id by its numeric range. Each range reads a different
		// table: for example 1250000 reads ChemPreparation, 1350000 reads ChemSubstance by ID,
		// 1450000 reads ChemSubstance by PID, 1550000 reads a DrugCategoryTree node joined to its
		// DrugCategory, 1650000 reads HerbCrudeDrug and 1850000 reads HerbPreparation. Lower
		// bounds are exclusive, so 1300000 itself still reads ChemPreparation. drugId must be
		// non-null, because it is unboxed in these checks before the try.
		Cursor cursor = null;
		DrugInfo drugInfo = null;
		String sql = "";
		if (drugId > 1200000 && drugId <= 1300000) {
			// 药品定义
			sql = "SELECT GenericNameFormat AS n_cn, EnglishNameFormat AS n_en FROM ChemPreparation WHERE ID = ?";
		} else if (drugId > 1300000 && drugId <= 1400000) {
			// 化学成分
			sql = "SELECT GenericNameFormat AS n_cn, EnglishNameFormat AS n_en FROM ChemSubstance WHERE ID = ?";
		} else if (drugId > 1400000 && drugId <= 1500000) {
			sql = "SELECT GenericNameFormat AS n_cn, EnglishNameFormat AS n_en FROM ChemSubstance WHERE PID = ?";
		} else if (drugId > 1500000 && drugId <= 1600000) {
			// 药品分类
			sql = "SELECT dc.DrugCategoryNameFormat AS n_cn, dc.EnglishNameFormat AS n_en FROM DrugCategory AS dc,DrugCategoryTree AS dct WHERE dct.DrugCategoryID=dc.ID AND dct.ID = ?";
		} else if (drugId > 1600000 && drugId <= 1700000) {
			// 中草药定义
			sql = "SELECT GenericName AS  n_cn , EnglishName AS n_en FROM HerbCrudeDrug WHERE ID = ?";
		} else if (drugId > 1700000 && drugId <= 1800000) {
			// 无对应查询
		} else if (drugId > 1800000 && drugId <= 1900000) {
			// 中成药定义
			sql = "SELECT GenericName AS  n_cn , GenericNameOrigin AS n_en FROM HerbPreparation WHERE ID = ?";
		} else if (drugId > 1900000 && drugId <= 2000000) {
			// 无对应查询
		} else {
			// Ids outside every listed range, including those at or below 1200000 and above
			// 2000000, fall back to ChemPreparation.
			sql = "SELECT GenericNameFormat AS n_cn, EnglishNameFormat AS n_en FROM ChemPreparation WHERE ID = ?";
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("drugId", drugId);
		try {
			// Runs on the caller's handle and closes only its own cursor, so callers can make many
			// lookups in a row before closing the database once.
			cursor = drugrefdb.rawQuery(sql, new String[] { drugId.toString() });
			if (cursor.moveToNext()) {
				drugInfo = new DrugInfo();
				drugInfo.setDrugId(drugId);
				String nameCn = cursor.getString(cursor.getColumnIndex("n_cn"));
				// The Chinese name is used when present; a NULL Chinese name falls back to the
				// English one.
				drugInfo.setNameView(nameCn != null ? nameCn : cursor.getString(cursor.getColumnIndex("n_en")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return drugInfo;
	}

	/**
	 * Lists the interaction partners of drugID, whether it appears as DrugOneID or DrugTwoID in
	 * DrugDrugCheck. LIMIT skip,max applies to the whole union, so skip 20 and max 10 asks for
	 * union rows 21 to 30.
	 */
	public List listInteractions(Integer drugID, int skipResults, int maxResults) {
		List list = new ArrayList();
		StringBuilder sql = new StringBuilder();
		// 从指定表返回指定列内容
		Map map = new HashMap();
		map.put("drugID", drugID);
		sql.append("SELECT ID, DrugTwoID AS drugID FROM DrugDrugCheck WHERE DrugOneID=('").append(drugID).append("') ").append("UNION ").append("SELECT ID, DrugOneID AS drugID FROM DrugDrugCheck WHERE DrugTwoID=('").append(drugID).append("') ");
		// 分页
		sql.append(" LIMIT ").append(skipResults).append(",").append(maxResults).append(" ");
		database = helper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// The partner's name lookup reuses this method's open handle. Partners that
			// queryDrugName cannot name are dropped, so a page can hold fewer than maxResults
			// items.
			DrugInfo drugInfo = queryDrugName(cursor.getInt(cursor.getColumnIndex("drugID")), database);
			if (drugInfo != null) {
				// The item's id is the DrugDrugCheck row ID, which getDrugInteraction and
				// getInteractionRefs work with.
				drugInfo.setId(cursor.getInt(cursor.getColumnIndex("ID")));
				list.add(drugInfo);
			}
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return list;
	}

	/**
	 * Collects a drug with everything it is related to. First come the drug itself, then its
	 * ingredients and their parent substances, de-duplicated by id. After those come the
	 * classification categories of each of those ids. For example, preparation P with ingredient S
	 * whose parent is Q yields P, S and Q, then the categories of P, S and Q. Category entries are
	 * not de-duplicated.
	 */
	public List getRelatedDrugs(Integer drugId) {
		List list = new ArrayList();
		List idList = new ArrayList();
		SQLiteDatabase drugrefdb = helper.getReadableDatabase();
		try {
			DrugInfo drugInfo = queryDrugName(drugId, drugrefdb);
			if (drugInfo != null) {
				list.add(drugInfo);
				idList.add(drugInfo.getDrugId());
			}
			List drugInfoList = getIngredientDrugs(drugId, drugrefdb);
			if (drugInfoList.size() > 0) {
				// idList.contains compares Integer values with equals, so an ingredient id already
				// seen (such as the drug's own id) is skipped.
				for (Iterator iterator = drugInfoList.iterator(); iterator.hasNext();) {
					DrugInfo item = (DrugInfo) iterator.next();
					if (!idList.contains(item.getDrugId())) {
						list.add(item);
						idList.add(item.getDrugId());
					}
				}
			}
			// Category lookups run only for ids in idList, meaning the drug and its ingredients.
			// The categories added in this loop are not themselves expanded further.
			for (Iterator iterator1 = idList.iterator(); iterator1.hasNext();) {
				Integer id = (Integer) iterator1.next();
				List categories = getCategoryDrugs(id, drugrefdb);
				if (categories.size() > 0) {
					list.addAll(categories);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (drugrefdb != null) {
				drugrefdb.close();
			}
		}
		return list;
	}

	/**
	 * Returns one list per input drug, in input order. Each list holds an ExamineHistoryItem for
	 * every drug returned by collectRelatedDrugs, with that related drug as drug one and the input
	 * drug as the viewed drug and condition. The drug-two side is never set here, and
	 * fillInteractionIds reads getDrugTwoId.
	 */
	public List getInteractionPairs(List list) {
		List pairs = new ArrayList();
		SQLiteDatabase drugrefdb = helper.getReadableDatabase();
		try {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				DrugInfo drugInfo = (DrugInfo) iterator.next();
				// All inputs share the one handle opened above, which is closed in the finally
				// block after the last one.
				List relatedDrugs = collectRelatedDrugs(drugInfo.getDrugId(), drugrefdb);
				List pair = new ArrayList();
				Iterator iterator1 = relatedDrugs.iterator();
				while (iterator1.hasNext()) {
					DrugInfo item = (DrugInfo) iterator1.next();
					ExamineHistoryItem examineHistoryItem = new ExamineHistoryItem();
					examineHistoryItem.setDrugOneId(item.getDrugId());
					examineHistoryItem.setNameOne(item.getNameView());
					examineHistoryItem.setViewOneId(drugInfo.getDrugId());
					examineHistoryItem.setConditionOne(drugInfo.getNameView());
					pair.add(examineHistoryItem);
				}
				pairs.add(pair);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (drugrefdb != null) {
				drugrefdb.close();
			}
		}
		return pairs;
	}

	/**
	 * Gathers the same related drugs as getRelatedDrugs, but on the caller's handle and without
	 * closing it. An exception ends the collection early and returns what was gathered so far.
	 */
	private List collectRelatedDrugs(Integer drugId, SQLiteDatabase drugrefdb) {
		List list = new ArrayList();
		List idList = new ArrayList();
		try {
			DrugInfo drugInfo = queryDrugName(drugId, drugrefdb);
			if (drugInfo != null) {
				list.add(drugInfo);
				idList.add(drugInfo.getDrugId());
			}
			List ingredients = getIngredientDrugs(drugId, drugrefdb);
			if (ingredients.size() > 0) {
				for (Iterator iterator = ingredients.iterator(); iterator.hasNext();) {
					DrugInfo item = (DrugInfo) iterator.next();
					if (!idList.contains(item.getDrugId())) {
						list.add(item);
						idList.add(item.getDrugId());
					}
				}
			}
			for (Iterator iterator1 = idList.iterator(); iterator1.hasNext();) {
				Integer id = (Integer) iterator1.next();
				List categories = getCategoryDrugs(id, drugrefdb);
				if (categories.size() > 0) {
					list.addAll(categories);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Keeps only the items whose exact (drugOne, drugTwo) pair has a DrugDrugCheck row, stamping
	 * each one with that row's ID. The reversed pair is not matched, unlike listInteractions. An
	 * exception, such as a null id reaching toString, stops the loop and returns the items matched
	 * up to that point.
	 */
	public List fillInteractionIds(List list) {
		List result = new ArrayList();
		SQLiteDatabase drugrefdb = helper.getReadableDatabase();
		try {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				ExamineHistoryItem item = (ExamineHistoryItem) iterator.next();
				// Each item gets its own cursor, closed before the next item is handled. The
				// shared handle stays open until the finally block.
				Cursor cursor = drugrefdb.rawQuery("SELECT ID FROM DrugDrugCheck WHERE DrugOneID=? AND DrugTwoID=?", new String[] { item.getDrugOneId().toString(), item.getDrugTwoId().toString() });
				while (cursor.moveToNext()) {
					item.setId(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("ID"))));
					result.add(item);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (drugrefdb != null) {
				drugrefdb.close();
			}
		}
		return result;
	}

	/**
	 * Returns the named ingredient substances of a preparation together with their
	 * ChemParentDrugID parents. UNION removes ids that appear twice. Each id is resolved through
	 * queryDrugName on the caller's handle, and unnamed ids are skipped.
	 */
	public List getIngredientDrugs(Integer relatedDrugId, SQLiteDatabase drugrefdb) {
		List list = new ArrayList();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT IngredientsID AS ID FROM DrugActiveIngredients WHERE PreparationID=").append(relatedDrugId).append(" ").append("UNION ").append("SELECT ChemParentDrugID AS ID FROM ChemSubstance WHERE ID IN ( SELECT IngredientsID FROM DrugActiveIngredients WHERE PreparationID =").append(relatedDrugId).append(") ");
		Cursor cursor = null;
		try {
			cursor = drugrefdb.rawQuery(sql.toString(), null);
			while (cursor.moveToNext()) {
				// The id is read as a string and parsed. A NULL id fails Integer.valueOf, and the
				// catch then ends the loop with the items found so far.
				DrugInfo drugInfo = queryDrugName(Integer.valueOf(cursor.getString(cursor.getColumnIndex("ID"))), drugrefdb);
				if (drugInfo != null) {
					list.add(drugInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Uses only the first drug_classify row for the drug. It adds that row's category node, then
	 * every ancestor node whose code is a prefix of the row's code.
	 */
	public List getCategoryDrugs(Integer relatedDrugId, SQLiteDatabase drugrefdb) {
		Cursor cursor = null;
		List list = new ArrayList();
		String sql = "SELECT DrugCategoryTreeID AS ID," + "DrugCategoryTreeCode AS CODE " + " FROM drug_classify " + "WHERE drugID =" + relatedDrugId;
		String code = "";
		Cursor cursorCode = null;
		try {
			cursorCode = drugrefdb.rawQuery(sql, null);
			if (cursorCode.moveToNext()) {
				// The DrugCategoryTree id is resolved by range in queryDrugName, which turns
				// category-tree ids into category names.
				DrugInfo drugInfo = queryDrugName(Integer.valueOf(cursorCode.getString(cursorCode.getColumnIndex("ID"))), drugrefdb);
				code = cursorCode.getString(cursorCode.getColumnIndex("CODE"));
				if (drugInfo != null) {
					list.add(drugInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursorCode != null) {
				cursorCode.close();
			}
		}
		// code stays empty when the drug has no classification row, and then no ancestor query is
		// run.
		if (!CheckUtils.isEmpty2(code)) {
			StringBuilder sbSQL = new StringBuilder();
			int len = code.length();
			StringBuilder sbSQLpre = new StringBuilder();
			// Z codes longer than 5 characters take prefixes of length 5, 7, 9 and so on, stopping
			// before the full length. For example, "Z02910305" (length 9) yields Z0291 and
			// Z029103. Z codes of 5 characters or fewer build no prefix query text.
			if (code.startsWith("Z")) {
				if (len > 5) {
					sbSQLpre.append("SELECT ID FROM DrugCategoryTree WHERE DrugCategoryTreeCode='").append(code.substring(0, 5)).append("' ");
					int i = 5;
					do {
						i += 2;
						if (i >= len) {
							break;
						}
						sbSQLpre.append("UNION ").append("SELECT ID FROM DrugCategoryTree WHERE DrugCategoryTreeCode='").append(code.substring(0, i)).append("' ");
					} while (true);
					sbSQL = sbSQL.append(sbSQLpre);
				}
			} else if (code.startsWith("H")) {
				// H codes take prefixes of length 3, 5, 7 and so on, below the full length.
				// "H0102" yields only H01. "H01" yields the whole code itself, because the
				// three-character prefix is always added.
				int i = 3;
				sbSQLpre.append("SELECT ID FROM DrugCategoryTree WHERE DrugCategoryTreeCode='").append(code.substring(0, 3)).append("' ");
				do {
					i += 2;
					if (i >= len) {
						break;
					}
					sbSQLpre.append("UNION ").append("SELECT ID FROM DrugCategoryTree WHERE DrugCategoryTreeCode='").append(code.substring(0, i)).append("' ");
				} while (true);
				sbSQL = sbSQL.append(sbSQLpre);
			}
			try {
				// Each matching DrugCategoryTree ID is named through queryDrugName. These
				// ancestors are appended after the drug's own category entry.
				cursor = drugrefdb.rawQuery(sbSQL.toString(), null);
				while (cursor.moveToNext()) {
					DrugInfo item = queryDrugName(Integer.valueOf(cursor.getString(cursor.getColumnIndex("ID"))), drugrefdb);
					if (item != null) {
						list.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return list;
	}

	/**
	 * 获取药物相互作用信息
	 */
	public DrugClassInfo getDrugInteraction(int drugOneId, int drugTwoId) {
		// Reads the DrugDrugCheck row for the exact ordered pair, or returns null when there is
		// none. The fields of DrugClassInfo serve as slots: name holds DrugOneAdmRoute, nameEn
		// holds DrugTwoAdmRoute, remark holds Notes, phonetic holds ClinicalGuide, and add1 holds
		// add1.
		DrugClassInfo drugInfo = null;
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ").append("ddc.* ").append("FROM DrugDrugCheck ").append(" AS ddc ").append(" WHERE ddc.DrugOneID= ").append(drugOneId).append(" AND ").append(" ddc.DrugTwoID= ").append(drugTwoId);
		database = helper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql.toString(), null);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			drugInfo = new DrugClassInfo();
			drugInfo.setId(cursor.getInt(cursor.getColumnIndex("ID")));
			drugInfo.setName(cursor.getString(cursor.getColumnIndex("DrugOneAdmRoute")));
			drugInfo.setNameEn(cursor.getString(cursor.getColumnIndex("DrugTwoAdmRoute")));
			drugInfo.setRemark(cursor.getString(cursor.getColumnIndex("Notes")));
			drugInfo.setPhonetic(cursor.getString(cursor.getColumnIndex("ClinicalGuide")));
			drugInfo.setAdd1(cursor.getString(cursor.getColumnIndex("add1")));
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return drugInfo;
	}

	/**
	 * 获取药物相互作用资料来源
	 */
	public List getInteractionRefs(Integer id) {
		// Lists references for one DrugDrugCheck row id, such as the id listInteractions puts on
		// its items. In DrugCategoryInfo, id holds CiteTag, name holds Title, nameEn holds
		// Abstract, pid holds Author, phonetic holds Source and remark holds add1.
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ").append("dr.* ").append("FROM DrugDrugCheckRefs ").append(" AS dr ").append(" WHERE dr.DrugDrugCheckID= ").append(id);
		database = helper.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql.toString(), null);
		cursor.moveToFirst();
		List list = new ArrayList();
		while (!cursor.isAfterLast()) {
			DrugCategoryInfo drugCategoryInfo = new DrugCategoryInfo();
			drugCategoryInfo.setId(cursor.getInt(cursor.getColumnIndex("CiteTag")));
			drugCategoryInfo.setName(cursor.getString(cursor.getColumnIndex("Title")));
			drugCategoryInfo.setNameEn(cursor.getString(cursor.getColumnIndex("Abstract")));
			drugCategoryInfo.setPid(cursor.getString(cursor.getColumnIndex("Author")));
			drugCategoryInfo.setPhonetic(cursor.getString(cursor.getColumnIndex("Source")));
			drugCategoryInfo.setRemark(cursor.getString(cursor.getColumnIndex("add1")));
			list.add(drugCategoryInfo);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return list;
	}

	/**
	 * Finds a generic name only for a preparation with exactly one active ingredient; any other
	 * count returns null. An ingredient id above 1600000 is looked up in HerbCrudeDrug. A smaller
	 * id is mapped to its ChemParentDrugID, and the ChemSubstance whose PID equals that parent is
	 * used, with its Chinese format name first, then its English one. The early returns still run
	 * the finally block, which closes the cursor and the database.
	 */
	public String getGenericName(int id) {
		SQLiteDatabase drugrefdb = helper.getReadableDatabase();
		Cursor cursor = null;
		String preparationSql = "SELECT IngredientsID AS ID FROM DrugActiveIngredients WHERE PreparationID = " + id;
		List ingredients = new ArrayList();
		try {
			cursor = drugrefdb.rawQuery(preparationSql, null);
			while (cursor.moveToNext()) {
				ingredients.add(cursor.getInt(cursor.getColumnIndex("ID")));
			}
			// The ingredient cursor is closed here because the variable is reused below. The
			// finally block closes only whichever cursor was assigned last.
			cursor.close();
			if (ingredients.size() == 1) {
				int ingredientId = (Integer) ingredients.get(0);
				// The boundary is exclusive: exactly 1600000 takes the chemical path below.
				if (ingredientId > 1600000) {
					cursor = drugrefdb.rawQuery("SELECT GenericName FROM HerbCrudeDrug WHERE ID=" + ingredientId, null);
					if (cursor.getCount() == 1) {
						cursor.moveToFirst();
						return cursor.getString(cursor.getColumnIndex("GenericName"));
					} else {
						return null;
					}
				}
				cursor = drugrefdb.rawQuery("SELECT GenericNameFormat, EnglishNameFormat FROM ChemSubstance  WHERE PID IN (SELECT ChemParentDrugID FROM ChemSubstance WHERE ID = " + ingredientId + ")", null);
				// A name is returned only when exactly one ChemSubstance row shares the parent.
				// Zero or several rows return null.
				if (cursor.getCount() == 1) {
					String generName = null;
					while (cursor.moveToNext()) {
						generName = cursor.getString(cursor.getColumnIndex("GenericNameFormat"));
						if (CheckUtils.isEmpty2(generName)) {
							generName = cursor.getString(cursor.getColumnIndex("EnglishNameFormat"));
						}
					}
					return generName;
				} else {
					return null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (drugrefdb != null) {
				drugrefdb.close();
			}
		}
		return null;
	}
}
