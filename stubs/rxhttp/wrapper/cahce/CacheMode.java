// Stand-in for the RxHttp library: the cache modes the app uses.
package rxhttp.wrapper.cahce;

public enum CacheMode {
    /** Ask the network first; answer the cached body only when the request fails. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
