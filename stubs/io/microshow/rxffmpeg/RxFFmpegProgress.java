// Stand-in for the RxFFmpeg library: progress of a running FFmpeg command.
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    /** Percent done, 0..100. */
    public int progress;
    /** Output time reached, in milliseconds. */
    public long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
