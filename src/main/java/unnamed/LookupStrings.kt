/*
 * Holds one string that StringDecoder computes once when the companion initializes.
 */
package unnamed

class LookupStrings {
    companion object {
        @JvmField
        val lookupKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
