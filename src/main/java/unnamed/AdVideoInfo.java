/*
 * Holds one ad video playback record (start time, end time and eCPM string) that fastjson maps by
 * the JSON keys in each annotation, with a toString that labels each value.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 视频播放信息
 */
public class AdVideoInfo {
    // 视频播放开始时间
    @JSONField(name = "startVideoTimes")
    public long startVideoTimes;

    // 视频播放结束时间
    @JSONField(name = "endVideoTimes")
    public long endVideoTimes;

    // 广告千次展示价格
    @JSONField(name = "ecpm")
    public String ecpm;


    @Override
    public String toString() {
        // Each value follows its own decoded label, and a null ecpm is printed as the text null.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) +
                startVideoTimes +
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                endVideoTimes +
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                ecpm +
                '\'' +
                '}';
    }
}
