/*
 * Holds a user profile that fastjson fills from server JSON, with each field bound to its key
 * through @JSONField. Nested static classes model the sub-objects: ad timing settings, withdraw
 * options and their conditions, balance with level-banded ratio configs, membership and
 * purchasable goods, viewing statistics, global config, and per-drama viewing records. Only
 * MemberGoods carries logic beyond data: pay-type checks and the choice of a pay type. Fastjson
 * assigns only the keys present in the JSON. Fields with initialisers, such as dramaSourceType 1,
 * viewOrder -1 and the pre-built empty lists, therefore keep those values when a key is missing,
 * while other fields stay zero, false or null.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息2实体类
 */
public class UserInfo2 {

    /**
     * Each is decoded once, when the class is initialised, and the cached result is read from then
     * on.
     */
    public static final String DECODED_FIRST = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String DECODED_SECOND = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String DECODED_THIRD = StringDecoder.decode(new byte[]{}, new byte[]{});

    @JSONField(name = "currTime")
    public long currTime;

    @JSONField(name = "userId")
    public String userId;

    @JSONField(name = "token")
    public String token;

    /**
     * A missing newUser key leaves false, the same as an explicit false.
     */
    @JSONField(name = "newUser")
    public boolean newUser;

    @JSONField(name = "userMode")
    public String userMode;

    @JSONField(name = "userCtime")
    public long userCtime;

    @JSONField(name = "userLevel")
    public int userLevel;

    @JSONField(name = "userExp")
    public long userExp;

    @JSONField(name = "currMovieTicket")
    public int currMovieTicket;

    @JSONField(name = "totalMovieTicket")
    public int totalMovieTicket;

    @JSONField(name = "userGroupPlus")
    public int userGroupPlus;

    @JSONField(name = "configInfo")
    public ConfigInfo configInfo;

    @JSONField(name = "userStatisticalData")
    public UserStatistics userStatistics;

    @JSONField(name = "activityChannel")
    public int activityChannel;

    /**
     * Starts at 1, so a response without dramaSourceType leaves 1 rather than 0.
     */
    @JSONField(name = "dramaSourceType")
    public int dramaSourceType = 1;

    @JSONField(name = "lotteryAndLevelWithdrawVersion")
    public int lotteryAndLevelWithdrawVersion;


    @JSONField(name = "withdrawInfos")
    public List<WithdrawInfo> withdrawInfos;


    @JSONField(name = "everydayTasks")
    public List<ValueRange> everydayTasks;


    @JSONField(name = "withdrawGuide")
    public int withdrawGuide;

    /**
     * A boxed Integer, unlike withdrawGuide, so a missing guideFlag stays null and can be told
     * apart from 0. Unboxing it while it is null throws NullPointerException.
     */
    @JSONField(name = "guideFlag")
    public Integer guideFlag;


    @JSONField(name = "firstUnlockAwardStatus")
    public int firstUnlockAwardStatus;


    @JSONField(name = "balanceInfo")
    public BalanceInfo balanceInfo;


    @JSONField(name = "fastAdConfig")
    public FastAdConfig fastAdConfig;

    /**
     * 会员信息
     */
    @JSONField(name = "memberInfo")
    public MemberInfo memberInfo;

    @JSONField(name = "highEcpmJudgeList")
    public List<AdVideoInfo> highEcpmJudgeList;

    @JSONField(name = "highEcpmComparePre")
    public TimeStat highEcpmComparePre;

    @JSONField(name = "highEcpmInfo")
    public HighEcpmInfo highEcpmInfo;

    /**
     * 高价广告信息
     */
    public static class HighEcpmInfo {
        /**
         * ecpmValue arrives as a String while ecpmLevel is an int, so any numeric use of the value
         * needs parsing first.
         */
        @JSONField(name = "ecpmValue")
        public String ecpmValue;
        @JSONField(name = "ecpmLevel")
        public int ecpmLevel;
    }

    /**
     * 正在观看的剧的信息
     */
    @JSONField(name = "viewDramaDetails")
    public List<DramaViewRecord> viewDramaDetails = new ArrayList<>();

