/*
 * Sends each TestResult at most once per owner and test name pair. A key joined from the two
 * strings is checked first against a flag stored in MMKV for past successes, then against an
 * in-memory list of requests still in flight. A new key joins the pending list before
 * RequestSender.sendRequest is called. The success callback stores the flag and drops the key,
 * while the failure callback only drops the key, so a failed result can be submitted again later.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class EventDeduplicator {

    private static volatile EventDeduplicator instance;

    private static final String cacheKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    // Keys of requests currently in flight; finished ones are remembered in MMKV.
    private final List<String> pendingKeys = new CopyOnWriteArrayList<>();

    private EventDeduplicator() {
    }

    public static EventDeduplicator getInstance() {
        if (instance == null) {
            synchronized (EventDeduplicator.class) {
                if (instance == null) {
                    instance = new EventDeduplicator();
                }
            }
        }
        return instance;
    }

    public void submit(TestResult testResult) {
        // Plain concatenation, so owner "ab" with test "c" and owner "a" with test "bc" both give
        // the key "abc" and count as the same result.
        String key = testResult.owner + testResult.testName;

        try {
            // If getMMKV returns null the stored check is skipped and only the pending list keeps
            // duplicates out.
            MMKV kv = StorageProvider.getInstance().getMMKV(cacheKey);
            if (kv != null && kv.decodeBool(key)) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + testResult.toString() + StringDecoder.decode(new byte[]{}, new byte[]{});
                return;
            }

            // Stops a second submit while the first request for the same key is still waiting for
            // a callback.
            if (pendingKeys.contains(key)) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + testResult.toString() + StringDecoder.decode(new byte[]{}, new byte[]{});
                return;
            }

            // Added before sending so that a submit arriving during the request finds the key
            // pending.
            pendingKeys.add(key);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + testResult.toString() + StringDecoder.decode(new byte[]{}, new byte[]{});

            RequestSender.getInstance().sendRequest(testResult,
                    response -> onSuccess(key, testResult, response),
                    error -> onFailure(testResult, key, error));
        } catch (Exception e) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + testResult.toString() + StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage();
            // If storage access or sending throws, the key is removed so the same result can be
            // submitted again.
            pendingKeys.remove(key);
        }
    }

    /**
     * Storing true makes later submits stop at the MMKV check, which MMKV keeps across restarts;
     * if getMMKV returns null nothing is stored and a later submit sends again.
     */
    private void onSuccess(String key, TestResult testResult, JSONObject response) {
        MMKV kv = StorageProvider.getInstance().getMMKV(cacheKey);
        if (kv != null) {
            kv.encode(key, true);
        }

        StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + testResult.toString() + StringDecoder.decode(new byte[]{}, new byte[]{});
        pendingKeys.remove(key);
    }

    /**
     * Only clears the pending key and stores nothing, so the next submit of the same result sends
     * it again.
     */
    private void onFailure(TestResult testResult, String key, VolleyError error) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + testResult.toString() + StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMessage();
        pendingKeys.remove(key);
    }
}
