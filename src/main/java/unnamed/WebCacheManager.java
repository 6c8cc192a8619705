/*
 * Intercepts WebView resource requests and answers them from local files, preloaded assets or an
 * OkHttp client with a disk cache, returning null whenever the WebView should load the request
 * itself. Both intercept methods lead to buildCachedResponse, which tries those sources in that
 * order. The load and update methods record a referer, cookie and user agent that later intercepts
 * by URL copy into request headers, so those fields are state shared between the two paths. The
 * Builder holds defaults and checked settings; the constructor copies them and builds the client
 * once.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ren.yale.android.cachewebviewlib.CacheType;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class WebCacheManager implements WebCacheApi {

    /**
     * Name of the header that carries the cache type's ordinal on outgoing OkHttp requests for
     * HTML pages and suffix-matched URLs.
     */
    public static final String CACHE_TYPE_HEADER = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Disk cache limit in bytes handed to OkHttp's Cache; the connect and read timeouts below are
     * in seconds.
     */
    private long maxCacheSize;
    private long connectTimeout;
    private long readTimeout;
    private File cacheDir;
    private File diskCacheDir;
    private CacheType cacheType;
    private boolean logEnabled;
    private String domain = null;
    private Context context;
    private UrlFilter urlFilter;
    private boolean trustAllHosts = (false);
    private SSLSocketFactory sslSocketFactory = null;
    private X509TrustManager trustManager = null;
    private Dns dns = null;
    private CacheExtensionConfig extensionConfig;
    private boolean sourceCacheEnabled = false;
    private OkHttpClient okHttpClient = null;

    /**
     * Last referer, cookie and user agent recorded by the load and update methods; an empty string
     * means buildExtraHeaders leaves that header out.
     */
    private String cookie = "";
    private String referer = "";
    private String userAgent = "";

    /**
     * Every field is copied before buildOkHttpClient runs, because it reads the cache directory,
     * size, timeouts, TLS settings and DNS; the asset preloader is set up only when a domain was
     * given.
     */
    public WebCacheManager(Builder builder) {
        this.extensionConfig = Builder.getExtensionConfig(builder);
        this.cacheDir = Builder.getCacheDir(builder);
        this.diskCacheDir = Builder.getDiskCacheDir(builder);
        this.maxCacheSize = Builder.getMaxCacheSize(builder);
        this.cacheType = Builder.getCacheType(builder);
        this.connectTimeout = Builder.getConnectTimeout(builder);
        this.readTimeout = Builder.getReadTimeout(builder);
        this.context = Builder.getContext(builder);
        this.logEnabled = Builder.getDebug(builder);
        this.domain = Builder.getDomain(builder);
        this.trustManager = Builder.getTrustManager(builder);
        this.sslSocketFactory = Builder.getSslSocketFactory(builder);
        this.trustAllHosts = Builder.getTrustAllHosts(builder);
        this.urlFilter = Builder.getUrlFilter(builder);
        this.sourceCacheEnabled = Builder.getSourceCacheEnabled(builder);
        this.dns = Builder.getDns(builder);
        buildOkHttpClient();
        if (hasDomain()) {
            initSourceCache();
        }
    }

    private void initSourceCache() {
        // Configures the shared preloader singleton with this manager's context, using the domain
        // as its asset directory and passing the source-cache flag.
        AssetPreloader.getInstance().init(this.context).setAssetDir(this.domain).setEnabled(this.sourceCacheEnabled);
    }

    private boolean hasDomain() {
        return this.domain != null;
    }

    private void buildOkHttpClient() {
        // OkHttp stores responses under cacheDir and evicts entries once they pass maxCacheSize
        // bytes, 100 MiB by default.
        Cache cache = new Cache(this.cacheDir, this.maxCacheSize);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(cache)
                .connectTimeout(this.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(this.readTimeout, TimeUnit.SECONDS)
                .addNetworkInterceptor(new CacheHeaderInterceptor());

        if (this.trustAllHosts) {
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
        }
        // OkHttp's sslSocketFactory overload needs the factory and its trust manager together, so
        // a half-set pair leaves the platform defaults in place.
        if (this.sslSocketFactory != null && this.trustManager != null) {
            builder.sslSocketFactory(this.sslSocketFactory, this.trustManager);
        }
        if (this.dns != null) {
            builder.dns(this.dns);
        }
        this.okHttpClient = builder.build();
    }

    /**
     * Empty URLs, URLs without the decoded prefix and URLs the filter rejects are refused. A URL
     * ending in the decoded suffix is accepted without an extension check. Any other URL needs a
     * non-empty extension that the extension config allows.
     */
    private boolean shouldCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return false;
        }
        if (this.urlFilter != null && !this.urlFilter.accept(url)) {
            return false;
        }
        // Checked before the extension lookup, so a suffix-matched URL is accepted even when its
        // extension is empty or not listed.
        if (url.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return true;
        }
        String extension = MimeUtils.getExtension(url);
        if (TextUtils.isEmpty(extension)) {
            return false;
        }
        if (!this.extensionConfig.canCache(extension)) {
            return false;
        }
        return true;
    }

    /**
     * A new map on each call, so the cache-type header that buildCachedResponse adds later never
     * carries over to another request.
     */
    private Map<String, String> buildExtraHeaders() {
        Map<String, String> extraHeaders = new HashMap<>();

        if (!TextUtils.isEmpty(this.cookie)) {
            extraHeaders.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.cookie);
        }
        if (!TextUtils.isEmpty(this.referer)) {
            extraHeaders.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.referer);
        }
        if (!TextUtils.isEmpty(this.userAgent)) {
            extraHeaders.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.userAgent);
        }
        return extraHeaders;
    }

    /**
     * Null tells the WebView to fetch the resource itself. NORMAL mode turns interception off
     * entirely. Otherwise the sources are tried in the order disk file, preloaded asset, network
     * client, and the first hit wins.
     */
    private WebResourceResponse buildCachedResponse(String url, Map<String, String> headers) {
        if (this.cacheType == CacheType.NORMAL) {
            return null;
        }
        if (!shouldCache(url)) {
            return null;
        }
        if (hasDiskCacheDir()) {
            // A non-null file counts as a hit; the MIME type comes from the URL and the encoding
            // passed on is empty.
            File file = DiskCacheStore.getInstance().getCacheFile(this.diskCacheDir, url);
            if (file != null) {
                Logger.logIf(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), url), this.logEnabled);
                String mime = MimeUtils.getMimeType(url);
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                return new WebResourceResponse(mime, "", fileInputStream);
            }
        }
        if (hasDomain()) {
            InputStream inputStream = AssetPreloader.getInstance().openAssetStream(url);
            if (inputStream != null) {
                Logger.logIf(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), url), this.logEnabled);
                String mime = MimeUtils.getMimeType(url);
                return new WebResourceResponse(mime, "", inputStream);
            }
        }
        try {
            Request.Builder builder = new Request.Builder().url(url);
            String extension = MimeUtils.getExtension(url);
            // Suffix-matched URLs and HTML extensions are tagged with the cache type's ordinal as
            // a string; when both checks match, the second simply overwrites the same entry.
            if (url.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                headers.put(CACHE_TYPE_HEADER, "" + this.cacheType.ordinal());
            }
            if (this.extensionConfig.isHtml(extension)) {
                headers.put(CACHE_TYPE_HEADER, "" + this.cacheType.ordinal());
            }
            addRequestHeaders(builder, headers);
            // Offline, FORCE_CACHE makes OkHttp answer only from its cache; a resource it has not
            // cached comes back as a 504 response rather than an exception.
            if (!SystemUtil.isNetworkAvailable(this.context)) {
                builder.cacheControl(CacheControl.FORCE_CACHE);
            }
            Request request = builder.build();

            // For suffix-matched URLs this overrides the choice above: online they always bypass
            // the cache with FORCE_NETWORK, and offline they use FORCE_CACHE. Connectivity is read
            // here through the application context instead of the stored one.
            if (url.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                if (!SystemUtil.isNetworkAvailable(AppUtils2.getApplication())) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                } else {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .build();
                }
            }

            // execute blocks the calling thread until the headers arrive; any IOException,
            // including a timeout, goes to the catch below and returns null.
            Response response = okHttpClient.newCall(request).execute();

            // A non-null cacheResponse means OkHttp used its stored copy, either as is or after a
            // conditional check with the server.
            if (response.cacheResponse() != null) {
                Logger.logIf(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), url), this.logEnabled);
            } else {
                Logger.logIf(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), url), this.logEnabled);
            }
            String mime = MimeUtils.getMimeType(url);
            // The WebView reads the body stream directly, and the MIME type is derived from the
            // URL rather than from the response's Content-Type.
            WebResourceResponse webResourceResponse = new WebResourceResponse(mime, "", response.body().byteStream());
            // Example: offline with nothing cached, FORCE_CACHE yields 504, and null is returned
            // so the WebView handles the load itself. A 504 that arrives while online is passed
            // through.
            if (response.code() == 504) {
                if (!SystemUtil.isNetworkAvailable(this.context)) {
                    return null;
                }
            }
            // Status, reason phrase and headers can be set only from API 21; on older devices the
            // WebView gets just the MIME type and body.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String reasonPhrase = response.message();
                // The platform rejects an empty reason phrase, and OkHttp reports none for HTTP/2,
                // so a decoded default is used instead.
                if (TextUtils.isEmpty(reasonPhrase)) {
                    reasonPhrase = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
                // setStatusCodeAndReasonPhrase throws for codes outside 100–299 and 400–599, so a
                // 3xx status reaching this point makes the method return null.
                try {
                    webResourceResponse.setStatusCodeAndReasonPhrase(response.code(), reasonPhrase);
                } catch (Exception e) {
                    return null;
                }
                // OkHttp's multi-valued header map is turned into the single-valued form that
                // WebResourceResponse takes by SystemUtil.toHeaderMap.
                webResourceResponse.setResponseHeaders(SystemUtil.toHeaderMap(response.headers().toMultimap()));
            }
            return webResourceResponse;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean hasDiskCacheDir() {
        return this.diskCacheDir != null;
    }

    @Override
    public void updateRequestState(String url, Map<String, String> headers, String userAgent) {
        if (!isValidUrl(url)) return;
        this.referer = url;
        this.cookie = SystemUtil.getCookie(url);
        this.userAgent = userAgent;
    }

    /**
     * Appends each entry with addHeader, so a name the builder already carries is sent twice
     * rather than replaced; a null map adds nothing.
     */
    public void addRequestHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public InputStream openCachedStream(String url) {
        // Reads from the OkHttp cache directory, not from diskCacheDir.
        return CacheFileReader.openStream(this.cacheDir, url);
    }

    @Override
    public void loadUrlWithCache(WebView webView, String url) {
        if (!isValidUrl(url)) return;
        webView.loadUrl(url);
        // Passes the same URL to the tracking helper after the real load call.
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        this.referer = webView.getUrl();
        this.cookie = SystemUtil.getCookie(this.referer);
        this.userAgent = webView.getSettings().getUserAgentString();
    }

    @Override
    public WebResourceResponse interceptRequest(String url) {
        return buildCachedResponse(url, buildExtraHeaders());
    }

    @Override
    public void setForceCacheMode(boolean isForce) {
        if (isForce) {
            cacheType = CacheType.FORCE;
        } else {
            cacheType = CacheType.NORMAL;
        }
    }

    @Override
    public File getCacheDirectory() {
        return cacheDir;
    }

    @Override
    public void clearMemoryCache() {
        AssetPreloader.getInstance().preload();
    }

    @Override
    public void updateRefererAndAgent(String url, String userAgent) {
        if (!isValidUrl(url)) return;
        this.referer = url;
        this.cookie = SystemUtil.getCookie(url);
        this.userAgent = userAgent;
    }

    /**
     * Every public recorder and loader in this class returns early when this check fails.
     */
    public boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse interceptWebRequest(WebResourceRequest webResourceRequest) {
        // Uses the request's own headers instead of buildExtraHeaders, so the recorded cookie,
        // referer and user agent are not added on this path.
        return buildCachedResponse(webResourceRequest.getUrl().toString(), webResourceRequest.getRequestHeaders());
    }

    @Override
    public void clearCache() {
        // Cleans the OkHttp cache directory through CacheCleaner and stops the asset preloader;
        // diskCacheDir is not touched.
        CacheCleaner.clean(cacheDir.getAbsolutePath(), false);
        AssetPreloader.getInstance().stop();
    }

    @Override
    public void loadUrlWithHeaders(WebView webView, String url, Map<String, String> headers) {
        if (!isValidUrl(url)) return;
        webView.loadUrl(url, headers);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url, headers);
        this.referer = webView.getUrl();
        this.cookie = SystemUtil.getCookie(this.referer);
        this.userAgent = webView.getSettings().getUserAgentString();
    }

    /**
     * Static getters let the constructor read the private fields. Setters silently ignore values
     * they reject and return the builder for chaining, except setUrlFilter and setDns, which
     * return void.
     */
    public static class Builder {
        /**
         * 100 * 1024 * 1024 = 104857600 bytes. Unless changed, the timeouts are 20 seconds, debug
         * logging is on and the cache type is FORCE.
         */
        private long maxCacheSize = 100 * 1024 * 1024;
        private long connectTimeout = 20;
        private long readTimeout = 20;
        private File cacheDir;
        private File diskCacheDir;
        private boolean debug = true;
        private Context context;
        private UrlFilter urlFilter;
        private CacheType cacheType = CacheType.FORCE;
        private boolean trustAllHosts = false;
        private SSLSocketFactory sslSocketFactory = null;
        private X509TrustManager trustManager = null;
        private String domain = null;
        private boolean sourceCacheEnabled = false;
        private Dns dns = null;
        private CacheExtensionConfig extensionConfig;

        public Builder(Context context) {
            this.context = context;
            // The default OkHttp cache directory is a decoded subdirectory of the internal cache
            // directory; context must be non-null here.
            this.cacheDir = new File(context.getCacheDir().toString(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.extensionConfig = new CacheExtensionConfig();
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static CacheType getCacheType(Builder builder) {
            return builder.cacheType;
        }

        public static long getMaxCacheSize(Builder builder) {
            return builder.maxCacheSize;
        }

        public static boolean getTrustAllHosts(Builder builder) {
            return builder.trustAllHosts;
        }

        public static File getCacheDir(Builder builder) {
            return builder.cacheDir;
        }

        public static long getConnectTimeout(Builder builder) {
            return builder.connectTimeout;
        }

        public static File getDiskCacheDir(Builder builder) {
            return builder.diskCacheDir;
        }

        public static boolean getDebug(Builder builder) {
            return builder.debug;
        }

        public static UrlFilter getUrlFilter(Builder builder) {
            return builder.urlFilter;
        }

        public static SSLSocketFactory getSslSocketFactory(Builder builder) {
            return builder.sslSocketFactory;
        }

        public static String getDomain(Builder builder) {
            return builder.domain;
        }

        public static Dns getDns(Builder builder) {
            return builder.dns;
        }

        public static X509TrustManager getTrustManager(Builder builder) {
            return builder.trustManager;
        }

        public static CacheExtensionConfig getExtensionConfig(Builder builder) {
            return builder.extensionConfig;
        }

        public static boolean getSourceCacheEnabled(Builder builder) {
            return builder.sourceCacheEnabled;
        }

        public static long getReadTimeout(Builder builder) {
            return builder.readTimeout;
        }

        public Builder setReadTimeout(long readTimeout) {
            // Negative timeouts are ignored; 0 is accepted, and OkHttp treats it as no timeout.
            if (readTimeout >= 0) {
                this.readTimeout = readTimeout;
            }
            return this;
        }

        public Builder setDiskCacheDir(File diskCacheDir) {
            if (diskCacheDir != null) {
                this.diskCacheDir = diskCacheDir;
            }
            return this;
        }

        public Builder setCacheDir(File cacheDir) {
            if (cacheDir != null) {
                this.cacheDir = cacheDir;
            }
            return this;
        }

        public void setUrlFilter(UrlFilter urlFilter) {
            this.urlFilter = urlFilter;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public WebCacheApi build() {
            // Each call creates a new manager with its own OkHttpClient and Cache over the
            // configured directory.
            return new WebCacheManager(this);
        }

        public Builder setSslConfig(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
            // Both values must be non-null or neither is stored, matching the pair check in
            // buildOkHttpClient.
            if (sslSocketFactory != null && trustManager != null) {
                this.sslSocketFactory = sslSocketFactory;
                this.trustManager = trustManager;
            }
            return this;
        }

        public void setDns(Dns dns) {
            this.dns = dns;
        }

        public Builder setConnectTimeout(long connectTimeout) {
            if (connectTimeout >= 0) {
                this.connectTimeout = connectTimeout;
            }
            return this;
        }

        public Builder setCacheType(CacheType cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        public Builder enableTrustAllHosts() {
            this.trustAllHosts = true;
            return this;
        }

        public Builder setMaxCacheSize(long maxCacheSize) {
            // Sizes of 1024 bytes or less are ignored: setMaxCacheSize(1024) keeps the default,
            // while 1025 is accepted.
            if (maxCacheSize > 1024) {
                this.maxCacheSize = maxCacheSize;
            }
            return this;
        }

        public Builder setExtensionConfig(CacheExtensionConfig extensionConfig) {
            if (extensionConfig != null) {
                this.extensionConfig = extensionConfig;
            }
            return this;
        }

        public Builder setSourceCacheEnabled(boolean sourceCacheEnabled) {
            this.sourceCacheEnabled = sourceCacheEnabled;
            return this;
        }

        public Builder setDomain(String domain) {
            // A null domain is ignored, so once a domain is set it cannot be cleared through the
            // builder.
            if (domain != null) {
                this.domain = domain;
            }
            return this;
        }
    }
}
