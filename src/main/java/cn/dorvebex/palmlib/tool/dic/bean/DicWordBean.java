/*
 * Carries one dictionary word entry, with its ids, position, type, text and dictionary name,
 * between screens as a Parcelable. writeToParcel writes five integers, turning null into 0, then
 * the three strings as they are, and CREATOR must read them back in that order. The selected flag
 * is not written, so it is lost across a parcel.
 */
package cn.dorvebex.palmlib.tool.dic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DicWordBeanCreator;

/**
 * 描述:词典词库 bean
 */
public class DicWordBean implements Parcelable {
    public static final Parcelable.Creator CREATOR = new DicWordBeanCreator();

	public Integer dictionaryId;
	public Integer keyId;
	public Integer sourceId;
	public Integer position;
	/**
	 * Defaults to 2; rows loaded by the word tab screen set it to 3.
	 */
	public Integer type = 2;
	public boolean selected = false;

	public String word = null;
	public String explanation = null;
	public String dictName = null;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(dictionaryId == null ? 0 : dictionaryId);
		dest.writeInt(keyId == null ? 0 : keyId);
		dest.writeInt(sourceId == null ? 0 : sourceId);
		dest.writeInt(position == null ? 0 : position);
		dest.writeInt(type == null ? 0 : type);
		dest.writeString(word);
		dest.writeString(explanation);
		dest.writeString(dictName);
	}
}
