/*
 * Robolectric tests for the document browser screen (WjActivity) and its folder picker
 * (SelectActivity), run against a small file tree that setUp rebuilds under the app's storage root
 * before every test. Helpers open the browser with a "type" extra, switch to a tab and wait for
 * its list, collect the sorted row names, and find the list row that shows a given text. act then
 * selects a row and taps one of its actions, and select drives the SelectActivity that action
 * launched and hands its result back. Call act before select, because select takes the next
 * started activity as the picker launch.
 */
package tp.qooeiryz.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tp.qooeiryz.phone.activty.SelectActivity;
import tp.qooeiryz.phone.activty.WjActivity;
import tp.qooeiryz.phone.ad.AdConfig;
import tp.qooeiryz.phone.entity.HomeFileModel;
import tp.qooeiryz.phone.util.FileManager;
import tp.qooeiryz.phone.util.ThisUtils;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    /**
     * Storage root for the current test; setUp assigns it, and the tests build every expected path
     * from it.
     */
    private File root;

    @Before
    public void setUp() throws Exception {
        // Permissions are granted before any screen is built, since every test lists or changes
        // files under root.
        TestSupport.grantPermissions();
        // A static flag, so it stays set for later tests in the same run too.
        AdConfig.adDisable = true;
        // The app keeps the storage root it first saw (a device's never changes), so every test uses that one, emptied.
        root = new File(ThisUtils.absolutePath);
        // Points Environment's external storage at the same folder, so code that asks Environment
        // and code that uses ThisUtils see one tree.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        if (root.exists()) {
            // Reverse order sorts each child path before its parent, so every folder is already
            // empty when its own delete runs; root itself is removed and recreated by the writes
            // below.
            Files.walk(root.toPath()).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        // The contents have fixed lengths that later asserts use: "pdf" is 3 bytes (the provider's
        // SIZE) and "excel" is 5 bytes (the details dialog's "5 B").
        TestSupport.write(new File(root, "Docs"), "a.pdf", "pdf");
        TestSupport.write(root, "b.docx", "word");
        TestSupport.write(new File(root, "Docs"), "c.xlsx", "excel");
        TestSupport.write(root, "d.txt", "text");
        TestSupport.write(root, "e.mp4", "video");
        // Neither this hidden-folder PDF nor e.mp4 appears in any expected tab list, so the tests
        // also check that both are left out.
        TestSupport.write(new File(root, ".hidden"), "f.pdf", "hidden");
        // An empty folder that the copy and move steps choose as their destination.
        new File(root, "Target").mkdirs();
    }

    /**
     * Decodes with the platform charset, which is enough for the ASCII fixture contents.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    private static ActivityController<WjActivity> open(int type) {
        // setup() runs the activity through create, start and resume, so its tabs and first scan
        // have begun when this returns.
        return Robolectric.buildActivity(WjActivity.class, new Intent().putExtra("type", type)).setup();
    }

    /** Shows tab pos and waits until its list (rows or the empty view) is laid out. */
    private static RecyclerView page(WjActivity activity, int pos) throws Exception {
        ((ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(pos, false);
        // Polls until the lambda yields a list; a null result means the fragment, its view or its
        // rows are not there yet.
        return TestSupport.waitFor(() -> {
            // ViewPager2's fragment adapter tags each page fragment "f" plus its item id, which is
            // the position here.
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("f" + pos);
            RecyclerView rv = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.rv);
            // The empty view also counts as a child, which lets a tab with no files (the ppt tab)
            // return instead of timing out.
            return rv != null && rv.getChildCount() > 0 ? rv : null;
        }, 10000);
    }

    private static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Rows without a tv_name view, such as the empty view, are skipped, so an empty tab
            // yields an empty list.
            TextView name = rv.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        // Sorting makes the result independent of the row order on screen; the expected lists are
        // written alphabetically.
        Collections.sort(names);
        return names;
    }

    /** The list item (of a RecyclerView or ListView under root) that shows text, or null. */
    private static View item(View root, String text) {
        // Returns null at once when no view under root shows the text, which the waits below use
        // to detect a removed row.
        View view = TestSupport.find(root, text);
        // Climbs from the matching text view to the direct child of the nearest RecyclerView or
        // ListView, which is the whole row that takes clicks.
        while (view != null && !(view.getParent() instanceof RecyclerView || view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Selects the row by its check icon and taps one of the actions it then shows. */
    private static void act(RecyclerView rv, String name, int action) throws Exception {
        // Taps count once the list has been laid out again, as a user's (a frame later) do.
        TestSupport.waitFor(() -> !rv.hasPendingAdapterUpdates(), 5000);
        // The row is looked up again before each click because the adapter may rebind rows after
        // the selection changes.
        item(rv, name).findViewById(R.id.iv_item_home_file_check).performClick();
        TestSupport.waitFor(() -> item(rv, name).findViewById(R.id.edit).isShown(), 5000);
        // In these tests qtv1 is copy, qtv3 move, qtv4 delete and qtv5 details, as their toasts
        // and dialogs show.
        item(rv, name).findViewById(action).performClick();
    }

    /** Runs SelectActivity for the fragment's launch: checks pick or opens open, 确定 or back; hands back the result. */
    private static void select(WjActivity activity, String pick, String open, boolean confirm) throws Exception {
        // The action started SelectActivity from WjActivity; reading it here consumes that start.
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), launched.getComponent().getClassName());
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, launched).setup().get();
        RecyclerView rv = select.findViewById(R.id.rv);
        TestSupport.waitFor(() -> rv.getChildCount() > 0, 5000);
        // pick ticks a folder's check icon; open taps a folder's body to enter it instead.
        if (pick != null) {
            item(rv, pick).findViewById(R.id.iv_item_home_file_check).performClick();
        }
        if (open != null) {
            item(rv, open).findViewById(R.id.ll_item_home_file).performClick();
        }
        if (confirm) {
            select.findViewById(R.id.topbar_right_btn).performClick();
        } else {
            // Going back leaves without a choice, which the browser reports as cancelled.
            select.onBackPressed();
        }
        assertTrue(select.isFinishing());
        // Delivers the picker's result code and intent to WjActivity as if the picker had
        // returned.
        shadowOf(activity).receiveResult(launched, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    @Test
    public void eachCategoryListsItsDocuments() throws Exception {
        ActivityController<WjActivity> controller = open(1);
        // Tab 0 holds every document kind at once; later tabs each hold one kind.
        assertEquals(List.of("a.pdf", "b.docx", "c.xlsx", "d.txt"), names(page(controller.get(), 0)));
        assertEquals(List.of("a.pdf"), names(page(controller.get(), 1)));
        assertEquals(List.of("b.docx"), names(page(controller.get(), 2)));
        assertEquals(List.of("c.xlsx"), names(page(controller.get(), 3)));
        // Tab 4 has no matching file; page returns it only because its empty view counts as a
        // child.
        RecyclerView ppt = page(controller.get(), 4);
        assertEquals(List.of(), names(ppt));
        assertTrue(TestSupport.find(ppt, "暂无文件").isShown());
        assertEquals(List.of("d.txt"), names(page(controller.get(), 5)));

        // Archives get their own kind, not the unknown one.
        for (String archive : new String[]{"a.zip", "a.tar", "a.xz", "a.bzip2", "a.gzip"}) {
            HomeFileModel model = new HomeFileModel();
            model.setFileName(archive);
            model.setFlagAndIcon();
            // The message argument names the extension whose flag came out wrong.
            assertEquals(archive, 1, model.getFlag());
        }
    }

    @Test
    public void leavingWhileTheScanRunsIsSafe() throws Exception {
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Background threads that throw end up here instead of being lost, so the assert below can
        // see them.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            List<Thread> scans;
            // Holding the file manager keeps the scan from finishing until the screen is gone.
            synchronized (FileManager.class) {
                ActivityController<WjActivity> controller = open(1);
                // Scan threads are found by any stack frame from a class whose name contains
                // WjFragment; they are parked on the lock held above.
                scans = TestSupport.waitFor(() -> {
                    List<Thread> found = new ArrayList<>();
                    Thread.getAllStackTraces().forEach((thread, stack) -> {
                        if (Arrays.stream(stack).anyMatch(frame -> frame.getClassName().contains("WjFragment"))) {
                            found.add(thread);
                        }
                    });
                    return found.isEmpty() ? null : found;
                }, 5000);
                // The screen is destroyed while the lock is still held, so each scan resumes only
                // afterwards.
                controller.pause().stop().destroy();
            }
            for (Thread scan : scans) {
                // Each scan gets up to 5000 ms to finish against the destroyed screen.
                scan.join(5000);
            }
            assertEquals(List.of(), crashes);
        } finally {
            // Restores the handler whether or not the assert passed, so later tests report crashes
            // normally.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void longPressOnAFolderDoesNotOpenIt() throws Exception {
        // Built without extras, the picker starts at the storage root, where Target and Docs are
        // both listed.
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
        RecyclerView rv = select.findViewById(R.id.rv);
        TestSupport.waitFor(() -> item(rv, "Target") != null, 5000);
        View row = item(rv, "Target").findViewById(R.id.ll_item_home_file);
        long down = SystemClock.uptimeMillis();
        // A touch at (1, 1) inside the row, held across the next step.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Idling twice the long-press timeout lets the long-press callback fire before the finger
        // lifts.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() * 2L, TimeUnit.MILLISECONDS);
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        // Docs is still listed, so the list is still the root and Target was not entered.
        assertTrue(item(rv, "Docs") != null);
    }

    @Test
    public void copyAndMoveGoToTheChosenFolderAndCancelSaysSo() throws Exception {
        WjActivity activity = open(1).get();
        RecyclerView rv = page(activity, 0);
        File target = new File(root, "Target");

        // Copy with Target ticked: the copy lands in Target and the original stays in Docs.
        act(rv, "a.pdf", R.id.qtv1);
        select(activity, "Target", null, true);
        assertEquals("copy成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("pdf", read(new File(target, "a.pdf")));
        assertTrue(new File(root, "Docs/a.pdf").exists());

        // Move with Target opened rather than ticked, so confirming uses the folder being shown.
        act(rv, "d.txt", R.id.qtv3);
        select(activity, null, "Target", true);
        assertEquals("移动成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("text", read(new File(target, "d.txt")));
        assertFalse(new File(root, "d.txt").exists());
        // The moved file's row disappears once the browser refreshes its list.
        TestSupport.waitFor(() -> item(rv, "d.txt") == null, 5000);

        act(rv, "b.docx", R.id.qtv1);
        // Cancel: no folder chosen and back pressed.
        select(activity, null, null, false);
        assertEquals("您取消了操作！", ShadowToast.getTextOfLatestToast());

        // 确定 with nothing chosen means the storage root, b.docx's own folder: the copy must not empty it.
        act(rv, "b.docx", R.id.qtv1);
        select(activity, null, null, true);
        assertEquals("copy失败！", ShadowToast.getTextOfLatestToast());
        // The source file still has its 4 bytes of "word".
        assertEquals("word", read(new File(root, "b.docx")));
    }

    @Test
    public void deleteAsksFirstAndDetailsShowTheFile() throws Exception {
        File c = new File(root, "Docs/c.xlsx");
        // GregorianCalendar counts months from zero, so month 4 prints as 05 in the details line
        // checked below.
        c.setLastModified(new GregorianCalendar(2024, 4, 6, 7, 8).getTimeInMillis());
        WjActivity activity = open(1).get();
        RecyclerView rv = page(activity, 0);

        act(rv, "c.xlsx", R.id.qtv5);
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // "5 B" is the 5 bytes of "excel"; the path is the file's full path under root.
        for (String line : new String[]{"名称：c.xlsx", "大小：5 B", "路径：" + c.getPath(), "修改时间：2024-05-06 07:08"}) {
            assertTrue(line, TestSupport.find(details, line).isShown());
        }
        // The details dialog is closed before the next act, so the next dialog looked up is the
        // delete prompt.
        ShadowDialog.getLatestDialog().dismiss();

        act(rv, "c.xlsx", R.id.qtv4);
        // Cancelling the prompt must leave the file in place.
        TestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        assertTrue(c.exists());
        act(rv, "c.xlsx", R.id.qtv4);
        // Confirming deletes the file and shows the success toast.
        TestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(c.exists());
        TestSupport.waitFor(() -> item(rv, "c.xlsx") == null, 5000);
    }

    @Test
    public void openingTappedFileHandsItToTheChosenViewer() throws Exception {
        // A PDF viewer app on the device; with no TBS core the reader offers the apps that can view the file.
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registers a viewer activity in the shadow package manager.
        packages.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        // The filter matches VIEW intents with the PDF MIME type, so the viewer is offered for
        // a.pdf.
        packages.addIntentFilterForActivity(viewer, filter);

        // With type 2, tab 1 is the tab that lists a.pdf.
        WjActivity activity = open(2).get();
        item(page(activity, 1), "a.pdf").performClick();
        View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The chooser row is located by the viewer's class name, polled until the dialog has
        // filled its list.
        TestSupport.waitFor(() -> item(chooser, viewer.getClassName()), 5000).performClick();
        TestSupport.find(chooser, "仅此一次").performClick();

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("org.example.viewer", view.getPackage());
        assertEquals("application/pdf", view.getType());
        // Without the read grant the viewer could not open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The app's provider serves that URI as the tapped file.
        try (Cursor file = activity.getContentResolver().query(view.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("a.pdf", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // 3 is the byte length of "pdf", so the URI serves the fixture file itself.
            assertEquals(3, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
