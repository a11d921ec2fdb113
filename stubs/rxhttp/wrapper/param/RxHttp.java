// Stand-in for the RxHttp library: form POSTs through OkHttp, JSON answers parsed with Gson.
package rxhttp.wrapper.param;

import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.ByteString;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import tp.qooeiryz.phone.entity.ApiConfig;

public class RxHttp {
    private static final Gson GSON = new Gson();
    private static OkHttpClient client = new OkHttpClient();
    private static boolean debug;

    private final String path;
    private final Map<String, Object> params = new LinkedHashMap<>();

    private RxHttp(String path) {
        this.path = path;
    }

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * segmentPrint is ignored here, so a long body is logged in one Log.d call, while RxHttp with
     * segmentPrint set splits long logs into pieces.
     */
    public static void setDebug(boolean debug, boolean segmentPrint) {
        RxHttp.debug = debug;
    }

    public static RxHttp postForm(String path) {
        return new RxHttp(path);
    }

    public RxHttp add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /** Each subscription sends the request on an io thread and emits the parsed body once. */
    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> GSON.fromJson(execute(), type)).subscribeOn(Schedulers.io());
    }

    private String execute() throws IOException {
        // Relative paths resolve against the app's default domain, which tp.baseUrl can replace.
        String url = HttpUrl.get(System.getProperty("tp.baseUrl", ApiConfig.baseUrl)).resolve(path).toString();
        FormBody.Builder form = new FormBody.Builder();
        StringBuilder key = new StringBuilder(url);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            String value = String.valueOf(e.getValue());
            form.add(e.getKey(), value);
            if (!RxHttpPlugins.getExcludeCacheKeys().contains(e.getKey())) {
                key.append('&').append(e.getKey()).append('=').append(value);
            }
        }
        File cache = RxHttpPlugins.getCacheMode() == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
                ? new File(RxHttpPlugins.getCacheDir(), ByteString.encodeUtf8(key.toString()).md5().hex()) : null;
        Request request = new Request.Builder().url(url).post(form.build()).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            String body = response.body().string();
            if (debug) {
                Log.d("RxHttp", url + " " + params + " -> " + body);
            }
            // getCacheMaxSize is compared with the length in chars of this one body, while in
            // RxHttp the same setting caps the total size of the cache directory.
            if (cache != null && body.length() <= RxHttpPlugins.getCacheMaxSize()) {
                cache.getParentFile().mkdirs();
                Files.write(cache.toPath(), body.getBytes(StandardCharsets.UTF_8));
            }
            return body;
        } catch (IOException e) {
            if (debug) {
                Log.w("RxHttp", url + " failed: " + e);
            }
            if (cache != null && cache.isFile()) {
                return new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8);
            }
            throw e;
        }
    }
}
