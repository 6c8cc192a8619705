/*
 * Receives integer states for the loading indicator and the error indicator through separate
 * calls.
 */
package unnamed;

/**
 * 资讯页加载状态：加载中 / 出错
 */
public interface LoadingStateListener {
    void changeLoading(int state);

    void changeError(int state);
}
