/*
 * Callback pair for being opened and closed; implementers define both.
 */
package unnamed;

public interface LifecycleListener {

    void onOpen();

    void onClose();
}
