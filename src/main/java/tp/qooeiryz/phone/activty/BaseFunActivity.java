/*
 * Base for media-editing screens. A subclass reads its input paths from intent extras with one of
 * the load methods, builds its top bar with initTopBar and implements doSave. The top bar's save
 * button calls save, which requests storage permission and then runs doSave. The listener from
 * onEditorListenerShowVideo or onEditorListenerShowImg reports the edit result on the UI thread.
 * Success closes the progress dialog, refreshes media and finishes the screen, while failure
 * deletes the output at savePath and keeps the screen open.
 */
package tp.qooeiryz.phone.activty;

import VideoHandle.OnEditorListener;

import android.Manifest;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;
import android.widget.VideoView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.FileUtils;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaUtils;

import java.io.File;
import java.util.ArrayList;

import tp.qooeiryz.phone.R;
import tp.qooeiryz.phone.ad.AdActivity;
import tp.qooeiryz.phone.util.MyPermissionsUtils;

public abstract class BaseFunActivity extends AdActivity {
    /**
     * Intent extra keys: the singular keys carry one path string, and the PATHS keys carry an
     * ArrayList of strings.
     */
    protected static final String TITLE = "title";
    protected static final String VIDEO_PATH = "videoPath";

    /**
     * 大写 PATHS 是多个视频/图片时
     */
    protected static final String VIDEO_PATHS = "videoPaths";
    protected static final String AUDIO_PATH = "audioPath";
    protected static final String IMAGE_PATH = "imagePath";
    protected static final String IMAGE_PATHS = "imagePaths";
    protected static final String paramMediaModel = "MediaModel";

    /**
     * Holds a dialog only between showProgressDialog and progressDialogDismiss; it is null
     * otherwise.
     */
    protected ProgressDialog mProgressDialog;
    protected String videoPath;
    protected ArrayList<String> videoPaths;

    protected String audioPath;
    protected String imagePath;
    protected ArrayList<String> imagePaths;

    protected MediaModel mMediaModel;

