/*
 * Sends a JSON request and sorts the server's reply into a success callback or an error callback.
 * parseNetworkResponse turns the raw bytes into a JSONObject. handleResponse then reads a nested
 * object for a status code and a sub code, and passes the reply on as success only when the status
 * is 1 and the sub code is 0. Every other reply is wrapped by buildServerError. Both constructors
 * keep the URL and the serialized body for logging, and install the same retry policy.
 */
package unnamed;

import android.util.Log;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.syvetor.basis.net.CommonServerError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求json格式数据的request
 */
public class ServerJsonRequest extends Request2 {
	/**
	 * Status value that, together with a sub code of 0, marks a reply as successful in
	 * handleResponse.
	 */
	public final static int SUCCESS_CODE = 1;// 请求成功返回码

	/**
	 * 是否是详细输出
	 */
	private boolean verbose = false;

	private String url;
	/**
	 * Snapshot of the request object taken at construction, so later edits to that JSONObject do
	 * not show up in the logs.
	 */
	private String requestBody;

	public ServerJsonRequest(int method, String url, JSONObject requestObject,
			Response2.Listener<JSONObject> successListener,
			Response2.ErrorListener errorListener) {
		super(method, url, requestObject, successListener, errorListener);
		this.url = url;
		// requestObject must be non-null here, because this constructor does not substitute an
		// empty object as the other one does.
		this.requestBody = requestObject.toString();
		applyRetryPolicy();
	}

	/**
	 * Uses the constructor without a method argument, then sets verbose so that getUrl picks the
	 * verbose prefix.
	 */
	public static ServerJsonRequest createVerboseRequest(String url,
			JSONObject query, Response2.Listener<JSONObject> listener,
			Response2.ErrorListener errorListener) {
		ServerJsonRequest request = new ServerJsonRequest(url, query, listener,
				errorListener);
		request.setVerbose(true);
		return request;
	}

	/**
	 * 设置request的重试策略
	 */
	private void applyRetryPolicy() {
		int timeout = 10000;
		// Passes 10000 as the timeout and zero for the other two settings.
		setRetryPolicy(new RetryPolicy(timeout, 0, 0.0f));
	}

	/**
	 * 创建请求错误异常
	 */
	public static CommonServerError buildServerError(String url,
			String requestBody, JSONObject response, JSONObject innerObject,
			int errorCode) {
		// optInt yields 0 when the field is missing or not numeric, instead of throwing.
		int code = innerObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
		String serverMessage = innerObject
				.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
		// 错误码为4时向用户提示服务端消息
		if (code == 4) {
			MessageHelper.show(AppUtils2.getApplication(), serverMessage);
		}

		CommonServerError error = new CommonServerError(StringDecoder.decode(new byte[]{}, new byte[]{})
				+ innerObject.toString());
		// Status keeps the caller's code, while errorCode keeps the inner code read above, so both
		// levels reach the listener.
		error.setStatus(errorCode);
		error.setErrorCode(code);
		error.setMessage(serverMessage);

		if (DebugConfig.isDebugEnabled()) {
			Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
					StringDecoder.decode(new byte[]{}, new byte[]{}) + code + "   " + serverMessage
							+ "   " + url);
		}

		// Error replies are written to the log file whether or not debug mode is on.
		LogFileWriter.getInstance().logJson(url, requestBody, response);
		return error;
	}

	public void setVerbose(boolean isVerbose) {
		this.verbose = isVerbose;
	}

	@Override
	public void handleResponse(JSONObject response) {
		try {
			// 请求返回的数据
			AppLog.logWarning(response.toString());

			if (DebugConfig.isDebugEnabled()) {
				String logText = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), url, requestBody,
						response.toString());
				StringDecoder.decode(new byte[]{}, new byte[]{});
				String logLine = "\n" + logText;
			}

			// 返回的状态码
			JSONObject innerObject = response
					.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
			// getJSONObject above throws when the nested object is absent, which ends in the catch
			// as a ParseError; a missing status reads as 0 and fails the success test.
			int errorCode = innerObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
			int subCode = innerObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
					0);

			// Status 1 with sub code 0 succeeds, status 1 with sub code 2 becomes an error, and
			// status 0 becomes an error.
			if (errorCode == SUCCESS_CODE && subCode == 0) {
				super.handleResponse(response);
			} else {
				CommonServerError error = buildServerError(url, requestBody,
						response, innerObject, errorCode);
				super.handleError(error);
			}

			if (DebugConfig.isDebugEnabled()) {
				int elapsedTime = response.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
				// In debug mode only, replies whose elapsed field is above 500 are logged along
				// with the request info.
				if (elapsedTime > 500) {
					Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
							StringDecoder.decode(new byte[]{}, new byte[]{}) + elapsedTime + "   "
									+ getRequestInfo());
				}
			}

			// Runs for every reply that parsed, on both the success path and the error path.
			LogFileWriter.getInstance().logJsonAboveThreshold(url, requestBody,
					response);

		} catch (JSONException e) {
			e.printStackTrace();
			ParseError parseError = new ParseError(e);
			super.handleError(parseError);
		}
	}

	@Override
	public String getUrl() {
		// Both branches append the same query string and differ only in the decoded prefix.
		if (verbose) {
			return StringDecoder.decode(new byte[]{}, new byte[]{}) + buildQueryString();
		} else {
			return StringDecoder.decode(new byte[]{}, new byte[]{}) + buildQueryString();
		}
	}

	@Override
	public void handleError(VolleyError error) {
		// The listener is notified first, and the logging that follows happens only in debug mode.
		super.handleError(error);

		if (DebugConfig.isDebugEnabled()) {
			String errorMessage = String.format(StringDecoder.decode(new byte[]{},
					new byte[]{}),
					url, requestBody, error.toString());
			StringDecoder.decode(new byte[]{}, new byte[]{});
			String logLine = "\n" + errorMessage;

			LogFileWriter.getInstance().logMessage(url, errorMessage);
		}
	}

	@Override
	public Response2<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			byte[] responseData = response.data;
			String data = FileUtil.readTextFromBytes(responseData);
			JSONObject jsonObject = new JSONObject(data);
			return Response2.success(jsonObject,
					CacheHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response2.error(new ParseError(e));
		}
	}

	public ServerJsonRequest(String url, JSONObject requestObject,
			Response2.Listener<JSONObject> successListener,
			Response2.ErrorListener errorListener) {
		super(url, requestObject, successListener, errorListener);
		this.url = url;
		// A null body becomes an empty object for logging, but the superclass has already received
		// the original argument.
		if (requestObject == null)
			requestObject = new JSONObject();
		this.requestBody = requestObject.toString();

		AppLog.logWarning(requestObject.toString());

		applyRetryPolicy();
	}
}
