/*
 * Lets the user photograph or pick an image, finds word boxes in it with the Tesseract OCR engine,
 * and looks up tapped or dragged text in the dictionary SDK. onCreate builds the screen in code
 * and launches the camera or gallery. onActivityResult decodes the returned image, shrinks it to
 * the screen and converts it to ARGB_8888, then stores the word rectangles the engine reports.
 * MyImageView turns touches into a crop that is read by OCR and passed to lookupWord, which fills
 * a reused popup. The popup's favourite and sound actions then work on the shared currentWord,
 * currentItem and favorited fields.
 */
package cn.dorvebex.palmlib.tool.dic.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorvebex.palmlib.tool.dic.bean.DicWordBean;

import com.baidu.mobstat.StatService;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.dravonex.meddic.CObject;
import com.dravonex.meddic.CWord;
import com.dravonex.meddic.CWordItem;
import com.dravonex.meddic.CWordList;
import com.dravonex.meddic.RSDicSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppResources;
import unnamed.ButtonDrawables;
import unnamed.CaptureHelper;
import unnamed.DicPaths;
import unnamed.DicTextFilter;
import unnamed.DicTextFormatter;
import unnamed.OcrCaptureClickListener;
import unnamed.OcrImageRefreshListener;
import unnamed.OcrOptionDialogListener;
import unnamed.OcrPreparedListener;
import unnamed.OcrToolbarTouchListener;
import unnamed.TipDialogHelper;
import unnamed.UserDataDatabase;
import unnamed.UserDataDatabaseProvider;
import unnamed.WebUtils;

/**
 * The activity owns the OCR engine, the dictionary SDK, the media player and the favourites store
 * for its whole life. It exposes selected private state to helper listener classes through the
 * static accessors near the end.
 */
@SuppressLint("NewApi")
public class OcrWord extends Activity {

    private static final String TAG = OcrWord.class.getName();
    public TessBaseAPI tessApi;
    /**
     * Word boxes from the whole-image OCR pass, in pixels of the bitmap given to the engine;
     * selectedIndex indexes into it, and -1 means no box is highlighted.
     */
    public ArrayList wordRects;
    Integer pickWordId = 0x2714;
    Integer capturePhotoId = 0x2715;
    private Bitmap bitmap;
    int selectedIndex = -1;
    /**
     * When true, a tap selects one of the OCR word boxes and dragging pans the image; when false,
     * a drag marks a free rectangle to read.
     */
    public boolean takeWordMode = true;
    public MyImageView imageView;
    public PopupWindow popupWindow;
    /**
     * Filled once in onCreate; scaleBitmap compares the image area with this frame's area.
     */
    Rect visibleFrame = new Rect();
    private RSDicSDK dictSdk = new RSDicSDK();
    private CaptureHelper dictDataManager = new CaptureHelper();
    private ButtonDrawables skinManager = new ButtonDrawables();
    private DicWordBean currentWord;
    private CWordItem currentItem;
    private MediaPlayer soundPlayer;
    /**
     * Camera output target for request code 1; onActivityResult sets it to null after reading it.
     */
    private String imagePath = DicPaths.CACHE_DIR + "/pic.jpg";
    /**
     * Mirrors whether currentWord is in the favourites store; checkFavorite sets it and
     * toggleFavorite flips it along with the stored entry.
     */
    private boolean favorited = false;
    private UserDataDatabase favoriteManager;
    /**
     * One shared touch handler for the popup's sound, search and favourite buttons; lookupWord
     * attaches or detaches it per button.
     */
    private View.OnTouchListener touchListener = new OcrToolbarTouchListener(this);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds a vertical layout in code: a header with the title, a bar with the flip button on the
     * left and the capture-settings button on the right, then the zoomable image view filling the
     * rest.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        soundPlayer = new MediaPlayer();
        soundPlayer.setOnPreparedListener(new OcrPreparedListener(this));
        favoriteManager = UserDataDatabaseProvider.getInstance(getApplicationContext());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout headLayout = new RelativeLayout(this);
        Drawable headDrawable = getResources().getDrawable(
                AppResources.DrawableIds.repeat_header_bg_new);
        headLayout.setBackgroundDrawable(headDrawable);
        headLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headLayout.setLayoutParams(headParams);

