/*
 * Exposes one decoded string as a static field for Java callers.
 */
package unnamed

class ConfigKeys2 {
    companion object {
        @JvmField
        val key: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
    }
