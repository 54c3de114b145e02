package cn.dorvebex.palmlib.tool;

import static cn.dorvebex.palmneuro.AppTestSupport.fromHomeTileAs;
import static cn.dorvebex.palmneuro.AppTestSupport.launch;
import static cn.dorvebex.palmneuro.AppTestSupport.nextStarted;
import static cn.dorvebex.palmneuro.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.SearchRecentSuggestions;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorvebex.palmlib.tool.activity.ToolHomeActivity;
import cn.dorvebex.palmlib.tool.dic.activity.CameraCapture;
import cn.dorvebex.palmlib.tool.dic.activity.DicLoadingActivity;
import cn.dorvebex.palmlib.tool.dic.activity.DicMoreActivity;
import cn.dorvebex.palmlib.tool.dic.activity.DicMoreDBManagerActivity;
import cn.dorvebex.palmlib.tool.dic.activity.DicReaderHistoryActivity;
import cn.dorvebex.palmlib.tool.dic.activity.DicReaderIndexActivity;
import cn.dorvebex.palmlib.tool.dic.activity.DicSearchIndexActivity;
import cn.dorvebex.palmlib.tool.dic.activity.DicTabHomeActivity;
import cn.dorvebex.palmlib.tool.dic.activity.DicWordDetail;
import cn.dorvebex.palmlib.tool.dic.activity.DicWordTabActivity;
import cn.dorvebex.palmlib.tool.dic.activity.OcrWord;
import cn.dorvebex.palmlib.tool.dic.bean.DicWordBean;
import cn.dorvebex.palmlib.tool.dic.service.FloatingService;
import cn.dorvebex.palmneuro.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSurfaceView;

import stub.DicRoutes;
import unnamed.AppPrefs;
import unnamed.DicPaths;
import unnamed.DownloadItem2;
import unnamed.StoragePaths;
import unnamed.UserDataDatabaseProvider;