        TextView headTextView = new TextView(this);
        headTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headTextView.setTextAppearance(this, AppResources.StyleIds.dic_header_header_title);
        headTextView.setText(AppResources.string.dic_photo_word);
        headLayout.addView(headTextView);
        layout.addView(headLayout);
        RelativeLayout barLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barLayout.setLayoutParams(barParams);
        barLayout.setBackgroundResource(AppResources.ColorRes.dic_edit_bar_background);
        int padding = getResources().getDimensionPixelSize(AppResources.DimenIds.dic_edit_bar_layout_padding);
        barLayout.setPadding(padding, padding, padding, padding);
        layout.addView(barLayout);
        Button snapButton = new Button(this);
        RelativeLayout.LayoutParams snapParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        snapParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        snapButton.setText(AppResources.string.dic_take_word_set);
        snapButton.setLayoutParams(snapParams);
        // Gives the settings button a fixed id, which RelativeLayout rules can refer to.
        snapButton.setId(10001);
        snapButton.setBackgroundResource(AppResources.DrawableIds.dic_edit_bar_btn_selector);
        snapButton.setTextAppearance(this, AppResources.StyleIds.dic_ocr_word_edit_bar_bt);
        snapButton.setOnClickListener(new OcrCaptureClickListener(this));
        Button rotateButton = new Button(this);
        RelativeLayout.LayoutParams rotateParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rotateParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rotateButton.setText("翻转");
        rotateButton.setLayoutParams(rotateParams);
        rotateButton.setBackgroundResource(AppResources.DrawableIds.dic_edit_bar_btn_selector);
        rotateButton.setTextAppearance(this, AppResources.StyleIds.dic_ocr_word_edit_bar_bt);
        rotateButton.setOnClickListener(new OcrImageRefreshListener(this, layout));
        barLayout.addView(rotateButton);
        barLayout.addView(snapButton);
        imageView = new MyImageView(this);
        imageView.setBackgroundResource(AppResources.ColorRes.dic_base_background);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(imageView);
        setContentView(layout);

        // Records the visible window area; scaleBitmap later uses its width and area as the size
        // limit for the loaded image.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

