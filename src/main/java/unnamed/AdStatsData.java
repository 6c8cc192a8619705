/*
 * Holds one snapshot of ad statistics as public fields. Each @JSONField name equals its field
 * name, so fastjson maps JSON keys to these fields one to one.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * description：广告统计数据
 */
public class AdStatsData {
    /**
     * 记录时间
     */
    @JSONField(name = "dataTime")
    public long dataTime;

    /**
     * 实时arpu
     */
    @JSONField(name = "realtimeAllArpu")
    public String realtimeAllArpu;

    /**
     * 第一次激励ecpm
     */
    @JSONField(name = "firstRewardVideoEcpm")
    public String firstRewardVideoEcpm;

    /**
     * 上次激励ecpm
     */
    @JSONField(name = "lastRewardVideoEcpms")
    public String lastRewardVideoEcpms;

    /**
     * 激励看完次数
     */
    @JSONField(name = "rewardVideoFinishCount")
    public long rewardVideoFinishCount;

    /**
     * 今日激励看完次数
     */
    @JSONField(name = "todayRewardVideoFinishCount")
    public long todayRewardVideoFinishCount;

    /**
     * 看完开屏广告数量
     */
    @JSONField(name = "splashShowCount")
    public long splashShowCount;

    @Override
    public String toString() {
        // Builds the text by alternating decoded label strings with field values in a fixed order:
        // dataTime, realtimeAllArpu, the three counts, then the two eCPM strings. Each of the
        // three String fields is followed by a single quote, and the result ends with a closing
        // brace.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + dataTime + StringDecoder.decode(new byte[]{}, new byte[]{})
                + realtimeAllArpu + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + rewardVideoFinishCount +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + todayRewardVideoFinishCount +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + splashShowCount +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + firstRewardVideoEcpm + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + lastRewardVideoEcpms + '\'' +
                '}';
    }
}
