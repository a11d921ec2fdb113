// Stand-in for the NiceVideoPlayer library: controls with a title, play/pause, a state text and full screen.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Far fewer controls than the library's TxVideoPlayerController: no cover image, length, seek bar,
 * clarity choice or gesture control.
 */
public class TxVideoPlayerController extends NiceVideoPlayerController {
    private final TextView title;
    private final TextView play;
    private final TextView state;
    private final TextView full;
    private NiceVideoPlayer player;

    public TxVideoPlayerController(Context context) {
        super(context);
        title = text();
        play = text();
        state = text();
        full = text();
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0x80000000);
        bar.addView(play);
        bar.addView(state, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(full);
        title.setBackgroundColor(0x80000000);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        play.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        });
        full.setOnClickListener(v -> {
            if (player.isFullScreen()) {
                player.exitFullScreen();
            } else {
                player.enterFullScreen();
            }
        });
    }

    private TextView text() {
        TextView v = new TextView(getContext());
        v.setTextColor(Color.WHITE);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        v.setPadding(pad, pad, pad, pad);
        return v;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    @Override
    protected void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    @Override
    protected void onPlayStateChanged(int s) {
        play.setText(s == NiceVideoPlayer.STATE_PLAYING ? "暂停" : "播放");
        full.setText(player.isFullScreen() ? "退出全屏" : "全屏");
        switch (s) {
            case NiceVideoPlayer.STATE_PREPARING:
                state.setText("加载中");
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                state.setText("播放中");
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                state.setText("已暂停");
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                state.setText("播放完成");
                break;
            case NiceVideoPlayer.STATE_ERROR:
                state.setText("播放出错");
                break;
            default:
                state.setText("");
        }
    }
}
