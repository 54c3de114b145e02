package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dorvebex.palmlib.tool.dic.bean.DicWordBean;

/** Reads a DicWordBean in the order writeToParcel writes it. */
public class DicWordBeanCreator implements Parcelable.Creator {
    @Override
    public DicWordBean createFromParcel(Parcel in) {
        DicWordBean bean = new DicWordBean();
        bean.dictionaryId = in.readInt();
        bean.keyId = in.readInt();
        bean.sourceId = in.readInt();
        bean.position = in.readInt();
        bean.type = in.readInt();
        bean.word = in.readString();
        bean.explanation = in.readString();
        bean.dictName = in.readString();
        return bean;
    }

    @Override
    public DicWordBean[] newArray(int size) {
        return new DicWordBean[size];
    }
}
