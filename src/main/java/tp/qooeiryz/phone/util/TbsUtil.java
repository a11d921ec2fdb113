/*
 * Drives the QbSdk file-reader engine: initTbs starts environment setup and applies loader
 * settings once view initialization succeeds, while openFile applies the same settings again
 * before every open.
 */
package tp.qooeiryz.phone.util;

import android.content.Context;
import android.util.Log;

import com.tencent.smtt.export.external.TbsCoreSettings;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;

import java.util.HashMap;

public class TbsUtil {

    public static void openFile(Context context, String path){
        HashMap<String, Object> map = new HashMap<>();
        map.put(TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER, true);
        map.put(TbsCoreSettings.TBS_SETTINGS_USE_DEXLOADER_SERVICE, true);
        QbSdk.initTbsSettings(map);
        // The callback ignores every value, so callers get no result back from opening the file.
        QbSdk.openFileReader(context, path, null, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

    public static void initTbs(Context context){
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isOk) {
                Log.d("TAG", "onViewInitFinished TBS加载结果: "+ isOk);
                // Settings are applied only when view init succeeds; on failure the log line is
                // the only trace.
                if (isOk) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER, true);
                    map.put(TbsCoreSettings.TBS_SETTINGS_USE_DEXLOADER_SERVICE, true);
                    QbSdk.initTbsSettings(map);
                }
            }
            @Override
            public void onCoreInitFinished() {

            }
        });
        // Called right after init starts; allows core downloads without WiFi.
        QbSdk.setDownloadWithoutWifi(true);
    }
}
