package unnamed;

import android.content.Context;

/**
 * 微信授权登录与退出
 */
public interface WeChatLogin {
    /** 获取微信授权用户信息 */
    void loginByCallback(Context context, LoadCallback loadCallback);

    /** 退出微信授权 */
    void openLogin(Context context, LoadCallback loadCallback);
}
