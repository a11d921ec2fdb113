/*
 * Video screen built on NiceVideoPlayer. playVideo() passes a title and a source string as extras,
 * and init sets the top bar title, configures the native player with a TxVideoPlayerController and
 * starts playback before showing banner ads. On destroy, the player is released through the
 * NiceVideoPlayerManager singleton. The back key leaves full screen before it is allowed to close
 * the screen.
 */
package tp.qooeiryz.phone.activty;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.R;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import tp.qooeiryz.phone.ad.AdActivity;

public class SimplePlayer extends AdActivity {

    @BindView(tp.qooeiryz.phone.R.id.video_player)
    NiceVideoPlayer videoPlayer;
    @BindView(tp.qooeiryz.phone.R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.bannerView)
    ViewGroup bannerView;
    @Override
    protected int getContentViewId() {
        return tp.qooeiryz.phone.R.layout.activity_simple_play;
    }

    /**
     * rawId is a string handed unchanged to the player's setUp as its source.
     */
    public static void playVideo(Context context, String title, String rawId) {
        Intent intent = new Intent(context, SimplePlayer.class);
        intent.putExtra("title", title);
        intent.putExtra("rawId", rawId);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        initVideoPlayer();
    }

    private void initVideoPlayer() {
        final String title = getIntent().getStringExtra("title");
        String rawId = getIntent().getStringExtra("rawId");
        topBar.setTitle(title);
        topBar.addLeftImageButton(tp.qooeiryz.phone.R.mipmap.back_white_icon,tp.qooeiryz.phone.R.id.topbar_right_btn).setOnClickListener(view->finish());

        videoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);
        // The second argument to setUp is given as null.
        videoPlayer.setUp(rawId, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        videoPlayer.start();
        showSecondPageAd_TwoBanner(bannerView,findViewById(tp.qooeiryz.phone.R.id.tt_nativeAd_container));


    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class tears down the activity.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    @Override
    protected void doOnBackPressed() {
        // While in full screen, a back press only exits full screen and returns; the next press
        // closes the screen.
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
            return;
        }
        super.doOnBackPressed();
    }
}
