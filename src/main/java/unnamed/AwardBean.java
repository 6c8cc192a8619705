/*
 * Fastjson binding for a reward response. Each JSONField maps a server key onto a public field,
 * and keys missing from the JSON leave numbers at zero and references null. userStatus is parsed
 * as a nested DramaItem.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 领取奖励（红包/经验/余额）接口返回
 */
public class AwardBean {
    @JSONField(name = "amount")
    public double amount;
    @JSONField(name = "awardAmount")
    public double awardAmount;
    @JSONField(name = "awardCash")
    public double awardCash;
    @JSONField(name = "awardCount")
    public int awardCount;
    @JSONField(name = "awardType")
    public int awardType;
    @JSONField(name = "balance")
    public double balance;
    @JSONField(name = "totalBalance")
    public double totalBalance;
    @JSONField(name = "awardBalance")
    public double awardBalance;
    @JSONField(name = "userExp")
    public long userExp;
    @JSONField(name = "awardExp")
    public long awardExp;
    @JSONField(name = "userLevel")
    public int userLevel;
    @JSONField(name = "avatarUrl")
    public String avatarUrl;
    @JSONField(name = "token")
    public String token;
    @JSONField(name = "dayCount")
    public int dayCount;
    @JSONField(name = "userStatus")
    public DramaItem userStatus;

    /** 以下为本地字段 */
    @JSONField(serialize = false, deserialize = false)
    public String showBalance;
    /**
     * Like showBalance above, these fields have both serialize and deserialize set to false, so
     * fastjson neither fills them from the response nor writes them out; only app code sets them.
     */
    @JSONField(serialize = false, deserialize = false)
    public int currentPage;
    @JSONField(serialize = false, deserialize = false)
    public String result;
    @JSONField(serialize = false, deserialize = false)
    public DramaItem dramaItem;
}
