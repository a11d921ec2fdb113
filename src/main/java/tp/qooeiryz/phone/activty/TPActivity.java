/*
 * Casts items from a list to the device stored on App, one at a time, while the screen shows the
 * item's name, preview and status. cast() updates the screen on the main thread and queues serve,
 * SetAVTransportURI and Play on a single worker thread. For pictures with an interval, it also
 * schedules the next item through the main handler. Leaving the screen cancels that timer and
 * queues Stop behind any casts still waiting, then shuts the worker down. Without a connected
 * device or without items, the screen finishes at once.
 */
package tp.qooeiryz.phone.activty;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tp.qooeiryz.phone.App;
import tp.qooeiryz.phone.R;
import tp.qooeiryz.phone.ad.AdActivity;
import tp.qooeiryz.phone.util.DlnaUtils;

/**
 * Casts to the connected TV. TYPE 1: pictures (MODEL_LIST, AUTO_PLAY indexes 关闭/3S/5S/8S/10S/15S),
 * 2: a video, 3: an audio file (both MODEL). Leaving the screen stops the TV.
 */
public class TPActivity extends AdActivity {
    /**
     * Indexed by the AUTO_PLAY extra. 0 turns auto play off; for example, AUTO_PLAY 2 gives 5
     * seconds per picture.
     */
    private static final int[] AUTO_PLAY_SECONDS = {0, 3, 5, 8, 10, 15};
    // One worker keeps the TV's commands in the order they were given.
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * A main-looper handler, so autoNext runs on the main thread like the arrow clicks do.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<MediaModel> models;
    private int type;
    /**
     * Index of the item last cast. The arrows and autoNext step from it.
     */
    private int position;
    /**
     * position is read when the runnable runs, so auto play continues from whichever item is
     * showing, even after manual paging.
     */
    private final Runnable autoNext = () -> cast(position + 1);
    private int interval;
    private TextView tvName;
    private TextView tvState;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tp;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("投屏");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        tvName = findViewById(R.id.tv_name);
        tvState = findViewById(R.id.tv_state);
        // Without a TYPE extra the screen treats the intent as a picture list.
        type = getIntent().getIntExtra("TYPE", 1);
        if (type == 1) {
            models = getIntent().getParcelableArrayListExtra("MODEL_LIST");
            interval = AUTO_PLAY_SECONDS[getIntent().getIntExtra("AUTO_PLAY", 0)];
        } else {
            models = new ArrayList<>();
            // Video and audio come as one MODEL and are wrapped in a one-item list, so cast()
            // works the same for every type.
            MediaModel model = getIntent().getParcelableExtra("MODEL");
            if (model != null) {
                models.add(model);
            }
        }
        // isConnected is only set by MainActivity's device menu. A missing list, an empty list or
        // a missing MODEL also ends here.
        if (models == null || models.isEmpty() || !App.getContext().isConnected) {
            Toast.makeText(this, "请先连接设备", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Paging arrows appear only for a picture list with more than one item.
        int paging = type == 1 && models.size() > 1 ? View.VISIBLE : View.GONE;
        findViewById(R.id.iv_up).setVisibility(paging);
        findViewById(R.id.iv_next).setVisibility(paging);
        findViewById(R.id.iv_up).setOnClickListener(v -> cast(position - 1));
        findViewById(R.id.iv_next).setOnClickListener(v -> cast(position + 1));
        findViewById(R.id.tv_stop).setOnClickListener(v -> finish());
        cast(0);
    }

    private void cast(int index) {
        // Any pending auto step is cancelled first, so manual paging restarts the timer from the
        // new item.
        handler.removeCallbacks(autoNext);
        // At either end the arrows do nothing, and the timer cancelled above stays off.
        if (index < 0 || index >= models.size()) {
            return;
        }
        position = index;
        MediaModel model = models.get(index);
        tvName.setText(model.getName());
        tvState.setText("正在连接...");
        // Audio (type 3) has no picture to preview.
        if (type != 3) {
            Glide.with(this).load(model.getPath()).into((ImageView) findViewById(R.id.iv_preview));
        }
        // The device is read now on the main thread and captured by the task, so a device chosen
        // later does not affect this cast.
        DlnaUtils.Device device = App.getContext().device;
        // The worker runs tasks one at a time, so each item's serve, set-URI and play finish
        // before the next item's start. Any IOException (missing file, unreachable TV, SOAP fault)
        // shows the failure text instead.
        worker.execute(() -> {
            String state;
            try {
                DlnaUtils.setUri(device, DlnaUtils.serve(device, model.getPath()), model.getName());
                DlnaUtils.play(device);
                state = "正在投屏：" + device.name;
            } catch (IOException e) {
                state = "投屏失败，请重新连接设备";
            }
            String text = state;
            runOnUiThread(() -> tvState.setText(text));
        });
        // No step is scheduled after the last item. Example: with a 5 s interval and 4 pictures,
        // items 0, 1 and 2 each schedule the next after 5000 ms, and item 3 ends the run.
        if (interval > 0 && index < models.size() - 1) {
            // 1000L keeps the product in long arithmetic.
            handler.postDelayed(autoNext, interval * 1000L);
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so no cast starts after the screen is gone.
        handler.removeCallbacks(autoNext);
        // models is null or empty only when init finished early; nothing was cast then, so no Stop
        // is sent.
        if (models != null && !models.isEmpty()) {
            DlnaUtils.Device device = App.getContext().device;
            // Queued on the same worker, Stop runs after any cast tasks still waiting, so it is
            // the last command the TV gets.
            worker.execute(() -> {
                try {
                    DlnaUtils.stop(device);
                } catch (IOException ignored) {
                    // The TV may already be gone; nothing is left to stop then.
                }
            });
        }
        // shutdown still lets the queued tasks, Stop included, run; it only refuses new ones.
        worker.shutdown();
        super.onDestroy();
    }
}
