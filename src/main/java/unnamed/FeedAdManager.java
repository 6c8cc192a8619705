/*
 * Bridges JSON commands to native feed ads that are drawn over a FeedAdContainerView. loadAd
 * creates or reuses an AdItem per id, stores it in containers, and reports each listener event
 * back through a JsCallback as a JSON string that gains fields over time. The maps containers,
 * readyFlags and visibleFlags are all keyed by that id. loadAd clears the ready flag and onAdReady
 * sets it, and updateAdPosition lays the view out only while it is set. The visibility that
 * updateAdPosition records is applied later by onAdShow and applyVisibility, and release sets a
 * flag that turns later ready, error and position calls into no-ops.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.widget.FeedAdContainerView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** 管理信息流广告 */
public class FeedAdManager {

    private FeedAdContainerView adContainer;//feedview容器
    private Activity activity;
    /**
     * Loaded ad items per id; an entry is added the first time loadAd sees an id and is removed
     * only when release clears the whole map.
     */
    private HashMap<String, AdItem> containers = new HashMap<>();
    /**
     * True only between an item's onAdReady and the next loadAd for the same id; updateAdPosition
     * skips layout otherwise.
     */
    private HashMap<String, Boolean> readyFlags = new HashMap<>();
    /**
     * Last visibility sent to updateAdPosition per id, recorded even before the ad is ready; a
     * missing entry counts as hidden.
     */
    private HashMap<String, Boolean> visibleFlags = new HashMap<>();
    /**
     * Read once in the constructor, so the offset reflects the container's position at
     * construction time, not any later move.
     */
    private final int[] location; // 容器view在window中坐标
    /**
     * Set by release and never cleared, so the instance cannot be used again afterwards.
     */
    private boolean released;

    public FeedAdManager(FeedAdContainerView container, Activity activity) {
        this.adContainer = container;
        this.activity = activity;
        location = new int[2];
        container.getLocationInWindow(location);
    }

    private static final String lookupKey = StringDecoder.decode(new byte[]{}, new byte[]{});


    public void updateAdPosition(JSONObject input) {
        if (input == null) {
            return;
        }
        // Offsets arrive in dp and are rounded to px before the window offset is added in the
        // layout call below.
        int left = DensityUtil.dpToPxRound((float) input.optDouble(StringDecoder.decode(new byte[]{}, new byte[]{})));
        int top = DensityUtil.dpToPxRound((float) input.optDouble(StringDecoder.decode(new byte[]{}, new byte[]{})));
        String id = input.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean visible = input.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean enableAnim = input.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Stored before the readiness checks so a visibility change sent while the ad is still
        // loading is not lost; onAdShow picks it up.
        visibleFlags.put(id, visible);

        AdItem adItem = containers.get(id);
        // Layout waits for onAdReady; until then only the visibility flag above takes effect.
        if (adItem == null || !Boolean.TRUE.equals(readyFlags.get(id))) {
            return;
        }
        if (released) {
            return;
        }
        AdSlot adSlot = adItem.getSlot();
        if (adSlot == null) {
            return;
        }

        ViewGroup groupView = adSlot.getContainer();
        if (groupView == null) {
            return;
        }

        // Example: with location (0, 120) and left/top converted to 16 and 40 px, the ad view is
        // laid out at (16, 160) in window coordinates.
        adContainer.layoutAdView(groupView, left + location[0], top + location[1], visible, enableAnim);

    }

