// Stand-in for the Shumeng device-id SDK (cn.shuzilm.core), not served here: only the members this app calls.
package cn.shuzilm.core;

/** Receives the device id, or null when there is none. */
public interface Listener {
    void handler(String id);
}
