/*
 * Builds JSON events for a numbered sequence of stages, hands each one to EventSender.trackEvent,
 * and records the stage reached in lastStateValue. Each report starts from buildEvent. Helper
 * methods then append the session id, a device class label, elapsed times or caller data before
 * the event is sent. All state is static and shared: AtomicBoolean flags make several reports fire
 * at most once, and timestamps set by markEnd, markBufferStart and reportEnd feed later
 * elapsed-time fields. The end report depends on the start report: if reportEnd comes first it
 * only sets initialized, and reportStart later sees that flag and sends the end report itself.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsReporter2 {
    public static final String reportKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String sessionKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Empty until setSessionId receives the first non-empty id; addSessionId leaves the field out
     * while it is empty.
     */
    public static String sessionId = "";
    /**
     * Stage markers stored in lastStateValue. Reports that send a stage as the event number cast
     * it to int, so 5.2f and 5.1f both send 5, and 4.1f through 4.3f all send 4. reportEventString
     * and reportEventLow compare lastStateValue against minStateValue, stateCode70 and
     * stateCode80.
     */
    public static final float minStateValue = 1.0f;
    public static final float stateCode20 = 2.0f;
    public static final float stateCode21 = 2.1f;
    public static final float stateCode211 = 2.11f;
    public static final float stateCode212 = 2.12f;
    public static final float stateCode22 = 2.2f;
    public static final float stateCode221 = 2.21f;
    public static final float stateCode222 = 2.22f;
    public static final float stateCode23 = 2.3f;
    public static final float stateCode231 = 2.31f;
    public static final float stateCode232 = 2.32f;
    public static final float stateCode24 = 2.4f;
    public static final float stateCode241 = 2.41f;
    public static final float stateCode242 = 2.42f;
    public static final float stateCode25 = 2.5f;
    public static final float stateCode251 = 2.51f;
    public static final float stateCode252 = 2.52f;
    public static final float stateCode30 = 3.0f;
    public static final float stateCode41 = 4.1f;
    public static final float stateCode42 = 4.2f;
    public static final float stateCode43 = 4.3f;
    public static final float stateCode51 = 5.1f;
    public static final float stateCode52 = 5.2f;
    public static final float stateCode60 = 6.0f;
    public static final float stateCode70 = 7.0f;
    public static final float stateCode80 = 8.0f;
    public static final float stateCode90 = 9.0f;
    public static final float stateCode100 = 10.0f;

    // Stage of the most recent report
    public static float lastStateValue = 0f;
    // Set when the end report is requested before the start report was sent
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Set once by reportStart; until then reportEnd only records that it was asked.
     */
    public static final AtomicBoolean reportingStarted = new AtomicBoolean(false);
    /**
     * Keeps the end report to at most one send, even when reportEnd is reached both directly and
     * through reportStart.
     */
    public static final AtomicBoolean endReported = new AtomicBoolean(false);
    /**
     * Shared by reportEventString and reportEventLow, so at most one of the two sends, and only
     * once.
     */
    public static final AtomicBoolean lowStateReported = new AtomicBoolean(false);
    /**
     * Shared by reportNested, reportNestedStart and reportNestedEnd; only the first of them to
     * pass the check sends.
     */
    public static final AtomicBoolean nestedReported = new AtomicBoolean(false);
    /**
     * Shared by reportFiveState and reportFivePointOne; only the first call of either sends.
     */
    public static final AtomicBoolean stateFiveReported = new AtomicBoolean(false);
    /**
     * Makes reportStateThree send and call markEnd at most once.
     */
    public static final AtomicBoolean stateThreeReported = new AtomicBoolean(false);
    public static final AtomicBoolean pendingEventFlag = new AtomicBoolean(false);

    /**
     * Set by reportEnd when the end report is sent; addDuration measures from it and writes
     * nothing while it is zero.
     */
    public static long lastBufferTime = 0L;
    /**
     * Set by markBufferStart, which reportStart calls; reportEnd adds the time elapsed since it
     * when it is positive.
     */
    public static long bufferStartTime = 0L;
    /**
     * Base for the first elapsed field in addTimings; markStart sets it only while it is zero.
     */
    public static long sessionStartTime = 0L;
    /**
     * Set by markEnd from reportStateThree; addTimings adds its second elapsed field only once
     * this is positive.
     */
    public static long pendingStartTime = 0L;

    /**
     * Null means not yet read; isEnabled fills it from AppPrefs on first use, and resetCachedFlag
     * forces it to false.
     */
    public static Boolean cachedFlag = null;

    /**
     * Accepts only the first non-empty id: once sessionId holds a value, later calls are ignored,
     * and null or empty input never replaces it.
     */
    public static void setSessionId(String sid) {
        if (TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(sid)) {
            sessionId = sid;
        }
    }

    /**
     * Reads AppPrefs once and reuses the result; after resetCachedFlag it returns false without
     * asking AppPrefs again.
     */
    public static boolean isEnabled() {
        if (cachedFlag == null) {
            cachedFlag = AppPrefs.getInstance().isKeyMatched();
        }
        return cachedFlag;
    }

    /**
     * Each report starts here: the event name, the number and the isEnabled result go under three
     * keys from StringDecoder.decode. A JSONException is printed and the partly filled object is
     * still returned, so callers always get a non-null object.
     */
    @NonNull
    public static JSONObject buildEvent(@NonNull String event, int num) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), event);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), num);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), isEnabled());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Leaves json untouched when no session id has been set.
     */
    public static void addSessionId(@NonNull JSONObject json) {
        if (json == null) return;
        if (!TextUtils.isEmpty(sessionId)) {
            try {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the milliseconds since reportEnd ran; before then lastBufferTime is zero and nothing is
     * added. For example, an event sent 1500 ms after the end report gets 1500.
     */
    public static void addDuration(@NonNull JSONObject json) {
        if (json == null) return;
        try {
            if (lastBufferTime > 0) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis() - lastBufferTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The key argument is stored as a value under a fixed key, not used as a JSON key, and value
     * goes under a second fixed key. Each is skipped when null or empty, so callers that pass ""
     * for value write only the first field.
     */
    public static void addKeyValues(@NonNull JSONObject json, @NonNull String key, String value) {
        if (json == null) return;
        try {
            if (!TextUtils.isEmpty(key)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
            }
            if (!TextUtils.isEmpty(value)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one of three labels: the first when DeviceBrandChecker reports the device fully
     * compatible, otherwise the second when AppPrefs reports the feature enabled, and the third in
     * all other cases. The checks run in that order, so the first label wins when both are true.
     */
    public static void addNetworkType(@NonNull JSONObject json) {
        if (json == null) return;
        String deviceClass;
        if (DeviceBrandChecker.isFullyCompatible(AppUtils2.getApplication())) {
            deviceClass = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (AppPrefs.getInstance().isFeatureEnabled()) {
            deviceClass = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            deviceClass = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        try {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceClass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the time since sessionStartTime and, once markEnd has run, the time since
     * pendingStartTime, both from one clock reading. For example, with now at 10000,
     * sessionStartTime at 2000 and pendingStartTime at 7000, the fields are 8000 and 3000.
     */
    public static void addTimings(@NonNull JSONObject json) {
        if (json == null) return;
        try {
            long now = System.currentTimeMillis();
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), now - sessionStartTime);
            if (pendingStartTime > 0) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), now - pendingStartTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each entry of source into target. A key target already has, such as one written by
     * buildEvent, is replaced by the value from source. A null argument makes it a no-op.
     */
    public static void mergeJson(JSONObject target, JSONObject source) {
        if (target == null || source == null) return;
        try {
            Iterator<String> it = source.keys();
            while (it.hasNext()) {
                String key = it.next();
                target.put(key, source.get(key));
            }
        } catch (Exception e) {
            // a failed merge leaves the entries copied so far
        }
    }

    /**
     * Records the time only while sessionStartTime is zero, so later calls keep the first
     * timestamp.
     */
    public static void markStart() {
        if (sessionStartTime == 0) {
            sessionStartTime = System.currentTimeMillis();
            String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
            String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionStartTime;
        }
    }

    /**
     * Records the time only while pendingStartTime is zero, so the timestamp from the first
     * reportStateThree is kept.
     */
    public static void markEnd() {
        if (pendingStartTime == 0) {
            pendingStartTime = System.currentTimeMillis();
            String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
            String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingStartTime;
        }
    }

    /**
     * Keeps the first timestamp; reportStart calls it after sending the start report so reportEnd
     * can measure from it.
     */
    public static void markBufferStart() {
        if (bufferStartTime == 0) {
            bufferStartTime = System.currentTimeMillis();
            String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
            String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + bufferStartTime;
        }
    }

    /**
     * Sets the flag to false rather than null, so isEnabled does not reload it and every later
     * event carries false.
     */
    public static void resetCachedFlag() {
        cachedFlag = Boolean.FALSE;
    }

    /**
     * Sends number 50 with only the first addKeyValues field, since the value is empty, then
     * records stage 2.1.
     */
    public static void reportIdleState() {
        JSONObject json = buildEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), 50);
        addKeyValues(json, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        EventSender.trackEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
        lastStateValue = stateCode21;
    }

    /**
     * Sends number 1 and records stage 1.0, the lowest stage at which reportEventString and
     * reportEventLow will send.
     */
    public static void reportOpenState() {
        JSONObject json = buildEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), (int) minStateValue);
        EventSender.trackEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
        lastStateValue = minStateValue;
    }

    /**
     * Same payload shape as reportIdleState; records stage 2.4.
     */
    public static void reportIdleTwo() {
        JSONObject json = buildEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), 50);
        addKeyValues(json, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        EventSender.trackEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
        lastStateValue = stateCode24;
    }

    /**
     * Before reportStart has run, this only sets initialized and returns, and reportStart later
     * sees that flag and calls back here. Once reporting has started, endReported lets only the
     * first call through.
     */
    public static void reportEnd() {
        if (!reportingStarted.get()) {
            initialized.set(true);
            return;
        }
        if (endReported.compareAndSet(false, true)) {
            // Set before sending so that later events from reportEventString and reportEventLow
            // can measure their duration from this moment.
            lastBufferTime = System.currentTimeMillis();
            JSONObject json = buildEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), (int) stateCode70);
            addNetworkType(json);
            try {
                // bufferStartTime is positive once reportStart has run markBufferStart; while it
                // is zero the buffer field is left out.
                if (bufferStartTime > 0) {
                    json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis() - bufferStartTime);
                }
                addSessionId(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventSender.trackEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
            lastStateValue = stateCode70;
        }
    }

    /**
     * Same payload shape as reportIdleState; records stage 2.3.
     */
    public static void reportCount() {
        JSONObject json = buildEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), 50);
        addKeyValues(json, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        EventSender.trackEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
        lastStateValue = stateCode23;
    }

    /**
     * Same payload shape as reportIdleState; records stage 2.5.
     */
    public static void reportNoAdState() {
        JSONObject json = buildEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), 50);
        addKeyValues(json, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        EventSender.trackEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
        lastStateValue = stateCode25;
    }

    /**
     * Sends number 51 with a label chosen by flag as the addKeyValues value, and records 2.21 for
     * true or 2.22 for false.
     */
    public static void reportStateBoolA(boolean flag) {
        JSONObject json = buildEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), 51);
        addKeyValues(json, StringDecoder.decode(new byte[]{}, new byte[]{}), flag ? byteToString(new byte[]{-41, -93, -67, -34, -73, -73}) : byteToString(new byte[]{-44, -72, -93, -33, -120, -91}));
        EventSender.trackEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
        lastStateValue = flag ? stateCode221 : stateCode222;
    }

    /**
     * Same payload as reportStateBoolA; records 2.51 or 2.52.
     */
    public static void reportBoolC(boolean flag) {
        JSONObject json = buildEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), 51);
        addKeyValues(json, StringDecoder.decode(new byte[]{}, new byte[]{}), flag ? byteToString(new byte[]{-41, -93, -67, -34, -73, -73}) : byteToString(new byte[]{-44, -72, -93, -33, -120, -91}));
        EventSender.trackEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
        lastStateValue = flag ? stateCode251 : stateCode252;
    }

    /**
     * Same payload as reportStateBoolA; records 2.31 or 2.32.
     */
    public static void reportBoolD(boolean flag) {
        JSONObject json = buildEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), 51);
        addKeyValues(json, StringDecoder.decode(new byte[]{}, new byte[]{}), flag ? byteToString(new byte[]{-41, -93, -67, -34, -73, -73}) : byteToString(new byte[]{-44, -72, -93, -33, -120, -91}));
        EventSender.trackEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
        lastStateValue = flag ? stateCode231 : stateCode232;
    }

    /**
     * Same payload as reportStateBoolA; records 2.11 or 2.12.
     */
    public static void reportBoolE(boolean flag) {
        JSONObject json = buildEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), 51);
        addKeyValues(json, StringDecoder.decode(new byte[]{}, new byte[]{}), flag ? byteToString(new byte[]{-41, -93, -67, -34, -73, -73}) : byteToString(new byte[]{-44, -72, -93, -33, -120, -91}));
        EventSender.trackEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
        lastStateValue = flag ? stateCode211 : stateCode212;
    }

    /**
     * Same payload as reportStateBoolA; records 2.41 or 2.42.
     */
    public static void reportBool(boolean flag) {
        JSONObject json = buildEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), 51);
        addKeyValues(json, StringDecoder.decode(new byte[]{}, new byte[]{}), flag ? byteToString(new byte[]{-41, -93, -67, -34, -73, -73}) : byteToString(new byte[]{-44, -72, -93, -33, -120, -91}));
        EventSender.trackEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
        lastStateValue = flag ? stateCode241 : stateCode242;
    }

    /**
     * Sends number 9 at most once, and only while the recorded stage is at least 1.0 and below
     * 7.0, that is before the end report has been recorded. For example, at stage 6.0 it sends; at
     * 7.0 the short-circuit skips the compareAndSet, so it returns without using up
     * lowStateReported. It does not change lastStateValue.
     */
    public static void reportEventString(@NonNull String value) {
        if (lastStateValue < minStateValue) return;
        if (lastStateValue < stateCode70 && lowStateReported.compareAndSet(false, true)) {
            JSONObject json = buildEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), (int) stateCode90);
            addTimings(json);
            try {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            addSessionId(json);
            addDuration(json);
            EventSender.trackEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
        }
    }

    /**
     * Like reportEventString, but it sends number 10 and allows stages below 8.0, so at stage 7.0,
     * after the end report, it still sends. Because both methods share lowStateReported, whichever
     * sends first blocks the other.
     */
    public static void reportEventLow(@NonNull String value) {
        if (lastStateValue < minStateValue) return;
        if (lastStateValue < stateCode80 && lowStateReported.compareAndSet(false, true)) {
            JSONObject json = buildEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), (int) stateCode100);
            addTimings(json);
            try {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            addSessionId(json);
            addDuration(json);
            EventSender.trackEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
        }
    }

    /**
     * Sends number 5 once with flag and the timings, and records 5.2; an earlier
     * reportFivePointOne call makes this a no-op.
     */
    public static void reportFiveState(boolean flag) {
        if (stateFiveReported.compareAndSet(false, true)) {
            JSONObject json = buildEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), (int) stateCode52);
            addTimings(json);
            try {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventSender.trackEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
            lastStateValue = stateCode52;
        }
    }

    /**
     * Sends the same number 5 payload as reportFiveState but records 5.1.
     */
    public static void reportFivePointOne(boolean flag) {
        if (stateFiveReported.compareAndSet(false, true)) {
            JSONObject json = buildEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), (int) stateCode52);
            addTimings(json);
            try {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventSender.trackEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
            lastStateValue = stateCode51;
        }
    }

    /**
     * Sends number 4 once. sdkNestedInfo is merged before addTimings, so the timing keys override
     * any entries of the same name from it. Records 4.2.
     */
    public static void reportNested(JSONObject sdkNestedInfo) {
        if (nestedReported.compareAndSet(false, true)) {
            JSONObject json = buildEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), (int) stateCode42);
            mergeJson(json, sdkNestedInfo);
            addTimings(json);
            EventSender.trackEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
            lastStateValue = stateCode42;
        }
    }

    /**
     * Same payload as reportNested; records 4.1.
     */
    public static void reportNestedStart(JSONObject sdkNestedInfo) {
        if (nestedReported.compareAndSet(false, true)) {
            JSONObject json = buildEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), (int) stateCode42);
            mergeJson(json, sdkNestedInfo);
            addTimings(json);
            EventSender.trackEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
            lastStateValue = stateCode41;
        }
    }

    /**
     * Same payload as reportNested; records 4.3.
     */
    public static void reportNestedEnd(JSONObject sdkNestedInfo) {
        if (nestedReported.compareAndSet(false, true)) {
            JSONObject json = buildEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), (int) stateCode42);
            mergeJson(json, sdkNestedInfo);
            addTimings(json);
            EventSender.trackEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
            lastStateValue = stateCode43;
        }
    }

    /**
     * Sends number 6 once, carrying whether reportEnd was requested earlier. initialized is read a
     * single time, so the payload and the follow-up call below agree.
     */
    public static void reportStart() {
        if (reportingStarted.compareAndSet(false, true)) {
            boolean isInit = initialized.get();
            JSONObject json = buildEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), (int) stateCode60);
            addNetworkType(json);
            try {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), isInit);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventSender.trackEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
            lastStateValue = stateCode60;
            // Starts the buffer clock before any deferred end report, so that reportEnd can add
            // its buffer field.
            markBufferStart();
            // An end request that arrived too early was only recorded; sending it now keeps the
            // start-then-end order.
            if (isInit) {
                retryReport();
            }
        }
    }

    /**
     * Sends number 2 and records stage 2.0.
     */
    public static void reportStateTwoZero() {
        JSONObject json = buildEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), (int) stateCode20);
        EventSender.trackEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
        lastStateValue = stateCode20;
    }

    /**
     * Same payload shape as reportIdleState; records stage 2.2.
     */
    public static void reportStateTwoPointTwo() {
        JSONObject json = buildEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), 50);
        addKeyValues(json, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        EventSender.trackEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
        lastStateValue = stateCode22;
    }

    /**
     * Sends number 3 once with flag and records 3.0. It then starts the pendingStartTime clock
     * that addTimings reports as its second field.
     */
    public static void reportStateThree(boolean flag) {
        if (stateThreeReported.compareAndSet(false, true)) {
            JSONObject json = buildEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), (int) stateCode30);
            try {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventSender.trackEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
            lastStateValue = stateCode30;
            markEnd();
        }
    }

    /**
     * Delegates to reportEnd, so it has no effect after the end report has gone out, and before
     * reportStart it only sets initialized.
     */
    public static void finishReport() {
        retryReport();
    }

    /**
     * Same behavior as finishReport.
     */
    public static void completeReport() {
        retryReport();
    }

    /**
     * Single path into reportEnd for reportStart, finishReport and completeReport.
     */
    private static void retryReport() {
        reportEnd();
    }

    /**
     * Passes data with an empty second array to StringDecoder.decode; used for the two flag
     * labels.
     */
    private static String byteToString(byte[] data) {
        return StringDecoder.decode(data, new byte[]{});
    }
}
