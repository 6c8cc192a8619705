/*
 * Sends analytics events through EventSender, each carrying a JSON payload from buildEvent with a
 * channel string, a numeric type from 1 to 6 and the enabled state of AnalyticsReporter2. The
 * start, click and dismiss events each pass an AtomicBoolean guard, so only the first call per
 * process sends. The result, balance and flag events send on every call. Event names and JSON keys
 * come from StringDecoder.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONException
import org.json.JSONObject

object EventReporter {

    // One-shot guards: each of these events is reported at most once per process
    private val startSent = AtomicBoolean(false)
    private val clickSent = AtomicBoolean(false)
    private val exitSent = AtomicBoolean(false)
    private val resultSent = AtomicBoolean(false)

    fun reportStart() {
        // compareAndSet lets exactly one caller, even across threads, flip the flag and send;
        // every later call returns without sending.
        if (!startSent.compareAndSet(false,true)) return
        EventSender.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), buildEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()),1))
    }
    fun reportClick(channel: String) {
        if (!clickSent.compareAndSet(false,true)) return
        EventSender.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), buildEvent(channel,2))
    }
    fun reportDismiss(channel: String) {
        if (!exitSent.compareAndSet(false,true)) return
        EventSender.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), buildEvent(channel,3))
    }

    /**
     * Has no one-shot guard, so every call sends a type 4 event.
     */
    fun reportResult(balance: Int, expOrBalanceEnabled: Boolean) {
        // The channel joins the balance, a decoded separator and one of two decoded strings chosen
        // by expOrBalanceEnabled.
        val channel = "$balance${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${if (expOrBalanceEnabled) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
        EventSender.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), buildEvent(channel,4))
    }

    fun reportBalance(balance: Int) {
        val channel = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + balance
        EventSender.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), buildEvent(channel,5))
    }

    fun reportFlags(ksFlag: Int, ksAd: Boolean, mdFlag: Boolean, expOrBalanceEnabled: Boolean) {
        // The channel is ksFlag and a decoded separator, followed by ksAd, mdFlag and
        // expOrBalanceEnabled joined with underscores.
        val channel = "${ksFlag}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${ksAd}_${mdFlag}_${expOrBalanceEnabled}"
        EventSender.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), buildEvent(channel,6))
    }

    // Event payload: channel, event type and the analytics state
    private fun buildEvent(channel: String, type: Int): JSONObject {
        val json = JSONObject()
        // A JSONException is printed and swallowed, so the returned object may hold only the keys
        // put before the failure.
        try {
            json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), channel)
            json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), type)
            json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), AnalyticsReporter2.isEnabled())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json
    }
}
