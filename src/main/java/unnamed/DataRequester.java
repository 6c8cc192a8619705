package unnamed;

/**
 * 可主动请求 (刷新) 数据的内容页.
 */
public interface DataRequester {
    void requestData();
}
