/*
 * Keeps one cache of MMKV stores keyed by id; getInstance, getDefault and getProvider all return
 * the same object. openMMKV is the path behind every getter: it returns a cached store, or
 * initializes MMKV once with the application and opens the store, caching only non-null results.
 * initialize, openMMKV and clearSettings are synchronized on the instance, so the map and the flag
 * are touched under one lock.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

/**
 * MMKV 存储的提供者 (单例): 按名字打开 MMKV 实例并缓存; 名字为空时用默认实例.
 * 首次使用时以应用上下文初始化 MMKV.
 */
public final class StorageProvider {

    private static final StorageProvider INSTANCE = new StorageProvider();

    private final Map<String, MMKV> stores = new HashMap<>();
    private boolean initialized;

    private StorageProvider() {
    }

    public static StorageProvider getInstance() {
        return INSTANCE;
    }

    public static StorageProvider getDefault() {
        return INSTANCE;
    }

    public static StorageProvider getProvider() {
        return INSTANCE;
    }

    /** 以应用上下文初始化 MMKV (只做一次). */
    public synchronized void initialize() {
        if (!initialized) {
            Context context = AppUtils2.getApplication();
            MMKV.initialize(context);
            initialized = true;
        }
    }

    /** 打开 (或取缓存的) 指定名字的存储, 失败时返回 null. */
    public synchronized MMKV openMMKV(String id) {
        // A null id and an empty id map to the same key, so both share the default store.
        String key = id == null ? "" : id;
        MMKV store = stores.get(key);
        if (store != null) {
            return store;
        }
        try {
            initialize();
            store = TextUtils.isEmpty(key) ? MMKV.defaultMMKV() : MMKV.mmkvWithID(key);
        } catch (Throwable e) {
            // Any Throwable, not only exceptions, ends in null and caches nothing, so a later call
            // tries again.
            e.printStackTrace();
            return null;
        }
        if (store != null) {
            stores.put(key, store);
        }
        return store;
    }

    public MMKV get(String id) {
        return openMMKV(id);
    }

    public MMKV getMmkv(String id) {
        return openMMKV(id);
    }

    public MMKV getMMKV(String id) {
        return openMMKV(id);
    }

    public MMKV getStore(String id) {
        return openMMKV(id);
    }

    public MMKV openStore(String id) {
        return openMMKV(id);
    }

    /** 清空已打开的全部存储. */
    public synchronized void clearSettings() {
        // Wipes only the stores opened through this provider and still in its cache.
        for (MMKV store : stores.values()) {
            store.clearAll();
        }
    }
}
