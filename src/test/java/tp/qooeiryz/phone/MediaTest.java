/*
 * Robolectric tests for the media screens: local video and picture lists, the player, the picture
 * pager with its blurred background, the video tab on the main screen, the "my videos" list,
 * cropping, dubbing, the article page and the picker fragment. Real clips are made and checked
 * with ffmpeg and ffprobe, both run as commands through TestSupport.run. setUp turns ads off and
 * turns ButterKnife's click debounce back on. Helpers build set-up activities, capture the intent
 * a screen's static show method starts so it can be opened directly, wait until a list has a given
 * number of laid-out rows, check the newest dialog for text, and probe the single file an
 * operation saved.
 */
package tp.qooeiryz.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickerMediaActivity;
import com.rangeseekbar.RangeSeekBar;
import com.sun.net.httpserver.HttpServer;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import tp.qooeiryz.phone.activty.ArticleDetailActivity;
import tp.qooeiryz.phone.activty.CcActivity;
import tp.qooeiryz.phone.activty.ImageDetailsActivity;
import tp.qooeiryz.phone.activty.MoreActivity;
import tp.qooeiryz.phone.activty.MyspActivity;
import tp.qooeiryz.phone.activty.ShiPinActivity;
import tp.qooeiryz.phone.activty.SimplePlayer;
import tp.qooeiryz.phone.ad.AdConfig;
import tp.qooeiryz.phone.adapter.ImageDetailsAdapter;
import tp.qooeiryz.phone.entity.ArticleModel;
import tp.qooeiryz.phone.entity.VideoModel;
import tp.qooeiryz.phone.fragment.TestFragment;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * The device's external storage root, read once per test instance; the fixtures are written
     * under it.
     */
    private final File sd = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() throws Exception {
        AdConfig.adDisable = true;
        // ButterKnife ignores @OnClick taps until a posted runnable runs; a test that ended before it ran leaves them off.
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    private static boolean tip(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // Only a dialog that is still showing counts; with none, or a dismissed one, the result is
        // false.
        if (d != null && d.isShowing()) {
            d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }

    // ffprobe's view of the one file the app wrote into its video folder.
    private static String probeMadeVideo() throws Exception {
        // Expects exactly one file, so a test may call this only after one successful save into
        // that folder.
        File[] files = new File(App.getContext().getVideoPath()).listFiles();
        assertEquals(1, files.length);
        // With default=nw=1 each field prints as one key=value line, such as codec_type=video or
        // duration=2.000000, which the callers match with regexes or contains.
        return TestSupport.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,channels:format=duration", "-of", "default=nw=1", files[0].getPath());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // What a screen's show(context, ...) starts.
    private Intent started(java.util.function.Consumer<Activity> show) {
        // A bare host activity; Robolectric records what show starts on it instead of launching
        // it.
        Activity host = open(Activity.class, new Intent());
        show.accept(host);
        return shadowOf(host).getNextStartedActivity();
    }

    private static List<MediaModel> listed(RecyclerView list, int count) throws Exception {
        BaseQuickAdapter<MediaModel, ?> adapter = (BaseQuickAdapter<MediaModel, ?>) list.getAdapter();
        // Both the adapter data and the laid-out rows must reach count, so the callers can click
        // getChildAt(i) right away.
        TestSupport.waitFor(() -> adapter.getData().size() == count && list.getChildCount() == count, 10000);
        return adapter.getData();
    }

    @Test
    public void localVideosAreListedAndPlayAndBackLeavesFullScreenFirst() throws Exception {
        // Two one-second clips in different folders; both must be listed.
        TestSupport.makeVideo(new File(sd, "DCIM"), "a.mp4", 1);
        TestSupport.makeVideo(new File(sd, "Movies"), "b.mp4", 1);
        MoreActivity more = open(MoreActivity.class, new Intent().putExtra("type", 1));
        RecyclerView list = more.findViewById(R.id.list);
        // Row 0 on screen is taken to show item 0 of the adapter data, and the play intent is
        // checked against that item.
        MediaModel first = listed(list, 2).get(0);
        list.getChildAt(0).performClick();
        Intent play = shadowOf(more).getNextStartedActivity();
        assertEquals(first.getName(), play.getStringExtra("title"));
        // The play intent carries the clip's file path under "rawId".
        assertEquals(first.getPath(), play.getStringExtra("rawId"));

        // Registers a 1000 ms duration with no preparation delay for that path, so the shadow
        // player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        SimplePlayer player = open(SimplePlayer.class, play);
        NiceVideoPlayer video = player.findViewById(R.id.video_player);
        TestSupport.waitFor(video::isPlaying, 5000);
        video.enterFullScreen();
        // The first back only leaves full screen; the second finishes the player.
        player.onBackPressed();
        assertFalse(video.isFullScreen() || player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void localPicturesPageOneAtATimeOverABlurredBackground() throws Exception {
        // Left half red, right half blue: blurring mixes them along the edge.
        int[] px = new int[200 * 100];
        for (int i = 0; i < px.length; i++) {
            px[i] = i % 200 < 100 ? Color.RED : Color.BLUE;
        }
        for (String name : new String[]{"p1.png", "p2.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(sd, name))) {
                Bitmap.createBitmap(px, 200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        MoreActivity more = open(MoreActivity.class, new Intent().putExtra("type", 2));
        RecyclerView list = more.findViewById(R.id.list);
        List<MediaModel> pictures = listed(list, 2);
        // Tapping the second row must open the pager at position 1.
        list.getChildAt(1).performClick();
        Intent show = shadowOf(more).getNextStartedActivity();
        assertEquals(1, show.getIntExtra("position", -1));

        ImageDetailsActivity details = open(ImageDetailsActivity.class, show);
        RecyclerView pager = details.findViewById(R.id.recycler_image);
        ImageDetailsAdapter adapter = (ImageDetailsAdapter) pager.getAdapter();
        TestSupport.waitFor(() -> pictures.get(1).getPath().equals(adapter.getCurrentData()), 5000);
        ImageView bg = details.findViewById(R.id.iv_bg);
        TestSupport.waitFor(() -> bg.getDrawable() != null, 10000);
        Bitmap blurred = ((BitmapDrawable) bg.getDrawable()).getBitmap();
        // The background comes out 100 wide, half the 200-pixel source.
        assertEquals(100, blurred.getWidth());
        // Column 49 of 100 is just left of the middle, where red meets blue; both channels above
        // zero show the blur mixed them.
        int edge = blurred.getPixel(49, 25);
        assertTrue(Color.red(edge) > 0 && Color.blue(edge) > 0);

        // Scrolling back to the first page must make the adapter report the first picture's path.
        pager.scrollToPosition(0);
        TestSupport.waitFor(() -> pictures.get(0).getPath().equals(adapter.getCurrentData()), 5000);
    }

    @Test
    public void videosTabSwitchesListsAndPlaysAfterTheAdGateOrAtOnce() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_video).performClick();
        main.findViewById(R.id.menu2).performClick();
        RecyclerView list2 = main.findViewById(R.id.list2);
        VideoModel movie = VideoModel.getMovie().get(0);
        // The first row of list2 is the first movie from VideoModel.getMovie().
        assertEquals(movie.name, ((VideoModel) ((BaseQuickAdapter<?, ?>) list2.getAdapter()).getItem(0)).name);

        TestSupport.waitFor(() -> list2.getChildCount() > 0, 5000);
        // Earlier starts are cleared, so waitForStart returns only the start caused by this click.
        shadowOf(main).clearNextStartedActivities();
        list2.getChildAt(0).performClick();
        // The start may come after the click rather than during it, so it is polled for up to 5000
        // ms.
        Intent play = TestSupport.waitForStart(main, 5000);
        assertEquals(movie.name, play.getStringExtra("title"));
        assertEquals(movie.content, play.getStringExtra("rawId"));
        // The show button starts the player with a fixed title of its own.
        main.findViewById(R.id.show).performClick();
        assertEquals("这个杀手不太冷", shadowOf(main).getNextStartedActivity().getStringExtra("title"));
        // Runs the main looper's pending tasks before the test ends.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void myVideosListsOnlyTheVideoFolderAndPlays() throws Exception {
        TestSupport.grantPermissions();
        // One clip in the app's own video folder and one in DCIM; only the first may appear in the
        // list.
        File mine = TestSupport.makeVideo(new File(App.getContext().getVideoPath()), "mine.mp4", 1);
        TestSupport.makeVideo(new File(sd, "DCIM"), "other.mp4", 1);
        MyspActivity mysp = open(MyspActivity.class, new Intent());
        RecyclerView rv = mysp.findViewById(R.id.rv);
        listed(rv, 1);
        rv.getChildAt(0).performClick();
        assertEquals(mine.getPath(), TestSupport.waitForStart(mysp, 5000).getStringExtra("rawId"));
    }

    @Test
    public void cropCutsTwoSecondsOfAFourSecondClipIntoTheVideoFolder() throws Exception {
        File clip = TestSupport.makeVideo(new File(sd, "DCIM"), "clip.mp4", 4);
        // started captures the crop screen's launch intent, which is then opened as a real
        // activity.
        CcActivity cc = open(CcActivity.class, started(c -> CcActivity.show(c, clip.getPath(), "裁剪")));
        // Runs tasks posted during setup before the prepare callback is sent.
        ShadowLooper.idleMainLooper();
        // Robolectric's VideoView has no player: report the clip's own facts (makeVideo: 160x120, 4 s).
        shadowOf((VideoView) cc.findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override public int getVideoWidth() { return 160; }
            @Override public int getVideoHeight() { return 120; }
            @Override public int getDuration() { return 4000; }
        });
        ShadowLooper.idleMainLooper();
        RangeSeekBar range = cc.findViewById(R.id.video_seek_bar);
        // The kept range is 1000 to 3000 ms, two seconds of the four-second clip.
        range.setRightProgress(3000);
        range.setLeftProgress(1000);
        // Granted just before saving, which writes the cut clip into the app's video folder.
        TestSupport.grantPermissions();
        cc.findViewById(R.id.topbar_right_btn).performClick();
        // Cutting runs ffmpeg work, so the wait is up to 30000 ms for the screen to finish.
        TestSupport.waitFor(cc::isFinishing, 30000);
        String info = probeMadeVideo();
        // The regex pulls the number after duration=; a 2.0 s cut passes within 0.3 s.
        assertEquals(2.0, Double.parseDouble(info.replaceAll("(?s).*duration=([\\d.]+).*", "$1")), 0.3);
        // The saved clip must be narrower than the 160-pixel source.
        assertTrue(info, Integer.parseInt(info.replaceAll("(?s).*width=(\\d+).*", "$1")) < 160);
    }

    @Test
    public void dubMergesTheVideoWithTheAudioIntoANewFileAndSaysWhenItCannot() throws Exception {
        // Players act as a device's do: a released one throws.
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
        // A clip with its own stereo sound.
        File video = new File(sd, "DCIM/v.mp4");
        video.getParentFile().mkdirs();
        // A 2 s 160x120 test pattern at 10 fps with a 220 Hz sine, made stereo by -ac 2 so its own
        // sound is recognisable later.
        TestSupport.run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=2:size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine=frequency=220:duration=2", "-ac", "2", "-pix_fmt", "yuv420p", video.getPath());
        // A one-byte file named like audio; the shadow player throws this IOException for its data
        // source.
        File bad = TestSupport.write(sd, "bad.mp3", "x");
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad.getPath()), new IOException("not audio"));
        ShiPinActivity failed = open(ShiPinActivity.class, started(c -> ShiPinActivity.show(c, video.getPath(), bad.getPath())));
        // Audio that cannot be played ends the loading.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
        failed.findViewById(R.id.daochu).performClick();
        // Merging with unplayable audio must fail with the shown toast, within 30000 ms.
        TestSupport.waitFor(() -> "合成失败，可能格式不支持或已处理过！".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertFalse(failed.isFinishing());
        // Nothing may be written on failure; this also leaves the folder empty for probeMadeVideo
        // below.
        assertEquals(0, new File(App.getContext().getVideoPath()).list().length);
        // The top-right button closes the screen after the failure.
        failed.findViewById(R.id.topbar_right_btn).performClick();
        assertTrue(failed.isFinishing());

        File audio = new File(sd, "a.wav");
        // A 2 s, 440 Hz sine saved as WAV; ffmpeg's sine source gives a single channel.
        TestSupport.run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=2", audio.getPath());
        // Its 2000 ms duration lets the shadow player prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShiPinActivity dub = open(ShiPinActivity.class, started(c -> ShiPinActivity.show(c, video.getPath(), audio.getPath())));
        dub.findViewById(R.id.daochu).performClick();
        TestSupport.waitFor(dub::isFinishing, 30000);
        // Cleared so later tests get the shadow player's default behaviour.
        System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
        // The sound is the dub alone (mono), not the clip's own.
        String info = probeMadeVideo();
        // channels=1 can only come from the mono dub, since the clip's own audio is stereo.
        assertTrue(info, info.contains("codec_type=video") && info.contains("codec_type=audio") && info.contains("channels=1"));
        assertFalse(info, info.contains("channels=2"));
    }

    @Test
    public void articleShowsItsContentOrTheTipWhenUnreachable() throws Exception {
        // Port 0 makes the server bind a free local port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a", ex -> {
            // The page has a paragraph outside div.single-content and a link inside it.
            byte[] page = "<p>导航</p><div class='single-content'>正文<a href='/x'>链</a></div>".getBytes("UTF-8");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a";
            WebView web = open(ArticleDetailActivity.class, started(c -> ArticleDetailActivity.showDetail(c, new ArticleModel("t", "", url)))).findViewById(R.id.webView);
            String html = TestSupport.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL(), 10000).data;
            // The loaded HTML must keep the content block, drop the text outside it, and drop the
            // link's href.
            assertTrue(html, html.contains("正文") && !html.contains("导航") && !html.contains("href"));
        } finally {
            // A delay of 0 stops the server at once.
            server.stop(0);
        }
        // A local address the test expects to fail, which must lead to the error tip.
        open(ArticleDetailActivity.class, started(c -> ArticleDetailActivity.showDetail(c, new ArticleModel("t", "", "http://127.0.0.1:9/"))));
        TestSupport.waitFor(() -> tip("加载失败，请重试！"), 10000);
    }

    @Test
    public void testFragmentPickerShowsWhatWasPicked() throws Exception {
        // Two videos in Movies for the picker to list.
        TestSupport.write(new File(sd, "Movies"), "m1.mp4", "x");
        TestSupport.write(new File(sd, "Movies"), "m2.mp4", "x");
        MainActivity main = open(MainActivity.class, new Intent());
        TestFragment fragment = new TestFragment();
        // commitNow attaches the fragment synchronously, so requireView works on the next lines.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Cleared so the peek below sees the picker launch and not an earlier start.
        shadowOf(main).clearNextStartedActivities();
        fragment.requireView().findViewById(R.id.btn_picker3).performClick();
        // The picker is started for a result, so it is peeked from the for-result queue.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        // The picker screen: title, confirm button, empty text, rows.
        PickerMediaActivity picker = open(PickerMediaActivity.class, request);
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Child 3 of the picker's root is the list of rows, and child 1 is its confirm button.
        ListView rows = (ListView) root.getChildAt(3);
        TestSupport.waitFor(() -> rows.getChildCount() == 2, 10000);
        // Both rows are selected before confirming, so the result carries two videos.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        root.getChildAt(1).performClick();
        // Hands the picker's result to the main activity, which routes it to the fragment that
        // asked.
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The fragment's tip reports the count of picked videos, 2 here.
        TestSupport.waitFor(() -> tip("选择了2个视频"), 5000);
    }
}
