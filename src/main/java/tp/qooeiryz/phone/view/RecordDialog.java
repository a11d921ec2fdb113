/*
 * Records microphone audio while the popup is open. The first tap on the start button creates a
 * MediaRecorder that writes to a new file in the app's music folder and starts a once-per-second
 * timer. The second tap stops it and posts the file with its duration. Every other way of closing
 * goes through stop(false), which deletes the file. recorder doubles as the state flag: null means
 * idle.
 */
package tp.qooeiryz.phone.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;
import android.widget.Toast;

import com.lxj.xpopup.core.BottomPopupView;
import com.quexin.pickmedialib.FileUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import tp.qooeiryz.phone.App;
import tp.qooeiryz.phone.R;
import tp.qooeiryz.phone.entity.RecordEvent;
import tp.qooeiryz.phone.util.ThisUtils;

/**
 * Bottom popup that records the microphone to an .m4a file and posts a RecordEvent when stopped.
 */
public class RecordDialog extends BottomPopupView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private TextView tvTime;
    private TextView tvStart;

    /**
     * Shows the elapsed time right away, then reposts itself each second on the main looper until
     * stop removes it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            tvTime.setText(elapsed());
            handler.postDelayed(this, 1000);
        }
    };

    public RecordDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_record;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvTime = findViewById(R.id.tv_time);
        tvStart = findViewById(R.id.tv_start);
        tvStart.setOnClickListener(v -> {
            if (recorder == null) {
                start();
            } else {
                // stop(true) has to come before dismiss, because dismiss ends in onDismiss's
                // stop(false); with the recorder already null, that call only removes the timer.
                stop(true);
                dismiss();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            stop(false);
            dismiss();
        });
    }

    private void start() {
        File dir = App.getContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        file = new File(dir, "录音_" + FileUtils.getRandomFileName() + ".m4a");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // On any setup failure the recorder is released, the empty file is removed and the
            // popup closes, so recorder stays null.
            recorder.release();
            recorder = null;
            file.delete();
            Toast.makeText(getContext(), "无法录音", Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }
        // The clock starts only after start() succeeds, so the time shown leaves out setup.
        startTime = SystemClock.elapsedRealtime();
        tvStart.setText("停止录音");
        handler.post(tick);
    }

    /**
     * Ends recording if running; keeps the file and posts it when save is true, else deletes it.
     */
    private void stop(boolean save) {
        // Removed first so that the timer stops even when nothing is recording.
        handler.removeCallbacks(tick);
        if (recorder == null) {
            return;
        }
        // Read before stopping so the posted duration matches the timer the user saw.
        String duration = elapsed();
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet; the file is unusable then
            save = false;
        }
        recorder.release();
        recorder = null;
        if (save) {
            EventBus.getDefault().post(new RecordEvent(file.getAbsolutePath(), file.getName(), duration));
        } else {
            file.delete();
        }
    }

    private String elapsed() {
        return ThisUtils.updateTime2(SystemClock.elapsedRealtime() - startTime);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // closed by back or outside tap while recording: discard
        stop(false);
    }
}
