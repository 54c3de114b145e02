package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dorvebex.palmlib.tool.dic.bean.ReadHistoryBean;

/** Reads a ReadHistoryBean in the order writeToParcel writes it. */
public class ReadHistoryBeanCreator implements Parcelable.Creator {
    @Override
    public ReadHistoryBean createFromParcel(Parcel in) {
        ReadHistoryBean bean = new ReadHistoryBean();
        bean.id = in.readInt();
        bean.title = in.readString();
        bean.author = in.readString();
        bean.url = in.readString();
        bean.readType = in.readInt();
        return bean;
    }

    @Override
    public ReadHistoryBean[] newArray(int size) {
        return new ReadHistoryBean[size];
    }
}
