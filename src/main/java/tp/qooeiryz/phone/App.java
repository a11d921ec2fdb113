package tp.qooeiryz.phone;

import android.app.Application;
import android.os.Environment;

import tp.qooeiryz.phone.util.DlnaUtils;
import tp.qooeiryz.phone.util.RxHttpManager;
import tp.qooeiryz.phone.util.TbsUtil;

/**
 * The application: sets up networking and the file reader, holds the casting connection and
 * names the folders the app saves into.
 */
public class App extends Application {
    private static App context;

    /**
     * True once a renderer has been chosen in MainActivity's connect dialog; device is that renderer.
     */
    public boolean isConnected;
    public DlnaUtils.Device device;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        RxHttpManager.init(this);
        TbsUtil.initTbs(this);
    }

    /**
     * Folder for videos the app makes; getExternalFilesDir creates it.
     */
    public String getVideoPath() {
        return getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();
    }

    public String getImgPath() {
        return getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }
}
