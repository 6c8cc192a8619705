/*
 * Singleton that resolves URLs to files in the app's bundled assets. When enabled, preload starts
 * a background thread that walks the asset tree below assetDir and stores each leaf's path
 * relative to assetDir. openAssetStream turns a URL into its path and opens the first stored entry
 * the path ends with; when disabled, it opens the path under assetDir directly. stop raises the
 * cancel flag that ends the walk and empties the set. init must run before preload or any open
 * call, since those use the set and the Context it sets up.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArraySet;

public class AssetPreloader {

    private static volatile AssetPreloader instance;

    private String assetDir = "";
    private Context context;
    /**
     * Leaf paths relative to assetDir. Being copy-on-write, iteration in openAssetStream works on
     * a snapshot while the scan thread keeps adding.
     */
    private CopyOnWriteArraySet<String> assetPaths;
    /**
     * Set by stop and checked between queue items, so a walk ends after the directory it is on.
     */
    private boolean cancelled = false;
    private boolean enabled = false;

    // Walks the asset tree below dir and records every leaf file.
    private AssetPreloader scanAssets(String dir) {
        try {
            // Used as a FIFO queue (add at the end, removeFirst), so the walk is breadth-first.
            LinkedList<String> stack = new LinkedList<>();
            final String separator = File.separator;
            for (String subDir : context.getAssets().list(dir)) {
                String subPath = dir + separator + subDir;
                String[] elements = context.getAssets().list(subPath);
                // Any path whose listing is empty counts as a leaf, so an empty directory is
                // recorded too.
                if (elements.length == 0) {
                    addAssetPath(subPath);
                } else {
                    stack.add(subPath);
                }
            }
            while (!stack.isEmpty() && !cancelled) {
                String path = stack.removeFirst();
                String[] elements = context.getAssets().list(path);
                if (elements.length == 0) {
                    addAssetPath(path);
                    continue;
                }
                for (String element : elements) {
                    if (context.getAssets().list(path + separator + element).length == 0) {
                        addAssetPath(path + separator + element);
                    } else {
                        stack.add(path + separator + element);
                    }
                }
            }
        } catch (IOException e) {
        }
        return this;
    }

    /**
     * Strips everything up to and including the first assetDir plus separator. For dir "web",
     * "web/js/a.js" becomes "js/a.js". With an empty assetDir the path is kept whole.
     */
    private void addAssetPath(final String path) {
        String dir = assetDir + File.separator;
        String relativePath = path;
        if (!TextUtils.isEmpty(assetDir)) {
            int index = path.indexOf(dir);
            if (index >= 0) {
                relativePath = path.substring(index + dir.length());
            }
        }
        assetPaths.add(relativePath);
    }

    /**
     * If the URL path starts with the decoded prefix, drops its first character, unless the path
     * is one character long. A malformed URL yields an empty string.
     */
    private String normalizePath(String url) {
        String urlPath = "";
        try {
            URL souceUrl = new URL(url);
            urlPath = souceUrl.getPath();
            if (urlPath.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                if (urlPath.length() == 1) {
                    return urlPath;
                }
                urlPath = urlPath.substring(1);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return urlPath;
    }

    public static AssetPreloader scanAssetsFrom(AssetPreloader loader, String dir) {
        return loader.scanAssets(dir);
    }

    public static String getAssetDir(AssetPreloader loader) {
        return loader.assetDir;
    }

    /**
     * Double-checked locking on a volatile field, so only one instance is created even when
     * threads race here.
     */
    public static AssetPreloader getInstance() {
        if (instance == null) {
            synchronized (AssetPreloader.class) {
                if (instance == null) {
                    instance = new AssetPreloader();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the set with an empty one and clears the cancel flag, so a stopped preloader can
     * scan again.
     */
    public AssetPreloader init(Context context) {
        this.context = context;
        assetPaths = new CopyOnWriteArraySet<>();
        cancelled = false;
        return this;
    }

    public AssetPreloader setAssetDir(final String dir) {
        this.assetDir = dir;
        return this;
    }

    public AssetPreloader setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public AssetPreloader preload() {
        if (!enabled) {
            return this;
        }
        // A scan starts only while the set is empty, so once entries exist, later calls reuse
        // them.
        if (assetPaths.size() == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    scanAssetsFrom(AssetPreloader.this, getAssetDir(AssetPreloader.this));
                }
            }).start();
        }
        return this;
    }

    /**
     * Until init resets the flag, a rescan records only the top-level leaves, because the queue
     * loop checks it first.
     */
    public void stop() {
        cancelled = true;
        if (assetPaths != null && assetPaths.size() > 0) {
            assetPaths.clear();
        }
    }

    /**
     * Returns null when the asset cannot be opened; the caller gets the stream and must close it.
     */
    public InputStream openAsset(final String path) {
        try {
            return context.getAssets().open(path);
        } catch (IOException e) {
        }
        return null;
    }

    public InputStream openAssetStream(String url) {
        final String path = normalizePath(url);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (!enabled) {
            if (TextUtils.isEmpty(assetDir)) {
                return openAsset(path);
            } else {
                return openAsset(assetDir + File.separator + path);
            }
        }
        // Matching is by suffix, and the first entry in set order wins: "static/js/a.js" matches
        // entry "js/a.js". Gives null while the scan has not recorded a match.
        if (assetPaths != null) {
            for (String assetPath : assetPaths) {
                if (path.endsWith(assetPath)) {
                    if (TextUtils.isEmpty(assetDir)) {
                        return openAsset(assetPath);
                    } else {
                        return openAsset(assetDir + File.separator + assetPath);
                    }
                }
            }
        }
        return null;
    }
}
