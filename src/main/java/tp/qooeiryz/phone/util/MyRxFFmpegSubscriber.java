package tp.qooeiryz.phone.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * Hands FFmpeg run events on to a Listener while the activity is still alive and not finishing.
 */
public class MyRxFFmpegSubscriber extends RxFFmpegSubscriber {

    private final WeakReference<Activity> mActivity;
    private Listener mListener;

    public MyRxFFmpegSubscriber(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public MyRxFFmpegSubscriber setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    // The listener, or null when there is none or the activity is gone or finishing.
    private Listener listener() {
        Activity activity = mActivity.get();
        return activity == null || activity.isFinishing() ? null : mListener;
    }

    @Override
    public void onFinish() {
        Listener l = listener();
        if (l != null) {
            l.onSuccess(null);
        }
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        Listener l = listener();
        if (l != null) {
            l.onProgress(progress);
        }
    }

    @Override
    public void onCancel() {
        Listener l = listener();
        if (l != null) {
            l.cancel();
        }
    }

    @Override
    public void onError(String message) {
        Listener l = listener();
        if (l != null) {
            l.onFail(null, message);
        }
    }

    public interface Listener {
        void onSuccess(String result);

        void onFail(String result, String message);

        void onProgress(int progress);

        void cancel();
    }
}
