/*
 * Holds one key string, decoded by StringDecoder when the object first initializes.
 */
package unnamed

object AppKeys2 {

    @JvmField
    val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
}
