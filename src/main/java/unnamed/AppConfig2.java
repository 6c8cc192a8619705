/*
 * Account display data whose public fields fastjson reads and writes directly.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 用户账号绑定信息（昵称、头像、绑定凭证）
 */
public class AppConfig2 {
    public String bindToken;
    public String nickName;
    public String headImgUrl;
    public String defaultHeadImgUrl;
    /** 没有昵称时显示的名称 */
    public String fallbackName;

    /**
     * An alias of nickName that is kept out of JSON, so the name is not written a second time
     * under another key.
     */
    @JSONField(serialize = false, deserialize = false)
    public String getNickname() {
        return nickName;
    }
}