    /**
     * Defaults to -1 when the key is absent, which keeps a missing order distinct from an order of
     * 0.
     */
    @JSONField(name = "viewOrder")
    public int viewOrder = -1;

    /**
     * Every numeric setting except fastStatus is a double, so fractional values such as 1.5 keep
     * their fraction. secondAdToast and rewardVideoEcpmDiscount arrive as Strings.
     */
    public static class FastAdConfig {
        /**
         * 第一个广告超时时间
         */
        @JSONField(name = "firstAdTimeoutSec")
        public double firstAdTimeoutSec;

        /**
         * 第一个广告的最低eCPM
         */
        @JSONField(name = "firstAdMinEcpm")
        public double firstAdMinEcpm;

        @JSONField(name = "autoPlayDramaSec")
        public double autoPlayDramaSec;

        @JSONField(name = "fastStatus")
        public int fastStatus;

        @JSONField(name = "secondAdToast")
        public String secondAdToast;

        @JSONField(name = "rewardVideoEcpmDiscount")
        public String rewardVideoEcpmDiscount;

        /**
         * 插屏广告间隔时间
         */
        @JSONField(name = "interactionAdIntervalSec")
        public double interactionAdIntervalSec;

        /**
         * 插屏广告超时时间
         */
        @JSONField(name = "interactionAdTimeoutSec")
        public double interactionAdTimeoutSec;


        @JSONField(name = "redPacketAutoOpenSec")
        public double redPacketAutoOpenSec;

        /** 开屏广告倒计时（秒） */
        @JSONField(name = "countdownSeconds")
        public double countdownSeconds;
    }

    public static class ValueRange {
        public int min;
        public int max;
    }

    /**
     * 提现的配置
     */
    public static class WithdrawInfo {
        @JSONField(name = "withdrawId")
        public String withdrawId;
        /**
         * amount is a String, unlike the numeric money fields in BalanceInfo, so arithmetic on it
         * needs parsing.
         */
        @JSONField(name = "amount")
        public String amount;
        @JSONField(name = "withdrawStatus")
        public int withdrawStatus;
        @JSONField(name = "type")
        public int type;

        /**
         * Each condition pairs a conditionType with a targetNum. The list has no initialiser, so
         * it is null rather than empty when the key is absent.
         */
        @JSONField(name = "withdrawConditions")
        public List<WithdrawCondition> withdrawConditions;


        @JSONField(name = "ord")
        public int ord;

        public static class WithdrawCondition {
            @JSONField(name = "conditionType")
            public int conditionType;

            @JSONField(name = "targetNum")
            public int targetNum;

            @JSONField(name = "lastShow")
            public int lastShow;
        }
    }

    /**
     * balance and totalBalance are doubles while showBalance is a ready-made String. Display code
     * can use showBalance without formatting, but nothing in this class keeps the three values in
     * step.
     */
    public static class BalanceInfo {
        /**
         * 服务端获取的余额
         */
        @JSONField(name = "balance")
        public double balance;

        /**
         * 返现比例
         */
        @JSONField(name = "cashbackRate")
        public double cashbackRate;


        /**
         * 余额的总额
         */
        @JSONField(name = "totalBalance")
        public double totalBalance;
        /**
         * 展示的余额
         */
        @JSONField(name = "showBalance")
        public String showBalance;

        @JSONField(name = "balanceVersion")
        public int balanceVersion;

        @JSONField(name = "withdrawMinMoney")
        public double withdrawMinMoney;

        @JSONField(name = "userWithdrawInfo")
        public WithdrawConfig userWithdrawInfo;

        /**
         * The list fields in BalanceInfo have no initialiser, so they are null, not empty, when
         * the server omits them.
         */
        @JSONField(name = "adTimesRedpackRateReverses")
        public List<RedpackRateReverse> adTimesRedpackRateReverses;

        @JSONField(name = "withdrawBalanceRatioConfigs")
        public List<WithdrawRatioConfig> withdrawBalanceRatioConfigs;
        /**
         * 增加余额次数
         */
        @JSONField(name = "addTimes")
        public int addTimes;

