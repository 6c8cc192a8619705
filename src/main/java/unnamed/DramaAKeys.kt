/*
 * Holds one key, decoded once when the object is first initialised and exposed to Java as a static
 * field.
 */
package unnamed

/** 短剧广告位 key */
object DramaAKeys {
    @JvmField
    val opsD = StringDecoder.decode(byteArrayOf(), byteArrayOf())
}
