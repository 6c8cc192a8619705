/*
 * Uploads a statistic code only when it exceeds the last code recorded as successfully reported,
 * keeping that code in a memory field backed by MMKV. report reads the record through loadCode and
 * calls StatisticNetModel with success and error callbacks. Only the success callback advances the
 * record via saveCode, so a failed upload leaves the same code eligible again.
 */
package unnamed

import com.android.volley.VolleyError
import com.syvetor.basis.statistics.StatisticNetModel
import com.tencent.mmkv.MMKV
import org.json.JSONObject

/**
 * 统计打点上报器。
 *
 * 根据编号向服务端上报统计打点。
 * 本地偏好存储用于记录最后一次成功上报的编号。
 */
object StatReporter {

    @JvmField
    val PREF_KEY_LAST_CODE: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val LOG_PREFIX: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    const val ERROR_UNKNOWN = -1
    const val ERROR_REQUEST = -2
    const val ERROR_PARSE = -3
    const val ERROR_CANCELLED = -4

    /** 内存缓存，避免重复读取 MMKV */
    private var cachedCode = -5

    private fun onReportSuccess(code: Int, item: JSONObject) {
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code
        saveCode(code)
    }

    private fun onReportError(code: Int, error: VolleyError) {
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code
    }

    // 持久化存储

    private fun saveCode(code: Int) {
        cachedCode = code
        MMKV.defaultMMKV()?.putInt(PREF_KEY_LAST_CODE, code)
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code
    }

    private fun loadCode(): Int {
        if (cachedCode == -5) {
            cachedCode = MMKV.defaultMMKV()?.getInt(PREF_KEY_LAST_CODE, -5) ?: -5
        }
        return cachedCode
    }

    // 外部入口

    /**
     * 仅当编号大于已记录的编号时上报打点。
     */
    fun report(code: Int) {
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + loadCode()
        // Example: with 7 recorded, report(7) returns here and report(8) uploads; with nothing
        // recorded, any code above -5 passes.
        if (code <= loadCode()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return
        }
        try {
            StatisticNetModel.getInstance().uploadStatistic(
                code,
                { item -> onReportSuccess(code, item) },
                { error -> onReportError(code, error) }
            )
        } catch (e: Exception) {
            e.stackTrace
            val errorMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + e
        }
    }
}
