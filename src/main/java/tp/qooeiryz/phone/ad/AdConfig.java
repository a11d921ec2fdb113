package tp.qooeiryz.phone.ad;

import android.content.Context;
import android.content.SharedPreferences;

import tp.qooeiryz.phone.App;

/**
 * Ad settings. The ids from the config server are stored, so later launches query by the stored
 * app id; the flags live for the process.
 */
public class AdConfig {
    public static boolean adDisable;
    public static int vacation;
    public static String UmengId = "";

    private static SharedPreferences sp() {
        return App.getContext().getSharedPreferences("AdConfig", Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * "1" until the server has named the app id; LauncherActivity treats "1" as not configured.
     */
    public static String getAdAppId() {
        return sp().getString("appId", "1");
    }

    public static void setAdAppId(String id) {
        put("appId", id);
    }

    public static String getSplashCodeId() {
        return sp().getString("splashCodeId", "");
    }

    public static void setSplashCodeId(String id) {
        put("splashCodeId", id);
    }

    public static String getVideoCodeId() {
        return sp().getString("videoCodeId", "");
    }

    public static void setVideoCodeId(String id) {
        put("videoCodeId", id);
    }

    public static void setDialogCodeId(String id) {
        put("dialogCodeId", id);
    }

    public static String getBannerCodeId() {
        return sp().getString("bannerCodeId", "");
    }

    public static void setBannerCodeId(String id) {
        put("bannerCodeId", id);
    }

    public static void setBannerCodeId_600x150(String id) {
        put("bannerCodeId_600x150", id);
    }
}
