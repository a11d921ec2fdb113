/*
 * Runs the app end to end as a user would, against the local config server and renderer. It seeds
 * two pictures and agrees to the privacy prompt. It passes through the launcher to MainActivity
 * and connects to the renderer once it appears in the device dialog. Next it picks both pictures
 * and casts them at the 3S interval, waiting until the renderer logs two plays. It finishes by
 * visiting the video and mine tabs. At each step show() idles the looper, prints the visible texts
 * and renders the view tree to a numbered PNG.
 */
package tp.qooeiryz.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import tp.qooeiryz.phone.activty.StartActivity;

/**
 * The README's start command: the app run the way a new user runs it, against the stand-ins.
 * Each screen reached is printed with its visible texts and saved under target/screens/.
 * Not part of the test suite (surefire's default pattern skips the name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserRun {
    /**
     * The counter is incremented before it is used, so files start at 01 and sort in the order the
     * screens were reached.
     */
    private int shots;

    /**
     * A view that is not VISIBLE is skipped with its whole subtree. Empty texts are dropped, and
     * newlines become spaces so each screen prints on one line.
     */
    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void show(String name, View root) throws Exception {
        TestSupport.waitFor(() -> true, 300);
        List<String> out = new ArrayList<>();
        texts(root, out);
        // For example, the third shot of "ConnectDialog" is saved as 03-ConnectDialog.png.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, name));
        file.getParentFile().mkdirs();
        // The size is clamped to at least 1 because createBitmap rejects a zero width or height,
        // which a view that was never laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new ARGB bitmap starts out transparent, so a white fill keeps see-through parts
        // readable in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("[screen] " + name + " " + out + " -> " + file);
    }

    private void show(Activity activity) throws Exception {
        show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        show(activity);
        return activity;
    }

    @Test
    public void run() throws Exception {
        TestSupport.startServers();
        TestSupport.grantPermissions();
        // The two seeded images are the ones the picker is expected to list.
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        for (int i = 1; i <= 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 1 ? Color.RED : Color.BLUE);
            pictures.mkdirs();
            try (FileOutputStream stream = new FileOutputStream(new File(pictures, "photo" + i + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
        }

        StartActivity start = open(StartActivity.class, new Intent());
        Dialog privacy = ShadowDialog.getLatestDialog();
        show("PrivacyDialog", privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.tv_agree).performClick();
        // Started activities are not launched on their own, so each one is built from the intent
        // its caller queued.
        Activity launcher = open(tp.qooeiryz.phone.activty.LauncherActivity.class, shadowOf(start).getNextStartedActivity());
        MainActivity main = open(MainActivity.class, TestSupport.waitForStart(launcher, 15000));

        main.findViewById(R.id.iv_connect).performClick();
        // Device discovery runs off the main thread, so this polls until a dialog other than the
        // privacy one lists the renderer by name.
        Dialog devices = TestSupport.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != privacy && TestSupport.find(d.getWindow().getDecorView(), "客厅电视") != null ? d : null;
        }, 10000);
        show("ConnectDialog", devices.getWindow().getDecorView());
        TestSupport.click(devices.getWindow().getDecorView(), "客厅电视");

        main.findViewById(R.id.iv_image).performClick();
        Intent pick = TestSupport.waitForStart(main, 5000);
        Activity picker = Robolectric.buildActivity(com.quexin.pickmedialib.PickerMediaActivity.class, pick).setup().get();
        // This waits until the list holds exactly the two seeded pictures.
        ListView list = TestSupport.waitFor(() -> {
            ListView l = (ListView) withListView(picker.getWindow().getDecorView());
            return l != null && l.getCount() == 2 ? l : null;
        }, 10000);
        show(picker);
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The label includes the selection count, so clicking by exact text also checks that both
        // pictures were selected.
        TestSupport.click(picker.getWindow().getDecorView(), "确定(2/20)");
        // The picker's result is delivered back to MainActivity by hand, the way the system would
        // deliver it.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Activity imageTp = open(tp.qooeiryz.phone.activty.ImageTPActivity.class, TestSupport.waitForStart(main, 5000));
        TestSupport.click(imageTp.getWindow().getDecorView(), "3S");
        TestSupport.click(imageTp.getWindow().getDecorView(), "投屏");
        Activity tp = open(tp.qooeiryz.phone.activty.TPActivity.class, shadowOf(imageTp).getNextStartedActivity());
        // This waits until the renderer's log has at least two entries starting with "played", one
        // for each picture.
        TestSupport.waitFor(() -> TestSupport.tv.log().stream().filter(l -> l.startsWith("played")).count() >= 2, 15000);
        show(tp);
        System.out.println("[tv] " + TestSupport.tv.log());

        main.findViewById(R.id.tab_video).performClick();
        show(main);
        main.findViewById(R.id.tab_mine).performClick();
        show(main);
    }

    /**
     * Searches depth first and returns the first ListView found, or null.
     */
    private static View withListView(View view) {
        if (view instanceof ListView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withListView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
