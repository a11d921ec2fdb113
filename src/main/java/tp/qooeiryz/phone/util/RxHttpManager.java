/*
 * Configures the app's HTTP stack: init builds an OkHttp client with a file-backed cookie store
 * and 10-second timeouts, hands it to RxHttp and sets a disk cache. simpleClient is a separate
 * client with library defaults, so it has none of these settings.
 */
package tp.qooeiryz.phone.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

public class RxHttpManager {

    public static OkHttpClient simpleClient= new OkHttpClient.Builder().build();
    public static void init(Application application){
        File cookieCache=new File(application.getExternalCacheDir(),"RxHttpCookie");
        OkHttpClient okHttpClient=new OkHttpClient.Builder()
                .cookieJar(new CookieStore(cookieCache))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10,TimeUnit.SECONDS)
                .writeTimeout(10,TimeUnit.SECONDS)
                .build();
        RxHttp.init(okHttpClient);
        RxHttp.setDebug(true,true);

        File cache=new File(application.getExternalCacheDir(),"RxHttpCache");
        // The network is tried first and the cache is read only when the request fails; excluding
        // "time" lets requests differing only in that parameter share one cache key.
        RxHttpPlugins.setCache(cache,100000,CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        RxHttpPlugins.setExcludeCacheKeys("time");
    }
}
