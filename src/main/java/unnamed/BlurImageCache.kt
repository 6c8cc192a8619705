/*
 * Shows a URL's image through Glide and keeps a downscaled, blurred copy in memory, keyed by the
 * URL's hash code. Glide's ready callback passes the loaded bitmap to scheduleBlur. scheduleBlur
 * skips keys that are already pending or cached, marks the key pending and posts blurAndCache to
 * MainThread. blurAndCache shrinks the bitmap to an eighth, blurs it with radius, stores it and
 * clears the pending mark. applyCached later puts a stored blur on a view.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.FloatRange
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.util.LinkedHashMap
import java.util.LinkedHashSet

/**
 * Simple cache-only blur implementation keyed by URL string.
 * Loads an image, blurs it, caches the Bitmap and applies it when requested.
 */
class BlurImageCache(
    @FloatRange(from = 0.0, fromInclusive = false, to = 25.0) val radius: Float,
    @FloatRange(from = 0.0, fromInclusive = false, to = 1.0) val scale: Float
) {
    val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    /**
     * Entries are removed only by clearCache.
     */
    private val bitmapCache = LinkedHashMap<Int, Bitmap>()
    /**
     * Keys whose blur has been posted but has not finished yet.
     */
    private val pendingKeys = LinkedHashSet<Int>()
    fun loadBlurred(context: Context, target: ImageView, url: String) {
        Glide.with(context)
            .asBitmap()
            .load(url)
            .addListener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    if (resource != null) {
                        scheduleBlur(resource, url)
                    }
                    // Returning false lets Glide still put the unblurred bitmap into the target
                    // view.
                    return false
                }
            })
            .into(target)
    }

    fun applyCached(target: ImageView, url: String) {
        val cached = bitmapCache[url.hashCode()]
        // On a miss the view keeps its current image.
        if (cached != null) {
            target.setImageBitmap(cached)
        }
    }

    fun scheduleBlur(source: Bitmap, url: String) {
        val key = url.hashCode()
        if (pendingKeys.contains(key)) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + url
            return
        }
        if (bitmapCache.containsKey(key)) {
            return
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + url
        // The key is marked before posting, so a repeat callback for the same URL that arrives
        // before the blur runs stops at the pending check.
        pendingKeys.add(key)
        MainThread.post { this.blurAndCache(source, this, url) }
    }

    private fun blurAndCache(source: Bitmap, cache: BlurImageCache, url: String) {
        var scaledBitmap = source
        try {
            // Example: 800x600 becomes 100x75. A source under 4 pixels wide rounds to 0, so
            // createScaledBitmap throws and the full-size source is blurred instead.
            val newWidth = Math.round(source.width * 0.125f)
            val newHeight = Math.round(source.height * 0.125f)
            val scaledBtm = Bitmap.createScaledBitmap(
                source,
                newWidth, newHeight, false
            )
            if (scaledBtm != null) {
                scaledBitmap = scaledBtm
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val blurred = ImageUtils.renderScriptBlur(scaledBitmap, cache.radius)
        // If the blur returns null nothing is cached, but the pending mark is still cleared below,
        // so a later load can try again.
        if (blurred != null) {
            cache.bitmapCache[url.hashCode()] = blurred
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + url
        cache.pendingKeys.remove(url.hashCode())
    }

    /**
     * pendingKeys is left as it is, so blurs still in flight will refill the cache afterward.
     */
    fun clearCache() {
        bitmapCache.clear()
    }
}
