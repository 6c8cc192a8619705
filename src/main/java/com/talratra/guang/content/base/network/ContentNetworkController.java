/*
 * Fetches a content position config from the app server. getContentConfig returns a one-shot
 * request object: register success and error callbacks on it, then call execute. execute sends the
 * full device info plus appId as a gzipped JSON request through HttpExecutor. The response is
 * parsed into ContentConfig from its "data" object, or from the whole body when there is none.
 * Success and every failure path are delivered on the main thread through MainThread.post.
 * Callbacks are read only when the result arrives, but should be registered before execute so that
 * none is missed.
 */
package com.talratra.guang.content.base.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.talratra.guang.content.base.model.ContentConfig;

import org.json.JSONObject;

import unnamed.BaseApiClient;
import unnamed.DebugConfig;
import unnamed.DeviceInfoCollector;
import unnamed.GzipJsonRequest;
import unnamed.HttpExecutor;
import unnamed.MainThread;
import unnamed.Response2;

/**
 * 从应用服务端取内容位配置
 */
public class ContentNetworkController extends BaseApiClient {

    private static final String KEY_APP_ID = "appId";
    private static final String KEY_DATA = "data";

    public ContentNetworkController(Context context) {
        super(context);
    }

    /**
     * 按内容位 key 取配置；调用 execute() 发出请求
     */
    public ContentConfigRequest getContentConfig(String appId) {
        return new ContentConfigRequest(appId);
    }

    /**
     * An inner (non-static) class, so execute can use the outer client's context and
     * getServicePath.
     */
    public final class ContentConfigRequest {
        private final String appId;
        private Response2.SuccessCallback<ContentConfig> successCallback;
        private Response2.ErrorCallback errorCallback;

        ContentConfigRequest(String appId) {
            this.appId = appId;
        }

        public ContentConfigRequest setSuccessCallback(Response2.SuccessCallback<ContentConfig> callback) {
            this.successCallback = callback;
            return this;
        }

        public ContentConfigRequest setErrorCallback(Response2.ErrorCallback callback) {
            this.errorCallback = callback;
            return this;
        }

        /**
         * Any exception while building the URL, params or request is wrapped in a VolleyError and
         * goes to the same error callback as network failures.
         */
        public void execute() {
            try {
                // The debug flag decides which host is put in front of the service path.
                String url = DeviceInfoCollector.prependHost(getServicePath(), DebugConfig.isDebug());
                JSONObject params = DeviceInfoCollector.getFullDeviceInfo(context);
                params.put(KEY_APP_ID, appId);
                GzipJsonRequest request = new GzipJsonRequest(url,
                        DeviceInfoCollector.wrapJsonObject(params, DebugConfig.isDebug()),
                        response -> onResponse(response),
                        error -> notifyError(error));
                request.setShouldGzip(true);
                HttpExecutor.execute(request);
            } catch (Exception e) {
                notifyError(new VolleyError(e));
            }
        }

        private void onResponse(JSONObject response) {
            ContentConfig config = null;
            if (response != null) {
                JSONObject data = response.optJSONObject(KEY_DATA);
                // Falls back to the whole body when there is no "data" object. For example,
                // {"data":{"contentPosId":"p1"}} and {"contentPosId":"p1"} both give contentPosId
                // "p1".
                config = JSON.parseObject((data != null ? data : response).toString(), ContentConfig.class);
            }
            // A null response, or a parse that yields null, is reported as an error with an empty
            // VolleyError.
            if (config == null) {
                notifyError(new VolleyError());
                return;
            }
            // Copied into a final local so that the posted lambda can capture it.
            final ContentConfig result = config;
            if (successCallback != null) {
                // Posted to the main thread, so the callback can update views directly.
                MainThread.post(() -> successCallback.onSuccess(result));
            }
        }

        /**
         * When no error callback is set, the failure is dropped.
         */
        private void notifyError(VolleyError error) {
            if (errorCallback != null) {
                MainThread.post(() -> errorCallback.onError(error));
            }
        }
    }
}
