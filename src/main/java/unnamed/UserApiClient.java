/*
 * Sends account, ad and setting reports to the server as gzipped JSON requests through one shared
 * client. Every request method follows the same steps: it builds the URL, starts from the full
 * device-info JSON, adds its own fields, wraps the body, turns on gzip, hands the request to
 * HttpExecutor and returns a RequestHandle for it. URLs come in two forms:
 * buildParamStringWithPrefix with getPath, or formatParamString with the debug-dependent suffix
 * and getServicePath. Results come back only through the success and error callbacks passed in.
 */
package unnamed;

import android.text.TextUtils;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApiClient extends BaseApiClient {

    /**
     * Lazily created shared instance; the constructor is public, so other instances can still be
     * made directly.
     */
    private static UserApiClient instance;

    public UserApiClient() {
        super(AppUtils2.getApplication());
    }

    /**
     * Synchronized so two threads racing on the first call cannot create two instances.
     */
    public static synchronized UserApiClient getInstance() {
        if (instance == null) {
            instance = new UserApiClient();
        }
        return instance;
    }

    /**
     * Reports one ad result; each AdResult field goes under its own decoded key.
     */
    public RequestHandle requestAdResult(AdResult adResult, Response2.SuccessCallback<JSONObject> callback, Response2.ErrorCallback errorCallback) throws Exception {
        String url = DeviceInfoCollector.buildParamStringWithPrefix(StringDecoder.decode(new byte[]{}, new byte[]{}), getPath(), DebugConfig.isDebug());
        //1、通用
        JSONObject requestParams = DeviceInfoCollector.getFullDeviceInfo(context);
        //2、各自
        requestParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adResult.positionId);
        requestParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adResult.adSource);
        requestParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adResult.adType);
        requestParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adResult.adId);
        requestParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adResult.ecpm);
        requestParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adResult.sessionId);
        requestParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adResult.extraInfo);
        // The body is wrapped according to the debug flag before sending, so the server receives
        // the wrapped form rather than requestParams itself.
        GzipJsonRequest jsonRequest = new GzipJsonRequest(url, DeviceInfoCollector.wrapJsonObject(requestParams, DebugConfig.isDebug()), callback, errorCallback);
        jsonRequest.setShouldGzip(true);
        HttpExecutor.execute(jsonRequest);
        // The handle is created after execute, so the request is already queued when the caller
        // receives it.
        return RequestHandle.create(jsonRequest);
    }

    /**
     * Sends only the common device info, to a URL made from the suffix and the service path.
     */
    public RequestHandle requestAuthToken(Response2.SuccessCallback<JSONObject> callback, Response2.ErrorCallback errorCallback) throws Exception {
        String url = DeviceInfoCollector.formatParamString(DeviceInfoCollector.getSuffix(DebugConfig.isDebug()), StringDecoder.decode(new byte[]{}, new byte[]{}), getServicePath(), DebugConfig.isDebug());
        JSONObject requestParams = DeviceInfoCollector.getFullDeviceInfo(context);
        GzipJsonRequest jsonRequest = new GzipJsonRequest(url, DeviceInfoCollector.wrapJsonObject(requestParams, DebugConfig.isDebug()), callback, errorCallback);
        jsonRequest.setShouldGzip(true);
        HttpExecutor.execute(jsonRequest);
        return RequestHandle.create(jsonRequest);
    }

    public RequestHandle requestRecord(Response2.SuccessCallback<JSONObject> callback, Response2.ErrorCallback errorCallback) throws Exception {
        // The suffix is kept in a local variable so the same value used for the URL can be added
        // to the response later.
        String suffix = DeviceInfoCollector.getSuffix(DebugConfig.isDebug());
        String url = DeviceInfoCollector.formatParamString(suffix, StringDecoder.decode(new byte[]{}, new byte[]{}), getServicePath(), DebugConfig.isDebug());
        JSONObject requestParams = DeviceInfoCollector.getFullDeviceInfo(context);
        // The setting is sent only when it is positive; zero or less leaves the key out.
        int setting = AppPrefs.getInstance().getSettingInt();
        if(setting > 0){
            requestParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), setting);
        }
        // The account id is added only when it is not null or empty.
        String accountId = ComponentManager.Companion.getInstance().getAccountService().getAccountId();
        if(!TextUtils.isEmpty(accountId)){
            requestParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), accountId);
        }
        // Unlike the two fields above, the enabled flag is always sent.
        requestParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppPrefs.getInstance().isSettingEnabled());
        // The success callback is wrapped so the caller's callback receives the response with the
        // suffix added.
        GzipJsonRequest jsonRequest = new GzipJsonRequest(url, DeviceInfoCollector.wrapJsonObject(requestParams, DebugConfig.isDebug()), response -> {
                try {
                    // A JSONException here is ignored, so the callback still runs without the
                    // suffix.
                    response.put(StringDecoder.decode(new byte[]{}, new byte[]{}), suffix);
                }catch (JSONException e){
                    // do nothing
                }
                callback.onSuccess(response);
        }, errorCallback);
        jsonRequest.setShouldGzip(true);
        HttpExecutor.execute(jsonRequest);
        return RequestHandle.create(jsonRequest);
    }

    /**
     * Sends only the ad id from AdResult on top of the device info.
     */
    public RequestHandle requestAdStatus(AdResult adResult, Response2.SuccessCallback<JSONObject> callback, Response2.ErrorCallback errorCallback) throws Exception {
        String url = DeviceInfoCollector.buildParamStringWithPrefix(StringDecoder.decode(new byte[]{}, new byte[]{}), getPath(), DebugConfig.isDebug());
        JSONObject requestParams = DeviceInfoCollector.getFullDeviceInfo(context);
        requestParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adResult.adId);
        GzipJsonRequest jsonRequest = new GzipJsonRequest(url, DeviceInfoCollector.wrapJsonObject(requestParams, DebugConfig.isDebug()), callback, errorCallback);
        jsonRequest.setShouldGzip(true);
        HttpExecutor.execute(jsonRequest);
        return RequestHandle.create(jsonRequest);
    }

    public RequestHandle requestByType(int type, Response2.SuccessCallback<JSONObject> callback, Response2.ErrorCallback errorCallback) throws Exception {
        String url = DeviceInfoCollector.formatParamString(DeviceInfoCollector.getSuffix(DebugConfig.isDebug()), StringDecoder.decode(new byte[]{}, new byte[]{}), getServicePath(), DebugConfig.isDebug());

        JSONObject requestParams = DeviceInfoCollector.getFullDeviceInfo(context);
        // The type value goes into the body unchanged, without range checks.
        requestParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        GzipJsonRequest jsonRequest = new GzipJsonRequest(url, DeviceInfoCollector.wrapJsonObject(requestParams, DebugConfig.isDebug()), callback, errorCallback);
        jsonRequest.setShouldGzip(true);
        HttpExecutor.execute(jsonRequest);
        return RequestHandle.create(jsonRequest);
    }

    /**
     * Sends the two Alipay ids from AlipayAuthBean under separate keys.
     */
    public RequestHandle requestAlipayBind(AlipayAuthBean alipayAuthBean, Response2.SuccessCallback<JSONObject> callback, Response2.ErrorCallback errorCallback) throws Exception {
        String url = DeviceInfoCollector.buildParamStringWithPrefix(StringDecoder.decode(new byte[]{}, new byte[]{}), getPath(), DebugConfig.isDebug());
        JSONObject requestParams = DeviceInfoCollector.getFullDeviceInfo(context);
        requestParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), alipayAuthBean.aliOpenId);
        requestParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), alipayAuthBean.aliUserId);
        GzipJsonRequest jsonRequest = new GzipJsonRequest(url, DeviceInfoCollector.wrapJsonObject(requestParams, DebugConfig.isDebug()), callback, errorCallback);
        jsonRequest.setShouldGzip(true);
        HttpExecutor.execute(jsonRequest);
        return RequestHandle.create(jsonRequest);
    }


    /**
     * Overrides the base client's sign path with a decoded constant.
     */
    @Override
    public String getSignPath() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Only the common device info is sent, with no extra fields.
     */
    public RequestHandle requestGeneric(Response2.SuccessCallback<JSONObject> callback, Response2.ErrorCallback errorCallback) throws Exception {
        String url = DeviceInfoCollector.buildParamStringWithPrefix(StringDecoder.decode(new byte[]{}, new byte[]{}), getPath(), DebugConfig.isDebug());
        JSONObject requestParams = DeviceInfoCollector.getFullDeviceInfo(context);
        GzipJsonRequest jsonRequest = new GzipJsonRequest(url, DeviceInfoCollector.wrapJsonObject(requestParams, DebugConfig.isDebug()), callback, errorCallback);
        jsonRequest.setShouldGzip(true);
        HttpExecutor.execute(jsonRequest);
        return RequestHandle.create(jsonRequest);
    }

    /**
     * Path used by every buildParamStringWithPrefix URL in this class.
     */
    public String getPath() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Same steps as requestGeneric; the only difference is the decoded path constant passed to the
     * URL builder.
     */
    public RequestHandle requestDefault(Response2.SuccessCallback<JSONObject> callback, Response2.ErrorCallback errorCallback) throws Exception {
        String url = DeviceInfoCollector.buildParamStringWithPrefix(StringDecoder.decode(new byte[]{}, new byte[]{}), getPath(), DebugConfig.isDebug());
        JSONObject requestParams = DeviceInfoCollector.getFullDeviceInfo(context);
        GzipJsonRequest jsonRequest = new GzipJsonRequest(url, DeviceInfoCollector.wrapJsonObject(requestParams, DebugConfig.isDebug()), callback, errorCallback);
        jsonRequest.setShouldGzip(true);
        HttpExecutor.execute(jsonRequest);
        return RequestHandle.create(jsonRequest);
    }



}
