/*
 * Measures the milliseconds between one mark call and the next, and numbers each interval. The
 * first call only records a start time.
 */
package unnamed

object TimingLogger {

    private var count = 1
    @JvmField
    val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private var last: Long = 0

    fun mark(label: String) {
        val now = System.currentTimeMillis()
        if (last == 0L) {
            label + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            // count starts at 1, so the first interval is numbered 2.
            count++
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                    count +
                    "," +
                    label +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                    (now - last)
        }
        // The interval is measured from the previous call, not from the first.
        last = now
    }
}
