// Stand-in for the NiceVideoPlayer library: base of the controls laid over a NiceVideoPlayer.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout {

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    protected abstract void setNiceVideoPlayer(NiceVideoPlayer player);

    /** Called on every state or full-screen change of the player. */
    protected abstract void onPlayStateChanged(int state);
}
