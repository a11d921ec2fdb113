// Stand-in for the RxFFmpeg library: runs commands with the system's ffmpeg and probes with ffprobe.
package io.microshow.rxffmpeg;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.reactivestreams.Subscriber;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern TIME = Pattern.compile("(Duration: |time=)(\\d+):(\\d+):(\\d+(\\.\\d+)?)");
    // The command being subscribed on this thread, so its RxFFmpegSubscriber can be found
    static final ThreadLocal<Job> SUBSCRIBING = new ThreadLocal<>();

    static class Job {
        volatile RxFFmpegSubscriber subscriber;
    }

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** Runs cmd on the io scheduler and reports on the main thread; disposing kills ffmpeg. */
    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] cmd) {
        final Job job = new Job();
        final Flowable<RxFFmpegProgress> flow = run(cmd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCancel(() -> {
                    if (job.subscriber != null) {
                        job.subscriber.cancelled();
                    }
                });
        return new Flowable<RxFFmpegProgress>() {
            @Override
            protected void subscribeActual(Subscriber<? super RxFFmpegProgress> s) {
                SUBSCRIBING.set(job);
                try {
                    flow.subscribe(s);
                } finally {
                    SUBSCRIBING.remove();
                }
            }
        };
    }

    /**
     * Runs cmd as a process on the subscribing thread. Progress is the output time against the
     * longest input Duration (less -ss, at most -t). Errors carry the last output lines.
     */
    public Flowable<RxFFmpegProgress> run(final String[] cmd) {
        return Flowable.create(e -> {
            try {
                exec(cmd, e);
            } catch (Exception x) {
                // also a cancelled run (interrupted), which must not reach the global error handler
                e.tryOnError(x);
            }
        }, BackpressureStrategy.LATEST);
    }

    private static void exec(String[] cmd, FlowableEmitter<RxFFmpegProgress> e) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        e.setCancellable(p::destroy);
        double total = 0, ss = option(cmd, "-ss", 0), t = option(cmd, "-t", Double.MAX_VALUE);
        LinkedList<String> last = new LinkedList<>();
        // ffmpeg ends its progress lines with \r
        Scanner in = new Scanner(p.getInputStream()).useDelimiter("[\r\n]+");
        while (in.hasNext()) {
            String line = in.next();
            last.add(line);
            if (last.size() > 5) {
                last.removeFirst();
            }
            Matcher m = TIME.matcher(line);
            if (m.find()) {
                double sec = Integer.parseInt(m.group(2)) * 3600 + Integer.parseInt(m.group(3)) * 60
                        + Double.parseDouble(m.group(4));
                double all = Math.min(total - ss, t);
                if (m.group(1).startsWith("D")) {
                    total = Math.max(total, sec);
                } else if (all > 0) {
                    e.onNext(new RxFFmpegProgress((int) Math.min(100, sec * 100 / all), (long) (sec * 1000)));
                }
            }
        }
        if (p.waitFor() == 0) {
            e.onComplete();
        } else {
            e.tryOnError(new IOException(String.join("\n", last)));
        }
    }

    private static double option(String[] cmd, String name, double def) {
        for (int i = 0; i < cmd.length - 1; i++) {
            if (cmd[i].equals(name)) {
                return Double.parseDouble(cmd[i + 1]);
            }
        }
        return def;
    }

    /** Video bit rate and frame rate of path as "key=value;" pairs, from ffprobe. */
    public String getMediaInfo(String path) {
        StringBuilder sb = new StringBuilder();
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "stream=bit_rate,r_frame_rate", "-of", "default=nw=1", path).start();
            Scanner in = new Scanner(p.getInputStream());
            while (in.hasNextLine()) {
                String[] kv = in.nextLine().split("=");
                if (kv.length < 2) {
                    continue;
                }
                if (kv[0].equals("bit_rate") && kv[1].matches("\\d+")) {
                    sb.append("videostream_codecpar_bit_rate=").append(Long.parseLong(kv[1]) / 1000).append(" kb/s;");
                } else if (kv[0].equals("r_frame_rate") && kv[1].matches("\\d+/[1-9]\\d*")) {
                    String[] f = kv[1].split("/");
                    sb.append("videostream_r_frame_rate=").append(Float.parseFloat(f[0]) / Float.parseFloat(f[1])).append(" fps;");
                }
            }
            p.waitFor();
        } catch (IOException | InterruptedException ignored) {
        }
        return sb.toString();
    }
}
