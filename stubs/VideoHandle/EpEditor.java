// Stand-in for the EpMedia library: edits a video with the system's ffmpeg on a background thread.
package VideoHandle;

import java.util.ArrayList;
import java.util.List;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class EpEditor {

    /**
     * This stub's OutputOption keeps only the output path, while EpMedia's also carries size,
     * frame rate and bit rate.
     */
    public static class OutputOption {
        final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    public static void exec(EpVideo video, OutputOption output, final OnEditorListener listener) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-y");
        cmd.addAll(video.inputOptions);
        cmd.add("-i");
        cmd.add(video.path);
        cmd.addAll(video.outputOptions);
        cmd.add(output.outPath);
        RxFFmpegInvoke.getInstance().run(cmd.toArray(new String[0]))
                .subscribeOn(Schedulers.io())
                .subscribe(p -> listener.onProgress(p.progress / 100f), t -> listener.onFailure(), listener::onSuccess);
    }
}
