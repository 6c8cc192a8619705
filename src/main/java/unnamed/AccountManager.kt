/*
 * Keeps one shared string value, the user token from the app service, cached in memory and
 * persisted in a key-value store under storeId and storeKey. Reading cachedValue loads it from the
 * store while empty. whenReady then falls back to the component's userToken and saves it through
 * saveValue before it calls back. navigateToTarget opens a fixed route and passes targetPath as an
 * extra.
 */
package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.componentprovider.ComponentManager
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class AccountManager private constructor() {
    companion object {
        private val INSTANCE = SingletonHolder.manager

        fun getInstance(): AccountManager = INSTANCE

        @JvmField
        val storeId: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val storeKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * The companion's INSTANCE reads manager, so every getInstance caller shares this one
     * AccountManager.
     */
    object SingletonHolder {
        val manager = AccountManager()
    }

    // Loaded from the persistent store on first access while still empty.
    var cachedValue: String = ""
        get() {
            // Empty counts as not loaded, so if the store holds nothing, each read queries the
            // store again.
            if (field.isEmpty()) {
                field = KeyValueStore2.defaultInstance().getStore(storeId).decodeString(storeKey, "") ?: ""
            }
            return field
        }
        private set

    val loaded = AtomicBoolean(false)

    var targetPath: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private fun fetchFromComponent(): String {
        // A null token becomes empty, and saveValue then ignores it.
        return ComponentManager.getInstance().getAppService().userToken() ?: ""
    }

    // Empty values are ignored; anything else is cached and persisted.
    fun saveValue(value: String) {
        // Skipping empty input stops a missing token from wiping the cached or stored one.
        if (value.isNotEmpty()) {
            cachedValue = value
            KeyValueStore2.defaultInstance().getStore(storeId).encode(storeKey, value)
        }
    }

    fun whenReady(callback: (String) -> Unit) {
        // The getter tries the store first. The callback then runs at once on the caller's thread
        // and may still get an empty string.
        if (cachedValue.isEmpty()) {
            saveValue(fetchFromComponent())
        }
        callback(cachedValue)
    }

    val listeners = CopyOnWriteArrayList<((String) -> Unit)>()

    fun removeListener(callback: (String) -> Unit) { listeners.remove(callback) }

    fun navigateToTarget() {
        // Nothing is opened unless targetPath is set.
        if (targetPath.isNotEmpty()) {
            ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
                .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
                .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), " ")
                .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
                .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
                .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), targetPath)
                .navigation()
        }
    }
}
