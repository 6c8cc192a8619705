/*
 * A lazily created singleton that posts JSON to a fixed endpoint, packing the caller's data into
 * one encoded field. buildEncodedPayload adds version, app info and a timestamp, then
 * LzCodec-compresses the data and Base64-encodes it. Both post methods put that string into the
 * full device info, wrap it, and send a gzip-enabled GzipJsonRequest through HttpExecutor,
 * returning a handle. postRequest first adds a stored setting value to the data;
 * postRequestWithTimeout sets its own retry policy instead.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * 带压缩功能的请求客户端
 * 用于发送压缩后的JSON数据
 */
public class SignedRequestClient extends BaseApiClient {

    /**
     * 单例实例，使用volatile和双重检查锁定确保线程安全
     */
    private static volatile SignedRequestClient instance;

    /**
     * 私有构造函数，防止外部实例化
     * 获取应用上下文用于请求处理
     */
    private SignedRequestClient() {
        // The application context becomes this.context, which device info collection relies on.
        super(AppUtils2.getApplication());
    }

    /**
     * 对数据进行压缩和Base64编码处理
     * 附加配置信息、应用信息和时间戳
     *
     * @param data 原始JSON数据
     * @return 处理后的Base64编码字符串
     */
    private String buildEncodedPayload(JSONObject data) {
        try {
            // Changes the caller's JSONObject in place, so these three fields stay on it after the
            // call.
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppConfig4.sdkVersion);
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoCollector.collectAppInfo(this.context));
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            // 压缩数据并转换为Base64字符串
            byte[] compressed = LzCodec.compress(data.toString().getBytes(), 3);
            // Flag 2 is Base64.NO_WRAP, so the encoded string has no line breaks.
            return new String(Base64.encode(compressed, 2), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // On any failure the plain JSON text is returned, and the field then carries
            // uncompressed JSON instead of Base64.
            e.printStackTrace();
            // 发生异常时返回原始数据字符串
            return data.toString();
        }
    }

    /**
     * 获取SignedRequestClient的单例实例。
     * 使用双重检查锁定模式保证线程安全和性能。
     *
     * @return SignedRequestClient的唯一实例
     */
    public static SignedRequestClient getInstance() {
        // 第一次检查，不加锁以提高性能
        if (null == instance) {
            // 加同步块，确保线程安全
            synchronized (SignedRequestClient.class) {
                // 第二次检查，创建实例前再次检查
                if (null == instance) {
                    // 创建单例实例
                    instance = new SignedRequestClient();
                }
            }
        }
        // 返回实例
        return instance;
    }

    @Override
    public String getEndpoint() {
        // The same path is returned on every call.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 发送带压缩的POST请求
     *
     * @param data 请求数据
     * @param successListener 成功回调
     * @param errorListener 错误回调
     * @return 请求句柄
     */
    public RequestHandle postRequest(JSONObject data, Response2.SuccessCallback<JSONObject> successListener, Response2.ErrorCallback errorListener) throws Exception {
        // 构建带前缀的请求参数字符串
        String endpoint = DeviceInfoCollector.buildParamStringWithPrefix(StringDecoder.decode(new byte[]{}, new byte[]{}), getUrlPrefix(), DebugConfig.isDebug());

        // 获取完整的设备信息
        JSONObject deviceInfo = DeviceInfoCollector.getFullDeviceInfo(this.context);

        // 获取配置值并添加到请求数据中
        int settingValue = AppPrefs.getInstance().getSettingInt();

        // Added to data before encoding, so this value travels inside the compressed payload
        // rather than in deviceInfo.
        data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), settingValue);
        // The whole encoded payload sits under one key of the device info object.
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), buildEncodedPayload(data));

        // 创建并发送带GZIP压缩的请求
        GzipJsonRequest request = new GzipJsonRequest(endpoint, DeviceInfoCollector.wrapJsonObject(deviceInfo, DebugConfig.isDebug()), successListener, errorListener);
        // Gzip applies to the full request body, on top of the LzCodec compression of the inner
        // payload.
        request.setShouldGzip(true);
        HttpExecutor.execute(request);
        return RequestHandle.create(request);
    }

    /**
     * 发送带超时设置的压缩请求
     *
     * @param data 请求数据
     * @param successListener 成功回调
     * @param errorListener 错误回调
     * @return 请求句柄
     */
    public RequestHandle postRequestWithTimeout(JSONObject data, Response2.SuccessCallback<JSONObject> successListener, Response2.ErrorCallback errorListener) throws Exception {
        // 构建带前缀的请求参数字符串
        String endpoint = DeviceInfoCollector.buildParamStringWithPrefix(StringDecoder.decode(new byte[]{}, new byte[]{}), getUrlPrefix(), DebugConfig.isDebug());

        // 获取完整的设备信息并添加压缩后的数据
        JSONObject deviceInfo = DeviceInfoCollector.getFullDeviceInfo(this.context);
        // Unlike postRequest, no setting value is added to data here.
        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), buildEncodedPayload(data));

        // 创建并配置请求,设置超时时间为5000毫秒
        GzipJsonRequest request = new GzipJsonRequest(endpoint, DeviceInfoCollector.wrapJsonObject(deviceInfo, DebugConfig.isDebug()), successListener, errorListener);
        request.setShouldGzip(true);
        // Apart from this retry policy, the request is built and sent the same way as in
        // postRequest.
        request.setRetryPolicy(new RetryPolicy(5000, 0, 0.0F));
        HttpExecutor.execute(request);
        return RequestHandle.create(request);
    }
}