/**
 * Dictionary jobs D1-D13. The engine is ShadowRSDicSDK (robolectric.properties shadows=) over the
 * data the app unpacks (assets tool_dic/Documents.zip) and the packs the stand-in server serves.
 * DicSearchIndexActivity loads the engine's library in a static block, so its package must be
 * instrumented (robolectric.properties instrumentedPackages=cn.dorvebex.palmlib.tool.dic.activity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pictures for the OCR (D10, D11)
public class DicJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        stub.StubServer.start();
    }

    @Before
    public void storage() {
        // The paths are fixed when their classes load; each test gets a fresh storage folder.
        new File(DicPaths.BASE_DIR).mkdirs();
        new File(StoragePaths.dbDir).mkdirs();
        DicRoutes.reset();
    }

    /** D1: from the tool home's dictionary tile (a trial user with days left), the first run unpacks the engine data, then opens the 4-tab shell (D2). */
    private void firstRun() throws Exception {
        ToolHomeActivity tools = fromHomeTileAs("dic", "iv_home_v_tool");
        AppPrefs.userConfig.edit().putInt("user.isVIP", 0).putInt("user.probation.day", 30).commit();
        tools.findViewById(R.id.tv_tool_home_dic).performClick();
        DicLoadingActivity loading = launch(nextStarted(tools));
        final Intent[] next = new Intent[1];
        until("the dictionary shell", () -> (next[0] = shadowOf(loading).getNextStartedActivity()) != null);
        assertEquals(DicTabHomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(new File(DicPaths.DATA_DIR, "MedDicSDK.ini").isFile());
        assertTrue(new File(DicPaths.DIC_DIR, "base.dic").isFile());
        DicTabHomeActivity home = Robolectric.buildActivity(DicTabHomeActivity.class, next[0]).setup().get();
        assertEquals("tab_search", home.getTabHost().getCurrentTabTag());
        home.findViewById(R.id.dic_word_rb).performClick();
        assertEquals("tab_word", home.getTabHost().getCurrentTabTag());
        // Robolectric's TabHost does not start the embedded screens: the tab's intent names the word book
        assertEquals(DicWordTabActivity.class.getName(), shadowOf(shadowOf(home.getTabHost()).getCurrentTabSpec())
                .getContentAsIntent().getComponent().getClassName());
    }

    private DicSearchIndexActivity search(String word) {
        DicSearchIndexActivity search = Robolectric.buildActivity(DicSearchIndexActivity.class).setup().get();
        DicSearchIndexActivity.getSearchEditText(search).setText(word);
        ListView results = search.findViewById(R.id.dic_result_lv);
        until("results for " + word, () -> results.getAdapter().getCount() > 0);
        return search;
    }

    @Test
    public void d1d2d3d4_setUpLookUpAndReadAnEntry() throws Exception {
        firstRun();
        DicSearchIndexActivity search = search("hea");
        ListView results = search.findViewById(R.id.dic_result_lv);
        DicWordBean first = (DicWordBean) results.getAdapter().getItem(0);
        assertEquals("heart", first.word);
        assertEquals("n. 心，心脏", first.explanation);

        results.performItemClick(results, 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(DicWordDetail.class.getName(), detail.getComponent().getClassName());
        DicWordDetail entry = Robolectric.buildActivity(DicWordDetail.class, detail).setup().get();
        android.webkit.WebView page = entry.findViewById(R.id.wordDataWeb);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("心，心脏"));
        // the tap is kept in the look-up history (the word book's history tab)
        Cursor c = UserDataDatabaseProvider.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select title from t_data_history", null);
        assertTrue(c.moveToFirst());
        assertEquals("heart", c.getString(0));
        c.close();
    }

    @Test
    public void d8d9_downloadAndInstallAPack() throws Exception {
        firstRun();
        DicMoreActivity more = Robolectric.buildActivity(DicMoreActivity.class).setup().get();
        android.view.ViewGroup rows = more.findViewById(R.id.br_table_view_top);
        assertEquals("数据库管理", ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(0).performClick();
        DicMoreDBManagerActivity manager = launch(nextStarted(more));
        ExpandableListView list = manager.findViewById(R.id.elv_dic_list);
        assertEquals(4, list.getExpandableListAdapter().getChildrenCount(0));
        DownloadItem2 pack = (DownloadItem2) list.getExpandableListAdapter().getChild(0, 0);
        // groups are expanded, so flat position 1 is the first pack
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until("the pack installed", () -> pack.getDicInfo().dicState == 1);
        assertTrue(new File(DicPaths.DIC_DIR, pack.getDicInfo().fileName.replace(".zip", ".dic")).isFile());
        assertEquals(pack.getDicInfo().fileName, DicRoutes.packDownloads.get(0));
        // the installed pack answers look-ups
        String word = pack.getDicInfo().fileName.startsWith("medec") ? "hyper" : null;
        if (word != null) {
            DicSearchIndexActivity search = search(word);
            ListView results = search.findViewById(R.id.dic_result_lv);
            assertEquals("hypertension", ((DicWordBean) results.getAdapter().getItem(0)).word);
        }
    }

    @Test
    public void d5d6d7_readerHistoryAndWordBook() throws Exception {
        firstRun();
        DicReaderIndexActivity reader = Robolectric.buildActivity(DicReaderIndexActivity.class).setup().get();
        // a tap on a word comes back from the page's script as this pseudo navigation
        android.webkit.WebView page = reader.findViewById(R.id.dic_reader_web);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "appcmd::capturetext::heart::0::10::10::P");
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.PopupWindow popup = DicReaderIndexActivity.getPopupWindow(reader);
        assertTrue(popup.isShowing());
        assertEquals("heart", ((android.widget.TextView) popup.getContentView().findViewById(R.id.dic_word_title)).getText().toString());
        shadowOf(reader).clickMenuItem(R.id.dic_bookmark);
        assertEquals("添加书签成功！", ShadowToast.getTextOfLatestToast());
        shadowOf(reader).clickMenuItem(R.id.dic_history_bookmark);
        DicReaderHistoryActivity history = launch(nextStarted(reader));
        ListView rows = history.findViewById(R.id.dic_reader_history_lv);
        assertEquals(1, rows.getAdapter().getCount());

        // the entry's favourite button puts the word in the word book
        DicSearchIndexActivity search = search("hea");
        ListView results = search.findViewById(R.id.dic_result_lv);
        results.performItemClick(results, 0, 0);
        DicWordDetail entry = Robolectric.buildActivity(DicWordDetail.class, shadowOf(search).getNextStartedActivity()).setup().get();
        tap(entry.findViewById(R.id.favorites), 1, 1);
        assertEquals("已添加到单词本", ShadowToast.getTextOfLatestToast());
        DicWordTabActivity book = Robolectric.buildActivity(DicWordTabActivity.class).setup().get();
        ExpandableListView words = book.findViewById(R.id.word_resultList);
        assertEquals(1, words.getExpandableListAdapter().getGroupCount());
        assertEquals("今天", words.getExpandableListAdapter().getGroup(0));
        shadowOf(book).clickMenuItem(R.id.dic_word_clear_menu);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, words.getExpandableListAdapter().getGroupCount());
    }

    /** D5 offline: the reader shows it has no network, and its address field can be typed in and cleared. */
    @Test
    public void d5_readerAddressEditedOffline() throws Exception {
        firstRun();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        DicReaderIndexActivity reader = Robolectric.buildActivity(DicReaderIndexActivity.class).setup().get();
        assertEquals(0, reader.findViewById(R.id.dic_ll_no_net).getVisibility());
        TextView address = reader.findViewById(R.id.dic_input_url);
        address.setText("w");
        address.setText("");
        assertEquals("", address.getText().toString());
    }

    private static void tap(android.view.View v, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** D10: the live capture reads the word under the scan frame in a preview frame and looks it up. */
    @Test
    public void d10_liveCaptureReadsTheWordInTheFrame() throws Exception {
        firstRun();
        CameraCapture capture = Robolectric.buildActivity(CameraCapture.class).setup().get();
        SurfaceView surface = capture.findViewById(R.id.SurfaceView1);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        android.hardware.Camera camera = org.robolectric.util.ReflectionHelpers.getField(capture, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        // the sensor's landscape frame, with "heart" under the scan frame (turned as the sensor sees it)
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        android.view.View frame = capture.findViewById(R.id.ImageView01);
        float sx = (float) size.width / surface.getHeight();
        float cx = (frame.getTop() + frame.getHeight() / 2f) * sx;
        float cy = surface.getWidth() / 2f * size.height / surface.getWidth();
        Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        Paint ink = new Paint();
        ink.setTextSize(frame.getHeight() * sx * 0.6f);
        ink.setTextAlign(Paint.Align.CENTER);
        canvas.rotate(-90, cx, cy);
        canvas.drawText("heart", cx, cy + ink.getTextSize() / 3, ink);
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        for (int i = 0; i < size.width * size.height; i++) {
            nv21[i] = (byte) Color.red(picture.getPixel(i % size.width, i / size.width));
        }
        // focusing done, the frame is taken a second later without holding up the screen
        long focused = System.nanoTime();
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertTrue(System.nanoTime() - focused < 500_000_000L);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        shadowOf(camera).invokePreviewCallback(nv21);
        TextView word = capture.findViewById(R.id.shishi_search_word);
        until("the word read", () -> "heart".equals(word.getText().toString().trim()));
        assertTrue(((TextView) capture.findViewById(R.id.shishi_search_result)).getText().toString().contains("心脏"));
    }

    /** D11: a word in a photo is read by the OCR engine and looked up when tapped. */
    @Test
    public void d11_pickAWordFromAPhoto() throws Exception {
        firstRun();
        OcrWord ocr = Robolectric.buildActivity(OcrWord.class,
                new Intent(RuntimeEnvironment.getApplication(), OcrWord.class).setFlags(1)).setup().get();
        Intent camera = shadowOf(ocr).getNextStartedActivityForResult().intent;
        // the camera app writes its photo where it is asked to
        Bitmap photo = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.WHITE);
        Paint ink = new Paint();
        ink.setTextSize(110);
        canvas.drawText("the heart", 60, 190, ink);
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra("output")).getPath())) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(ocr).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(2, ocr.wordRects.size());
        android.graphics.Rect word = (android.graphics.Rect) ocr.wordRects.get(1);
        tap(ocr.imageView, word.centerX(), word.centerY());
        assertTrue(ocr.popupWindow.isShowing());
        assertEquals("heart", ((TextView) ocr.popupWindow.getContentView().findViewById(R.id.dic_word_title)).getText().toString());
        assertTrue(((TextView) ocr.popupWindow.getContentView().findViewById(R.id.dic_word_content)).getText().toString().contains("心脏"));
    }

    /** D12: a word copied while the floating service runs is looked up; what was copied before is not. */
    @Test
    public void d12_floatingLookUpOfCopiedText() throws Exception {
        firstRun();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText(null, "stroke"));
        FloatingService floating = Robolectric.buildService(FloatingService.class).create().startCommand(0, 1).get();
        TextView shown = FloatingService.getFloatView(floating).findViewById(R.id.flowing);
        until("the first poll", () -> !shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", shown.getText().toString());
        clip.setPrimaryClip(ClipData.newPlainText(null, "heart"));
        until("the copied word looked up", () -> shown.getText().toString().contains("心脏"));
        floating.onDestroy();
    }

    /** D13: the registered suggestion provider answers the queries saved with it. */
    @Test
    public void d13_searchSuggestions() {
        new SearchRecentSuggestions(RuntimeEnvironment.getApplication(), "DravoNexMedDic",
                android.content.SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES).saveRecentQuery("stroke", null);
        shadowOf(Looper.getMainLooper()).idle();
        until("the saved suggestion", () -> {
            Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                    Uri.parse("content://DravoNexMedDic/search_suggest_query"), null, null, new String[] {"str"}, null);
            boolean found = c != null && c.moveToFirst();
            if (c != null) {
                c.close();
            }
            return found;
        });
    }
}
