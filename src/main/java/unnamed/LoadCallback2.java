/*
 * Reports the result of a load through two methods that carry no details.
 */
package unnamed;

/**
 * 动画或图片加载结果
 */
public interface LoadCallback2 {
    void success();

    void error();
}
