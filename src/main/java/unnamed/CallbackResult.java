/*
 * The private constructor means no code outside this class can create an instance.
 */
package unnamed;

/**
 * 回调的空返回值
 */
public final class CallbackResult {
    private CallbackResult() {
    }
}
