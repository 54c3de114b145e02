package cn.dorvebex.palmlib.broadcast;

import static cn.dorvebex.palmneuro.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.dorvebex.android.activity.ViewImageActivity;
import cn.dorvebex.android.activity.ViewImageListActivity;
import cn.dorvebex.android.activity.ViewVideoActivity;
import cn.dorvebex.palmlib.broadcast.activity.AudioPlayActivity;
import cn.dorvebex.palmlib.broadcast.activity.BroadcastListActivity;
import cn.dorvebex.palmlib.broadcast.activity.BroadcastNewsDetailActivity;
import cn.dorvebex.palmlib.broadcast.activity.BroadcastNewsListActivity;
import cn.dorvebex.palmlib.emr.activity.EmrHome;
import cn.dorvebex.palmlib.emr.activity.EmrLiveDetailActivity;
import cn.dorvebex.palmlib.emr.activity.EmrLiveListActivity;
import cn.dorvebex.palmlib.emr.activity.EmrRecordDetailActivity;
import cn.dorvebex.palmlib.emr.activity.EmrRecordListActivity;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stub.ContentRoutes;
import stub.StubServer;
import unnamed.DownloadUrls;

/** Broadcast, e-learning and viewer jobs B1-B5, E1-E5, V1-V3 against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = cn.dorvebex.palmlib.horizon.ContentJobsTest.MountedStorageApp.class)
public class BroadcastEmrViewerJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    static String token;

    @Before
    public void setUp() throws Exception {
        ContentRoutes.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (token == null) {
            token = cn.dorvebex.palmlib.horizon.ContentJobsTest.register("listener" + System.nanoTime() % 100000);
        }
        unnamed.AppPrefs.userConfig.edit().putString("user.token", token).putInt("user.id", 1).commit();
    }

    static void waitList(ListView lv, int atLeast) {
        until("a list of " + atLeast, () -> lv.getAdapter() != null && lv.getAdapter().getCount() >= atLeast);
    }

    /** From the home tile: the broadcast list's first programme, then its second news item; the intent it starts. */
    static Intent newsFromHomeTile() {
        BroadcastListActivity list = fromHomeTile("iv_broadcast");
        ListView lv = view(list, "lv_data_list");
        // the pull-to-refresh list has its header row at position 0
        waitList(lv, 3);
        lv.performItemClick(lv.getChildCount() > 1 ? lv.getChildAt(1) : null, 1, 0);
        Intent openNews = nextStarted(list);

        BroadcastNewsListActivity news = launch(openNews);
        ListView nlv = view(news, "lv_data_list");
        waitList(nlv, 3);
        nlv.performItemClick(null, 1, 0);
        return nextStarted(news);
    }

    @Test
    public void b1_b2_b3_b4_broadcastListNewsDetailBookmark() throws Exception {
        String user = stub.CoreRoutes.userForToken(token);
        int credits = stub.CoreRoutes.creditsOf(user);
        Intent openDetail = newsFromHomeTile();
        assertEquals(4101L, openDetail.getLongExtra("newsid", 0));

        BroadcastNewsDetailActivity d = launch(openDetail);
        WebView wv = view(d, "wv_content");
        until("news page", () -> shadowOf(wv).getLastLoadDataWithBaseURL() != null
                && shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("替奈普酶获批卒中适应证"));
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("openVideo('http://files.example/horizon/video/4101.mp4')"));
        click(d, "tv_mark");
        until("broadcast news bookmark", () -> ContentRoutes.markCount("bnews", "4101") == 1);
        until("credit for collecting", () -> stub.CoreRoutes.creditsOf(user) > credits);
        until("bookmark in the mark table", () -> {
            try {
                return unnamed.DbFactory.getDbHelper(d).existsMark(12, 0, 4101, 0);
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** The audio button of the first episode (41) on a fresh broadcast list from the home tile. */
    static android.widget.Button episodeButton() {
        BroadcastListActivity list = fromHomeTile("iv_broadcast");
        ListView lv = view(list, "lv_data_list");
        waitList(lv, 3);
        View row = ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(0, null, lv);
        return row.findViewById(list.getResources().getIdentifier("btn_audio", "id", list.getPackageName()));
    }

    @Test
    public void b5_downloadThenPlayBroadcastAudio() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        unnamed.LiteratureInfo old = unnamed.DbFactory.getDbHelper(app).getOfflineData(5, 41, 0);
        if (old != null) {
            unnamed.DbFactory.getDbHelper(app).deleteOfflineData(old.getId());
        }
        android.widget.Button audio = episodeButton();
        assertEquals("下载", audio.getText().toString());
        audio.performClick();
        Intent service = null;
        for (Intent next; (next = shadowOf((android.app.Application) app).getNextStartedService()) != null; ) {
            service = next;
        }
        org.robolectric.Robolectric.buildService(cn.dorvebex.palmlib.service.DownloadService.class, service).create().startCommand(0, 1);
        until("audio downloaded", () -> {
            unnamed.LiteratureInfo rec = unnamed.DbFactory.getDbHelper(app).getOfflineData(5, 41, 0);
            return rec != null && rec.getDoi() != null && new File(DownloadUrls.getDownloadUrl(), rec.getDoi()).length() > 0;
        });
        audio = episodeButton();
        assertEquals("播放", audio.getText().toString());
        audio.performClick();
        Intent play = shadowOf((android.app.Application) app).getNextStartedActivity();
        // the host's MediaPlayer is Robolectric's: it is told how long the cached file plays
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(play.getStringExtra("path")),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioPlayActivity a = launch(play);
        android.media.MediaPlayer player = AudioPlayActivity.getMediaPlayer(a);
        until("audio playing", player::isPlaying);
    }

    @Test
    public void b6_unplayableAudioSaysSoAndCloses() {
        String path = "http://files.example/horizon/audio/40.mp3";
        // the host's MediaPlayer is Robolectric's: it is told this source cannot be read
        org.robolectric.shadows.ShadowMediaPlayer.addException(
                org.robolectric.shadows.util.DataSource.toDataSource(path), new java.io.IOException("unreadable"));
        AudioPlayActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), AudioPlayActivity.class)
                .putExtra("title", "神经科周报第40期").putExtra("path", path));
        assertEquals("无法播放", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void e1_e2_e3_liveMeetings() {
        EmrHome home = fromHomeTile("iv_e_learn_holder");
        click(home, "emr_zb_btn");
        Intent openLive = nextStarted(home);
        assertEquals(EmrLiveListActivity.class.getName(), openLive.getComponent().getClassName());
        EmrLiveListActivity list = launch(openLive);
        ListView lv = view(list, "lv_data_list");
        waitList(lv, 2);
        lv.performItemClick(null, 1, 0);
        Intent openDetail = nextStarted(list);
        EmrLiveDetailActivity d = launch(openDetail);
        WebView wv = view(d, "wv_content");
        until("live page", () -> "http://www.appserver.example/emr/live/61.html".equals(shadowOf(wv).getLastLoadedUrl()));
    }

    @Test
    public void e4_e5_recordedMeetingsSearchAndWatch() throws Exception {
        EmrHome home = fromHomeTile("iv_e_learn_holder");
        click(home, "emr_lb_btn");
        EmrRecordListActivity list = launch(nextStarted(home));
        ListView lv = view(list, "lv_data_list");
        waitList(lv, 2);
        type(list, "edit_search", "头痛");
        click(list, "search_btn");
        until("search result", () -> ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 1);
        lv.performItemClick(null, 1, 0);
        EmrRecordDetailActivity d = launch(nextStarted(list));
        WebView wv = view(d, "wv_content");
        until("record page", () -> shadowOf(wv).getLastLoadDataWithBaseURL() != null
                && shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("http://files.example/horizon/video/72.mp4"));
        // the page reports its video play, off wifi, on the page's own thread: the app offers the video
        EmrRecordDetailActivity.WebJsInterface js = (EmrRecordDetailActivity.WebJsInterface) shadowOf(wv).getJavascriptInterface("newslistener");
        fromPageThread(() -> js.setHtml5VideoState("play"));
        assertTrue(EmrRecordDetailActivity.getVideoDialog(d).isShowing());
    }

    @Test
    public void e5_recordedMeetingWithoutVideoShowsItsText() {
        EmrRecordDetailActivity d = launch(new android.content.Intent(RuntimeEnvironment.getApplication(), EmrRecordDetailActivity.class).putExtra("meetingid", 74L));
        WebView wv = view(d, "wv_content");
        until("record page", () -> shadowOf(wv).getLastLoadDataWithBaseURL() != null
                && shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("常见心电图改变的识别"));
        assertFalse(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("${NewsImgVideo}"));
    }

    /** The broadcast news page (as the news list opens it, B2) after its script calls the app's bridge. */
    static Intent fromNewsPage(String call, String url) throws Exception {
        BroadcastNewsDetailActivity d = launch(newsFromHomeTile());
        WebView wv = view(d, "wv_content");
        until("news page", () -> shadowOf(wv).getLastLoadDataWithBaseURL() != null
                && shadowOf(wv).getLastLoadDataWithBaseURL().data.contains(url));
        Object js = shadowOf(wv).getJavascriptInterface("newslistener");
        java.lang.reflect.Method m = js.getClass().getMethod(call, String.class);
        m.setAccessible(true);
        m.invoke(js, url);
        return nextStarted(d);
    }

    @Test
    public void v1_viewImageAndSave() throws Exception {
        ViewImageActivity a = launch(fromNewsPage("openImage", "http://thumbs.example/horizon/bnews4101.png"));
        File dir = new File(DownloadUrls.getDownloadUrl());
        int before = dir.exists() ? dir.list().length : 0;
        click(a, "iv_download");
        until("image saved", () -> dir.exists() && dir.list().length > before);
        // an image the server does not have is not reported as saved
        ViewImageActivity missing = launch(new Intent(RuntimeEnvironment.getApplication(), ViewImageActivity.class)
                .putExtra("url", "http://thumbs.example/horizon/none.png"));
        click(missing, "iv_download");
        until("the failure", () -> "图片保存失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void v2_viewMeetingSlidesGalleryAndSave() throws Exception {
        android.app.Activity groups = cn.dorvebex.palmneuro.MeetingJobsTest.fromMeetingMenu("NEURO2026", "tv_meeting_data");
        ListView lv = view(groups, "lv_data_list");
        waitList(lv, 3);
        lv.performItemClick(null, 1, 0);
        android.app.Activity data = launch(nextStarted(groups));
        until("slides", () -> "1/3".equals(((TextView) view(data, "tv_page_indicator")).getText().toString()));
        android.support.v4.view.ViewPager pager = view(data, "view_pager");
        pager.setCurrentItem(1);
        pager.getChildAt(0).performClick();
        ViewImageListActivity a = launch(nextStarted(data));
        assertEquals("2/3", ((TextView) view(a, "app_header_title")).getText().toString());
        File dir = new File(DownloadUrls.getDownloadUrl());
        int before = dir.exists() ? dir.list().length : 0;
        click(a, "iv_download");
        until("image saved", () -> dir.exists() && dir.list().length > before);
    }

    @Test
    public void v3_playVideo() throws Exception {
        ViewVideoActivity a = launch(fromNewsPage("openVideo", "http://files.example/horizon/video/4101.mp4"));
        VideoView vv = view(a, "vv_content");
        assertEquals("http://files.example/horizon/video/4101.mp4", shadowOf(vv).getVideoURIString());
        assertEquals(View.VISIBLE, vv.getVisibility());
    }
}
