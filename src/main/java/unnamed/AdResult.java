/*
 * Plain public fields with no checks, all null until they are assigned.
 */
package unnamed;

/**
 * 第三方授权（微信）返回的用户信息，以及上报广告结果时附带的广告位信息
 */
public class AdResult {
    // 授权用户信息
    public String openId;
    public String unionId;
    public String nickname;
    public String avatar;
    public String sex;
    public String city;
    public String province;
    public String country;
    public String language;
    public String accessToken;
    public String refreshToken;

    // 广告位信息
    public String positionId;
    public String adSource;
    public String adType;
    public String adId;
    /**
     * Held as text, unlike the numeric ecpm in AdInfo, so it must be parsed before it can be
     * compared as a price.
     */
    public String ecpm;
    public String sessionId;
    public String extraInfo;
}
