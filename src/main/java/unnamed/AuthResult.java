/*
 * Parses the map returned by Alipay's AuthTask.authV2. The constructor copies resultStatus, result
 * and memo, then splits result as an &-separated name=value string into auth code, open id, result
 * code and user id. A field whose key never appears stays null, and the getters just return the
 * fields.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权（AuthTask.authV2）的返回结果
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;
    private String userId;

    /**
     * When removeBrackets is true, one surrounding double quote is stripped from each parsed
     * value; a null rawResult leaves every field null.
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(key, "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(key, "memo")) {
                memo = entry.getValue();
            }
        }
        // Without a result string, only the three top-level fields are set.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // For example, result auth_code="A1"&user_id="7" with removeBrackets true gives authCode
        // A1 and userId 7; a repeated name keeps its last value.
        for (String pair : result.split("&")) {
            int index = pair.indexOf('=');
            // Skips pieces with no '=' (index -1) or an empty name (index 0); the value is
            // everything after the first '=', so any later '=' stays in it.
            if (index <= 0) {
                continue;
            }
            String name = pair.substring(0, index);
            String value = pair.substring(index + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if ("alipay_open_id".equals(name)) {
                alipayOpenId = value;
            } else if ("auth_code".equals(name)) {
                authCode = value;
            } else if ("result_code".equals(name)) {
                resultCode = value;
            } else if ("user_id".equals(name)) {
                userId = value;
            }
        }
    }

    /**
     * The leading and trailing quotes are removed independently, so "abc becomes abc and a lone
     * quote becomes an empty string.
     */
    private static String removeBrackets(String value) {
        if (value.startsWith("\"")) {
            value = value.substring(1);
        }
        if (value.endsWith("\"")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    public String getUserId() {
        return userId;
    }
}
