// Stand-in for the EpMedia library: a source video with an optional clip range and crop window.
package VideoHandle;

import java.util.ArrayList;
import java.util.List;

public class EpVideo {
    final String path;
    final List<String> inputOptions = new ArrayList<>();
    final List<String> outputOptions = new ArrayList<>();

    public EpVideo(String path) {
        this.path = path;
    }

    /** Keeps duration seconds from start (CcActivity passes whole seconds). */
    public EpVideo clip(int start, int duration) {
        inputOptions.add("-ss");
        inputOptions.add(String.valueOf(start));
        outputOptions.add("-t");
        outputOptions.add(String.valueOf(duration));
        return this;
    }

    /** Crops a w x h window at x, y (video pixels); sizes are rounded down to even numbers for the encoder. */
    public EpVideo crop(float w, float h, float x, float y) {
        outputOptions.add("-vf");
        outputOptions.add("crop=" + ((int) w & ~1) + ":" + ((int) h & ~1) + ":" + (int) x + ":" + (int) y);
        return this;
    }
}
