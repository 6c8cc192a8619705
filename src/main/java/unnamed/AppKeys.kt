/*
 * Two string constants, decoded once when the class initializes and exposed to Java as static
 * fields.
 */
package unnamed

class AppKeys {
    companion object {
        @JvmField
        val KEY_PREFIX: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val KEY_VALUE: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
