// Stand-in for OkGo's CacheMode (not served by any registry): accepted and ignored, as no cache is kept.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE,
    FIRST_CACHE_THEN_REQUEST
}
