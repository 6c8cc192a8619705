/*
 * Holds five decoded string keys as static fields, so Java code reads them directly. Each is
 * computed once, when StringKeys3 is first loaded.
 */
package unnamed

object StringKeys3 {
        @JvmField
        val keyPrimary: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val keySecondary: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val keyTertiary: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val keyQuaternary: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val keyQuinary: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
