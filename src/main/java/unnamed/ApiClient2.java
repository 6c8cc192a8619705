/*
 * Builds and sends gzip-enabled JSON requests to a backend through one lazily created shared
 * client. Each public method derives its URL with DeviceInfoCollector.buildParamStringWithPrefix
 * from a decoded path, the sign key from getSignKey and the debug flag. It then builds a JSON body
 * from device data, wraps it with DeviceInfoCollector.wrapJsonObject and hands a GzipJsonRequest
 * to HttpExecutor.execute. The methods differ only in which device data and extra fields go into
 * the body, and requestWithPath sends no body at all. Each returns a RequestHandle made from the
 * request, while results arrive only through the given callbacks.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import com.syvetor.basis.componentprovider.ComponentManager;

import org.json.JSONObject;

public class ApiClient2 extends BaseApiClient {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed client.
     */
    private static volatile ApiClient2 instance;

    /**
     * Private so instances come only from getInstance; the base class receives the application
     * from AppUtils2.
     */
    private ApiClient2() {
        super(AppUtils2.getApplication());
    }

    /**
     * The unsynchronized first check skips the lock once the client exists, and the second check
     * inside the lock stops two threads that both saw null from each creating a client.
     */
    public static ApiClient2 getInstance() {
        if (instance == null) {
            synchronized (ApiClient2.class) {
                if (instance == null) {
                    instance = new ApiClient2();
                }
            }
        }
        return instance;
    }

    @Override
    public String getUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * The body is the wrapped result of buildWrappedInfo(context, false) with no extra fields; an
     * exception while building the URL or body reaches the caller before anything is sent.
     */
    public RequestHandle requestPlain(Response2.SuccessCallback<JSONObject> successCallback, 
                                    Response2.ErrorCallback errorCallback) throws Exception {
        String requestUrl = DeviceInfoCollector.buildParamStringWithPrefix(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 
                getSignKey(), 
                DebugConfig.isEnabled());
        
        JSONObject deviceInfo = DeviceInfoCollector.buildWrappedInfo(context, false);
        GzipJsonRequest request = new GzipJsonRequest(
                requestUrl,
                DeviceInfoCollector.wrapJsonObject(deviceInfo, DebugConfig.isEnabled()),
                successCallback,
                errorCallback
        );
        // Set before execute so the executor sees the gzip setting for this request.
        request.setShouldGzip(true);
        HttpExecutor.execute(request);
        return RequestHandle.create(request);
    }

    public RequestHandle requestWithDeviceInfo(Response2.SuccessCallback<JSONObject> successCallback,
                                             Response2.ErrorCallback errorCallback) throws Exception {
        String requestUrl = DeviceInfoCollector.buildParamStringWithPrefix(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 
                getSignKey(), 
                DebugConfig.isEnabled());
        
        // Unlike requestPlain, this starts from getFullDeviceInfo and then adds extra fields to
        // it.
        JSONObject deviceInfo = DeviceInfoCollector.getFullDeviceInfo(context);
        // Any exception in this block is printed and swallowed, so the request still goes out with
        // whatever fields were put before the failure; if getOrderId throws, for example, the
        // order, channel, source, plan and account fields are all left out.
        try {
            String deviceId = DeviceInfo.getDeviceId(context);
            if (!TextUtils.isEmpty(deviceId)) {
                // A null or empty device id adds no field; otherwise its default-charset bytes are
                // compressed by LzCodec with the argument 3, Base64 encoded without line breaks,
                // and turned back into a String using a decoded charset name.
                byte[] compressed = LzCodec.compress(deviceId.getBytes(), 3);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        new String(Base64.encode(compressed, Base64.NO_WRAP), StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
            String orderId = ComponentManager.Companion.getInstance().getOrderProvider().getOrderId();
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), orderId);
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppPrefs.getInstance().getChannel());
            // Runs after the channel is put and before the source, plan and account ids are read
            // from AppPrefs.
            ComponentManager.Companion.getInstance().getConfigProvider().checkConfig();
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppPrefs.getInstance().getSourceId());
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppPrefs.getInstance().getPlanId());
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppPrefs.getInstance().getAccountId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        GzipJsonRequest request = new GzipJsonRequest(
                requestUrl,
                DeviceInfoCollector.wrapJsonObject(deviceInfo, DebugConfig.isEnabled()),
                successCallback,
                errorCallback
        );
        request.setShouldGzip(true);
        HttpExecutor.execute(request);
        return RequestHandle.create(request);
    }

    public RequestHandle requestWithPath(Response2.SuccessCallback<JSONObject> successCallback,
                                       Response2.ErrorCallback errorCallback) throws Exception {
        // The path is a decoded prefix, the segment from getPathSegment for the application and a
        // decoded suffix, joined before the signing parameters are added.
        String requestUrl = DeviceInfoCollector.buildParamStringWithPrefix(
                StringDecoder.decode(new byte[]{}, new byte[]{})
                        + DeviceInfoCollector.getPathSegment(AppUtils2.getApplication())
                        + StringDecoder.decode(new byte[]{}, new byte[]{}), 
                getSignKey(), 
                DebugConfig.isEnabled());
        
        // A null body is passed, so this request carries only what the URL holds.
        GzipJsonRequest request = new GzipJsonRequest(requestUrl, null, successCallback, errorCallback);
        request.setShouldGzip(true);
        HttpExecutor.execute(request);
        return RequestHandle.create(request);
    }

    public RequestHandle requestSigned(String content,
                                     Response2.SuccessCallback<JSONObject> successCallback,
                                     Response2.ErrorCallback errorCallback) throws Exception {
        String requestUrl = DeviceInfoCollector.buildParamStringWithPrefix(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 
                getSignKey(), 
                DebugConfig.isEnabled());
        
        // The caller's content goes under one key next to the full device info; JSONObject.put
        // replaces any device field that has the same key.
        JSONObject params = DeviceInfoCollector.getFullDeviceInfo(context);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), content);
        
        GzipJsonRequest request = new GzipJsonRequest(
                requestUrl,
                DeviceInfoCollector.wrapJsonObject(params, DebugConfig.isEnabled()),
                successCallback,
                errorCallback
        );
        request.setShouldGzip(true);
        HttpExecutor.execute(request);
        return RequestHandle.create(request);
    }

    public RequestHandle requestByIndex(int taskIndex,
                                      Response2.SuccessCallback<JSONObject> successCallback,
                                      Response2.ErrorCallback errorCallback) throws Exception {
        // The id from getOrCreateUniqueId is sent in the body together with taskIndex.
        String tempKey = AppUtils2.getOrCreateUniqueId();
        String requestUrl = DeviceInfoCollector.buildParamStringWithPrefix(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 
                getSignKey(), 
                DebugConfig.isEnabled());
        
        JSONObject params = DeviceInfoCollector.buildWrappedInfo(context, false);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tempKey);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), taskIndex);
        
        GzipJsonRequest request = new GzipJsonRequest(
                requestUrl,
                DeviceInfoCollector.wrapJsonObject(params, DebugConfig.isEnabled()),
                successCallback,
                errorCallback
        );
        request.setShouldGzip(true);
        HttpExecutor.execute(request);
        return RequestHandle.create(request);
    }

}
