/*
 * Lazily creates one API client bound to the application context and uses it to send device-info
 * requests. sendJsonRequest builds the URL from a prefix and the host, gathers full device info,
 * adds the key, action and source fields, wraps the object and sends it as a GzipJsonRequest. It
 * returns a handle to that request.
 */
package unnamed;

import org.json.JSONObject;

public class GzipRequestManager extends BaseApiClient {
    /**
     * volatile is needed so the double-checked lock below never publishes a half-built instance.
     */
    private static volatile GzipRequestManager instance;

    public static GzipRequestManager getInstance() {
        if (instance == null) {
            synchronized (GzipRequestManager.class) {
                if (instance == null) {
                    instance = new GzipRequestManager();
                }
            }
        }
        return instance;
    }

    private GzipRequestManager() {
        super(AppUtils2.getApplication());
    }

    @Override
    public String getTag() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
    /**
     * Declared to throw Exception because JSONObject.put and the helper calls may fail before
     * anything is sent.
     */
    public RequestHandle sendJsonRequest(String key, String action,
                                         int source,
                                         Response2.SuccessCallback<JSONObject> successCallback,
                                         Response2.ErrorCallback errorCallback) throws Exception {
        String url = DeviceInfoCollector.buildParamStringWithPrefix(StringDecoder.decode(new byte[]{}, new byte[]{}), getHost(), DebugConfig.isDebug());

        JSONObject data = DeviceInfoCollector.getFullDeviceInfo(context);
        data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
        data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), action);
        data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), source);
        JSONObject payload = DeviceInfoCollector.wrapJsonObject(data, DebugConfig.isDebug());

        GzipJsonRequest request = new GzipJsonRequest(url,
                payload, successCallback, errorCallback);
        // Matches the request's default, so the first content-type prefix is used.
        request.setShouldGzip(true);
        HttpExecutor.execute(request);

        // The handle wraps the same request object that was passed to HttpExecutor.
        return RequestHandle.of(request);
    }
}
