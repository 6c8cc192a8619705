/*
 * Builds analytics event properties for a purchase page and its pop-ups, and sends them through
 * the Sensors Data SDK. Each core track method starts from buildProperties, stamps a numeric event
 * code and a second decoded value, attaches the activity page entry and calls sendEvent.
 * buildProperties adds goods pricing, period, coupon pay count and launch count when a goods item
 * is given. The shorter-named methods only forward to those core methods, so two names can emit
 * the same event code. No state is held between calls apart from the key constant.
 */
package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.drama.datacenter.DataCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

public class PopTracker {
    /**
     * Key for the activity page entry, decoded once when the class loads and reused by
     * addActivityPage.
     */
    public static final String activityPageKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Puts the entry only when the object exists and the entry is non-empty, so a null or empty
     * entry leaves the property absent instead of storing a blank value.
     */
    private static void addActivityPage(JSONObject properties, String activityPageEntry) throws JSONException {
        if (properties != null && !TextUtils.isEmpty(activityPageEntry)) {
            properties.put(activityPageKey, activityPageEntry);
        }
    }

    /**
     * Follows the same rule as addActivityPage. Only trackGoodsWithSupplier calls it, and that is
     * where trackPayResult's text ends up.
     */
    private static void addSupplierReturnDetail(JSONObject properties, String supplierReturnDetail) throws JSONException {
        if (properties != null && !TextUtils.isEmpty(supplierReturnDetail)) {
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), supplierReturnDetail);
        }
    }

    /**
     * Event code 51 with no goods data, also reached through trackClose. If any put throws
     * JSONException, the event is dropped without being sent or logged.
     */
    public static void trackPageOpen51(String activityPageEntry) {
        try {
            JSONObject object = buildProperties(null);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 51);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
            addActivityPage(object, activityPageEntry);
            sendEvent(object);
        } catch (JSONException unused) {
        }
    }

    /**
     * Event code 1 with no goods data, also reached through trackPageShow.
     */
    public static void trackPageShown(String activityPageEntry) {
        try {
            JSONObject object = buildProperties(null);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
            addActivityPage(object, activityPageEntry);
            sendEvent(object);
        } catch (JSONException unused) {
        }
    }

    /**
     * Event code 53. A null popName leaves that key out, since JSONObject.put with a null value
     * removes the mapping.
     */
    public static void trackPopShown(String activityPageEntry, String popName) {
        try {
            JSONObject object = buildProperties(null);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 53);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popName);
            addActivityPage(object, activityPageEntry);
            sendEvent(object);
        } catch (JSONException unused) {
        }
    }

    /**
     * Event code 54, carrying both the pop name and the pressed button. Each is omitted if null.
     */
    public static void trackPopButtonClick(String activityPageEntry, String popName, String popButton) {
        try {
            JSONObject object = buildProperties(null);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 54);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popName);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popButton);
            addActivityPage(object, activityPageEntry);
            sendEvent(object);
        } catch (JSONException unused) {
        }
    }

    /**
     * Event code 55 with no goods data.
     */
    public static void trackEvent55(String activityPageEntry) {
        try {
            JSONObject object = buildProperties(null);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 55);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
            addActivityPage(object, activityPageEntry);
            sendEvent(object);
        } catch (JSONException unused) {
        }
    }

    /**
     * Event code 3 with the goods fields from buildProperties; trackConfirmClick forwards here.
     */
    public static void trackGoodsClicked(String activityPageEntry, UserInfo2.MemberInfo.MemberGoods goodConfig) {
        try {
            JSONObject object = buildProperties(goodConfig);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
            addActivityPage(object, activityPageEntry);
            sendEvent(object);
        } catch (JSONException unused) {
        }
    }

    /**
     * Event code 2 with the goods fields; trackGoodsSelected forwards here.
     */
    public static void trackGoodsViewed(String activityPageEntry, UserInfo2.MemberInfo.MemberGoods goodConfig) {
        try {
            JSONObject object = buildProperties(goodConfig);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
            addActivityPage(object, activityPageEntry);
            sendEvent(object);
        } catch (JSONException unused) {
        }
    }

    /**
     * Event code 4, the only event that can carry the supplier return detail. That detail is added
     * after the activity page entry.
     */
    public static void trackGoodsWithSupplier(String activityPageEntry, UserInfo2.MemberInfo.MemberGoods goodConfig,
            String supplierReturnDetail) {
        try {
            JSONObject object = buildProperties(goodConfig);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 4);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
            addActivityPage(object, activityPageEntry);
            addSupplierReturnDetail(object, supplierReturnDetail);
            sendEvent(object);
        } catch (JSONException unused) {
        }
    }

    /** 购买页关闭 */
    public static void trackClose(String activityPageEntry) {
        trackPageOpen51(activityPageEntry);
    }

    public static void trackPageShow(String activityPageEntry) {
        trackPageShown(activityPageEntry);
    }

    public static void trackGoodsSelected(String activityPageEntry, UserInfo2.MemberInfo.MemberGoods goodConfig) {
        trackGoodsViewed(activityPageEntry, goodConfig);
    }

    public static void trackConfirmClick(String activityPageEntry, UserInfo2.MemberInfo.MemberGoods goodConfig) {
        trackGoodsClicked(activityPageEntry, goodConfig);
    }

    /**
     * The pay result text is recorded as the supplier return detail of a code 4 event.
     */
    public static void trackPayResult(String activityPageEntry, UserInfo2.MemberInfo.MemberGoods goodConfig, String payResult) {
        trackGoodsWithSupplier(activityPageEntry, goodConfig, payResult);
    }

    public static void trackStayDialogShow(String activityPageEntry, String popName) {
        trackPopShown(activityPageEntry, popName);
    }

    public static void trackStayDialogClick(String activityPageEntry, String popName, String popButton) {
        trackPopButtonClick(activityPageEntry, popName, popButton);
    }

    /**
     * Returns a fresh object on every call. With a null goodConfig it holds only the launch count.
     * Parse failures in individual fields are caught and logged here, so only a JSONException from
     * put escapes to the caller.
     */
    public static JSONObject buildProperties(UserInfo2.MemberInfo.MemberGoods goodConfig) throws JSONException {
        JSONObject object = new JSONObject();
        if (goodConfig != null) {
            // Prices are stored as BigDecimal so the exact decimal text is kept. Text that does
            // not parse is logged, its key is skipped, and the remaining fields are still added.
            if (!TextUtils.isEmpty(goodConfig.firstPrice)) {
                try {
                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new BigDecimal(goodConfig.firstPrice));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            double d = 0.0d;
            // period type 2 is scaled down by 24 before it is reported
            if (goodConfig.firstPeriodType == 2) {
                try {
                    // Example: firstPeriod 36 gives 36/24 = 1.50 at two decimals rounded half up,
                    // reported as 1.5, and 1 gives 0.04. If the division throws, d keeps 0.0 and
                    // 0.0 is still put.
                    d = new BigDecimal(goodConfig.firstPeriod).divide(new BigDecimal(24), 2, RoundingMode.HALF_UP).doubleValue();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                d = goodConfig.firstPeriod;
            }
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), d);
            if (!TextUtils.isEmpty(goodConfig.unitPrice)) {
                try {
                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new BigDecimal(goodConfig.unitPrice));
                } catch (NumberFormatException e3) {
                    e3.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(goodConfig.timeliness)) {
                try {
                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new BigDecimal(goodConfig.timeliness));
                } catch (NumberFormatException e4) {
                    e4.printStackTrace();
                }
            }
            // The pay count comes from the shared DataCenter instance, not from goodConfig, and
            // its key is left out when no coupon info is available.
            UserInfo2.MemberInfo.UserMemberInfo couponInfo = DataCenter.Companion.getInstance().getCouponInfo();
            if (couponInfo != null) {
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), couponInfo.payTimes);
            }
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), goodConfig.commodityName);
            if (!TextUtils.isEmpty(goodConfig.mchid)) {
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), goodConfig.mchid);
            }
            if (!TextUtils.isEmpty(goodConfig.merchantSubjectName)) {
                object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), goodConfig.merchantSubjectName);
            }
        }
        // The launch count is added to every event, including those built without goods.
        object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppUsageStore.INSTANCE.getLaunchCount());
        return object;
    }

    private static void sendEvent(final JSONObject properties) {
        // Hands the assembled properties to the shared SensorsDataAPI instance under a decoded
        // event name.
        SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);
        if (DebugConfig.isDebug()) {
            // the debug text is built but not printed anywhere
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String s1 = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(properties.toString());
        }
    }
}
