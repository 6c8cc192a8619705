/*
 * Sends analytics events to the Sensors Analytics SDK, each built from a shared set of base
 * properties plus fields for the specific event. Every public track method calls buildProperties
 * with its own numeric code and name, may add drama fields through attachDrama, and hands the
 * result to track2, which posts it under one fixed event name. A red-packet event reported before
 * onForeground has run is held in static state and is sent when onForeground marks the tracker
 * ready; reset clears that state. A JSONException at any step drops the event silently.
 */
package unnamed;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.drama.datacenter.DataCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsTracker {

    /**
     * Becomes true in onForeground and false in reset; while it is false, trackRedpacket defers
     * its event instead of sending it.
     */
    private static AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * Only one deferred red-packet event is kept, so a second call before onForeground overwrites
     * pendingPrice and a single event goes out with the last value.
     */
    private static AtomicBoolean pendingRedpacket = new AtomicBoolean(false);
    private static double pendingPrice = 0.0;

    // Append the drama's properties to a JSONObject
    private static JSONObject attachDrama(JSONObject json, DramaItem drama) throws JSONException {
        // If either argument is null, json is returned unchanged, so a missing drama gives an
        // event without drama fields.
        if (drama != null && json != null) {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(drama.getDramaId()));
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), drama.getDramaCode());
        }
        return json;
    }

    // Build the base event properties
    private static JSONObject buildProperties(int num, String name) throws JSONException {
        // Every event carries the name, the numeric code and the key-match flag; the balance and
        // the record count below are optional.
        JSONObject json = new JSONObject();
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), num);
        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppPrefs.getInstance().isKeyMatched());
        // Add the cached balance if present
        UserInfo2 info = DataCenter.Companion.getInstance().getCachedConfig();
        if (info != null && info.balanceInfo != null) {
            double balance = info.balanceInfo.balance;
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), balance);
        }
        // Add the count only when positive
        int watched = DataCenter.Companion.getInstance().getRecordCount();
        if (watched > 0) {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), watched);
        }
        return json;
    }

    public static void trackAppStart() {
        try {
            // Code 2 marks app start. The other methods use 11, 1, 5, 50, 51, 4 and 3, and these
            // codes are what tell the events apart under the shared event name.
            JSONObject props = buildProperties(2, StringDecoder.decode(new byte[]{}, new byte[]{}));
            track2(props);
        } catch (JSONException e) {
        }
    }

    public static void trackAppBackground() {
        try {
            JSONObject props = buildProperties(11, StringDecoder.decode(new byte[]{}, new byte[]{}));
            track2(props);
        } catch (JSONException e) {
        }
    }

    public static void onForeground() {
        try {
            JSONObject props = buildProperties(1, StringDecoder.decode(new byte[]{}, new byte[]{}));
            track2(props);
        } catch (JSONException e) {
        }
        // mark ready and send pending redpacket if any
        ready.set(true);
        // ready is set before this check, so the trackRedpacket call below sends directly instead
        // of deferring again. compareAndSet reads and clears the flag in one step, so concurrent
        // onForeground calls send the deferred event at most once.
        if (pendingRedpacket.compareAndSet(true, false)) {
            trackRedpacket(pendingPrice);
        }
    }

    /**
     * Returns the tracker to the deferring state and discards any red-packet event that has not
     * been sent yet.
     */
    public static void reset() {
        ready.set(false);
        pendingRedpacket.set(false);
        pendingPrice = 0.0;
    }

    // Sends the event to Sensors Analytics
    private static void track2(final JSONObject props) {
        // Every event goes out under this single event name and differs only in its properties.
        SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), props);
        if (DebugConfig.isDebugEnabled()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(props.toString());
        }
    }

    public static void trackDramaEvent(DramaItem dramaItem) {
        try {
            JSONObject data = buildProperties(5, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // A null dramaItem still sends the code-5 event, just without the drama fields.
            track2(attachDrama(data, dramaItem));
        } catch (JSONException e) {
        }
    }

    public static void trackPopup(String popName, DramaItem dramaItem) {
        try {
            // Code 50; popName is added after the drama fields.
            JSONObject data = buildProperties(50, StringDecoder.decode(new byte[]{}, new byte[]{}));
            data = attachDrama(data, dramaItem);
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popName);
            track2(data);
        } catch (JSONException e) {
        }
    }

    /**
     * Forwards to trackPopupButton, so this overload and trackClick produce the same code-51
     * event.
     */
    public static void trackPopup(String popName, String popButton, DramaItem dramaItem) {
        trackPopupButton(popName, popButton, dramaItem);
    }

    /**
     * This method, trackEvent and trackShow all forward to trackPopup and send the same code-50
     * event.
     */
    public static void trackDramaEvent(String popName, DramaItem dramaItem) {
        trackPopup(popName, dramaItem);
    }

    public static void trackEvent(String popName, DramaItem dramaItem) {
        trackPopup(popName, dramaItem);
    }

    public static void trackShow(String popName, DramaItem dramaItem) {
        trackPopup(popName, dramaItem);
    }

    public static void trackClick(String popName, String popButton, DramaItem dramaItem) {
        trackPopupButton(popName, popButton, dramaItem);
    }

    public static void trackPopupButton(String popName, String popButton, DramaItem dramaItem) {
        try {
            // Code 51 carries both popName and popButton on top of the base and drama fields.
            JSONObject data = buildProperties(51, StringDecoder.decode(new byte[]{}, new byte[]{}));
            data = attachDrama(data, dramaItem);
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popName);
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), popButton);
            track2(data);
        } catch (JSONException e) {
        }
    }

    public static void trackRedpacket(double redpacketPrice) {
        // Before onForeground has run, or after reset, the price is stored and sent later. For
        // example, calls with 0.5 and then 1.2 before onForeground result in one event with 1.2.
        if (!ready.get()) {
            pendingPrice = redpacketPrice;
            pendingRedpacket.set(true);
            return;
        }
        try {
            JSONObject data = buildProperties(4, StringDecoder.decode(new byte[]{}, new byte[]{}));
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), redpacketPrice);
            track2(data);
        } catch (JSONException e) {
        }
    }

    public static void trackDramaPlay(DramaItem dramaItem) {
        try {
            // Code 3 with drama fields, and no pop name or button.
            JSONObject data = buildProperties(3, StringDecoder.decode(new byte[]{}, new byte[]{}));
            data = attachDrama(data, dramaItem);
            track2(data);
        } catch (JSONException e) {
        }
    }
}
