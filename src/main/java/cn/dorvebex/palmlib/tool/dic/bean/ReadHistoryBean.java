/*
 * Holds one read-history record and writes it to a Parcel in the order id, title, author, url,
 * readType. Null integers become 0 and null strings become empty, so they come back as 0 or empty
 * rather than null.
 */
package cn.dorvebex.palmlib.tool.dic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ReadHistoryBeanCreator;

/**
 * 描述:历史阅读记录 bean
 */
public class ReadHistoryBean implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ReadHistoryBeanCreator();

	public Integer id;
	public String title;
	public String author;
	public String url;
	public Integer readType = 2;
	/**
	 * Not written by writeToParcel, so this flag is not carried through a Parcel.
	 */
	public boolean read = false;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id == null ? 0 : id);
		dest.writeString( (title == null ? "" : title.toString()) );
		dest.writeString( (author == null ? "" : author.toString()) );
		dest.writeString( (url == null ? "" : url.toString()) );
		dest.writeInt(readType == null ? 0 : readType);

	}
}
