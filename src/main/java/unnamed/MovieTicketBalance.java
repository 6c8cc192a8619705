/*
 * Holds one user's movie ticket, balance, experience, daily task, unlocked episode and viewing
 * data as a plain fastjson model. Annotated fields bind to the JSON keys named in their
 * @JSONField, while unannotated public fields use fastjson's default naming. Nested values use
 * types from UserInfo2 and DramaItem, and the class has no behaviour beyond its public mutable
 * fields.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MovieTicketBalance {

    /**
     * Static and not an instance field, so it is not treated as model data.
     */
    public static final String logTag = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * 影票余额
     */
    @JSONField(name = "currMovieTicket")
    public int currMovieTicket;

    /**
     * 累计影票
     */
    @JSONField(name = "totalMovieTicket")
    public int totalMovieTicket;

    /**
     * 影票数量
     */
    @JSONField(name = "awardMovieTicket")
    public int awardMovieTicket;

    /**
     * Balances are doubles, unlike the int ticket counts above, so fractional amounts from the
     * JSON are kept.
     */
    @JSONField(name = "balance")
    public double balance;

    @JSONField(name = "totalBalance")
    public double totalBalance;

    @JSONField(name = "awardBalance")
    public double awardBalance;

    @JSONField(name = "addTimes")
    public int addTimes;

    @JSONField(name = "adTimes")
    public int adTimes;

    @JSONField(name = "userExp")
    public long userExp;

    @JSONField(name = "awardExp")
    public long awardExp;

    @JSONField(name = "userLevel")
    public int userLevel;

    @JSONField(name = "everydayTasks")
    public List<UserInfo2.ValueRange> everydayTasks;

    /**
     * Unannotated, so its JSON key follows fastjson's default mapping for the field.
     */
    public boolean isVip;

    /**
     * 当前是否已解锁的剧集
     */
    @JSONField(name = "currUnlockEpisodes")
    public List<Integer> currUnlockEpisodes;

    /**
     * Starts false on every new instance unless the parsed JSON or the caller sets it.
     */
    public boolean isFirstLaunch = false;
    /**
     * 剧集观看期限信息
     */
    @JSONField(name = "viewDramaDetails")
    public List<UserInfo2.DramaViewRecord> viewDramaDetails;

    public boolean isNewUser;

    public String avatarUrl;

    public String nickname;

    public String token;

    /**
     * 用户统计信息
     */
    @JSONField(name = "userStatisticalData")
    public UserInfo2.UserStatistics userStatisticalData;

    public boolean isLoggedIn;

    public boolean isBound;

    public DramaItem userStatus;
    public int dayCount;
    /** 短剧看完的奖励 */
    public boolean isOver;
}