        @JSONField(name = "adTimes")
        public int adTimes;


        @JSONField(name = "effectTime")
        public long effectTime;

        @JSONField(name = "expireTime")
        public long expireTime;

        /**
         * Covers a level band given by startLv and endLv as longs. userLevel in UserInfo2 is an
         * int, so comparing the two widens the level to long. Nothing here checks bands for order
         * or overlap.
         */
        public static class WithdrawRatioConfig {
            @JSONField(name = "configId")
            public int configId;

            /**
             * 提现比例
             */
            @JSONField(name = "withdrawRatio")
            public double withdrawRatio;

            @JSONField(name = "startLv")
            public long startLv;

            @JSONField(name = "endLv")
            public long endLv;

            @JSONField(name = "noWithdrawAllUpgrade")
            public int noWithdrawAllUpgrade;

            /**
             * 返现比例
             */
            @JSONField(name = "cashbackRatio")
            public double cashbackRatio;

            @Override
            public String toString() {
                // Joins decoded label strings with startLv, endLv, withdrawRatio,
                // noWithdrawAllUpgrade, cashbackRatio and configId, in that order, and ends with a
                // closing brace. The doubles use Java's default formatting, so a withdrawRatio of
                // 0.5 appears as 0.5 and 1 appears as 1.0.
                return StringDecoder.decode(new byte[]{}, new byte[]{}) + startLv + StringDecoder.decode(new byte[]{}, new byte[]{}) + endLv + StringDecoder.decode(new byte[]{}, new byte[]{}) + withdrawRatio + StringDecoder.decode(new byte[]{}, new byte[]{}) + noWithdrawAllUpgrade + StringDecoder.decode(new byte[]{}, new byte[]{}) + cashbackRatio + StringDecoder.decode(new byte[]{}, new byte[]{}) + configId + "}";
            }
        }

        /**
         * The money and count fields here are ints, whereas BalanceInfo.balance and
         * withdrawMinMoney are doubles, so comparisons between the two mix integer and
         * floating-point values.
         */
        public static class WithdrawConfig {
            @JSONField(name = "configVersion")
            public int configVersion;

            @JSONField(name = "configId")
            public int configId;

            @JSONField(name = "withdrawMoney")
            public int withdrawMoney;
            /**
             * 返现比例
             */
            @JSONField(name = "cashbackRatio")
            public double cashbackRatio;
            /**
             * 提现比例
             */
            @JSONField(name = "withdrawRatio")
            public double withdrawRatio;

            @JSONField(name = "withdrawTimes")
            public int withdrawTimes;

            @JSONField(name = "todayWithdrawMoney")
            public int todayWithdrawMoney;
            @JSONField(name = "todayWithdrawTimes")
            public int todayWithdrawTimes;

            @JSONField(name = "todayWithdrawMoneyLimit")
            public int todayWithdrawMoneyLimit;
            /**
             * 达到最小提现次数
             */
            @JSONField(name = "reachMinWithdrawTimes")
            public int reachMinWithdrawTimes;

            @JSONField(name = "withdrawInfoName")
            public String withdrawInfoName;
        }

        /**
         * Both fields are long. Each entry pairs an ad count with a rate, and the list keeps
         * whatever order the JSON gives.
         */
        public static class RedpackRateReverse {
            @JSONField(name = "adTimes")
            public long adTimes;

            @JSONField(name = "redpackRate")
            public long redpackRate;
        }
    }

    /**
     * carouselDramas reuses ConfigInfo.RecommendDrama, so both drama lists share one JSON shape.
     */
    public static class MemberInfo {
        @JSONField(name = "userMemberInfo")
        public UserMemberInfo userMemberInfo;

        @JSONField(name = "memberGoodsConfigs")
        public List<MemberGoods> memberGoodsConfigs;

        @JSONField(name = "carouselDramas")
        public List<ConfigInfo.RecommendDrama> carouselDramas;

        /**
         * A plain holder: startTime and expireTime are longs, memberDay and payTimes are ints, and
         * nothing here derives one field from another.
         */
        public static class UserMemberInfo {

