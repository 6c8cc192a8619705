// Stand-in for DSBridge-Android (wendu.dsbridge), not served here: only the members this app calls.
package wendu.dsbridge;

/** Hands the result of an asynchronous JavaScript-to-Java call back to the calling page. */
public interface CompletionHandler<T> {
    void complete(T retValue);
}
