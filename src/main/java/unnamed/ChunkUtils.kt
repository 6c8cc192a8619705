/*
 * Splits a list into consecutive sublists of at most the given size, with the last one possibly
 * shorter; an empty list gives an empty result.
 */
package unnamed

class ChunkUtils {
    companion object {
        fun <T> chunk(list: List<T>, size: Int): List<List<T>> {
            val listSize = list.size
            // Ceiling division: 10 items with size 3 gives 4 chunks. Size must be positive.
            val chunkCount = (listSize + size - 1) / size
            val result = ArrayList<List<T>>(chunkCount)

            for (i in 0 until chunkCount) {
                val fromIndex = i * size
                val toIndex = minOf((i + 1) * size, listSize)
                result.add(list.subList(fromIndex, toIndex))
            }

            return result
        }
    }
}
