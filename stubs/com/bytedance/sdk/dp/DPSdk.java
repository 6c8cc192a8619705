// Stand-in for the Pangle drama/news/draw content SDK (com.bytedance.sdk.dp), not served here: only the members this app calls.
// Its pages are empty Fragments (no video or news can be had here); its drama queries answer from the small
// made-up catalogue dramas.json beside this file (loaded from the class path).
package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DPSdk {

    private static final int ERROR_NOT_STARTED = -1;
    private static final int ERROR_CATALOGUE = -2;
    private static final String CATALOGUE = "dramas.json";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Factory factory = new Factory();
    private static Context appContext;
    private static volatile boolean started;
    private static List<DPDrama> catalogue;

    private DPSdk() {
    }

    /**
     * Only the context is kept. The string and the config are ignored here, unlike the SDK itself,
     * which sets itself up from them. Success in start depends on nothing but this call having
     * been made.
     */
    public static void init(Context context, String appId, DPSdkConfig config) {
        appContext = context;
    }

    /** Starts the SDK; {@link #init} must have been called. The listener hears back on the main thread. */
    public static void start(final StartListener listener) {
        final boolean ok = appContext != null;
        started = ok;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStartComplete(ok, ok ? "success" : "DPSdk.init was not called");
                }
            });
        }
    }

    public static IDPWidgetFactory factory() {
        return factory;
    }

    /**
     * The list is read once and then kept. A missing file, bad JSON or an entry without an id
     * throws on every call, because nothing is stored until the whole list parses.
     */
    private static synchronized List<DPDrama> catalogue() throws IOException, JSONException {
        if (catalogue == null) {
            InputStream in = DPSdk.class.getResourceAsStream(CATALOGUE);
            if (in == null) {
                throw new IOException(CATALOGUE + " is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            JSONArray array = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            List<DPDrama> dramas = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                DPDrama drama = new DPDrama();
                drama.id = o.getLong("id");
                drama.title = o.optString("title");
                drama.coverImage = o.optString("coverImage");
                drama.status = o.optInt("status");
                drama.total = o.optInt("total");
                drama.index = o.optInt("index", 1);
                drama.type = o.optString("type");
                drama.desc = o.optString("desc");
                drama.scriptName = o.optString("scriptName");
                drama.scriptAuthor = o.optString("scriptAuthor");
                dramas.add(drama);
            }
            catalogue = Collections.unmodifiableList(dramas);
        }
        return catalogue;
    }

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message);
    }

    private interface Query {
        List<DPDrama> run(List<DPDrama> catalogue);
    }

    private static final class Factory implements IDPWidgetFactory {

        @Override
        public void requestAllDrama(final int page, final int count, boolean flag, DramaCallback callback) {
            answer(callback, new Query() {
                @Override
                public List<DPDrama> run(List<DPDrama> all) {
                    // Pages count from 1, and a page below 1 is read as page 1. With 25 dramas,
                    // page 3 of 10 gives from 20 and to min(25, 30) = 25, so items 20 to 24. A
                    // page past the end gives an empty list.
                    long from = (long) Math.max(page - 1, 0) * Math.max(count, 0);
                    if (from >= all.size()) {
                        return new ArrayList<>();
                    }
                    long to = Math.min(all.size(), from + Math.max(count, 0));
                    return new ArrayList<>(all.subList((int) from, (int) to));
                }
            });
        }

        @Override
        public void requestDrama(final List<Long> ids, DramaCallback callback) {
            answer(callback, new Query() {
                @Override
                public List<DPDrama> run(List<DPDrama> all) {
                    // The result follows the order of ids. Unknown and null ids are dropped, and a
                    // repeated id gives its drama twice.
                    List<DPDrama> found = new ArrayList<>();
                    if (ids != null) {
                        for (Long id : ids) {
                            for (DPDrama drama : all) {
                                if (id != null && drama.id == id) {
                                    found.add(drama);
                                }
                            }
                        }
                    }
                    return found;
                }
            });
        }

        private void answer(final DramaCallback callback, final Query query) {
            if (callback == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!started) {
                        callback.onError(ERROR_NOT_STARTED, "DPSdk is not started");
                        return;
                    }
                    List<DPDrama> result;
                    try {
                        result = query.run(catalogue());
                    } catch (IOException | JSONException e) {
                        callback.onError(ERROR_CATALOGUE, String.valueOf(e.getMessage()));
                        return;
                    }
                    callback.onSuccess(result, new HashMap<String, Object>());
                }
            });
        }

        @Override
        public IDPWidget createDramaDetail(DPWidgetDramaDetailParams params) {
            return new Widget();
        }

        @Override
        public IDPWidget createDraw(DPWidgetDrawParams params) {
            return new Widget();
        }

        @Override
        public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
            return new Widget();
        }

        @Override
        public IDPWidget createNewsOneTab(DPWidgetNewsParams params) {
            return new Widget();
        }
    }

    /** A page with nothing to show: an empty Fragment. */
    private static final class Widget implements IDPWidget {

        private final Fragment fragment = new Fragment();
        private int currentDramaIndex;

        @Override
        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public void refresh() {
        }

        @Override
        public void backRefresh() {
        }

        @Override
        public void seekTo(long position) {
        }

        @Override
        public void scrollToTop() {
        }

        @Override
        public boolean canBackPress() {
            return true;
        }

        @Override
        public void destroy() {
        }

        @Override
        public void setCurrentDramaIndex(int index) {
            currentDramaIndex = index;
        }

        @Override
        public int getCurrentDramaIndex() {
            return currentDramaIndex;
        }

        @Override
        public void setCurrentPage(int page) {
        }
    }
}
