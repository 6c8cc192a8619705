/*
 * A mutable code and message pair. toString joins them with a space, so code 0 and message "ok"
 * give "0 ok".
 */
package unnamed;

/**
 * 广告加载结果码与说明
 */
public class AdLoadResult {
    public int code;
    public String message;

    public AdLoadResult() {
    }

    public AdLoadResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