            @JSONField(name = "memberType")
            public int memberType;
            @JSONField(name = "startTime")
            public long startTime;

            @JSONField(name = "memberDay")
            public int memberDay;

            @JSONField(name = "expireTime")
            public long expireTime;


            @JSONField(name = "preOrderId")
            public String preOrderId;

            @JSONField(name = "payTimes")
            public int payTimes;


        }

        public static class MemberGoods {
            public static final int ONE = 1;
            public static final int TEN = 10;
            public static final int TWENTY = 20;
            /** 支付方式：微信 / 支付宝 */
            public static final int PAY_TYPE_WECHAT = 1;
            public static final int PAY_TYPE_ALIPAY = 2;


            @JSONField(name = "commodityName")
            public String commodityName;

            @JSONField(name = "status")
            public String status;

            @JSONField(name = "unitPrice")
            public String unitPrice;

            @JSONField(name = "originalPrice")
            public String originalPrice;

            @JSONField(name = "prdId")
            public String prdId;

            @JSONField(name = "prdName")
            public String prdName;

            @JSONField(name = "timeliness")
            public String timeliness;

            @JSONField(name = "showCommodityName")
            public String showCommodityName;

            @JSONField(name = "icon")
            public String icon;

            @JSONField(name = "tips")
            public String tips;

            /**
             * 功能性质
             */
            @JSONField(name = "commodityProperty")
            public String commodityProperty;

            @JSONField(name = "remark")
            public String remark;

            /**
             * 上架状态
             */
            @JSONField(name = "shelveStatus")
            public String shelveStatus;

            /**
             * 商品ID
             */
            @JSONField(name = "commodityId")
            public String commodityId;

            /**
             * 会员时长
             */
            @JSONField(name = "memberDay")
            public int memberDay;

            /**
             * 会员类型
             */
            @JSONField(name = "memberType")
            public int memberType;

            @JSONField(name = "firstDeductionType")
            public int firstDeductionType;

            @JSONField(name = "firstPeriod")
            public int firstPeriod;

            @JSONField(name = "firstPeriodType")
            public int firstPeriodType;

            /**
             * 扣款时间
             */
            @JSONField(name = "firstDeductionTime")
            public int firstDeductionTime;

            @JSONField(name = "expireTime")
            public long expireTime;

            /**
             * 首次购买价格
             */
            @JSONField(name = "firstPrice")
            public String firstPrice;

            /**
             * 商户号
             */
            @JSONField(name = "mchid")
            public String mchid;

            /**
             * 主体名称
             */
            @JSONField(name = "merchantSubjectName")
            public String merchantSubjectName;

            /**
             * 支付方式
             */
            @JSONField(name = "payType")
            public int payType;

            /**
             * sdk 版本展示
             */
            @JSONField(name = "sdkVersionShow")
            public String sdkVersionShow;

            /**
             * 默认的支付方式
             */
            @JSONField(name = "defaultPayType")
            public int defaultPayType;

            /**
             * 副标题
             */
            @JSONField(name = "subDesc")
            public String subDesc;

            /**
             * 支持所有的支付方式枚举
             */
            @JSONField(name = "payTypes")
            public List<Integer> payTypes;

            /**
             * These are non-final statics. hasPayTypeOne and hasPayTypeTwo compare against their
             * current values, which start equal to PAY_TYPE_WECHAT and PAY_TYPE_ALIPAY.
             * Reassigning them changes those two results for every instance, while isWechatEnabled
             * and isAlipayEnabled stay fixed. Because they are static, fastjson does not bind them
             * from JSON.
             */
            public static int PAY_TYPE_ONE = 1;
            public static int PAY_TYPE_TWO = 2;
            public static int FOUR = 4;
            public static int EIGHT = 8;

            /**
             * Boxes PAY_TYPE_ALIPAY to an Integer and relies on List.contains using equals, so an
             * entry of 2 matches. A null list gives false; a list that is present but empty also
             * gives false.
             */
            public boolean isAlipayEnabled() {
                return payTypes != null && payTypes.contains(PAY_TYPE_ALIPAY);
            }

