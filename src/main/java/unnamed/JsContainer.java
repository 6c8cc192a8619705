package unnamed;

/**
 * 承载 H5 页面（及其 JS 接口）的容器
 */
public interface JsContainer {
}