        // An intent whose flags equal exactly 1 opens the camera, writing to imagePath under
        // request code 1; any other value opens the content picker under request code 2.
        if (getIntent().getFlags() == 1) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", Uri.fromFile(new File(imagePath)));
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            startActivityForResult(intent, 2);
        }

        String DATA_PATH = DicPaths.TESS_DATA_PATH;

        // The SDK is initialised after the picker is launched. That still works because
        // onActivityResult cannot run before onCreate returns, so tessApi exists by then. If
        // initialisation fails, the activity finishes and the OCR engine is never created.
        if (dictSdk.InitWithPath(DicPaths.SDK_PATH, "MedDicSDK.ini", "HKEY_LOCAL_MACHINE\\SOFTWARE\\DravoNex\\MedDic\\SDK\\")) {
            dictDataManager.loadConfig(this);
            initPopup();

            tessApi = new TessBaseAPI();
            // Loads the English trained data from DATA_PATH; every later OCR call goes through
            // this single engine instance.
            tessApi.init(DATA_PATH, "eng");
        } else {
            finish();
        }

    }

    /**
     * Preselects item 0 for word-box mode and item 1 for free-rectangle mode; the chosen item is
     * handled by OcrOptionDialogListener.
     */
    private void showModeDialog() {
        int i = takeWordMode ? 0 : 1;

        new AlertDialog.Builder(this).setTitle(AppResources.string.dic_take_word_set)
                .setSingleChoiceItems(AppResources.ArrayRes.dic_take_word_set_view, i,
                        new OcrOptionDialogListener(this))
                .show();
    }

    /**
     * The popup is created once, and lookupWord later refills its views through findViewById on
     * the same content view.
     */
    private void initPopup() {
        final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View infoLayout = inflater.inflate(AppResources.LayoutIds.dic_popup_word_info, null);
        popupWindow = new PopupWindow(infoLayout);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent colour drawable as the popup background, so only the inflated layout's own
        // background shows.
        ColorDrawable bgDrawable = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(bgDrawable);
    }

    @Override
    public void onDestroy() {
        // the OCR engine is only created when the dictionary SDK initialised
        if (tessApi != null) {
            // Releases the native OCR engine; tessApi must not be used after this call.
            tessApi.end();
        }
        super.onDestroy();
    }

    /**
     * Handles both image sources. Request 1 reads the camera file, or the returned intent if no
     * file was written. Request 2 reads the picked content URI, with two fallbacks. Any exception
     * while decoding or running OCR finishes the activity, and a cancelled result also finishes
     * it. Other result codes leave the screen empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap = null;
        if(resultCode == RESULT_OK) {
            try {
                if(1 == requestCode)
                {
                    File file = new File(this.imagePath);
                    Log.d("===", String.valueOf(file.exists()));

                    if(file.exists())
                    {
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        // 缩小图片的尺寸
                        option.inSampleSize = 2;
                        bitmap = BitmapFactory.decodeFile(this.imagePath, option);
                    }
                    else
                    {
                        if(null != data)
                        {
                            // 不进行压缩
                            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(data.toURI())));
                        }
                    }
                    // Cleared so the same camera file path is not read again by this instance.
                    this.imagePath = null;
                }else{
                    Uri uri = data.getData();

                    ContentResolver cr = getContentResolver();

                    // The cursor is only used by the fallback branches, which log its columns or
                    // read a file path from column 1.
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    cursor.moveToFirst();

                    try {
                        bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Log.d("====","imgPath:"+cursor.getString(1));
                        Log.d("====","imgSize:"+cursor.getString(2));
                        Log.d("====","imgName:"+cursor.getString(3));
                        // If the stream cannot be opened, MediaStore is asked for the bitmap
                        // instead.
                        bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
                    }
                    catch(Exception e){
                        e.printStackTrace();
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        // 缩小图片的尺寸
                        option.inSampleSize = 2;
                        // Any other failure decodes the file path held in cursor column 1 at half
                        // size.
                        bitmap = BitmapFactory.decodeFile(cursor.getString(1), option);

                    }
                }
                // Leaves the final, possibly resized ARGB bitmap in this.bitmap, not in the local
                // variable, so the next lines read the field.
                scaleBitmap(bitmap);

                tessApi.setImage(this.bitmap);

                // One full-image OCR pass yields the word rectangles used for hit testing and
                // highlighting; clear() then drops the image from the engine so later crops start
                // fresh.
                wordRects = tessApi.getWords().getBoxRects();
                tessApi.clear();

                imageView.setImageBitmap(this.bitmap);

                // The view draws this drawable itself with its own pan and zoom, so the bounds are
                // pinned to the intrinsic size at origin 0,0.
                imageView.drawable = (BitmapDrawable) imageView.getDrawable();
                imageView.drawable.setBounds(0, 0, imageView.drawable.getIntrinsicWidth(),
                        imageView.drawable.getIntrinsicHeight());
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * Shrinks only when the image has more pixels than the visible frame. Both sides use the width
     * ratio, so the aspect ratio is kept. Example: a 2000x1500 image (3,000,000 px) against a
     * 1080x1800 frame (1,944,000 px) gives scaleX 0.54 and a 1080x810 result.
     */
    private void scaleBitmap(Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (bitmapHeight*bitmapWidth > (visibleFrame.width()*visibleFrame.height())) {
            float scaleX = (float) visibleFrame.width() / (float) bitmapWidth;

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmapWidth * scaleX), (int) (bitmapHeight * scaleX), true);
            // The source is recycled once the scaled copy exists; from here on only the scaled
            // bitmap is valid.
            bitmap.recycle();
            bitmap = scaledBitmap;
        }
        toArgbBitmap(bitmap);
    }

    /**
     * Copies RGB_565 pixels into a new ARGB_8888 bitmap and recycles the source. Any other config
     * is stored unchanged in the field.
     */
    private void toArgbBitmap(Bitmap bitmap) {
        if (bitmap.getConfig() == Bitmap.Config.RGB_565) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap intBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            intBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            bitmap.recycle();
            bitmap = intBitmap;
        }
        this.bitmap = bitmap;
    }

    /**
     * 添加或取消单词收藏状态
     */
    private void toggleFavorite() {
        // Relies on currentWord being set. lookupWord attaches the touch listener to the favourite
        // button only in that case.
        ImageButton ibtnFavorite = (ImageButton)popupWindow.getContentView().findViewById(AppResources.ViewIds.favorites);
        Toast toast;
        // The icon set after each branch matches the icon lookupWord shows for the same favorited
        // state.
        if (favorited) {
            favoriteManager.deleteFavorite(currentWord.dictionaryId, currentWord.keyId, currentWord.sourceId);
            ibtnFavorite.setBackgroundResource(AppResources.DrawableIds.dic_word_favorites);
            toast = Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT);
            favorited = false;
        } else {
            favoriteManager.saveFavorite(currentWord.dictionaryId, currentWord.keyId, currentWord.sourceId,
                    currentWord.position,currentWord.word, currentWord.explanation);
            ibtnFavorite.setBackgroundResource(AppResources.DrawableIds.dic_word_not_favorites);
            toast = Toast.makeText(this, "已添加到单词本", Toast.LENGTH_SHORT);
            favorited = true;
        }
        toast.show();
    }

    /**
     * Shows a download notice, then fetches and prepares the audio off the UI thread through
     * PronounceTask.
     */
    public void playPronunciation()
    {
        Toast toast = Toast.makeText(this, AppResources.string.dic_download_sound, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        new PronounceTask().execute();
    }

    /**
     * Removes characters such as slashes, colons, quotes and angle brackets, lowercases the word,
     * and uses its first letter as a folder, or '0' when that letter is outside a to z. Example:
     * "Aspirin" becomes "aspirin" and is fetched from the "a/aspirin.mp3" path under the base URL.
     * The file is written to filename.
     */
    private boolean downloadSound(String word, String filename)
    {
        String url = "http://audio.sounds.example/";
        Pattern pt = Pattern.compile("[\\\\|/|:|*|?|\\\"|<|>|\\|]");
        Matcher mc = pt.matcher(word);

        word = mc.replaceAll("");
        word = word.toLowerCase();

        char c = word.charAt(0);

        if(c < 97 || c > 122) {
            c = '0';
        }

        url += c+"/"+WebUtils.urlEncode(word)+".mp3";
        WebUtils.downloadToFile(url, filename);

        return true;
    }

    /**
     * Stores the result in favorited as well as returning it; a null word counts as not
     * favourited.
     */
    private boolean checkFavorite(DicWordBean word) {
        if (word != null) {
            favorited = favoriteManager.isFavorite(word.dictionaryId, word.keyId, word.sourceId);
        } else {
            favorited = false;
        }
        return favorited;
    }

    private Boolean isChineseWord() {
        // True only when a current item exists and its language id is 256; lookupWord uses this to
        // decide whether the sound button is active.
        return currentItem != null && currentItem.m_wLangID == 256;
    }

    /**
     * Dictionary playback pronunciation
     */
    class PronounceTask extends AsyncTask<String, Void, Boolean> {
        /**
         * The download uses the title index of currentItem, so the task must start only after
         * lookupWord has set currentItem.
         */
        private PronounceTask() {}

        protected Boolean download(String... str) {
            return downloadSound(currentItem.m_index, DicPaths.SOUND_FILE_PATH);
        }

        /**
         * Runs on the UI thread through onPostExecute. reset() lets the single shared player
         * accept a new data source each time, and any failure is only logged.
         */
        protected void playDownloaded(Boolean isOK) {
            if (isOK) {
                try {
                    soundPlayer.reset();
                    soundPlayer.setDataSource(DicPaths.SOUND_FILE_PATH);
                    soundPlayer.prepare();
                } catch(Exception e) {
                    Log.e(TAG, "soundButtonPressed is error!");
                }
            }
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            return download(strings);
        }

        @Override
        protected void onPostExecute(Boolean isOK) {
            playDownloaded(isOK);
        }
    }

    /**
     * Draws the bitmap drawable with its own pan offset and zoom, and turns touches into either a
     * word-box selection or a free rectangle. Both paths crop the bitmap and pass the OCR text to
     * lookupWord. The drawable field is assigned from outside, after an image loads; until then
     * the view draws as a plain ImageView.
     */
    public class MyImageView extends ImageView {

        /**
         * Zoom factor, kept between 0.5 and 5.0 by ScaleListener; offsetX and offsetY are the
         * screen translation applied before the zoom.
         */
        private float zoom = 1.0f;
        private float offsetX;
        private float offsetY;
        private float downX;
        private float downY;
        private float lastX;
        private float lastY;
        /**
         * Id of the pointer that drives panning; -1 means none, and ACTION_POINTER_UP hands it
         * over to the remaining finger.
         */
        private int activePointer = -1;
        private Drawable drawable;
        private ScaleGestureDetector scaleDetector;

        public MyImageView(Context context) {
            this(context, null, 0);
        }

        public MyImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        }

        /**
         * Repaints only the area that needs clearing. In word-box mode that is the highlighted box
         * plus a 2 px margin, mapped to screen as offset plus rect times zoom. In free mode it is
         * the dragged rectangle plus 1 px, and the drag points are then reset to 0.
         */
        public void invalidateSelection() {
            if (takeWordMode) {
                if (selectedIndex >= 0) {
                    Rect rect = (Rect) wordRects.get(selectedIndex);
                    selectedIndex = -1;
                    imageView.invalidate((int) (offsetX + rect.left * zoom - 2),
                            (int) (offsetY + rect.top * zoom - 2),
                            (int) (offsetX + rect.right * zoom + 2),
                            (int) (offsetY + rect.bottom * zoom + 2));
                }
            } else if (this.downX != this.lastX && this.downY != this.lastY) {
                imageView.invalidate((int) Math.min(this.downX, this.lastX) - 1,
                        (int) Math.min(this.downY, this.lastY) - 1,
                        (int) Math.max(this.downX, this.lastX) + 1,
                        (int) Math.max(this.downY, this.lastY) + 1);
                this.downX = (this.lastX = 0.0f);
                this.downY = (this.lastY = 0.0f);
            }
        }

        public void dismissPopup() {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        /**
         * Multiplies zoom by each gesture step and clamps it. Example: a zoom of 4.0 with a step
         * of 1.5 would give 6.0, which is capped to 5.0.
         */
        @SuppressLint("NewApi")
        class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            private ScaleListener() {}

            @Override
            public boolean onScale(final ScaleGestureDetector detector) {
                zoom *= detector.getScaleFactor();

                zoom = Math.max(0.5f, Math.min(zoom, 5.0f));

                invalidate();
                return true;
            }
        }

        /*
         * 释义窗口显示信息
         */
        private boolean lookupWord(String str, boolean isMultiWord) {
            // In the free edition, restricted text shows a tip dialog and returns false without a
            // lookup. Otherwise the popup is filled and shown, and true is returned.
            boolean isShow = false;
            if (DicPaths.isFreeEdition() && DicTextFilter.isRestricted(str)) {
                TipDialogHelper.showTipDialog(OcrWord.this, "freeDialogOcrWord");
            } else {
                Pattern pt;
                // Multi-word input also has spaces stripped, because it comes from a single OCR
                // word box. Free-rectangle text keeps its spaces so phrases can be searched.
                if (isMultiWord) {
                    pt = Pattern.compile("[ |(|)|\\[|\\]|{|}|,|.|/|\\\\|?|-|+]");
                } else {
                    pt = Pattern.compile("[(|)|\\[|\\]|{|}|,|.|/|\\\\|?|-|+]");
                }
                Matcher mc = pt.matcher(str);
                str = mc.replaceAll("");

                final TextView word = (TextView) popupWindow.getContentView().findViewById(AppResources.ViewIds.dic_word_title);
                final TextView content = (TextView) popupWindow.getContentView().findViewById(AppResources.ViewIds.dic_word_content);

                CWordList wlMatchedWordList = new CWordList();
                // Config is reloaded before every search, so searchMode, dictType and displayMode
                // reflect the latest settings.
                dictDataManager.loadConfig(getBaseContext());
                dictSdk.Search(0, str, 0, 3, 0, 3,
                        wlMatchedWordList, dictDataManager.searchMode);

                // Cleared first so a failed search leaves no stale word behind for the favourite,
                // search and sound actions.
                currentWord = null;
                currentItem = null;
                if (wlMatchedWordList.m_list.size() > 0) {
                    // Only the first match is used; its title and formatted explanation fill the
                    // popup.
                    currentItem = (CWordItem) wlMatchedWordList.m_list.get(0);
                    word.setText(currentItem.m_title);

                    CWord matchedWord = new CWord();
                    dictSdk.GetWord(currentItem, matchedWord);
                    String wordExplanation = DicTextFormatter.formatText(matchedWord.m_strData);
                    currentWord = new DicWordBean();
                    currentWord.word = currentItem.m_title;
                    currentWord.explanation = wordExplanation;
                    currentWord.dictionaryId = currentItem.m_nDictionaryID;
                    currentWord.keyId = currentItem.m_nKey;
                    currentWord.sourceId = currentItem.m_nDataOff;
                    currentWord.position = currentItem.m_nViewPos;
                    currentWord.type = dictDataManager.dictType;
                    // The dictionary name is looked up only when displayMode is 0; otherwise it is
                    // left empty.
                    if (dictDataManager.displayMode == 0) {
                        CObject theDict = new CObject();
                        dictSdk.GetObject(currentItem.m_nDictionaryID, theDict);
                        currentWord.dictName = theDict.m_wstrName;
                    } else {
                        currentWord.dictName = "";
                    }
                    content.setText(currentWord.explanation);
                } else {
                    // With no match, the popup shows the stripped text and a "Not Found" message,
                    // and the actions below are disabled.
                    word.setText(str);
                    content.setText("Not Found");
                }
                final ImageButton btSound = (ImageButton) popupWindow.getContentView().findViewById(AppResources.ViewIds.sound);
                if (isChineseWord()) {
                    btSound.setBackgroundDrawable(getBaseContext().getResources().getDrawable(AppResources.DrawableIds.dic_sound_ibtn_selector));
                    btSound.setOnTouchListener(touchListener);
                } else {
                    btSound.setBackgroundDrawable(skinManager.getSoundDrawable(getBaseContext(), 2));
                    btSound.setOnTouchListener(null);
                }

                final ImageButton colBoup = (ImageButton) popupWindow.getContentView().findViewById(AppResources.ViewIds.favorites);
                final ImageButton search = (ImageButton) popupWindow.getContentView().findViewById(AppResources.ViewIds.pop_search);
                // Search and favourite actions are wired only when a word was found; otherwise
                // they get disabled icons, no listener, and favorited is forced to false.
                if (currentWord != null) {
                    search.setBackgroundResource(AppResources.DrawableIds.dic_search_ibtn_selector);
                    search.setOnTouchListener(touchListener);
                    if (checkFavorite(currentWord)) {
                        colBoup.setBackgroundResource(AppResources.DrawableIds.dic_word_not_favorites);
                    } else {
                        colBoup.setBackgroundResource(AppResources.DrawableIds.dic_word_favorites);
                    }
                    colBoup.setOnTouchListener(touchListener);
                } else {
                    search.setOnTouchListener(null);
                    search.setBackgroundResource(AppResources.DrawableIds.dic_search_ibtn_disable_new);

                    favorited = false;
                    colBoup.setBackgroundResource(AppResources.DrawableIds.dic_word_favorites_disable_new);
                    colBoup.setOnTouchListener(null);
                }
                // Shown relative to the window, 10 px to the right of the touch-down point.
                popupWindow.showAtLocation(this, Gravity.LEFT | Gravity.TOP, (int) this.downX + 10, (int) this.downY);
                isShow = true;
            }
            return isShow;
        }

        /**
         * Every event goes to the scale detector first; panning and box updates below are skipped
         * while a pinch is in progress. The method always returns true, so the view keeps
         * receiving the whole gesture.
         */
        @SuppressLint("NewApi")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            scaleDetector.onTouchEvent(ev);

            switch(ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    final float x = ev.getX();
                    final float y = ev.getY();
                    // A new touch clears the previous highlight or rectangle and closes any open
                    // popup before recording the start point.
                    invalidateSelection();
                    dismissPopup();
                    this.downX = (this.lastX = x);
                    this.downY = (this.lastY = y);
                    this.activePointer = ev.getPointerId(0);
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    final int pointerIndex = ev.findPointerIndex(activePointer);
                    final float x = ev.getX(pointerIndex);
                    final float y = ev.getY(pointerIndex);

                    // lastX and lastY are updated even while pinching, so panning resumes from the
                    // current finger position without a jump.
                    if (takeWordMode) {
                        final float dx = x - lastX;
                        final float dy = y - lastY;

                        if (!scaleDetector.isInProgress()) {
                            offsetX = offsetX + dx;
                            offsetY = offsetY + dy;

                            if (offsetY > 0.0f) {
                                offsetY = 0.0f;
                            }

                            int scaledWidth = (int) (drawable.getIntrinsicWidth() * zoom);
                            int scaledHeight = (int) (drawable.getIntrinsicHeight() * zoom);
                            int width = this.getWidth();
                            int height = this.getHeight();

                            // The pan is clamped so the scaled image never leaves a gap. If the
                            // image fits, it sits at 0. Example: scaledWidth 1600 in a 1080 px
                            // view with offsetX -700 gives -700+1600=900, which is less than 1080,
                            // so offsetX becomes 1080-1600=-520.
                            if (scaledWidth <= width) {
                                offsetX = 0.0f;
                            } else if (offsetX > 0.0f) {
                                offsetX = 0.0f;
                            } else if (offsetX < 0.0f && offsetX + scaledWidth < width) {
                                offsetX = width - scaledWidth;
                            }

                            if (scaledHeight <= height) {
                                offsetY = 0.0f;
                            } else if (offsetY > 0.0f) {
                                offsetY = 0.0f;
                            } else if (offsetY < 0.0f && offsetY + scaledHeight < height) {
                                offsetY = height - scaledHeight;
                            }
                            invalidate();
                        }
                        lastX = x;
                        lastY = y;
                    } else {
                        if (!scaleDetector.isInProgress()) {
                            // Invalidates the old rectangle, moves the corner, then invalidates
                            // the new one, so both shrinking and growing drags repaint correctly.
                            imageView.invalidate((int) Math.min(this.downX, this.lastX) - 1, (int) Math.min(this.downY, this.lastY) - 1,
                                    (int) Math.max(this.downX, this.lastX) + 1, (int) Math.max(this.downY, this.lastY) + 1);
                            this.lastX = x;
                            this.lastY = y;
                            imageView.invalidate((int) Math.min(this.downX, this.lastX) - 1, (int) Math.min(this.downY, this.lastY) - 1,
                                    (int) Math.max(this.downX, this.lastX) + 1, (int) Math.max(this.downY, this.lastY) + 1);
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    activePointer = -1;
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    // If the lifted finger was the active one, the other of the first two pointers
                    // takes over, and lastX/lastY jump to it so the pan does not leap.
                    final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == activePointer) {
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        lastX = ev.getX(newPointerIndex);
                        lastY = ev.getY(newPointerIndex);
                        activePointer = ev.getPointerId(newPointerIndex);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (takeWordMode) {
                        activePointer = -1;

                        // A release within 15 px of the press on both axes counts as a tap.
                        // Anything farther was a pan and selects nothing.
                        if ((Math.abs((int) ev.getX() - this.downX) < 15) && (Math.abs((int) ev.getY() - this.downY) < 15)) {
                            int i = 0;
                            while (i < wordRects.size()) {
                                Rect rect = (Rect) wordRects.get(i);
                                // Hit test in screen space: the tap minus the pan offset is
                                // compared with the box scaled by zoom. Example: offsetX -200,
                                // zoom 2, tap x 300 gives 500, which falls inside a box spanning
                                // 240 to 260, that is 480 to 520.
                                if ((this.downX - offsetX >= rect.left * zoom) && (this.downX - offsetX <= rect.right * zoom) &&
                                        (this.downY - offsetY >= rect.top * zoom) && (this.downY - offsetY <= rect.bottom * zoom)) {
                                    break;
                                }
                                i++;
                            }

                            if (i < wordRects.size()) {
                                Rect rect = (Rect) wordRects.get(i);
                                selectedIndex = i;
                                imageView.invalidate((int) (offsetX + rect.left * zoom - 2),
                                        (int) (offsetY + rect.top * zoom - 2),
                                        (int) (offsetX + rect.right * zoom + 2),
                                        (int) (offsetY + rect.bottom * zoom + 2));

                                Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                                int bitmapWidth = bitmap.getWidth();
                                int bitmapHeight = bitmap.getHeight();

                                // The same RGB_565 to ARGB_8888 copy as toArgbBitmap, but the
                                // source is not recycled because the view is still drawing it.
                                if (bitmap.getConfig() == Bitmap.Config.RGB_565) {
                                    int baseWidth = bitmapWidth;
                                    int offset = bitmapHeight;
                                    Bitmap intBitmap = Bitmap.createBitmap(baseWidth, offset, Bitmap.Config.ARGB_8888);
                                    int[] pixels = new int[baseWidth * offset];
                                    bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth,bitmapHeight);
                                    intBitmap.setPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
                                    bitmap = intBitmap;
                                }

                                // Crops the box with a 1 px margin clamped to the bitmap, then
                                // scales by the current zoom before OCR. Example: box
                                // (50,20)-(150,40) at zoom 2 gives a crop at 49,19 of 102x22,
                                // scaled to 204x44.
                                int srcX = Math.max(rect.left - 1, 0);
                                int srcY = Math.max(rect.top - 1, 0);
                                int srcWidth = Math.min(rect.right - rect.left + 2, bitmapWidth - srcX);
                                int srcHeight = Math.min(rect.bottom - rect.top + 2, bitmapHeight - srcY);
                                bitmap = Bitmap.createBitmap(bitmap, srcX, srcY, srcWidth, srcHeight);

                                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (srcWidth * zoom), (int) (srcHeight * zoom), true);
                                tessApi.setImage(bitmap);
                                String str = tessApi.getUTF8Text();
                                tessApi.clear();

                                lookupWord(str, true);
                            }
                        }
                    } else {
                        this.lastX = ev.getX();
                        this.lastY = ev.getY();

                        // A free rectangle is read only if the drag exceeds 10 px on both axes.
                        if ((Math.abs(this.lastX - this.downX) > 10)
                                && (Math.abs(this.lastY - this.downY) > 10)) {
                            Bitmap flattenBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                            int width = flattenBitmap.getWidth();
                            int height = flattenBitmap.getHeight();

                            // Maps the top-left screen corner back to bitmap pixels. Example:
                            // press (100,100), release (300,160), offset 0, zoom 2 gives x 50, y
                            // 50, w 100, h 30. The width and height are then trimmed to the bitmap
                            // edge.
                            int x = (int) (Math.min(this.downX - offsetX, this.lastX - offsetX) / zoom);
                            int y = (int) (Math.min(this.downY - offsetY, this.lastY - offsetY) / zoom);
                            if ((x < width) && (y < height)) {
                                int w = (int) (Math.abs(this.lastX - this.downX) / zoom);
                                int h = (int) (Math.abs(this.lastY - this.downY) / zoom);
                                if (x + w >= width) {
                                    w = width - x;
                                }
                                if (y + h >= height) {
                                    h = height - y;
                                }
                                // The buffer is prefilled with white. getPixels copies the w x h
                                // region into it with row stride width, and createBitmap reads it
                                // back with the same stride.
                                int[] pixels = new int[width * height];
                                for (int i = 0; i < width * height; i++) {
                                    pixels[i] = 0xFFFFFFFF;
                                }
                                flattenBitmap.getPixels(pixels, 0, width, x, y, w, h);
                                flattenBitmap = Bitmap.createBitmap(pixels, 0, width, w, h, Bitmap.Config.ARGB_8888);
                                tessApi.setImage(flattenBitmap);
                                String str = tessApi.getUTF8Text();
                                tessApi.clear();
                                boolean isShow = lookupWord(str, false);
                                if (isShow) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }

            return true;
        }

        /**
         * Word-box mode draws the image under save/translate/scale/restore, then the
         * half-transparent highlight in screen coordinates with a 1 px margin. Free mode draws
         * under the transform and divides the rectangle by zoom after subtracting the offset, so
         * it lands exactly on the dragged screen area.
         */
        @Override
        public void onDraw(Canvas canvas) {
            if (drawable != null) {
                if (takeWordMode) {
                    canvas.save();
                    Log.d("DEBUG", "X: " + offsetX + " Y: " + offsetY);
                    canvas.translate(offsetX, offsetY);
                    canvas.scale(zoom, zoom);
                    drawable.draw(canvas);
                    canvas.restore();

                    if (selectedIndex >= 0) {

                        Paint paint = new Paint();
                        paint.setColor(0x80802020);
                        paint.setStyle(Style.FILL);

                        Rect rect = (Rect) wordRects.get(selectedIndex);

                        canvas.drawRect((int) (offsetX + rect.left * zoom - 1),
                                (int) (offsetY + rect.top * zoom - 1),
                                (int) (offsetX + rect.right * zoom + 1),
                                (int) (offsetY + rect.bottom * zoom + 1), paint);
                    }
                } else {
                    canvas.translate(offsetX, offsetY);
                    canvas.scale(zoom, zoom);
                    drawable.draw(canvas);

                    Paint paint = new Paint();
                    paint.setColor(0x80802020);
                    paint.setStyle(Style.FILL);

                    canvas.drawRect((Math.min(this.downX, this.lastX) - offsetX) / zoom,
                            (Math.min(this.downY, this.lastY) - offsetY) / zoom,
                            (Math.max(this.downX, this.lastX) - offsetX) / zoom,
                            (Math.max(this.downY, this.lastY) - offsetY) / zoom, paint);

                }
            } else {
                super.onDraw(canvas);
            }
        }

    }

    /**
     * Static accessors that pass the given instance's private fields and methods to code outside
     * this class.
     */
    public static Bitmap getBitmap2(OcrWord word) { return word.bitmap; }
    public static void setBitmap(OcrWord word, Bitmap bitmap) { word.bitmap = bitmap; }
    public static ButtonDrawables getSkinManager(OcrWord word) { return word.skinManager; }
    public static DicWordBean getCurrentWord(OcrWord word) { return word.currentWord; }
    public static void toggleFavoriteFor(OcrWord word) { word.toggleFavorite(); }
    public static void showModeDialogFor(OcrWord word) { word.showModeDialog(); }
    public static Drawable getBackingDrawable(MyImageView view) { return view.drawable; }
    public static void setBackingDrawable(MyImageView view, BitmapDrawable drawable) { view.drawable = drawable; }

    @Override
    protected void onPause(){
        super.onPause();
        // Each pause and resume is reported to the statistics service after the framework call.
        StatService.onPause(this);
    }
    @Override
    protected void onResume(){
        super.onResume();
        StatService.onResume(this);
    }

}