    /**
     * Returns true only when the id is non-empty and an item was loaded for it; ready state is not
     * checked, so a still-loading item is paused too.
     */
    public boolean pauseAd(JSONObject input) {
        if (input == null) {
            return false;
        }
        String id = input.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(id)) {
            AdItem adItem = containers.get(id);
            if (adItem != null) {
                adItem.pause();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                return true;
            }
        }
        return false;
    }

    /**
     * Mirrors pauseAd with the same true/false rules, calling resume instead.
     */
    public boolean resumeAd(JSONObject input) {
        if (input == null) {
            return false;
        }
        String id = input.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(id)) {
            AdItem adItem = containers.get(id);
            if (adItem != null) {
                adItem.resume();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                return true;
            }
        }
        return false;
    }


    /**
     * Returns null without loading when input or activity is null; otherwise returns the item for
     * the id, new or reused, after calling show on it.
     */
    public AdItem loadAd(JSONObject input, final JsCallback callback) throws JSONException {
        if (input == null || activity == null) {
            return null;
        }
        final String id = input.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        int adWidth = DensityUtil.dpToPxRound((float) input.optDouble(StringDecoder.decode(new byte[]{}, new byte[]{})));

        // One result object is shared by every listener event of this call, so each callback
        // receives the id plus whatever fields earlier events wrote, with later writes overwriting
        // the same key.
        final JSONObject result = new JSONObject();
        result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), id);
        AdItem adItem = containers.get(id);
        // Cleared even for a reused item so positioning stays suspended until the new listener's
        // onAdReady.
        readyFlags.put(id, Boolean.FALSE);
        if (adItem == null) {
            AdSlot adSlot = new AdSlot();
            FrameLayout container = new FrameLayout(activity);
            // Setting the bounds gives the fresh FrameLayout a width before it is ever laid out; a
            // width of 0 or less leaves it unsized.
            if (adWidth > 0) {
                container.setLeft(0);
                container.setRight(adWidth);
            }
            adSlot.setActivity(activity);
            adSlot.setSlotId(id);
            adSlot.setContainer(container);
            // Only the first call for an id builds the slot and asks the ad provider for an item;
            // later calls go straight to the listener below.
            adItem = ComponentManager.Companion.getInstance().getAdProvider().loadFeedAd(adSlot);
            containers.put(id, adItem);
            String lineSymbol = StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = lineSymbol + id;
        }
        // A new listener is set on every call, binding this call's id, callback and result.
        adItem.setAdListener(new AdListener() {
            @Override
            public void onAdReady() {
                // Events arriving after release are dropped so nothing is added to a host whose
                // views were cleared.
                if (released) {
                    return;
                }
                readyFlags.put(id, Boolean.TRUE);
                try {
                    result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                } catch (JSONException e) {
                }
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});

                if (callback != null) {
                    callback.call(result.toString());
                }
                AdItem item = containers.get(id);
                if (item != null) {
                    AdSlot adSlot = item.getSlot();
                    if (adContainer == null) {
                        return;
                    }
                    if (adSlot != null) {
                        ViewGroup container = adSlot.getContainer();
                        if (container != null) {
                            // The container is handed to adContainer before its layout params are
                            // read; getLayoutParams is used without a null check, so the container
                            // must have params by this point.
                            adContainer.addAdView(adWidth, container);
                            container.removeAllViews();
                            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                            // Example: adWidth 0 falls back to MATCH_PARENT, while 600 fixes the
                            // width to 600 px.
                            layoutParams.width = adWidth > 0 ? adWidth : FrameLayout.LayoutParams.MATCH_PARENT;
                            container.setLayoutParams(layoutParams);
                            item.bindActivity(activity);
                            // Posting defers the size report until after the pending layout pass,
                            // so getHeight can reflect the bound ad.
                            container.post(() -> {
                                try {
                                    result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 9);
                                    result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DensityUtil.pxToDpRound(adWidth));
                                    int containerHeight = container.getHeight();
                                    // A height of zero means the ad content has not been laid out
                                    // yet; a one-shot global layout listener reports the height
                                    // instead.
                                    if (containerHeight <= 0) {
                                        StringDecoder.decode(new byte[]{}, new byte[]{});
                                        StringDecoder.decode(new byte[]{}, new byte[]{});
                                        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = () -> {
                                            //获取 view 高度
                                            int layoutHeight = container.getHeight();
                                            try {
                                                result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 9);
                                                result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DensityUtil.pxToDpRound(layoutHeight));

                                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                                String logPrefix = StringDecoder.decode(new byte[]{}, new byte[]{}) + id + StringDecoder.decode(new byte[]{}, new byte[]{}) + adWidth + StringDecoder.decode(new byte[]{}, new byte[]{}) + layoutHeight;

                                                if (callback != null) {
                                                    callback.call(result.toString());
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // The listener removes itself through the tag, so the
                                            // height is reported once per registration.
                                            final Object o = container.getTag();
                                            if (o instanceof ViewTreeObserver.OnGlobalLayoutListener) {
                                                container.getViewTreeObserver().removeOnGlobalLayoutListener(((ViewTreeObserver.OnGlobalLayoutListener) o));
                                                container.setTag(null);
                                            }
                                        };
                                        // The tag holds the pending listener so a repeated
                                        // onAdReady replaces it instead of stacking several
                                        // reporters.
                                        Object oldListener = container.getTag();
                                        if (oldListener instanceof ViewTreeObserver.OnGlobalLayoutListener) {
                                            container.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) oldListener);
                                        }
                                        container.setTag(onGlobalLayoutListener);
                                        container.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
                                    } else {
                                        // The height is already known, so it is converted back to
                                        // dp and sent at once.
                                        result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DensityUtil.pxToDpRound(containerHeight));
                                        StringDecoder.decode(new byte[]{}, new byte[]{});
                                        String logMsg = StringDecoder.decode(new byte[]{}, new byte[]{}) + id + StringDecoder.decode(new byte[]{}, new byte[]{}) + adWidth + StringDecoder.decode(new byte[]{}, new byte[]{}) + containerHeight;

                                        if (callback != null) {
                                            callback.call(result.toString());
                                        }
                                    }
                                } catch (JSONException e) {
                                }
                            });
                        }
                    }
                }

            }

            // Applies the last visibility stored for the id once the ad shows; after release
            // containers is empty, so the visibility step is skipped.
            @Override
            public void onAdShow() {
                try {
                    result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 6);
                } catch (JSONException e) {
                }
                if (callback != null) {
                    callback.call(result.toString());
                }
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                AdItem item = containers.get(id);
                if (item != null) {
                    ViewGroup container = item.getSlot().getContainer();
                    Boolean visible = visibleFlags.get(id);
                    adContainer.setAdViewVisible(container, visible != null && visible);
                }
            }

            // Writes 2 under a decoded key and notifies; the item stays in containers, so a later
            // loadAd for the id reuses it.
            @Override
            public void onAdError(String errMsg) {
                if (released) {
                    return;
                }

                try {
                    result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.call(result.toString());
                }
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String logMsg = StringDecoder.decode(new byte[]{}, new byte[]{}) + errMsg;
            }

            // Each click sends a fresh callback carrying the accumulated result, so repeated
            // clicks repeat the report.
            @Override
            public void onAdClick() {
                try {
                    result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 4);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.call(result.toString());
                }
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            // Each exposure likewise sends the accumulated result again, with 3 written under a
            // decoded key.
            @Override
            public void onAdExpose() {//曝光
                try {
                    result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.call(result.toString());
                }
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        });
        adItem.show();
        return adItem;
    }


    /**
     * Re-applies the stored visibility flag to the item's container and then tells the item its
     * visibility changed; an id with no loaded item is ignored.
     */
    public void applyVisibility(JSONObject input) {
        if (released || containers == null) {
            return;
        }
        String id = input.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        AdItem item = containers.get(id);
        if (item != null) {
            ViewGroup container = item.getSlot().getContainer();
            Boolean visible = visibleFlags.get(id);
            adContainer.setAdViewVisible(container, visible != null && visible);
            item.notifyVisibilityChanged();
        }
    }

    /**
     * Afterwards updateAdPosition, applyVisibility, onAdReady and onAdError return early;
     * readyFlags and visibleFlags keep their entries.
     */
    public void release() {
        released = true;

        if (adContainer != null) {
            // Removes every ad view from the host before the reference is dropped.
            adContainer.removeAllViews();
        }
        adContainer = null;

        if (containers != null) {
            containers.clear();
        }
    }

}
