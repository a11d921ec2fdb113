/*
 * Plays a chosen video on loop while a separate audio file plays through a MediaPlayer. The export
 * button merges the video's picture with that audio into a new mp4 using FFmpeg. show() puts the
 * two paths into the intent, and init reads them back, starts both playbacks and wires the
 * buttons. The mediaPlayer field is shared by back, export, playAudio and onDestroy; back and
 * export release it and set it to null, so the later null checks skip it. A successful merge
 * registers the file and closes the screen, while a failure deletes the output and keeps the
 * screen open.
 */
package tp.qooeiryz.phone.activty;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.FileUtils;
import com.quexin.pickmedialib.MediaUtils;
import com.quexin.pickmedialib.R;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

import tp.qooeiryz.phone.App;
import tp.qooeiryz.phone.ad.AdActivity;
import tp.qooeiryz.phone.util.MyRxFFmpegSubscriber;

public class ShiPinActivity extends AdActivity {

    protected String videoPath;
    @BindView(tp.qooeiryz.phone.R.id.videoView)
    VideoView videoView;
    private String shipin;
    private String yinpin;
    /**
     * Replaced by a fresh player in playAudio, so this first instance is released there before
     * use; null means already released.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    @BindView(tp.qooeiryz.phone.R.id.topbar)
    QMUITopBarLayout topbar;

    @BindView(tp.qooeiryz.phone.R.id.daochu)
    ImageView daochu;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    @Override
    protected int getContentViewId() {
        return tp.qooeiryz.phone.R.layout.shipin;
    }

    /**
     * The keys "path" and "yinping" must match the ones init reads back; the audio path travels
     * under "yinping".
     */
    public static void show(Context context, String path, String audioPath) {
        Intent intent = new Intent(context, ShiPinActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("yinping", audioPath);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        topbar.setTitle("配音");
        topbar.addLeftImageButton(tp.qooeiryz.phone.R.mipmap.back_white_icon, tp.qooeiryz.phone.R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping and nulling here keeps onDestroy from releasing the same player a
                // second time.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                finish();
            }
        });
        showSecondPageAd_TwoBanner(bannerView,findViewById(tp.qooeiryz.phone.R.id.tt_nativeAd_container));


        // These two paths feed both the preview playback and the FFmpeg inputs built in save.
        shipin = getIntent().getStringExtra("path");
        yinpin = getIntent().getStringExtra("yinping");
        playVideo(videoView, shipin);
        playAudio(yinpin);
        // save only starts the merge in the background, so the player is released while FFmpeg is
        // still running, which ends the preview audio.
        daochu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
                // Nulled once released, so back and onDestroy do not touch a released player.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });

    }

    /**
     * Holds the subscriber that receives results of the running merge.
     */
    private MyRxFFmpegSubscriber myRxFFmpegSubscriber;

    /**
     * Shows a loading indicator, builds the FFmpeg argument list and subscribes the listener; the
     * listener's callbacks hide the indicator again.
     */
    private void save() {
        showLoading("正在配音...");
        // The output gets a fresh random name plus ".mp4" under the app's video directory, so
        // repeated exports do not collide.
        final String outFilePath = App.getContext().getVideoPath() + "/" + FileUtils.getRandomFileName() + ".mp4";
        // The video is taken from the first input and the audio from the second only, so a video
        // with its own sound gets the dub. The output format follows the .mp4 extension.
        RxFFmpegCommandList cmd = new RxFFmpegCommandList();
        cmd.append("-i");
        cmd.append(shipin);
        cmd.append("-i");
        cmd.append(yinpin);
        // No codec option follows the maps, so FFmpeg re-encodes the streams with its default
        // encoders for mp4.
        cmd.append("-map");
        cmd.append("0:v");
        cmd.append("-map");
        cmd.append("1:a");
        cmd.append(outFilePath);
        myRxFFmpegSubscriber = new MyRxFFmpegSubscriber(this)
                .setListener(new MyRxFFmpegSubscriber.Listener() {
                    @Override
                    public void onSuccess(String result) {
                        // The file is registered with the system media store before the screen
                        // closes, so it shows up in galleries.
                        hideLoading();
                        MediaUtils.refreshSystemMedia(mActivity, outFilePath);
                        Toast.makeText(mActivity, "视频已保存~", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFail(String result, String message) {
                        Log.d("myRxFFmpegSubscriber", "onFail" + result);
                        hideLoading();
                        // Any partial output is removed from both the media store and the disk.
                        MediaUtils.deleteAudio(mActivity, outFilePath);
                        FileUtils.delFile(outFilePath);
                        Toast.makeText(mActivity, "合成失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Progress is only logged; no progress is shown on screen.
                        Log.d("myRxFFmpegSubscriber", "onProgress" + progress);
                    }

                    @Override
                    public void cancel() {

                    }
                });
        // 执行FFmpeg指令
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(cmd.build())
                .safeSubscribe(myRxFFmpegSubscriber);
    }

    /**
     * Releases any earlier player, shows a loading indicator and prepares the new player on a
     * background thread. The prepared listener then starts playback and hides the indicator, and
     * the catch inside the runnable hides it if preparation throws.
     */
    private void playAudio(String yinpin) {
        Log.d("playAudio", "yinpin = " + yinpin);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        showLoading("");
        mediaPlayer=new MediaPlayer();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(yinpin);//播放的音频资源
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Nothing will be prepared, so the loading indicator goes now.
                    runOnUiThread(ShiPinActivity.this::hideLoading);
                }
            }
        };
        try {
            new Thread(runnable).start();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    hideLoading();
                }
            });
        } catch (Exception e) {
            // Covers failures while starting the thread or setting the listener, so the indicator
            // does not stay up.
            e.printStackTrace();
            hideLoading();
        }
    }

    /**
     * The video loops: each completion seeks back to the start and plays again.
     */
    protected void playVideo(final VideoView videoView, String videoPath) {

        videoView.setVideoPath(videoPath);
        videoView.setOnCompletionListener(mp -> {
            videoView.seekTo(0);
            videoView.start();
        });
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
