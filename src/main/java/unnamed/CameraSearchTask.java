/*
 * Runs one dictionary lookup for the text recognized by a CameraCapture screen and shows the
 * result on it. It queries the dictionary SDK into a word list, takes the first match, and loads
 * that entry's full data. It then builds a new DicWordBean from the entry and stores it, with the
 * matching item, back on the capture. The word and its formatted explanation go into the capture's
 * text views, and the buttons are refreshed so they reflect the new word.
 */
package unnamed;

import cn.dorvebex.palmlib.tool.dic.activity.CameraCapture;
import cn.dorvebex.palmlib.tool.dic.bean.DicWordBean;

import com.dravonex.meddic.CObject;
import com.dravonex.meddic.CWord;
import com.dravonex.meddic.CWordItem;
import com.dravonex.meddic.CWordList;

public class CameraSearchTask implements Runnable {
    final CameraCapture capture;

    public CameraSearchTask(CameraCapture capture) {
        this.capture = capture;
    }

    @Override
    public void run() {
        // The lookup is skipped while the soundLoading flag is set, which the lock button in
        // CameraTouchListener toggles, or while no text has been recognized yet.
        if (!CameraCapture.isSoundLoading(this.capture)
                && CameraCapture.getRecognizedText(this.capture) != null) {
            CWordList l_cwl = new CWordList();
            // Search fills l_cwl in place; the search mode comes from the capture helper, so the
            // same text can give different matches in different modes.
            CameraCapture.getDicSdk(this.capture).Search(0, CameraCapture.getRecognizedText(this.capture), 0, 3, 0, 3, l_cwl, CameraCapture.getCaptureHelper(this.capture).searchMode);
            // With no matches nothing on screen changes, and the previous word and item stay
            // current.
            if (l_cwl.m_list.size() > 0) {
                CameraCapture.getSearchWordView(this.capture).setText(CameraCapture.getRecognizedText(this.capture));
                // The current word and item are cleared before the new item is set.
                CameraCapture.setCurrentWord(this.capture, (DicWordBean) null);
                CameraCapture.setCurrentItem(this.capture, (CWordItem) null);
                // Only the first match, index 0, is used; any other matches are dropped.
                CameraCapture.setCurrentItem(this.capture, (CWordItem) l_cwl.m_list.get(0));
                CWord l_cw = new CWord();
                CameraCapture.getDicSdk(this.capture).GetWord(CameraCapture.getCurrentItem(this.capture), l_cw);
                // The formatted text is kept in a local variable because it is used twice, for the
                // bean and for the result view.
                String explanation = DicTextFormatter.formatText(l_cw.m_strData);
                CameraCapture.setCurrentWord(this.capture, new DicWordBean());
                // Each field is read from the current item set above, so this block must run after
                // the item is assigned.
                CameraCapture.getCurrentWord(this.capture).word = CameraCapture.getCurrentItem(this.capture).m_title;
                CameraCapture.getCurrentWord(this.capture).explanation = explanation;
                CameraCapture.getCurrentWord(this.capture).dictionaryId = CameraCapture.getCurrentItem(this.capture).m_nDictionaryID;
                CameraCapture.getCurrentWord(this.capture).keyId = CameraCapture.getCurrentItem(this.capture).m_nKey;
                CameraCapture.getCurrentWord(this.capture).sourceId = CameraCapture.getCurrentItem(this.capture).m_nDataOff;
                CameraCapture.getCurrentWord(this.capture).position = CameraCapture.getCurrentItem(this.capture).m_nViewPos;
                CameraCapture.getCurrentWord(this.capture).type = CameraCapture.getCaptureHelper(this.capture).dictType;
                // The dictionary name is looked up only when displayMode is 0; in every other mode it
                // is left empty.
                if (CameraCapture.getCaptureHelper(this.capture).displayMode.intValue() == 0) {
                    // GetObject fills l_co with the dictionary record for the item's dictionary
                    // id, and only its name is kept.
                    CObject l_co = new CObject();
                    CameraCapture.getDicSdk(this.capture).GetObject(CameraCapture.getCurrentItem(this.capture).m_nDictionaryID, l_co);
                    CameraCapture.getCurrentWord(this.capture).dictName = l_co.m_wstrName;
                } else {
                    CameraCapture.getCurrentWord(this.capture).dictName = "";
                }

                CameraCapture.getSearchWordView(this.capture).setText(CameraCapture.getRecognizedText(this.capture));
                CameraCapture.getSearchResultView(this.capture).setText(explanation);
                // This runs last, after the current word is set, so the button states match the
                // word just shown.
                CameraCapture.refreshButtons(this.capture);
            }

        }
    }
}