            public boolean isWechatEnabled() {
                return payTypes != null && payTypes.contains(PAY_TYPE_WECHAT);
            }

            /** 原价展示的截止时间，即 expireTime */
            @JSONField(serialize = false, deserialize = false)
            public long getOriginalPriceTime() {
                return expireTime;
            }

            /**
             * These getters only alias existing fields. Marking them serialize and deserialize
             * false stops fastjson treating them as extra properties, which would otherwise write
             * originPrice next to originalPrice, for example.
             */
            @JSONField(serialize = false, deserialize = false)
            public String getOriginPrice() {
                return originalPrice;
            }

            @JSONField(serialize = false, deserialize = false)
            public String getTagText() {
                return tips;
            }

            @JSONField(serialize = false, deserialize = false)
            public String getShowName() {
                return showCommodityName;
            }

            @JSONField(serialize = false, deserialize = false)
            public String getGoodsName() {
                return commodityName;
            }

            /**
             * Picks defaultPayType when it is positive and appears in payTypes, otherwise the
             * first listed type, otherwise 0. With payTypes [2, 1], a defaultPayType of 1 gives 1,
             * while 3 or 0 gives 2. A null or empty list gives 0 whatever the default is.
             */
            public int resolvePayType() {
                if (defaultPayType > 0 && payTypes != null && payTypes.contains(defaultPayType)) {
                    return defaultPayType;
                } else if (payTypes != null && !payTypes.isEmpty()) {
                    return payTypes.get(0);
                }
                return 0;
            }

            /**
             * Checks each entry for null before comparing, because payType == PAY_TYPE_ONE unboxes
             * the Integer and would throw on a null entry. A null or empty payTypes gives false.
             */
            public boolean hasPayTypeOne() {
                if (payTypes == null || payTypes.isEmpty()) {
                    return false;
                }
                for (Integer payType : payTypes) {
                    if (payType != null && payType == PAY_TYPE_ONE) {
                        return true;
                    }
                }
                return false;
            }

            /**
             * The same scan as hasPayTypeOne, against PAY_TYPE_TWO. With the initial values it
             * agrees with isAlipayEnabled.
             */
            public boolean hasPayTypeTwo() {
                if (payTypes == null || payTypes.isEmpty()) {
                    return false;
                }
                for (Integer payType : payTypes) {
                    if (payType != null && payType == PAY_TYPE_TWO) {
                        return true;
                    }
                }
                return false;
            }
        }

    }


    /**
     * The counts arrive as today and total pairs. Nothing here recomputes totals from daily values
     * or resets daily counts when dataTime changes.
     */
    public static class UserStatistics {
        @JSONField(name = "dataTime")
        public long dataTime;

        @JSONField(name = "totalViewEpisode")
        public int totalViewEpisode;

        @JSONField(name = "todayViewEpisode")
        public int todayViewEpisode;

        @JSONField(name = "totalAddTicketTimes")
        public int totalAddTicketTimes;

        @JSONField(name = "todayAddTicketTimes")
        public int todayAddTicketTimes;

        @JSONField(name = "todayFinishViewEpisode")
        public int todayFinishViewEpisode;

        @JSONField(name = "totalFinishViewEpisode")
        public int totalFinishViewEpisode;
    }


    /**
     * recommendDramaConfigs and dramaTypeConfigs start as empty lists, so they can still be
     * iterated when their keys are absent. lvConfigs and unlockEpisodeConfigInfo stay null in that
     * case.
     */
    public static class ConfigInfo {

        @JSONField(name = "lvConfigs")
        public List<LevelConfig> lvConfigs;

        @JSONField(name = "globalAdAwardTicket")
        public int globalAdAwardTicket;


        /**
         * maxBalanceAward and minEcpm arrive as Strings while episodeBalanceAward and
         * viewFinishEpisodeRatio are doubles, so combining them requires parsing.
         */
        @JSONField(name = "maxBalanceAward")
        public String maxBalanceAward;

        @JSONField(name = "episodeBalanceAward")
        public double episodeBalanceAward;

        @JSONField(name = "unlockEpisodeConfigInfo")
        public UnlockConfig unlockEpisodeConfigInfo;

