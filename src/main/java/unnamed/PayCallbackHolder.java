/*
 * Process-wide holder for a single payment callback. Getter and setter are synchronized, a new
 * callback replaces the old one, and reading it does not clear it.
 */
package unnamed;

/** 保存当前微信支付请求的回调，支付结果返回时取出 */
public class PayCallbackHolder {
    private static final PayCallbackHolder INSTANCE = new PayCallbackHolder();

    private PayCallback callback;

    public static PayCallbackHolder getInstance() {
        return INSTANCE;
    }

    public synchronized PayCallback getCallback() {
        return callback;
    }

    public synchronized void setCallback(PayCallback callback) {
        this.callback = callback;
    }
}
