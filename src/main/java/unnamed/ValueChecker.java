/*
 * Decides whether an ad value, given as a decimal string, is high enough, using a config cached in
 * CacheStore. First it finds the first AdVideoInfo range that contains the config's finished
 * reward video count, and passes if the value is at least that range's ecpm. Failing that, it
 * averages the most recent timeStat.recentTimes ecpm values from the config's stored list, scales
 * that average by beyondPercent times a decoded factor, and passes if the value reaches the
 * result. A parse failure in either step counts as not passing that step.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;

public class ValueChecker {

    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 判断 value 是否达到当前播放次数所在区间的 ecpm，
     * 或达到最近若干次 ecpm 均值乘以比例后的阈值
     */
    public static boolean isValueAboveThreshold(List<AdVideoInfo> infos, TimeStat timeStat, String value) {

        if (DebugConfig.isDebug()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            if (infos != null) {
                infos.toString();
            }
            if (timeStat != null) {
                timeStat.toString();
            }
        }

        // Without a cached config neither test runs and the method returns false.
        AdStatsData adDYCatConfig = CacheStore.loadConfig();
        if (null != adDYCatConfig) {
            String configLog = StringDecoder.decode(new byte[]{}, new byte[]{}) + adDYCatConfig.toString();

            if (null != infos) {
                //测试是否达到第几次视频展示
                long number = adDYCatConfig.rewardVideoFinishCount; //播放次数
                for (AdVideoInfo info : infos) {
                    // Range bounds are inclusive: with a count of 5, a range of 3..5 matches while
                    // a range of 6..9 does not.
                    if (info.startVideoTimes <= number && number <= info.endVideoTimes) {
                        if (DebugConfig.isDebug()) {
                            String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + info.toString();
                        }
                        try {
                            // An unparsable value or ecpm falls into the catch and, like a lower
                            // value, ends the range test.
                            int compare = new BigDecimal(value).compareTo(new BigDecimal(info.ecpm));
                            if (compare >= 0) {
                                if (DebugConfig.isDebug()) {
                                    String msg = StringDecoder.decode(new byte[]{}, new byte[]{});
                                }
                                return true;
                            }
                        } catch (Exception ex) {
                        }
                        // 只比较第一个命中的区间
                        break;
                    }
                }
            }

            if (DebugConfig.isDebug()) {
                String msg = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            // The average test needs both timeStat and a stored ecpm list; if either is null the
            // test is skipped.
            if (null != timeStat && null != adDYCatConfig.lastRewardVideoEcpms) {
                String lastRewardVideoEcpms = adDYCatConfig.lastRewardVideoEcpms;
                String[] ecpmList = lastRewardVideoEcpms.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                List<String> stringList = Arrays.asList(ecpmList);
                int cacheCount = timeStat.recentTimes;
                if (DebugConfig.isDebug()) {
                    String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + stringList.size();
                }
                // With fewer stored values than recentTimes, the average test is skipped instead
                // of averaging the values that exist.
                if (stringList.size() >= cacheCount) {
                    if (DebugConfig.isDebug()) {
                        String msg = StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                    int sizeEcpm = stringList.size();
                    if (sizeEcpm > cacheCount) {
                        // Keeps only the last recentTimes entries: with 5 values and recentTimes
                        // 3, the entries at indexes 2, 3 and 4 are averaged.
                        stringList = stringList.subList(sizeEcpm - cacheCount, stringList.size());
                    }
                    try {
                        BigDecimal bigDecimal = new BigDecimal(0);
                        for (String bean : stringList) {
                            bigDecimal = bigDecimal.add(new BigDecimal(bean));
                        }
                        // The average keeps the scale of the sum and rounds half-up, so a sum of
                        // 25 over 3 integer values gives 8, not 8.33.
                        BigDecimal result = bigDecimal.divide(new BigDecimal(stringList.size()), RoundingMode.HALF_UP);

                        BigDecimal pstBean = new BigDecimal(timeStat.beyondPercent);
                        // beyondPercent is multiplied by a decoded factor before it scales the
                        // average.
                        BigDecimal pstnResult = pstBean.multiply(new BigDecimal(StringDecoder.decode(new byte[]{}, new byte[]{})));

                        BigDecimal realResultBean = result.multiply(pstnResult);
                        if (DebugConfig.isDebug()) {
                            String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + realResultBean.toString();
                        }
                        // A tie passes, since a compare result of zero counts as reaching the
                        // threshold.
                        int compare = new BigDecimal(value).compareTo(realResultBean);
                        if (compare >= 0) {
                            if (DebugConfig.isDebug()) {
                                String msg = StringDecoder.decode(new byte[]{}, new byte[]{});
                            }
                            return true;
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }

        //不满足
        if (DebugConfig.isDebug()) {
            String msg = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return false;
    }

}
