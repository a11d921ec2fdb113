// Stand-in for the Pangle ad SDK: init always succeeds (reported later on the main thread).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile boolean initSuccess;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /** Like the real SDK, the callback comes after init returns, never inside it. */
    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        Log.i("TTAdSdk", "init appId=" + adConfig.appId);
        new Handler(Looper.getMainLooper()).post(() -> {
            initSuccess = true;
            callback.success();
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static void updateAdConfig(TTAdConfig adConfig) {
        Log.i("TTAdSdk", "updateAdConfig data=" + adConfig.data);
    }
}
