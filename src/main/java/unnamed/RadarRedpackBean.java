/*
 * Holds one red packet id for this packet type.
 */
package unnamed;

/**
 * 雷达红包（高价广告返利红包）
 */
public class RadarRedpackBean {
    public int redPacketId;
}
