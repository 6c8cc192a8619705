/*
 * Holds three text constants, each built by StringDecoder.decode once when the class loads and
 * exposed to Java as static fields.
 */
package unnamed

class Labels {

    companion object {

        @JvmField
        val TEXT_ONE: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val TEXT_TWO: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val TEXT_THREE: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
