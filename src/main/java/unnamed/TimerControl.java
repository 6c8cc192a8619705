/*
 * Declares start, pause, resume and stop for a timer, with no default behavior.
 */
package unnamed;

/**
 * 计时控制
 */
public interface TimerControl {
    void start();

    void pause();

    void resume();

    void stop();
}