        @JSONField(name = "recommendDramaConfigs")
        public List<RecommendDrama> recommendDramaConfigs = new ArrayList<>();


        /**
         * 完播率最低
         */
        @JSONField(name = "viewFinishEpisodeRatio")
        public double viewFinishEpisodeRatio;

        @JSONField(name = "minEcpm")
        public String minEcpm;

        @JSONField(name = "dramaTypeConfigs")
        public List<DramaTypeConfig> dramaTypeConfigs = new ArrayList<>();


        /**
         * excludeIds and SpecialIdxConfig.id are Strings, like RecommendDrama.id, so matching them
         * needs no conversion, unlike UnlockConfig's long ids.
         */
        public static class DramaTypeConfig {

            @JSONField(name = "typeName")
            public String typeName;

            @JSONField(name = "type")
            public int type;

            @JSONField(name = "ord")
            public int ord;

            @JSONField(name = "specialIdxConfigs")
            public List<SpecialIdxConfig> specialIdxConfigs = new ArrayList<>();

            @JSONField(name = "excludeIds")
            public List<String> excludeIds = new ArrayList<>();

            public static class SpecialIdxConfig {
                @JSONField(name = "idx")
                public int idx;

                @JSONField(name = "id")
                public String id;

                @JSONField(name = "heatNum")
                public long heatNum;

                @JSONField(name = "heatType")
                public int heatType;
            }

        }

        public static class RecommendDrama {
            @JSONField(name = "id")
            public String id;

            @JSONField(name = "coverUrl")
            public String coverUrl;

            @JSONField(name = "dramaName")
            public String dramaName;

            @JSONField(name = "recommendation")
            public String recommendation;

            @JSONField(name = "heatNum")
            public long heatNum;

            @JSONField(name = "center")
            public int center;
        }

        public static class UnlockConfig {
            @JSONField(name = "globalUnlockEpisode")
            public int globalUnlockEpisode;

            @JSONField(name = "specialUnlockConfigs")
            public List<SpecialUnlockConfig> specialUnlockConfigs = new ArrayList<>();

            public static class SpecialUnlockConfig {

                /**
                 * A long, while drama ids elsewhere in this class are Strings. Finding a drama's
                 * entry means converting one side, and Long.parseLong throws NumberFormatException
                 * on non-numeric text.
                 */
                @JSONField(name = "id")
                public long id;

                @JSONField(name = "idx")
                public int idx;

                @JSONField(name = "heatType")
                public int heatType;

            }

        }

        /**
         * startExp and endExp are longs like userExp, so comparing a user's experience with a
         * level's bounds needs no narrowing. Whether endExp is inclusive is not fixed here.
         */
        public static class LevelConfig {
            @JSONField(name = "lv")
            public int lv;

            @JSONField(name = "startExp")
            public long startExp;
            @JSONField(name = "endExp")
            public long endExp;

        }
    }

    /**
     * 观看剧的记录
     */
    public static class DramaViewRecord {

        /**
         * Entries in unLockEpisodes and finishEpisodes are Strings while lastViewNo and
         * receiveFinishAwardNo are ints, so checking an episode number against those lists needs a
         * conversion.
         */
        @JSONField(name = "id")
        public String id;
        /**
         * 播到第几集
         */
        @JSONField(name = "lastViewNo")
        public int lastViewNo;

        /**
         * 上次看的时间
         */
        @JSONField(name = "lastViewTime")
        public String lastViewTime;

        /**
         * 已解锁的剧集
         */
        @JSONField(name = "unLockEpisodes")
        public List<String> unLockEpisodes = new ArrayList<>();
        /**
         * 已经看完的剧集
         */
        @JSONField(name = "finishEpisodes")
        public List<String> finishEpisodes = new ArrayList<>();


        /**
         * An absent key reads as -1 rather than 0.
         */
        @JSONField(name = "receiveFinishAwardNo")
        public int receiveFinishAwardNo = -1;

        /**
         * 看剧记录顺序
         */
        @JSONField(name = "viewOrder")
        public int viewOrder = -1;

    }
}
