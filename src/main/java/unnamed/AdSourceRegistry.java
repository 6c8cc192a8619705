/*
 * A process-wide list of registered ad sources, in which null registrations are ignored and
 * duplicates are kept in order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 已注册的广告源，广告组件按此创建对应的加载器
 */
public class AdSourceRegistry {
    private static final List<AdSourceInfo> SOURCES = Collections.synchronizedList(new ArrayList<>());

    public static void register(AdSourceInfo info) {
        if (info != null) {
            SOURCES.add(info);
        }
    }

    public static List<AdSourceInfo> getSources() {
        synchronized (SOURCES) {
            // The copy is made while holding the list's lock, so no registration can change it
            // partway through. Callers get a snapshot that they may modify freely.
            return new ArrayList<>(SOURCES);
        }
    }
}
