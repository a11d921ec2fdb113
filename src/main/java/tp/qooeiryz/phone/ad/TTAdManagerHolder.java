/*
 * Initializes the TTAdSdk ad SDK once behind a static flag and builds its configuration, including
 * a personalized-ads setting kept in the "ADNotice" SharedPreferences file. init must be called
 * before get, which throws otherwise. buildConfig reads the stored flag when the SDK starts, and
 * updateNotice rewrites that flag and pushes it to the running SDK.
 */
package tp.qooeiryz.phone.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONArray;
import org.json.JSONObject;

import tp.qooeiryz.phone.App;

public class TTAdManagerHolder {

    /**
     * Set as soon as TTAdSdk.init has been called, before the callback reports any result, and
     * never reset.
     */
    private static boolean sInit;

    /**
     * Throws a RuntimeException instead of returning a manager when init has not been called yet.
     */
    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }


    public static void init(TTAdSdk.InitCallback callback) {
        doInit(callback);
    }

    private static void doInit(TTAdSdk.InitCallback callback) {
        // Only the first call reaches TTAdSdk.init, so a callback passed to any later call is
        // never invoked.
        if (!sInit) {
            TTAdSdk.init(App.getContext(), buildConfig(),callback);
            sInit = true;
        }
    }

    private static TTAdConfig buildConfig() {
        // The two builders set the same values, except that the zero branch also calls
        // directDownloadNetworkType() with no network types.
        if (AdConfig.vacation == 0) {
            return new TTAdConfig.Builder()
                    .appId(AdConfig.getAdAppId())
                    .directDownloadNetworkType()
                    .data(getData(getNoticeState()))
                    .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                    .supportMultiProcess(false) //是否支持多进程，true支持
                    .build();
        }else {
            return new TTAdConfig.Builder()
                    .appId(AdConfig.getAdAppId())
                    .data(getData(getNoticeState()))
                    .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                    .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .supportMultiProcess(false) //是否支持多进程，true支持
                    .build();
        }
    }

    public static void updateNotice(boolean isOpen){
        // The flag is stored first, so a later buildConfig, for example on the next start, reads
        // the same value that is sent to the SDK here.
        App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE).edit().putBoolean("isOpen",isOpen).apply();
        // The update config carries only the data field; the other settings are the ones given at
        // init.
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data(getData(isOpen))
                .build());
    }

    public static boolean getNoticeState(){
        // Returns true when the flag has never been stored, so personalized ads start enabled.
        return App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE).getBoolean("isOpen",true);
    }


    /**
     * Example: isOpen true produces [{"name":"personal_ads_type","value":"1"}], and false gives
     * value "0"; on a JSON error the stack trace is printed and "" is returned.
     */
    private static String getData(boolean isOpen){
        try {
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("name","personal_ads_type");//个性化广告
            object.put("value",isOpen?"1":"0");//开启（ 1：开启 ）
            array.put(object);
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


}
