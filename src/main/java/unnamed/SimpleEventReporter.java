/*
 * Reports single profile values: each method puts one value under one decoded key into a new
 * JSONObject and passes it to EventSender.sendProfile with false. Failures are swallowed, so
 * callers never learn whether a report was built or sent.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleEventReporter {


    public static void reportNetworkState() {
        try {
            String status;
            // The compatibility check wins even when the AppPrefs feature flag is on; the second
            // label is used only for an incompatible device with the flag on, and the third for
            // every other case.
            if(DeviceBrandChecker.isFullyCompatible(AppUtils2.getApplication())) {
                status = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if(AppPrefs.getInstance().isFeatureEnabled()) {
                status = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                status = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), status);
            EventSender.sendProfile(payload, false);
        } catch (Exception ignored) {        }
    }

    public static void reportValue(String value) {
        try {
            JSONObject payload = new JSONObject();
            // A null value makes JSONObject.put remove the key, so an empty payload is sent.
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
            EventSender.sendProfile(payload, false);
        } catch (Exception ignored) {        }
    }

    /**
     * Catches only JSONException, unlike reportValue, so a runtime exception thrown by sendProfile
     * reaches the caller.
     */
    public static void reportText(String text) {
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
            EventSender.sendProfile(payload, false);
        } catch (JSONException ignored) {
        }
    }

    public static void reportFlag(boolean flag) {
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
            EventSender.sendProfile(payload, false);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Null or empty values return before any payload is built, where reportValue would send them.
     */
    public static void reportNonEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
            EventSender.sendProfile(payload, false);
        } catch (Exception ignored) {
        }
    }
}
