package unnamed;

/**
 * 把结果（JSON 字符串）回传给 H5
 */
public interface JsCallback {
    void call(String result);
}
