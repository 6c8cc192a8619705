/*
 * Holds two key strings, each decoded by StringDecoder when the companion object initializes.
 */
package unnamed

class StringKeys2 {

    companion object {
        @JvmField
        val firstKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val secondKey = StringDecoder.decode(
            byteArrayOf(), byteArrayOf()
        )
    }
}
