/*
 * A switchable setting; implementations define what the boolean returned by setEnabled means.
 */
package unnamed;

/**
 * 一项可开关的设置.
 */
public interface Settings2 {
    boolean isEnabled();

    boolean setEnabled(boolean enable);
}
