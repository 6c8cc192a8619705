/*
 * Wraps LottieCompositionFactory to load animations from a zip stream or a URL. fromZip and
 * preloadUrl return or start asynchronous loads. fromUrl loads synchronously and wraps the
 * LottieResult in SyncResult. SyncResult.get() turns the result's error into a thrown Exception.
 */
package unnamed;

import android.content.Context;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.LottieTask;

import java.util.zip.ZipInputStream;

/**
 * Lottie 动画的加载（压缩包、网络地址）与预加载
 */
public class LottieCompositions {

    public static LottieTask<LottieComposition> fromZip(ZipInputStream inputStream, String cacheKey) {
        return LottieCompositionFactory.fromZipStream(inputStream, cacheKey);
    }

    /** 同步加载网络动画 */
    public static SyncResult fromUrl(Context context, String url) {
        // fromUrlSync blocks until the download and parsing finish, so this method should run off
        // the main thread.
        return new SyncResult(LottieCompositionFactory.fromUrlSync(context, url));
    }

    /** 异步加载网络动画并放入缓存 */
    public static void preloadUrl(Context context, String url) {
        LottieCompositionFactory.fromUrl(context, url);
    }

    public static final class SyncResult {
        private final LottieResult<LottieComposition> result;

        SyncResult(LottieResult<LottieComposition> result) {
            this.result = result;
        }

        /** 加载成功返回动画，失败时抛出加载异常 */
        public LottieComposition get() throws Exception {
            // An Exception is rethrown as is. Any other Throwable, such as an Error, is wrapped in
            // a new Exception. When there is no error, the loaded composition is returned.
            Throwable error = result.getException();
            if (error instanceof Exception) {
                throw (Exception) error;
            } else if (error != null) {
                throw new Exception(error);
            }
            return result.getValue();
        }
    }
}