    /**
     * 权限、保存
     */
    protected void savePermission() {
        // Once permission is granted the listener calls save, which requests the same permission
        // again before doSave runs.
        MyPermissionsUtils.requestPermissionsTurn(this, new MyPermissionsUtils.HavePermissionListener() {
            @Override
            public void havePermission() {
                save();
            }
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /**
     * 初始化topbar
     */
    protected void initTopBar(QMUITopBarLayout topBar) {
        // The caller supplies the title through the TITLE extra.
        topBar.setTitle(getIntent().getStringExtra(TITLE));
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        Button button = topBar.addRightTextButton("处理并保存", R.id.topbar_right_btn);
        // setTextSize with a bare number uses scaled pixels, so this is 12sp.
        button.setTextSize(12);
        // The button goes through save rather than doSave, so the permission request always comes
        // first.
        button.setOnClickListener(v -> save());
    }

    /**
     * 加载视频请求，一个视频
     */
    protected boolean loadVideoPath() {
        videoPath = getIntent().getStringExtra(VIDEO_PATH);
        // Rejects both a missing extra and a path whose file is gone; the activity finishes and
        // the false return lets the caller's init stop before using the path.
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            Toast.makeText(mContext, "视频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    /**
     * 加载视频请求，多个视频
     */
    protected boolean loadVideoPaths() {
        videoPaths = getIntent().getStringArrayListExtra(VIDEO_PATHS);
        // Only the list itself is checked here; unlike the single-path loaders, entries are not
        // tested for existence.
        if (videoPaths == null || videoPaths.isEmpty()) {
            Toast.makeText(mContext, "视频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    /**
     * 加载图片请求，一张图片
     */
    protected boolean loadImagePath() {
        imagePath = getIntent().getStringExtra(IMAGE_PATH);
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
            Toast.makeText(mContext, "图片有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    /**
     * 加载图片请求，多张图片
     */
    protected boolean loadImagePaths() {
        // As with videos, an absent or empty list finishes the screen, and each listed file is not
        // checked.
        imagePaths = getIntent().getStringArrayListExtra(IMAGE_PATHS);
        if (imagePaths == null || imagePaths.isEmpty()) {
            Toast.makeText(mContext, "图片有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    /**
     * 加载音频请求
     */
    protected boolean loadAudioPath() {
        audioPath = getIntent().getStringExtra(AUDIO_PATH);
        // Same rule as the video and image loaders: an empty extra or a missing file finishes the
        // activity and returns false.
        if (TextUtils.isEmpty(audioPath) || !new File(audioPath).exists()) {
            Toast.makeText(mContext, "音频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    /**
     * 播放视频
     *
     * @param myVideoPlayer
     */
    protected void playVideo(VideoView myVideoPlayer, String videoPath) {
        myVideoPlayer.setVideoPath(videoPath);
        // Seeking to 0 and starting again on completion makes the preview loop for as long as the
        // view plays.
        myVideoPlayer.setOnCompletionListener(mp -> {
            myVideoPlayer.seekTo(0);
            myVideoPlayer.start();
        });
        myVideoPlayer.start();
    }

    /**
     * 显示进度对话框
     */
    protected void showProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在处理...");
        // Not cancelable, so Back cannot close it while an edit runs; only progressDialogDismiss
        // does.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * 取消对话框
     */
    protected void progressDialogDismiss() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            // Nulling the field makes later calls, or a call before any dialog was shown, do
            // nothing.
            mProgressDialog = null;
        }
    }

    /**
     * 处理视频回调
     *
     * @return
     */
    protected OnEditorListener onEditorListenerShowVideo(String savePath) {
        return new OnEditorListener() {
            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                // Wrapping the work in runOnUiThread keeps the dialog, toast and finish on the
                // main thread whichever thread reports the result.
                runOnUiThread(() -> {
                    progressDialogDismiss();
                    MediaUtils.refreshSystemMedia(mContext, savePath);
                    Toast.makeText(mContext, "保存成功~", Toast.LENGTH_SHORT).show();
                    finish();
                });
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> {
                    progressDialogDismiss();
                    // savePath goes to both media-delete helpers and to FileUtils.delFile, so
                    // cleanup does not depend on whether the output was a video or a picture.
                    MediaUtils.deleteVideo(mContext, savePath);
                    MediaUtils.deletePicture(mContext, savePath);
                    FileUtils.delFile(savePath);
                    Toast.makeText(mContext, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
                });

            }

            @Override
            public void onProgress(float v) {
                // Progress is only printed to standard output; the dialog shows no percentage.
                System.out.println("progress: " + v);
            }
        };
    }

    /**
     * 处理图片回调
     *
     * @return
     */
    protected OnEditorListener onEditorListenerShowImg(String savePath) {
        // Same as the video listener except that the success toast uses the application context.
        return new OnEditorListener() {
            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> {
                    progressDialogDismiss();
                    MediaUtils.refreshSystemMedia(mContext, savePath);
                    Toast.makeText(getApplicationContext(), "保存成功~", Toast.LENGTH_SHORT).show();
                    finish();
                });
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> {
                    progressDialogDismiss();
                    MediaUtils.deleteVideo(mContext, savePath);
                    MediaUtils.deletePicture(mContext, savePath);
                    FileUtils.delFile(savePath);
                    Toast.makeText(mContext, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
                });

            }

            @Override
            public void onProgress(float v) {
                System.out.println("progress: " + v);
            }
        };
    }


    /**
     * 保存
     */
    protected void save() {
        // doSave is passed as the permission listener, so it runs from that callback rather than
        // directly.
        MyPermissionsUtils.requestPermissionsTurn(this, this::doSave, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /**
     * Subclasses do their processing here; it is reached only through save's permission callback.
     */
    protected abstract void doSave();
}
