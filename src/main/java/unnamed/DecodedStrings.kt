/*
 * Holds two strings produced once by StringDecoder and exposed as Java static fields.
 */
package unnamed

class DecodedStrings {
    companion object {
        @JvmField
        val firstLookup: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val secondLookup: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
