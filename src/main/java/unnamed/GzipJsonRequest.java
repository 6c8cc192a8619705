/*
 * Sends a JSON payload in an encoded body and turns the reply into either a success or a
 * CommonServerError. The constructor encodes payload.toString() with aEn3 and installs a callback
 * that parses the reply text into a JSONObject. parseNetworkResponse reads the raw bytes as text
 * and decodes them with aDe3. deliverResponse then checks two codes inside a nested object to
 * choose success or failure. deliverError wraps any error into a CommonServerError whose response
 * is a small JSON object carrying a flag and, when it parses, the server body.
 */
package unnamed;

import com.android.encode.encode24.GZEncodeUtils;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.syvetor.basis.net.CommonServerError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带GZIP压缩的JSON请求类，继承自Request3<String>
 */
public class GzipJsonRequest extends Request3<String> {
    /**
     * Passed as the method argument where a caller wants the value 1 instead of the default -1.
     */
    public static final int METHOD_POST = 1;
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Kept, together with payload, only for building errors and logging, since the request body
     * itself is the encoded form.
     */
    private String url;
    private String payload;

    /**
     * 创建带GZIP压缩的JSON请求（完整参数）
     * @param method 请求方法
     * @param url 请求URL
     * @param payload 请求载荷JSON
     * @param successListener 成功监听器
     * @param errorListener 错误监听器
     */
    public GzipJsonRequest(int method, String url, JSONObject payload, 
                          Response2.SuccessCallback<JSONObject> successListener,
                          Response2.ErrorCallback errorListener) {
        // payload.toString() runs here and again below, so a null payload throws before any field
        // is set.
        super(method, url, GZEncodeUtils.aEn3(payload.toString()),
            s -> {
                // A null success listener makes a good reply silently dropped; a JSON failure here
                // goes straight to errorListener and skips this class's deliverError wrapping.
                if (successListener != null) {
                    try {
                        JSONObject json = new JSONObject(s);
                        successListener.onResponse(json);
                    } catch (JSONException e) {
                        errorListener.onErrorResponse(new VolleyError(e));
                    }
                }
            }, errorListener);

        this.url = url;
        this.payload = payload.toString();

        // 添加重试策略
        addRetryPolicy();
    }

    /**
     * 创建带GZIP压缩的JSON请求（使用默认请求方法 -1）
     * @param url 请求URL
     * @param payload 请求载荷JSON
     * @param successListener 成功监听器
     * @param errorListener 错误监听器
     */
    public GzipJsonRequest(String url, JSONObject payload, 
                          Response2.SuccessCallback<JSONObject> successListener,
                          Response2.ErrorCallback errorListener) {
        // Uses -1 as the method value instead of METHOD_POST.
        this(-1, url, payload, successListener, errorListener);
    }

    /**
     * 设置重试策略
     */
    private void addRetryPolicy() {
        // Runs from every constructor, so each instance starts with 10000, 0 and 0.0F unless the
        // policy is replaced later.
        setRetryPolicy(new RetryPolicy(10000, 0, 0.0F));
    }

    /**
     * 构建服务器错误对象
     * @param url 请求URL
     * @param payload 请求载荷
     * @param response 响应JSON
     * @param responseText 响应文本
     * @param status 响应状态码
     * @return CommonServerError对象
     */
    public static CommonServerError buildServerError(String url, String payload, JSONObject response, 
                                                   String responseText, int status) {
        // opt lookups mean a missing field yields 0 or an empty string instead of throwing.
        int errorCode = response.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String message = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // The error's message is a fixed prefix followed by the response JSON text.
        CommonServerError error = new CommonServerError(StringDecoder.decode(new byte[]{}, new byte[]{}) + response);
        error.setStatus(status);
        error.setErrorCode(errorCode);
        error.setMessage(message);
        error.setResponse(responseText);

        LogFileWriter.getInstance().logJson(url, payload, response);
        return error;
    }

    @Override
    public Response2<String> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // 解码GZIP响应
            String json = GZEncodeUtils.aDe3(FileUtil.readTextFromBytes(networkResponse.data));
            return Response2.success(json, CacheHeaderParser.parseCacheHeaders(networkResponse));
        } catch (Exception e) {
            return Response2.error(new ParseError(e));
        }
    }
 
    @Override
    public void deliverResponse(String response) {
        try {
            // Goes through this class's override, so a null body is wrapped like any other
            // failure.
            if (response == null) {
                deliverError(new VolleyError(StringDecoder.decode(new byte[]{}, new byte[]{})));
                return;
            }

            JSONObject json = new JSONObject(response);
            if (DebugConfig.isDebug()) {
                String msg = "\n" + String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), url, payload, json.toString());
            }

            // getJSONObject throws if the nested object is missing, which lands in the ParseError
            // branch and is not wrapped.
            JSONObject jsonResponse = json.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int code = jsonResponse.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int errorCode = jsonResponse.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);

            // Example: code 1 with error code 0 succeeds; code 1 with error code 5 fails, and the
            // status stored on the error is that code 1, not an HTTP status.
            if (code == 1 && errorCode == 0) {
                super.deliverResponse(response);
            } else {
                super.deliverError(buildServerError(url, payload, jsonResponse, response, code));
            }

            // Runs after delivery in both branches.
            LogFileWriter.getInstance().logJsonAboveThreshold(url, payload, jsonResponse);
        } catch (JSONException e) {
            super.deliverError(new ParseError(e));
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        JSONObject obj = new JSONObject();

        try {
            // Every wrapped error carries this flag set to 1.
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
        } catch (Exception ignored) {
        }

        // 尝试获取并添加响应数据
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new JSONObject(new String(error.networkResponse.data)));
            } catch (Exception ignored) {
            }
        }

        // Only the built JSON text is kept; other details of the original error are not copied
        // onto it.
        CommonServerError finalError = new CommonServerError();
        finalError.setResponse(obj.toString());
        super.deliverError(finalError);

        if (DebugConfig.isDebug()) {
            String log = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), url, payload, error.toString());
            String msg = "\n" + log;
            LogFileWriter.getInstance().logMessage(url, log);
        }
    }

    /**
     * 选择请求内容类型的前缀（默认true）
     * @param zip 是否使用压缩内容类型
     */
    public void setShouldGzip(boolean zip) {
        shouldGzip = zip;
    }
    
    /**
     * Defaults to true, so the first content-type prefix applies unless setShouldGzip(false) is
     * called.
     */
    private boolean shouldGzip = true;

    @Override
    public String getBodyContentType() {
        // The params encoding is appended to whichever of the two decoded prefixes is chosen.
        return shouldGzip ? StringDecoder.decode(new byte[]{}, new byte[]{}) + this.getParamsEncoding() : 
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + this.getParamsEncoding();
    }
}
