package cn.dorvebex.palmlib.tool.dic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DicHistoryWordCreator;

/**
 * 
 * 描述:词典历史词库bean
 */
public class DicHistoryWordBean implements Parcelable{
    /**
     * CREATOR must read fields in exactly the order writeToParcel writes them.
     */
    public static final Parcelable.Creator CREATOR = new DicHistoryWordCreator();

	public Integer id;         //编号
	public Integer dictId;
	public int searchType;     //搜索方式
	private CharSequence dictName = null;    //词典名
	private CharSequence dateText = null;    //日期
	private Integer status=0;
	public String word;        //词语  
	public String explanation; //解释   
	private String remark;     //备注
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order is id, word, explanation, dictId, dictName, dateText, status, remark, searchType. A
		// null is written as 0 or "", so after a round trip it comes back as 0 or empty.
		dest.writeInt(id == null ? 0 : id);
		dest.writeString(word == null ? "" : word.toString());
		dest.writeString(
				explanation == null ? "" : explanation.toString());
		dest.writeInt(dictId == null ? 0 : dictId);
		dest.writeString(dictName == null ? "" : dictName.toString());
		dest.writeString(dateText == null ? "" : dateText.toString());
		dest.writeInt(status == null ? 0 : status);
		dest.writeString(remark == null ? "" : remark);
		dest.writeInt(searchType);
	}

	/**
	 * @param dictName 词典名
	 */
	public static CharSequence setDictName(DicHistoryWordBean bean, CharSequence dictName) {
		bean.dictName = dictName;
		return dictName;
	}

	/**
	 * @param status 状态
	 */
	public static Integer setStatus(DicHistoryWordBean bean, Integer status) {
		bean.status = status;
		return status;
	}

	/**
	 * @param remark 备注
	 */
	public static String setRemark(DicHistoryWordBean bean, String remark) {
		bean.remark = remark;
		return remark;
	}

	/**
	 * @param dateText 日期
	 */
	public static CharSequence setDateText(DicHistoryWordBean bean, CharSequence dateText) {
		bean.dateText = dateText;
		return dateText;
	}

}
