/*
 * Holds a suffix string and two nullable Integer values for one rule.
 */
package unnamed;

/**
 * 连续天数规则: 设备标识尾号与对应的两个取值.
 */
public class RankItem {
    public String suffix;
    public Integer valueOne;
    public Integer valueTwo;
}
