/*
 * Keeps one StringDecoder result private, computed once and exposed only through getText.
 */
package unnamed

class TextConstants {
    companion object {
        private val text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        fun getText(): String = text
    }
}
