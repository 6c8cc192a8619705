/*
 * Reads the number at a given position of a split string. It returns 1.0 for null or empty input,
 * for a negative index and for any parse failure.
 */
package unnamed

object DoubleParser {
    fun parseNumberAt(str: String?, index: Int): Double {
        if (str == null || str.isEmpty() || index < 0) {
            return 1.0
        }
        try {
            val parts = str.split(*arrayOf<String>()).toTypedArray()
            val value = if (parts.size == 1 && index == 0) {
                str.toDouble()
            } else {
                parts[index].toDouble()
            }
            return if (value <= 0) {
                value
            } else value
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 1.0
    }
}
