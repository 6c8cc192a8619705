/*
 * A Volley disk cache rooted at the given directory, with DiskBasedCache's default size limit.
 */
package unnamed;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * 请求队列的磁盘缓存.
 */
public class DiskRequestCache extends DiskBasedCache {

    public DiskRequestCache(File rootDirectory) {
        super(rootDirectory);
    }
}
