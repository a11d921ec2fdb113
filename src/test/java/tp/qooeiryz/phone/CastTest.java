/*
 * Robolectric tests that drive the casting screens end to end against the servers TestSupport
 * starts, checking what reaches the TV through the lines of TestSupport.tv.log(). Helpers use
 * TestSupport.waitFor to poll for dialogs, list rows and log lines. cast() runs TPActivity and
 * reads only the log lines added after it began. The tests cover the connect flow, casting two
 * pictures three seconds apart with one of them edited, and casting video and audio, followed by
 * recording, renaming and deleting in the audio list.
 */
package tp.qooeiryz.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickerMediaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import tp.qooeiryz.phone.activty.AudioTPActivity;
import tp.qooeiryz.phone.activty.ImageTPActivity;
import tp.qooeiryz.phone.activty.TPActivity;
import tp.qooeiryz.phone.activty.VideoTPActivity;
import tp.qooeiryz.phone.ad.AdConfig;
import tp.qooeiryz.phone.util.DlnaUtils;

@RunWith(RobolectricTestRunner.class)
public class CastTest {
    private final File storage = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() throws Exception {
        // Each test starts with the servers up, permissions granted and ads off.
        TestSupport.startServers();
        TestSupport.grantPermissions();
        AdConfig.adDisable = true;
    }

