package unnamed;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An base cache which size is limited. Cache provides storing images in memory
 *
 */
public abstract class LimitedBitmapCache extends BaseBitmapCache {

    private static final int MAX_CACHE_SIZE = 16 * 1024 * 1024; // 16 Mb
    private static final int MAX_CACHE_MB = 16;

    private final int maxSize;
    private final AtomicInteger currentSize;

    private final List<Bitmap> bitmaps = Collections.synchronizedList(new LinkedList< Bitmap>());

    /**
     * @param maxCacheSize Maximum memory cache size for acquired bitmaps (in bytes)
     */
    public LimitedBitmapCache(int maxCacheSize) {
        this.maxSize = maxCacheSize;
        currentSize = new AtomicInteger();
        if (maxCacheSize > MAX_CACHE_SIZE) {
            LogUtils.log("You set too large memory cache size (more than %1$d Mb)", MAX_CACHE_MB);
        }
    }

    @Override
    public void clear() {
        bitmaps.clear();
        currentSize.set(0);
        super.clear();
    }


    /** Returns max cache size */
    public int getMaxSize() {
        return maxSize;
    }

    /**
     * Puts value into cache by key and remove some value if total cache size is more than the maximum size
     *
     * @return <b>true</b> - if value was put into cache successfully, <b>false</b> - if value size is more than the maximum
     * cache size
     */
    @Override
    public boolean put(String key, Bitmap value) {
        int valueSize = sizeOf(value);
        final int maxSize = getMaxSize();
        int curCacheSize = currentSize.get();
        if (valueSize < maxSize) {
            while (curCacheSize + valueSize > maxSize) {
                Bitmap removedValue = oldestBitmap();
                if (bitmaps.remove(removedValue)) {
                    curCacheSize = currentSize.addAndGet(-sizeOf(removedValue));
                }
            }
            bitmaps.add(value);
            currentSize.addAndGet(valueSize);

            super.put(key, value);
            return true;
        } else {
            super.put(key, value);
            return false;
        }
    }

    /**
     * Get the size in bytes of a bitmap.
     *
     * @return size of bitmap
     */
    public abstract int sizeOf(Bitmap value);

    /**
     * Returns the bitmap to remove when the cache is over its limit.
     */
    public abstract Bitmap oldestBitmap();


    @Override
    public Bitmap remove(String key) {
        Bitmap value = super.get(key);
        if (value != null) {
            if (bitmaps.remove(value)) {
                currentSize.addAndGet(-sizeOf(value));
            }
        }
        return super.remove(key);
    }
}
