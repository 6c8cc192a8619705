/*
 * Loads Lottie animations and Glide images into views, choosing between them by checking the
 * lowercased URL's ending against decoded suffixes. loadImage delegates to loadImageWithSize, and
 * several animation paths go through setAnimationFromUrlWithListeners, which loops playback
 * endlessly. loadAnimationWithCallback uses the animation URL when it is non-empty and otherwise
 * the image URL, and reports the outcome to an optional callback. The preload methods fill the
 * Lottie or Glide caches without drawing anything. The private loadUrlAnimation decides how to
 * load by reading the HTTP response content type.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipInputStream;

/**
 * 加载Lottie动画与图片
 */
public class MediaLoader {

    /**
     * Image URLs whose lowercased form ends with this suffix are disk-cached by Glide as source
     * data, using DiskCacheStrategy.DATA.
     */
    private static final String cachedImageSuffix = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * An ending that marks a URL as a Lottie animation, in both loadAnimation and
     * preloadAnimationOrImage.
     */
    private static final String animationSuffix = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * A second animation ending, which only loadAnimation checks.
     */
    private static final String otherAnimationSuffix = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Loads only when no error stream exists and the status is 200, then chooses by content type.
     * A zip-type body is parsed as a zipped composition, while the other matching type is passed
     * to setAnimationFromUrl. Any other outcome does nothing, and IOExceptions are only printed.
     */
    private static void loadUrlAnimation(final LottieAnimationView view, final String url) {

        MainThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection;
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    connection.connect();
                    // HttpURLConnection returns a null error stream when the server sent no error
                    // body.
                    if (connection.getErrorStream() == null) {
                        if (connection.getResponseCode() == 200) {
                            String contentType = connection.getContentType();
                            if (contentType.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                InputStream inputStream = connection.getInputStream();
                                final ZipInputStream zipStream = new ZipInputStream(inputStream);
                                // The zip stream, input stream and connection are closed only
                                // inside this result callback, after the composition has been read
                                // from them.
                                LottieCompositions.fromZip(zipStream, null).addListener(new Callback2<LottieComposition>() {
                                    @Override
                                    public void onResult(LottieComposition composition) {
                                        view.setComposition(composition);
                                        // A repeat count of -1 makes Lottie loop the animation
                                        // without end.
                                        view.setRepeatCount(-1);
                                        view.playAnimation();
                                        try {
                                            zipStream.close();
                                            inputStream.close();
                                            connection.disconnect();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                            } else if (contentType.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                view.setAnimationFromUrl(url);
                                view.setRepeatCount(-1);
                                view.playAnimation();
                                connection.disconnect();
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 根据url自动判断加载图片还是动画
     */
    public static void loadAnimation(Context context, LottieAnimationView view, String s) {
        // An empty URL or a null view returns silently.
        if (TextUtils.isEmpty(s) || view == null) {
            return;
        }
        // Unlike setAnimationFromUrlWithListeners, this path leaves the view's current repeat
        // count unchanged.
        if (s.toLowerCase().endsWith(animationSuffix)) {
            view.setAnimationFromUrl(s);
            view.playAnimation();
        } else if (s.toLowerCase().endsWith(otherAnimationSuffix)) {
            view.setAnimationFromUrl(s);
            view.playAnimation();
        } else {
            // Any other URL is loaded by Glide as a still image, which works because
            // LottieAnimationView is an ImageView.
            loadImage(context, view, s);
        }
    }

    /**
     * 加载图片，并指定加载失败时显示的图片
     */
    public static void loadImageWithPlaceholder(Context context, ImageView view, String s, int holder) {
        if (TextUtils.isEmpty(s) || view == null) {
            return;
        }
        RequestOptions options;
        // A suffix-matched URL gets the source-data disk cache but no placeholder. The holder
        // drawable is used only in the other branch, as the error image and as the fallback image
        // for a null model.
        if (s.toLowerCase().endsWith(cachedImageSuffix)) {
            options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(context).load(s).apply(options).into(view);
        } else {
            options = new RequestOptions().error(holder).fallback(holder);
            Glide.with(context).load(s).apply(options).into(view);
        }

    }

    /**
     * 加载动画并播放
     */
    public static void loadAssetAnimation(LottieAnimationView view, String url) {
        try {
            // The composition comes from fromUrl(...).get() with the application context. Any
            // exception is caught and printed, and the view is left unchanged.
            LottieComposition lottieComposition = LottieCompositions.fromUrl(AppUtils2.getApplication(), url).get();
            view.setComposition(lottieComposition);
            view.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载动画（图片），指定回调结果
     */
    public static void loadAnimationWithCallback(LottieAnimationView view, String url, String imageUrl, final LoadCallback2 callback) {
        // An empty url switches entirely to the Glide path with imageUrl; a failed animation does
        // not fall back to the image.
        if (!TextUtils.isEmpty(url)) {
            // If view is null, setAnimationFromUrlWithListeners registers nothing, so the callback
            // never fires.
            setAnimationFromUrlWithListeners(view, url, composition -> {
                if (callback != null)
                    callback.success();
            }, e -> {
                if (callback != null)
                    callback.error();
            });
        } else {
            // This branch calls view.getContext(), so view must be non-null here.
            Glide.with(view.getContext())
                    .load(imageUrl)
                    .priority(Priority.IMMEDIATE)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (callback != null) {
                                callback.success();
                            }
                            // Returning false lets Glide still apply the resource, or the error
                            // state, to the view itself.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (callback != null) {
                                callback.error();
                            }
                            return false;
                        }
                    }).into(view);
        }
    }

    /**
     * 播放动画url
     */
    public static void playAnimationUrl(LottieAnimationView view, String s) {
        // Plays the URL on an endless loop with no success or failure listeners.
        setAnimationFromUrlWithListeners(view, s, null, null);
    }

    /**
     * 预加载动画
     */
    public static void preloadAnimation(String s) {
        LottieCompositions.preloadUrl(AppUtils2.getApplication(), s);
    }

    /**
     * 预加载图片 or 动画
     */
    public static void preloadAnimationOrImage(Context context, LottieAnimationView view, String s) {
        // The view is only null-checked and never loaded into. Only animationSuffix goes to
        // Lottie, so a URL with otherAnimationSuffix is preloaded by Glide.
        if (!TextUtils.isEmpty(s) && view != null) {
            if (s.toLowerCase().endsWith(animationSuffix)) {
                LottieCompositions.preloadUrl(AppUtils2.getApplication(), s);
            } else {
                Glide.with(context).load(s).preload();
            }
        }
    }

    /**
     * 加载图片并指定大小
     */
    public static void loadImageWithSize(Context context, ImageView view, String s, int width, int height) {
        if (TextUtils.isEmpty(s) || view == null) {
            return;
        }
        RequestOptions options;
        if (s.toLowerCase().endsWith(cachedImageSuffix)) {
            options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);

            // Both sizes must be positive for override to apply. For example, width 200 with
            // height 0 skips it, so Glide sizes the image from the view. The two branches differ
            // only in the disk cache strategy.
            if(width > 0 && height > 0){
                options.override(width, height);
            }
            Glide.with(context).load(s).apply(options).into(view);
        } else {
            options = new RequestOptions();
            if(width > 0 && height > 0){
                options.override(width, height);
            }
            Glide.with(context).load(s).apply(options).into(view);
        }

    }

    public static void loadImage(Context context, ImageView view, String s) {
        // Passing 0,0 means no size override is applied.
        loadImageWithSize(context, view, s, 0, 0);
    }

    /**
     * 加载动画网络图片，两个url
     */
    public static void loadAnimationWithFallback(LottieAnimationView view, String s, String s1) {
        // The same as loadAnimationWithCallback with no callback.
        loadAnimationWithCallback(view, s, s1, null);
    }

    /**
     * setFailureListener replaces any earlier failure listener, but
     * addLottieOnCompositionLoadedListener adds a new one. Repeated calls on one view therefore
     * keep the earlier success listeners.
     */
    public static void setAnimationFromUrlWithListeners(LottieAnimationView view, String url, CompositionListener successListener, Callback2<Throwable> errorListener) {
        if (!TextUtils.isEmpty(url) && view != null) {
            view.setAnimationFromUrl(url);
            if (errorListener != null) {
                view.setFailureListener(errorListener);
            }
            if (successListener != null) {
                view.addLottieOnCompositionLoadedListener(successListener);
            }
            view.setRepeatCount(-1);
            view.playAnimation();
        }
    }


}
