// Stand-in for the RxFFmpeg library: subscriber mapping the command's events to simple callbacks.
package io.microshow.rxffmpeg;

import io.reactivex.rxjava3.subscribers.DisposableSubscriber;

public abstract class RxFFmpegSubscriber extends DisposableSubscriber<RxFFmpegProgress> {
    private boolean ended;

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    protected void onStart() {
        // Lets the command returned by runCommandRxJava tell this subscriber when it is disposed
        // (dispose() itself is final).
        RxFFmpegInvoke.Job job = RxFFmpegInvoke.SUBSCRIBING.get();
        if (job != null) {
            job.subscriber = this;
        }
        super.onStart();
    }

    void cancelled() {
        if (!ended) {
            ended = true;
            onCancel();
        }
    }

    @Override
    public void onNext(RxFFmpegProgress p) {
        onProgress(p.progress, p.progressTime);
    }

    @Override
    public void onComplete() {
        ended = true;
        onFinish();
    }

    @Override
    public void onError(Throwable t) {
        ended = true;
        onError(t.getMessage());
    }
}
