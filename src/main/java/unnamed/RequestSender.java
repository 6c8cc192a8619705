/*
 * Reports a test result to the server. A lazily created singleton API client builds the URL from a
 * decoded path, the app id and the debug flag. It adds the result's match flag, owner and test
 * name to the full device-info JSON and sends it gzip-compressed through HttpExecutor.
 */
package unnamed;

import org.json.JSONObject;

public class RequestSender extends BaseApiClient {
    private static volatile RequestSender instance;

    public RequestSender() {
        super(AppUtils2.getApplication());
    }

    @Override
    public String getTag() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Double-checked creation; the volatile field makes other threads see a fully built instance.
     */
    public static RequestSender getInstance() {
        if (instance == null) {
            synchronized (RequestSender.class) {
                if (instance == null) {
                    instance = new RequestSender();
                }
            }
        }
        return instance;
    }

    /**
     * The outcome arrives only through the two callbacks; the handle is returned right after the
     * request is handed to HttpExecutor.
     */
    public RequestHandle sendRequest(TestResult result, Response2.SuccessCallback<JSONObject> successCallback, Response2.ErrorCallback errorCallback) throws Exception {
        String url = DeviceInfoCollector.buildParamStringWithPrefix(StringDecoder.decode(new byte[]{}, new byte[]{}), this.getAppId(), DebugConfig.isDebug());
        JSONObject params = DeviceInfoCollector.getFullDeviceInfo(context);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), result.isMatch);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), result.owner);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), result.testName);

        GzipJsonRequest request = new GzipJsonRequest(url, DeviceInfoCollector.wrapJsonObject(params, DebugConfig.isDebug()), successCallback, errorCallback);
        request.setShouldGzip(true);
        HttpExecutor.execute(request);
        return RequestHandle.create(request);
    }
}