    private static View dialogWith(String text) throws Exception {
        // Polls for up to 15 seconds until the newest dialog is showing and contains the text,
        // then returns its decor view for clicks and lookups.
        return TestSupport.waitFor(() -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && TestSupport.find(d.getWindow().getDecorView(), text) != null ? d.getWindow().getDecorView() : null;
        }, 15000);
    }

    private static void connect() throws Exception {
        // Takes the first device a one-second search finds and marks the app connected, skipping
        // the connect dialog.
        App.getContext().device = DlnaUtils.search(1000).get(0);
        App.getContext().isConnected = true;
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // The holder exists only once the row is laid out, so this polls for up to 5 seconds.
        return TestSupport.waitFor(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        }, 5000);
    }

    /** Runs TPActivity with the intent until the TV played each file in turn, then leaves it; returns when each played. */
    private static long[] cast(Intent intent, File... files) throws Exception {
        // Log lines before this index belong to earlier casts, and tv() ignores them.
        int from = TestSupport.tv.log().size();
        ActivityController<TPActivity> tp = Robolectric.buildActivity(TPActivity.class, intent).setup();
        long start = SystemClock.uptimeMillis();
        long[] at = new long[files.length];
        for (int i = 0; i < files.length; i++) {
            int n = i + 1;
            // Waits for the i-th play, whose time is measured from the activity's setup; that
            // play's line must end with the file's length in bytes.
            TestSupport.waitFor(() -> tv(from, "played ").size() >= n, 15000);
            at[i] = SystemClock.uptimeMillis() - start;
            assertTrue(tv(from, "played ").get(i).endsWith(" " + files[i].length()));
        }
        // Leaving the activity must send exactly one Stop, with no extra plays and no failures.
        tp.pause().stop().destroy();
        TestSupport.waitFor(() -> tv(from, "Stop").size() == 1, 10000);
        assertEquals(files.length, tv(from, "played ").size());
        assertTrue(tv(from, "failed").isEmpty());
        return at;
    }

    private static List<String> tv(int from, String prefix) {
        List<String> log = TestSupport.tv.log();
        // Returns, in order, the lines after from that begin with prefix.
        return log.subList(from, log.size()).stream().filter(l -> l.startsWith(prefix)).collect(Collectors.toList());
    }

    private File png(String name, int size) throws Exception {
        File file = new File(new File(storage, "DCIM"), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a blank square PNG of size by size pixels under DCIM, where the picker lists
            // it.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void castButtonsAskToConnectFirstAndConnectFindsTheTv() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With this property set, the connect dialog only offers 知道了 and the app stays
        // unconnected, as the next asserts check.
        System.setProperty("tp.ssdp", "127.0.0.1:9");
        main.findViewById(R.id.iv_connect).performClick();
        TestSupport.click(dialogWith("知道了"), "知道了");
        assertFalse(App.getContext().isConnected);
        // With the servers up again, each media button and the connect button list the TV from
        // here on.
        TestSupport.startServers();
        // While unconnected, each of the three buttons shows a toast and the connect dialog
        // instead of starting the picker.
        for (int id : new int[]{R.id.iv_image, R.id.iv_video, R.id.iv_audio}) {
            main.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
            // ToastUtils shows its own view with the text in android.R.id.message.
            assertEquals("请先连接设备", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
            ShadowToast.reset();
            // Instead of the picker, the connect dialog lists the TV.
            dialogWith("客厅电视");
            // Dismissing without choosing the TV leaves the app unconnected and starts nothing.
            ShadowDialog.getLatestDialog().dismiss();
            assertFalse(App.getContext().isConnected);
            assertEquals(null, shadowOf(main).getNextStartedActivity());
        }
        main.findViewById(R.id.iv_connect).performClick();
        // Picking the listed TV sets both the connected flag and the device name.
        TestSupport.click(dialogWith("客厅电视"), "客厅电视");
        assertTrue(App.getContext().isConnected);
        assertEquals("客厅电视", App.getContext().device.name);
        // Connected, the picture button goes on to the picker.
        main.findViewById(R.id.iv_image).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().contains("Picker"));
    }

    @Test
    public void editedFirstPictureThenSecondAreCastThreeSecondsApart() throws Exception {
        connect();
        // Two blank PNGs of different sizes; only one is picked at first, so the next arrow stays
        // hidden.
        File one = png("one.png", 40);
        File two = png("two.png", 80);
        ArrayList<MediaModel> picked = new ArrayList<>();
        picked.add(new MediaModel(one.getName(), one.getPath(), "00:00"));
        ImageTPActivity image = Robolectric.buildActivity(ImageTPActivity.class,
                new Intent().putParcelableArrayListExtra("MODEL_LIST", picked)).setup().get();
        ImageView picture = image.findViewById(R.id.iv_image);
        TestSupport.waitFor(() -> picture.getDrawable() != null, 10000);
        assertEquals(View.GONE, image.findViewById(R.id.iv_next).getVisibility());
        row(image.findViewById(R.id.recycler_view_auto_play), 1).performClick();

        // Adding the second picture in the picker brings the arrows.
        image.findViewById(R.id.tv_edit).performClick();
        // Edit row 0 opens the picker, and its request intent is replayed in a real
        // PickerMediaActivity.
        row(image.findViewById(R.id.recycler_view_edit), 0).performClick();
        Intent request = shadowOf(image).getNextStartedActivity();
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, request).setup().get();
        ListView rows = TestSupport.waitFor(() -> {
            // The picker's list is the fourth child of its root view; the poll waits until both
            // PNGs are shown.
            ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(3);
            return list.getChildCount() == 2 ? list : null;
        }, 10000);
        View second = TestSupport.find(rows, two.getName());
        rows.performItemClick(second, rows.indexOfChild(second), 0);
        // Clicks the confirm button whose label shows two picked.
        TestSupport.click(picker.getWindow().getDecorView(), "确定(2/20)");
        // Cleared so the next wait sees the image reloaded from the picker's result.
        picture.setImageDrawable(null);
        shadowOf(image).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestSupport.waitFor(() -> picture.getDrawable() != null, 10000);
        assertEquals(View.VISIBLE, image.findViewById(R.id.iv_up).getVisibility());
        assertEquals(View.VISIBLE, image.findViewById(R.id.iv_next).getVisibility());

        // Watermark and text stickers, the way the edit panel adds them.
        row(image.findViewById(R.id.recycler_view_edit), 1).performClick();
        row(image.findViewById(R.id.recycler_watermark), 0).performClick();
        image.findViewById(R.id.qib_sure_watermark).performClick();
        row(image.findViewById(R.id.recycler_view_edit), 2).performClick();
        ((EditText) image.findViewById(R.id.et_text)).setText("你好");
        image.findViewById(R.id.qib_sure_text).performClick();
        assertEquals(2, ((ViewGroup) image.findViewById(R.id.sticker_view)).getChildCount());

        ShadowLooper.idleMainLooper();
        // Casting with stickers pending asks to apply them first.
        image.findViewById(R.id.topbar_right_btn).performClick();
        // The first cast click with stickers pending asks to apply them; confirming applies them
        // but starts nothing, so a second click is needed to cast.
        TestSupport.click(dialogWith("是否应用当前修改？"), "确定");
        assertEquals(null, shadowOf(image).getNextStartedActivity());
        image.findViewById(R.id.topbar_right_btn).performClick();
        Intent intent = shadowOf(image).getNextStartedActivity();
        ArrayList<MediaModel> cast = intent.getParcelableArrayListExtra("MODEL_LIST");
        File edited = new File(cast.get(0).getPath());
        // The first picture is now a PNG written to the app's image folder, and the second is the
        // untouched original.
        assertEquals(new File(App.getContext().getImgPath()), edited.getParentFile());
        assertTrue(edited.getName().endsWith(".png"));
        assertEquals(two.getPath(), cast.get(1).getPath());

        long[] at = cast(intent, edited, two);
        // The first picture plays within 3 seconds and the second between 3 and 5 seconds after
        // setup.
        assertTrue(at[0] < 3000);
        assertTrue(at[1] >= 3000 && at[1] < 5000);
    }

    @Test
    public void videoAndAudioAreCastAndTheAudioListRecordsRenamesAndDeletes() throws Exception {
        connect();
        File video = TestSupport.makeVideo(new File(storage, "Movies"), "clip.mp4", 1);
        ArrayList<MediaModel> picked = new ArrayList<>();
        picked.add(new MediaModel(video.getName(), video.getPath(), "00:01"));
        VideoTPActivity videoTp = Robolectric.buildActivity(VideoTPActivity.class,
                new Intent().putParcelableArrayListExtra("MODEL_LIST", picked)).setup().get();
        videoTp.findViewById(R.id.tv_tp).performClick();
        Intent intent = shadowOf(videoTp).getNextStartedActivity();
        // Video casts use TYPE 2 and audio casts use TYPE 3 in the TPActivity intent.
        assertEquals(2, intent.getIntExtra("TYPE", 0));
        cast(intent, video);

        // Text in an .mp3 file is enough here, as the cast check only compares the file's length.
        File audio = TestSupport.write(new File(storage, "Music"), "a.mp3", "ID3 not really music");
        AudioTPActivity audioTp = Robolectric.buildActivity(AudioTPActivity.class).setup().get();
        RecyclerView list = audioTp.findViewById(R.id.recycler_view);
        row(list, 0).findViewById(R.id.iv_tp).performClick();
        intent = shadowOf(audioTp).getNextStartedActivity();
        assertEquals(3, intent.getIntExtra("TYPE", 0));
        cast(intent, audio);

        // Recording: start, stop, and the new file is the top row.
        audioTp.findViewById(R.id.iv_add).performClick();
        View record = dialogWith("开始录音");
        TestSupport.click(record, "开始录音");
        TestSupport.click(record, "停止录音");
        // The popup's two clicks start and stop a recording, and the list then shows it above
        // a.mp3.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2, 5000);
        assertTrue(((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString().endsWith(".m4a"));

        // Renaming a.mp3 to b keeps the extension.
        row(list, 1).findViewById(R.id.iv_rename).performClick();
        android.app.Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.et_name);
        // The rename field shows the name without its extension, and confirming b gives b.mp3.
        assertEquals("a", name.getText().toString());
        name.setText("b");
        rename.findViewById(R.id.tv_confirm).performClick();
        TestSupport.waitFor(() -> "b.mp3".equals(((TextView) row(list, 1).findViewById(R.id.tv_name)).getText().toString()), 5000);

        // Deleting the recording leaves b.mp3 alone, also when the row is tapped again as it goes.
        View delete = row(list, 0).findViewById(R.id.iv_delete);
        delete.performClick();
        // A second click on the same row while it is being removed must not delete b.mp3 too.
        delete.performClick();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1, 5000);
        assertEquals("b.mp3", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
    }
}
