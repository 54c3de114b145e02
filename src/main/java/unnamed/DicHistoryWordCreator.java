package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dorvebex.palmlib.tool.dic.bean.DicHistoryWordBean;

/** Reads a DicHistoryWordBean in the order writeToParcel writes it. */
public class DicHistoryWordCreator implements Parcelable.Creator {
    @Override
    public DicHistoryWordBean createFromParcel(Parcel in) {
        DicHistoryWordBean bean = new DicHistoryWordBean();
        bean.id = in.readInt();
        bean.word = in.readString();
        bean.explanation = in.readString();
        bean.dictId = in.readInt();
        DicHistoryWordBean.setDictName(bean, in.readString());
        DicHistoryWordBean.setDateText(bean, in.readString());
        DicHistoryWordBean.setStatus(bean, in.readInt());
        DicHistoryWordBean.setRemark(bean, in.readString());
        bean.searchType = in.readInt();
        return bean;
    }

    @Override
    public DicHistoryWordBean[] newArray(int size) {
        return new DicHistoryWordBean[size];
    }
}
