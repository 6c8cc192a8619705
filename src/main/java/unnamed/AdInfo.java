/*
 * Holds the details of one loaded ad (ids, eCPM, source and request id) plus user account fields,
 * and is mapped by fastjson through its getters and setters. The raw SDK objects and the alias
 * getters are excluded from JSON in both directions, so a serialized copy carries only the plain
 * fields. AdController hands the current instance to onAdImpression and copies its request id into
 * AdStats.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;

/**
 * 已加载广告的信息（价格、来源等），以及广告 SDK 登录时返回的用户信息。
 */
public class AdInfo {
    private String adId;
    private String creativeId;
    private double ecpm;
    private String sourceId;
    private String sourceName;
    private String adNetwork;
    private String requestId;
    private AInfoAdSourceType adSourceType;
    /**
     * The raw SDK object is never written to or read from JSON, so after a round trip through
     * fastjson it is null.
     */
    @JSONField(serialize = false, deserialize = false)
    private Object sdkInfo;
    @JSONField(serialize = false, deserialize = false)
    private Object adData;

    /**
     * The account fields below are independent of the ad fields; a fresh instance has null strings
     * and a zero balance.
     */
    private String openId;
    private String unionId;
    private String nickname;
    private String avatarUrl;
    private double balance;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * An alias of getAdId that is hidden from JSON, so the id is not written a second time under
     * another key.
     */
    @JSONField(serialize = false, deserialize = false)
    public String getId() {
        return adId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    /** 比价使用的价格，即 ecpm */
    @JSONField(serialize = false, deserialize = false)
    public double getPrice() {
        // Returns the same value as ecpm and is excluded from JSON: an eCPM of 12.5 gives a price
        // of 12.5, and the JSON holds only ecpm 12.5.
        return ecpm;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public void setAdNetwork(String adNetwork) {
        this.adNetwork = adNetwork;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public AInfoAdSourceType getAdSourceType() {
        return adSourceType;
    }

    public void setAdSourceType(AInfoAdSourceType adSourceType) {
        this.adSourceType = adSourceType;
    }

    /**
     * An alias of getAdSourceType, also kept out of JSON to avoid a duplicate source type key.
     */
    @JSONField(serialize = false, deserialize = false)
    public AInfoAdSourceType getSourceType() {
        return adSourceType;
    }

    /** 广告 SDK 返回的原始广告对象，未加载到广告时为 null */
    public Object getSdkInfo() {
        return sdkInfo;
    }

    public void setSdkInfo(Object sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    public Object getAdData() {
        return adData;
    }

    public void setAdData(Object adData) {
        this.adData = adData;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
