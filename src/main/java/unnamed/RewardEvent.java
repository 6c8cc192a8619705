/*
 * Two public mutable fields, verified and extra, with no logic.
 */
package unnamed;

/**
 * 激励视频发放奖励事件
 */
public class RewardEvent {
    public boolean verified;
    public String extra;
}
