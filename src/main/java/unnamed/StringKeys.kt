/*
 * Four values computed once, on first access of the object, and published as static fields so Java
 * can read them without INSTANCE.
 */
package unnamed

/**
 * String constants decoded via StringDecoder
 */
object StringKeys {
    @JvmField
    val KEY_ONE = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    @JvmField
    val KEY_TWO = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    @JvmField
    val KEY_THREE = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    @JvmField
    val KEY_FOUR = StringDecoder.decode(byteArrayOf(), byteArrayOf())
}
