/*
 * Base for screens that process one or two videos. loadPath or loadPathJoiner reads the input
 * paths from intent extras, and save requests storage permission before calling the subclass's
 * doSave. The listener from onEditorListener then hides the loading indicator on the UI thread. On
 * success it refreshes media, shows a toast and finishes; on failure it deletes the output at
 * savePath and keeps the screen open.
 */
package tp.qooeiryz.phone.activty;

import VideoHandle.OnEditorListener;

import android.Manifest;
import android.text.TextUtils;
import android.widget.Toast;

import com.quexin.pickmedialib.FileUtils;
import com.quexin.pickmedialib.MediaUtils;

import java.io.File;

import tp.qooeiryz.phone.ad.AdActivity;
import tp.qooeiryz.phone.util.MyPermissionsUtils;

public abstract class BaseVideoActivity extends AdActivity {
    /**
     * These keys are public so other screens can use them when putting the path extras.
     */
    public static final String paramsPath1 = "paramsPath1";
    public static final String paramsPath2 = "paramsPath2";

    protected String path1;
    protected String path2;


    /**
     * 加载视频请求
     */
    protected boolean loadPath() {
        path1 = getIntent().getStringExtra(paramsPath1);
        if (TextUtils.isEmpty(path1) || !new File(path1).exists()) {
            Toast.makeText(this, "视频错误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    /**
     * 加载视频请求2
     */
    protected boolean loadPathJoiner() {
        path1 = getIntent().getStringExtra(paramsPath1);
        path2 = getIntent().getStringExtra(paramsPath2);
        // Both files must exist; if either extra is empty or either file is missing, the screen
        // finishes and returns false.
        if (TextUtils.isEmpty(path1) || !new File(path1).exists() || TextUtils.isEmpty(path2) || !new File(path2).exists()) {
            Toast.makeText(this, "视频错误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }


    /**
     * 处理视频回调
     *
     * @return
     */
    protected OnEditorListener onEditorListener(String savePath) {
        return new OnEditorListener() {
            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                // Runs on the main thread so hideLoading, the toast and finish touch the UI from
                // the thread that owns it.
                runOnUiThread(() -> {
                    hideLoading();
                    MediaUtils.refreshSystemMedia(mContext, savePath);
                    Toast.makeText(mContext, "保存成功！可在系统相册查看~", Toast.LENGTH_SHORT).show();

                    finish();
                });
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> {
                    hideLoading();
                    // The output is deleted through both media helpers and FileUtils.delFile, so a
                    // failed run leaves no file at savePath whatever its type.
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
        MyPermissionsUtils.requestPermissionsTurn(this, this::doSave, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /**
     * Subclasses run their edit here and normally pass onEditorListener(savePath) to receive the
     * result.
     */
    protected abstract void doSave();
}
