/*
 * Describes a red packet whose progress object tracks counts and a list of balances. getProgress,
 * setProgress and getValues are accessors for progressInfo and balanceList, and either may be
 * null.
 */
package unnamed;

import java.util.List;

/**
 * 观看进度红包（翻倍红包）：看满 total 次后领取 amount
 */
public class ProgressRedpackBean {
    public int redpackId;
    /** 0 表示进行中 */
    public int status;
    public double amount;
    public Progress progressInfo;

    public Progress getProgress() {
        return progressInfo;
    }

    public void setProgress(Progress progress) {
        this.progressInfo = progress;
    }

    public static class Progress {
        public int total;
        public int progress;
        public int sweepCount;
        /** 每一步累计到的余额 */
        public List<Double> balanceList;

        public List<Double> getValues() {
            return balanceList;
        }
    }
}
