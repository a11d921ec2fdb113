// Stand-in for the RxHttp library: a cookie jar kept in one file per host under a folder.
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieStore implements CookieJar {
    private final File dir;
    private final Map<String, List<Cookie>> hosts = new HashMap<>();

    public CookieStore(File dir) {
        this.dir = dir;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> list = load(url);
        List<String> lines = new ArrayList<>();
        for (Cookie c : cookies) {
            // A new cookie replaces the stored one with the same name, domain and path.
            for (int i = list.size() - 1; i >= 0; i--) {
                Cookie old = list.get(i);
                if (old.name().equals(c.name()) && old.domain().equals(c.domain()) && old.path().equals(c.path())) {
                    list.remove(i);
                }
            }
            list.add(c);
        }
        for (Cookie c : list) {
            lines.add(c.toString());
        }
        try {
            dir.mkdirs();
            Files.write(new File(dir, url.host()).toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie c : load(url)) {
            if (c.expiresAt() > now && c.matches(url)) {
                result.add(c);
            }
        }
        return result;
    }

    /** The host's cookies, read from its file on first use. */
    private List<Cookie> load(HttpUrl url) {
        List<Cookie> list = hosts.get(url.host());
        if (list == null) {
            list = new ArrayList<>();
            File file = new File(dir, url.host());
            try {
                if (file.isFile()) {
                    for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                        Cookie c = Cookie.parse(url, line);
                        if (c != null) {
                            list.add(c);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            hosts.put(url.host(), list);
        }
        return list;
    }
}
