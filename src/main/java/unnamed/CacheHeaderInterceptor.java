package unnamed;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ren.yale.android.cachewebviewlib.CacheType;

/**
 * 让网页资源的响应可被长期缓存: 除非请求标明普通缓存模式, 否则改写响应的缓存头.
 */
public class CacheHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String cacheType = request.header(WebCacheManager.CACHE_TYPE_HEADER);
        Response response = chain.proceed(request);
        // An absent or empty header also leads to the rewrite.
        if (!TextUtils.isEmpty(cacheType) && cacheType.equals(String.valueOf(CacheType.NORMAL.ordinal()))) {
            return response;
        }
        return response.newBuilder()
                .removeHeader("Pragma")
                .removeHeader("Cache-Control")
                .header("Cache-Control", "max-age=3153600000")
                .build();
    }
}
