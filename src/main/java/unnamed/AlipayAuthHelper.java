/*
 * Runs the Alipay app authorization flow and reports the outcome to an AuthCallback. authenticate
 * first asks UserApiClient for the auth info, which arrives as Base64 text of compressed bytes,
 * decodes and decompresses it to a UTF-8 string, then hands it to the Alipay SDK's AuthTask. The
 * returned status and memo are mapped to onSuccess, onCancel or onError through the notify
 * helpers, which tolerate a null callback.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.sdk.app.AuthTask;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public class AlipayAuthHelper {

    private static final String RESPONSE_KEY =StringDecoder.decode(new byte[]{},new byte[]{});
    private static final String SUCCESS_STATUS = StringDecoder.decode(new byte[]{},new byte[]{});
    private static final String CANCEL_STATUS = StringDecoder.decode(new byte[]{},new byte[]{});
    private static final String FAILURE_STATUS = StringDecoder.decode(new byte[]{},new byte[]{});
    private static final String EXTRA_KEY = StringDecoder.decode(new byte[]{},new byte[]{});
    private static final String SUCCESS_MEMO = StringDecoder.decode(new byte[]{},new byte[]{});
    private static final String ERROR_MEMO = StringDecoder.decode(new byte[]{},new byte[]{});
    private static final String PARAM_KEY =  StringDecoder.decode(new byte[]{},new byte[]{});


    /**
     * With a null callback each notify helper does nothing, so authenticate can be called without
     * one.
     */
    private static void notifySuccess(AuthCallback callback, AlipayAuthBean result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    private static void notifyError(AuthCallback callback, String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }

    private static void notifyCancel(AuthCallback callback) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    public static void authenticate(final Activity activity, final AuthCallback callback) {
        try {
            UserApiClient.getInstance().requestGeneric(response -> {
                JSONObject data = response.optJSONObject(StringDecoder.decode(new byte[]{},new byte[]{}));
                // A missing data object or an empty payload ends the flow with onError before the
                // SDK is reached.
                if (data == null) {
                    notifyError(callback, StringDecoder.decode(new byte[]{},new byte[]{}));
                    return;
                }
                String compressedData = data.optString(StringDecoder.decode(new byte[]{},new byte[]{}));
                data.optString(StringDecoder.decode(new byte[]{},new byte[]{}));
                if (TextUtils.isEmpty(compressedData)) {
                    notifyError(callback, StringDecoder.decode(new byte[]{},new byte[]{}));
                    return;
                }
                // Base64.decode throws IllegalArgumentException on malformed text; the
                // decompressed bytes are read as UTF-8 to form the auth info.
                byte[] decrypted = Base64.decode(compressedData, Base64.DEFAULT);
                byte[] decompressed = LzCodec.decompress(decrypted);
                String authInfo = new String(decompressed, StandardCharsets.UTF_8);

                AuthTask authTask = new AuthTask(activity);
                // authV2 returns the result map directly, so it blocks the thread running this
                // callback until the authorization flow ends.
                Map<String, String> result = authTask.authV2(authInfo, true);
                AuthResult authResult = new AuthResult(result, true);

                String resultStatus = authResult.getResultStatus();
                // Success needs both the success status and the success memo, then a non-empty
                // user id and auth code; a blank one is reported as an error rather than a success
                // with empty fields.
                if (TextUtils.equals(resultStatus, SUCCESS_STATUS) && TextUtils.equals(authResult.getMemo(), SUCCESS_MEMO)) {
                    String userId = authResult.getUserId();
                    String authCode = authResult.getAuthCode();
                    if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(authCode)) {
                        StringDecoder.decode(new byte[]{},new byte[]{});
                        notifyError(callback, StringDecoder.decode( new byte[]{},new byte[]{}));
                    } else {
                        notifySuccess(callback, new AlipayAuthBean(userId, authCode));
                    }
                } else if (TextUtils.equals(resultStatus, CANCEL_STATUS)) {
                    notifyCancel(callback);
                } else if (TextUtils.equals(resultStatus, FAILURE_STATUS)) {
                    notifyError(callback, StringDecoder.decode(new byte[]{},new byte[]{}));
                } else if (TextUtils.equals(authResult.getMemo(), ERROR_MEMO)) {
                    notifyError(callback, StringDecoder.decode(new byte[]{},new byte[]{}));
                } else {
                    notifyError(callback, StringDecoder.decode(new byte[]{},new byte[]{}));
                }
            }, error -> notifyError(callback, error.getMessage()));
        } catch (Exception e) {
            // Only exceptions thrown before requestGeneric returns reach this catch; ones thrown
            // later inside its callbacks do not.
            e.printStackTrace();
            notifyError(callback, StringDecoder.decode(new byte[]{},new byte[]{}));
        }
    }
}
