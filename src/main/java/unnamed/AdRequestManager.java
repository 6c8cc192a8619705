/*
 * Coalesces ad loads per placement id so that one request for a placement goes ahead and the
 * others are told they were absorbed. load queues each call onto a single-thread executor, so
 * doLoad runs one call at a time in submission order; doLoad reports false when the request goes
 * ahead and true when it is absorbed. A started request claims the placement in pendingLoaders,
 * and unstarted requests that arrive later attach to its waiting list; when the started one fails
 * or loads, all attached requests are destroyed and the claim is dropped. An unstarted request
 * with nothing pending marks the placement in loadedKeys until it finishes, and while marked, a
 * started request for it returns true.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdRequestManager {
    /**
     * Placement id to a map that doLoad keeps at one entry: the key of the started request that
     * claimed the placement, mapped to the keys of unstarted requests waiting on it.
     */
    private final ConcurrentHashMap<String, ConcurrentHashMap<AdRequestKey, CopyOnWriteArrayList<AdRequestKey>>> pendingLoaders;
    /**
     * Single thread, so the check-then-put sequences in doLoad never interleave with each other;
     * the listener callbacks do not go through it and change the collections directly.
     */
    private final ExecutorService executor;
    /**
     * Placement ids with an unstarted request in flight, added in doLoad and removed by that
     * request's listener on failure or load; being a list, an id added twice holds two entries and
     * each callback removes one.
     */
    private final CopyOnWriteArrayList<String> loadedKeys;

    public AdRequestManager() {
        executor = Executors.newSingleThreadExecutor();
        pendingLoaders = new ConcurrentHashMap<>();
        loadedKeys = new CopyOnWriteArrayList<>();
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, on the first
     * getInstance call, and the JVM runs that initialization once even under concurrent first
     * calls.
     */
    public static class SingletonHolder {
        private static final AdRequestManager INSTANCE = new AdRequestManager();

        private SingletonHolder() {
        }

        public static AdRequestManager getInstance() {
            return INSTANCE;
        }
    }

    public static AdRequestManager getInstance() {
        return SingletonHolder.getInstance();
    }

    // Returns the first listener list registered for the request's placement
    private List<AdRequestKey> findListenersFor(AdManager adRequest) {
        String placementId = adRequest.getPlacementId();
        // A null id has no entry; an empty id never reaches here because doLoad rejects it first.
        if (placementId == null) return null;

        List<AdRequestKey> listeners = null;
        if (pendingLoaders.containsKey(placementId)) {
            ConcurrentHashMap<AdRequestKey, CopyOnWriteArrayList<AdRequestKey>> loadersForPlacementCopy = pendingLoaders.get(placementId);
            if (loadersForPlacementCopy != null && !loadersForPlacementCopy.isEmpty()) {
                // doLoad puts a key only into an empty map, so this loop normally meets the single
                // claiming entry and returns its waiting list.
                for (AdRequestKey mainKey : loadersForPlacementCopy.keySet()) {
                    CopyOnWriteArrayList<AdRequestKey> existingList = loadersForPlacementCopy.get(mainKey);
                    if (existingList != null) {
                        listeners = existingList;
                        break;
                    }
                }
            }
        }

        return listeners;
    }


    private void doLoad(AdManager adRequest, BooleanCallback result) {
        final String placementId = adRequest.getPlacementId();
        // Null or empty id reports false at once without touching any state.
        if (TextUtils.isEmpty(placementId)) {
            result.onResult(false);
            return;
        }
        // Key equality follows the wrapped request, so keys for equal requests collide in the
        // per-placement map.
        AdRequestKey key = new AdRequestKey();
        AdRequestKey.setRequest(key, adRequest);
        if (adRequest.isStarted()) {
            // An unstarted request for this placement is already in flight, so this started one is
            // absorbed and reports true.
            if (loadedKeys.contains(placementId)) {
                StringDecoder.decode(new byte[]{},new byte[]{});
                String message = adRequest.getPlacementId()+StringDecoder.decode(new byte[]{},new byte[]{});
                result.onResult(true);
                return;
            }
            ConcurrentHashMap<AdRequestKey, CopyOnWriteArrayList<AdRequestKey>> listenersFotmp;
            if (pendingLoaders.containsKey(placementId)) {
                listenersFotmp = pendingLoaders.get(placementId);
                if (listenersFotmp == null) {
                    listenersFotmp = new ConcurrentHashMap<>();
                }
            } else {
                listenersFotmp = new ConcurrentHashMap<>();
                pendingLoaders.put(placementId, listenersFotmp);
            }
            // Empty map: this request claims the placement with an empty waiting list; otherwise
            // another started request already holds it and this one reports true.
            if (listenersFotmp.isEmpty()) {
                listenersFotmp.put(key, new CopyOnWriteArrayList<>());
            } else {
                result.onResult(true);
                return;
            }

            // When the claiming request fails or loads, every waiting request is destroyed and the
            // placement is released, so the next started request can claim it again.
            AdRequestKey.getRequest(key).addListener(new AdLoadListener(adRequest) {

                @Override
                public void onAdFailed(String msg) {
                    StringDecoder.decode(new byte[]{},new byte[]{});
                    String message = adRequest.getPlacementId()+StringDecoder.decode(new byte[]{},new byte[]{});
                    // The list is looked up at callback time rather than captured, so requests
                    // that joined after registration are included; null means the entry is already
                    // gone.
                    List<AdRequestKey> listeners = findListeners(AdRequestManager.this, adRequest);
                    if (listeners == null) return;
                    for (AdRequestKey listener :
                            listeners) {
                        AdRequestKey.getRequest(listener).destroy();
                    }
                    getPendingLoaders(AdRequestManager.this).remove(adRequest.getPlacementId());
                }

                @Override
                public void onAdLoaded() {
                    StringDecoder.decode(new byte[]{},new byte[]{});
                    String message = adRequest.getPlacementId()+StringDecoder.decode(new byte[]{},new byte[]{});
                    List<AdRequestKey> listeners = findListeners(AdRequestManager.this, adRequest);
                    if (listeners == null) return;
                    for (AdRequestKey listener :
                            listeners) {
                        AdRequestKey.getRequest(listener).destroy();
                    }
                    getPendingLoaders(AdRequestManager.this).remove(adRequest.getPlacementId());
                }
            });

            // False: this request goes ahead with its own load.
            result.onResult(false);
        } else {
            // Unstarted request while a started one holds the placement: it joins the holder's
            // waiting list and reports true. For example, started A claims placement p, then
            // unstarted B and C call load; both report true, sit in A's list, and are destroyed
            // once A reports loaded or failed.
            if (pendingLoaders.containsKey(placementId)) {
                ConcurrentHashMap<AdRequestKey, CopyOnWriteArrayList<AdRequestKey>> loadersForPlacement = pendingLoaders.get(placementId);
                if (loadersForPlacement != null && !loadersForPlacement.isEmpty()) {
                    Iterator<AdRequestKey> iterator = loadersForPlacement.keySet().iterator();
                    if (iterator.hasNext()) {
                        AdRequestKey holderKey = iterator.next();
                        CopyOnWriteArrayList<AdRequestKey> listeners = loadersForPlacement.get(holderKey);
                        if (listeners == null) {
                            listeners = new CopyOnWriteArrayList<>();
                            loadersForPlacement.put(holderKey, listeners);
                        }
                        listeners.add(key);
                        result.onResult(true);
                        return;
                    }
                }
            }

            // Nothing pending: mark the placement in loadedKeys and clear that mark when this
            // request fails or loads.
            final AdManager request = AdRequestKey.getRequest(key);
            request.addListener(new AdLoadListener(adRequest) {
                @Override
                public void onAdFailed(String msg) {
                    getLoadedKeys(AdRequestManager.this).remove(placementId);
                }

                @Override
                public void onAdLoaded() {
                    getLoadedKeys(AdRequestManager.this).remove(placementId);
                }
            });
            loadedKeys.add(placementId);
            result.onResult(false);
        }
    }

    /**
     * Returns at once; result is invoked later on the executor thread.
     */
    public void load(AdManager adRequest, BooleanCallback<Boolean> result) {
        executor.execute(() -> doLoad(adRequest, result));
    }

    /**
     * These static accessors let the anonymous listeners reach private state; they hand back the
     * live fields themselves, not copies.
     */
    public static ConcurrentHashMap getPendingLoaders(AdRequestManager adRequestManager) {
        return adRequestManager.pendingLoaders;
    }

    public static List findListeners(AdRequestManager adRequestManager, AdManager request) {
        return adRequestManager.findListenersFor(request);
    }

    public static CopyOnWriteArrayList getLoadedKeys(AdRequestManager adRequestManager) {
        return adRequestManager.loadedKeys;
    }

    /**
     * Listener base that records the request it was created for.
     */
    public static class AdLoadListener extends AdListenerBase {
        public final AdManager request;

        public AdLoadListener(AdManager adRequest) {
            this.request = adRequest;
        }
    }

    /**
     * Wrapper used as map key and list element; equals and hashCode delegate to the wrapped
     * request, so it must be set through setRequest before the key is hashed or compared, or those
     * calls throw NullPointerException.
     */
    public static class AdRequestKey {
        private AdManager request;

        private AdRequestKey() {
        }

        /**
         * Returns its argument so the call can be chained.
         */
        public static AdManager setRequest(AdRequestKey adRequestKey, AdManager adRequest) {
            adRequestKey.request = adRequest;
            return adRequest;
        }

        public static AdManager getRequest(AdRequestKey adRequestKey) {
            return adRequestKey.request;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AdRequestKey)) return false;
            AdRequestKey that = (AdRequestManager.AdRequestKey) o;
            return request.equals(that.request);
        }

        @Override
        public int hashCode() {
            return request.hashCode();
        }
    }
}
