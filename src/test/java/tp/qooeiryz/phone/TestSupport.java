package tp.qooeiryz.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import standin.ConfigServer;
import standin.DlnaRenderer;

/**
 * Starts the stand-in servers once and points the app at them, and waits for work that runs on
 * other threads while the main looper keeps turning.
 */
public final class TestSupport {
    static ConfigServer config;
    static DlnaRenderer tv;

    static void startServers() throws Exception {
        if (config == null) {
            config = ConfigServer.start(0);
            tv = DlnaRenderer.start("客厅电视", 0);
        }
        System.setProperty("tp.baseUrl", config.baseUrl());
        System.setProperty("tp.ssdp", "127.0.0.1:" + tv.ssdpPort());
    }

    /** What a user grants when asked: the runtime permissions and all-files access. */
    static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Environment.isExternalStorageManager() reads the primary volume, which Robolectric leaves unset.
        ShadowEnvironment.addExternalDir("primary");
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** Turns the main looper until the condition holds (returns non-null and not false). */
    static <T> T waitFor(Callable<T> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        fail("timed out");
        return null;
    }

    static Intent waitForStart(Activity activity, long millis) throws Exception {
        return waitFor(() -> shadowOf(activity).getNextStartedActivity(), millis);
    }

    /** The TextView under root showing text, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view showing text, or the item around it (QMUI menu items take the click there). */
    static void click(View root, String text) {
        View v = find(root, text);
        (v.isClickable() ? v : (View) v.getParent()).performClick();
    }

    /** Runs a command (ffmpeg, ffprobe) to its end; fails the test on a non-zero exit. */
    static String run(String... cmd) throws Exception {
        java.lang.Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    /** A short test clip made by ffmpeg. */
    static File makeVideo(File dir, String name, int seconds) throws Exception {
        dir.mkdirs();
        File out = new File(dir, name);
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=duration=" + seconds + ":size=160x120:rate=10", "-pix_fmt", "yuv420p", out.getPath());
        return out;
    }

    static File write(File dir, String name, String text) throws Exception {
        dir.mkdirs();
        return Files.write(Paths.get(dir.getPath(), name), text.getBytes()).toFile();
    }

    private TestSupport() {
    }
}
