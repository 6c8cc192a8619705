/*
 * Double-checked lazy singleton on BaseApiClient that sends one statistic code per call.
 * uploadStatistic builds the URL from the service path, collects the full device info, adds the
 * code under "code", wraps the object with the same debug flag that is used for the host, and
 * executes a gzip-enabled request. Exceptions while building the request propagate to the caller,
 * and the callbacks are handed to the request.
 */
package com.syvetor.basis.statistics;

import org.json.JSONObject;

import unnamed.AppUtils2;
import unnamed.BaseApiClient;
import unnamed.DebugConfig;
import unnamed.DeviceInfoCollector;
import unnamed.GzipJsonRequest;
import unnamed.HttpExecutor;
import unnamed.Response2;

/**
 * 统计打点上报到应用服务端
 */
public class StatisticNetModel extends BaseApiClient {

    private static final String KEY_CODE = "code";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile StatisticNetModel instance;

    private StatisticNetModel() {
        super(AppUtils2.getApplication());
    }

    public static StatisticNetModel getInstance() {
        if (instance == null) {
            synchronized (StatisticNetModel.class) {
                if (instance == null) {
                    instance = new StatisticNetModel();
                }
            }
        }
        return instance;
    }

    /**
     * 上报编号为 code 的打点
     */
    public void uploadStatistic(int code, Response2.SuccessCallback<JSONObject> callback,
                                Response2.ErrorCallback errorCallback) throws Exception {
        String url = DeviceInfoCollector.prependHost(getServicePath(), DebugConfig.isDebug());
        JSONObject params = DeviceInfoCollector.getFullDeviceInfo(context);
        params.put(KEY_CODE, code);
        GzipJsonRequest request = new GzipJsonRequest(url,
                DeviceInfoCollector.wrapJsonObject(params, DebugConfig.isDebug()), callback, errorCallback);
        request.setShouldGzip(true);
        HttpExecutor.execute(request);
    }
}
