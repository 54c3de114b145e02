package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.dorvebex.palmlib.tool.dic.activity.DicWordDetail;
import cn.dorvebex.palmlib.tool.dic.bean.DicWordBean;

import com.dravonex.meddic.CWordItem;
import com.dravonex.meddic.CWordList;
import com.dravonex.meddic.RSDicSDK;

/**
 * Opens a word's entry from a screen that only has the word (args: "WordName", and "TipSrc", the
 * screen it comes from): the word is looked up exactly and its first entry is shown in
 * DicWordDetail.
 */
public class DicUiHelper {
    public static void startWordDetailActivity(Activity activity, Bundle args) {
        String word = args.getString("WordName");
        RSDicSDK sdk = new RSDicSDK();
        if (word == null || !sdk.InitWithPath(DicPaths.SDK_PATH, "MedDicSDK.ini",
                "HKEY_LOCAL_MACHINE\\SOFTWARE\\DravoNex\\MedDic\\SDK\\")) {
            return;
        }
        CWordList list = new CWordList();
        sdk.Search(0, word, 0, 0, 0, 0x402, list, 1);
        if (list.m_list == null || list.m_list.isEmpty()) {
            return;
        }
        CWordItem item = (CWordItem) list.m_list.get(0);
        DicWordBean bean = new DicWordBean();
        bean.word = item.m_title;
        bean.dictionaryId = item.m_nDictionaryID;
        bean.keyId = item.m_nKey;
        bean.sourceId = item.m_nDataOff;
        bean.position = item.m_nViewPos;
        bean.dictName = "";
        Intent intent = new Intent(activity, DicWordDetail.class);
        intent.putExtras(args);
        intent.putExtra("dicWordInfo", bean);
        activity.startActivity(intent);
    }
}
