/*
 * Thread-shared map from key to a reference that holds a bitmap; subclasses change the reference
 * kind by overriding createReference. With the default weak references an entry can outlive its
 * bitmap, so get and remove may return null for a key that is still present.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 内存图片缓存的基类: 按键保存图片的 (弱) 引用.
 */
public abstract class BaseBitmapCache {

    private final Map<String, Reference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<>());

    public Bitmap get(String key) {
        Reference<Bitmap> reference = cache.get(key);
        return reference == null ? null : reference.get();
    }

    public boolean put(String key, Bitmap value) {
        cache.put(key, createReference(value));
        // Always returns true; a put replaces any earlier entry for the key.
        return true;
    }

    public Bitmap remove(String key) {
        Reference<Bitmap> reference = cache.remove(key);
        return reference == null ? null : reference.get();
    }

    public void clear() {
        cache.clear();
    }

    /** 缓存中保存图片的引用方式. */
    protected Reference<Bitmap> createReference(Bitmap value) {
        return new WeakReference<>(value);
    }
}
