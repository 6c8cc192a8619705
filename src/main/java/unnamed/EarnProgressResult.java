/*
 * Two nullable result fields, one for each red-packet kind.
 */
package unnamed;

/**
 * 播放页赚钱进度查询结果：进度红包与雷达红包二选一
 */
public class EarnProgressResult {
    public ProgressRedpackBean progressRedpack;
    public RadarRedpackBean radarRedpack;
}
