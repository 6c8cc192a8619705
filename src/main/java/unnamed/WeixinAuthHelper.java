/*
 * Wraps UMShareAPI for the WEIXIN platform and turns its UMAuthListener callbacks into
 * LoadCallback calls. logoutWeixin deletes the stored OAuth grant, and fetchUserInfo copies the
 * returned profile map into an AdResult. Each callback checks for a null LoadCallback and then
 * does nothing, and onStart is ignored.
 */
package unnamed;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 微信授权工具类
 * 提供微信用户信息获取、取消授权等功能
 */
public class WeixinAuthHelper {

    /**
     * 退出微信登录状态
     *
     * @param activity 当前Activity上下文
     * @param callback 登出结果回调接口
     */
    public static void logoutWeixin(Activity activity, final LoadCallback callback) {
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        // The outcome arrives asynchronously through the listener below, not as a return value.
        umShareAPI.deleteOauth(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // 授权开始，暂不处理
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (callback != null) {
                    // Success passes null, so callers must not expect a result object from a
                    // logout.
                    callback.onLoaded(null); // 登出成功
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (callback != null) {
                    // The platform error code and the throwable are dropped; only a decoded
                    // message is passed on.
                    callback.onError(StringDecoder.decode(new byte[]{}, new byte[]{})); // 登出失败
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (callback != null) {
                    // A cancel is passed on as onCancel without any arguments.
                    callback.onCancel(); // 取消登出操作
                }
            }
        });
    }

    /**
     * 获取微信用户信息并授权
     *
     * @param activity 当前Activity上下文
     * @param callback 结果回调接口
     */
    public static void fetchUserInfo(Activity activity, final LoadCallback callback) {
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        umShareAPI.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The whole mapping sits inside the null check, so with no callback the result map
                // is never read.
                if (callback != null) {
                    AdResult result = new AdResult();
                    // This code assumes the map is non-null. Map.get returns null for any missing
                    // key, so that field of the result is simply left null.
                    result.openId = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.unionId = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.nickname = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.avatar = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.sex = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.city = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.province = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.country = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.language = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));

                    // The access and refresh tokens are copied into the result alongside the
                    // profile fields.
                    result.accessToken = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.refreshToken = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));

                    callback.onLoaded(result);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (callback != null) {
                    // The message is a decoded prefix, then the error code i, then a decoded
                    // separator, then the throwable's message, or an empty string when the
                    // throwable is null.
                    callback.onError(new StringBuilder()
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(i)
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(throwable != null ? throwable.getMessage() : "")
                            .toString());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (callback != null) {
                    // A user cancel reaches the caller as onCancel, separate from onError.
                    callback.onCancel();
                }
            }
        });
    }
}
