package unnamed;

/**
 * 厂商开放 id 的获取结果.
 */
public class OpenIdResult {
    public String openId;
}
