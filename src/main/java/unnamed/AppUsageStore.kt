/*
 * Persists app usage data in three MMKV stores that it opens by name through StorageProvider on
 * every call. One store holds string settings, a flag and the device signature; one holds launch
 * statistics, counters, history, expiry and a daily mark; one holds per-drama watch positions.
 * Nothing is cached in memory. When openMMKV returns null, setters return without writing and
 * getters return a default (null, 0, an empty list, true or the current time). Structured values
 * are stored as fastjson strings, and parse failures fall back to null or to an empty list.
 */
package unnamed

import android.text.format.DateUtils
import com.alibaba.fastjson.JSON
import com.syvetor.basis.utils.date.DateStyle
import java.util.Date

/**
 * 基于 MMKV 的本地数据存储，使用 [StorageProvider] 提供的三个 MMKV 实例：
 * - [settingsStoreName]：字符串配置项、开关与设备签名
 * - [statsStoreName]：启动统计、计数器、过期时间等数据
 * - [itemStoreName]：单剧观看时长
 */
object AppUsageStore {

    /**
     * All store names and keys are decoded once, when the object is initialised. Several keys
     * share the stats and settings stores, so every key must stay distinct within its store or the
     * values overwrite each other.
     */
    private val settingsStoreName = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    private val tokenKey = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    private val accessTokenKey = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    private val emailKey = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    private val timestampKey = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    private val statsStoreName = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    /**
     * Joined with a caller-supplied name to form one key per counter in the stats store. For
     * example, the name "play" gives counterPrefix + "play".
     */
    private val counterPrefix = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    private val historyKey = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    private val todayMarkKey = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    private val expiryKey = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    private val userNameKey = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    private val shownDateKey = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    private val countryKey = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    private val deviceIdKey = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    private val lastPageKey = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    private val syncTimeKey = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    private val nicknameKey = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    private val refreshTokenKey = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    private val flagKey = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    /**
     * In this object only saveViewTime writes to this store, using each drama's id as a string
     * key.
     */
    private val itemStoreName = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    private val updateKey = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    private val sessionNameKey = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    private fun writeLaunchStats(stats: LaunchStats) {
        // Replaces the whole LaunchStats JSON under statsJsonKey. If the store is missing, the
        // write is dropped silently.
        val store = StorageProvider.getInstance().openMMKV(statsStoreName) ?: return
        store.encode(statsJsonKey, JSON.toJSONString(stats))
    }

    private val recordJsonKey = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    private val statsJsonKey = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    /** 保存启动记录 */
    private fun saveLaunchRecord(record: LaunchRecord) {
        // This method is private and is called only by recordLaunch; loadLatestRecord reads the
        // value back.
        val store = StorageProvider.getInstance().openMMKV(statsStoreName) ?: return
        store.encode(recordJsonKey, JSON.toJSONString(record))
    }

    /** 读取启动记录 */
    fun loadLatestRecord(): LaunchRecord? {
        // A missing key, an empty value or JSON that fastjson cannot parse all give null.
        // recordLaunch and getLaunchCount treat that as no record.
        val store = StorageProvider.getInstance().openMMKV(statsStoreName) ?: return null
        return try {
            val json = store.decodeString(recordJsonKey, "") ?: ""
            if (json.isNotEmpty()) JSON.parseObject(json, LaunchRecord::class.java) else null
        } catch (e: Exception) {
            null
        }
    }

    /** 记录一次启动 */
    fun recordLaunchStats() {
        // Uses the same counting scheme as recordLaunch, but on LaunchStats under a separate key.
        // For example, todayCount 3 with a lastTime earlier today becomes 4, while a lastTime from
        // an earlier day resets it to 1.
        val stats = loadLaunchStats() ?: LaunchStats()
        val currentToday = stats.todayCount
        val currentTotal = stats.totalCount

        // isToday compares against the device's current local day, so the first launch after
        // midnight restarts the daily count.
        stats.todayCount = if (DateUtils.isToday(stats.lastTime)) currentToday + 1 else 1
        stats.totalCount = currentTotal + 1
        // lastTime is updated only after the isToday check has used the previous value.
        stats.lastTime = System.currentTimeMillis()

        writeLaunchStats(stats)
    }

    /**
     * Reads the stored record, or a new LaunchRecord when none parses, then raises totalCount by
     * one, adjusts todayCount and writes the whole object back.
     */
    fun recordLaunch() {
        val record = loadLatestRecord() ?: LaunchRecord()
        val currentToday = record.todayCount
        val currentTotal = record.totalCount

        // 上次启动不在今天时，今日计数重置为 1
        if (DateUtils.isToday(record.lastTime)) {
            record.todayCount = currentToday + 1
        } else {
            record.todayCount = 1
        }
        record.totalCount = currentTotal + 1
        record.lastTime = System.currentTimeMillis()

        saveLaunchRecord(record)
    }

    /**
     * 将过期时间设为当前时间后 1 小时。
     */
    fun extendExpiry() {
        // 3600000 ms is one hour. The result is absolute, so each call sets the expiry to one hour
        // after that call rather than adding to the old expiry.
        val expiryTime = System.currentTimeMillis() + 3600000
        saveExpiryTime(expiryTime)
    }

    /**
     * 读取单剧的观看时长，key 为 [DramaItem.gzdpDrama] 的 id，
     * 值的格式为 "current,时长"，current 不一致时返回 0。
     */
    fun loadViewTime(drama: DramaItem?): Long {
        // A saved position counts only for the episode stored with it. "3,120" with current 3
        // returns 120; the same value with current 4 returns 0.
        val store = StorageProvider.getInstance().openMMKV(itemStoreName) ?: return 0L
        val item = drama?.gzdpDrama ?: return 0L
        val packed = store.decodeString(item.id.toString(), "") ?: return 0L
        if (packed.isEmpty()) return 0L

        // Limit 0 keeps every piece. A value without a comma gives a single part, so parts[1]
        // throws inside the try below and 0 is returned.
        val parts = packed.split(",", ignoreCase = true, limit = 0)
        if (parts[0] != item.current.toString()) return 0L

        return try {
            parts[1].toLong()
        } catch (e: Exception) {
            0L
        }
    }

    fun saveSessionKey(value: String) {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return
        store.encode(userNameKey, value)
    }

    fun getSessionKey(): String? {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return null
        // The null default means an unset key reads as null; the other string getters here work
        // the same way.
        return store.decodeString(userNameKey, null)
    }

    fun saveEmail(value: String) {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return
        store.encode(shownDateKey, value)
    }

    fun saveAccessToken(value: String) {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return
        store.encode(accessTokenKey, value)
    }

    fun saveFlag(value: Boolean) {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return
        store.encode(flagKey, value)
    }

    /**
     * 读取开关状态，未保存时为 true。
     */
    fun getFlag(): Boolean? {
        // A missing store gives null rather than the default true, so callers must handle null,
        // true and false.
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return null
        return store.decodeBool(flagKey, true)
    }

    fun saveCountry(value: String) {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return
        store.encode(countryKey, value)
    }

    fun getCountry(): String? {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return null
        return store.decodeString(countryKey, null)
    }

    fun saveToken(value: String) {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return
        store.encode(emailKey, value)
    }

    fun getMarker(): String? {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return null
        return store.decodeString(emailKey, null)
    }

    fun saveMarker(value: String) {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return
        store.encode(nicknameKey, value)
    }

    fun getPreviousMarker(): String? {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return null
        return store.decodeString(nicknameKey, null)
    }

    fun saveEmailKey(value: String) {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return
        store.encode(tokenKey, value)
    }

    fun getAccessToken(): String? {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return null
        return store.decodeString(accessTokenKey, null)
    }

    fun saveRefreshToken(value: String) {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return
        store.encode(refreshTokenKey, value)
    }

    fun getRefreshToken(): String? {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return null
        return store.decodeString(tokenKey, null)
    }

    fun getEmail(): String? {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return null
        return store.decodeString(shownDateKey, null)
    }

    fun saveNickname(value: String) {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return
        store.encode(syncTimeKey, value)
    }

    /**
     * 读取保存的时间戳，未保存时返回当前时间。
     */
    fun getSyncTime(): Long {
        // Both a missing store and an unwritten timestampKey fall back to the current time, so an
        // unset value reads as "now".
        val store = StorageProvider.getInstance().openMMKV(statsStoreName) ?: return System.currentTimeMillis()
        return store.decodeLong(timestampKey, System.currentTimeMillis())
    }

    fun saveDeviceId(value: String) {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return
        store.encode(deviceIdKey, value)
    }

    fun getLastPageKey(): String? {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return null
        return store.decodeString(lastPageKey, null)
    }

    fun saveLastPageKey(value: String) {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return
        store.encode(lastPageKey, value)
    }

    fun getDeviceId(): String? {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return null
        return store.decodeString(refreshTokenKey, null)
    }

    /**
     * 读取过期时间戳。
     */
    fun getNextTimestamp(): Long {
        val store = StorageProvider.getInstance().openMMKV(statsStoreName)
        // A stored 0 is treated the same as an unset key or a missing store, and all three lead to
        // a new one-hour expiry.
        var expiry = store?.decodeLong(expiryKey, 0L) ?: 0L
        if (expiry == 0L) {
            // 尚未保存时，写入当前时间加 1 小时并返回该值
            extendExpiry()
            // The expiry is recomputed here instead of being read back, so a value is returned
            // even when the store is null and nothing was saved. In that case each call returns a
            // fresh "now plus one hour".
            expiry = System.currentTimeMillis() + 3600000
        }
        return expiry
    }

    /**
     * 读取历史记录列表。
     */
    fun getHistoryList(): List<String> {
        val store = StorageProvider.getInstance().openMMKV(statsStoreName) ?: return emptyList()
        val json = store.decodeString(historyKey, "") ?: ""
        // An empty or unset value returns emptyList without calling the parser; malformed JSON is
        // caught below and also gives an empty list.
        if (json.isEmpty()) return emptyList()
        return try {
            JSON.parseArray(json, String::class.java)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * 获取今日启动次数。
     */
    fun getLaunchCount(): Int {
        // todayCount is returned without checking lastTime. A record last written on an earlier
        // day therefore reports that day's count until recordLaunch runs again.
        val record = loadLatestRecord()
        return record?.todayCount ?: 0
    }

    /**
     * 读取上次标记的日期。
     */
    fun getLastShownDate(): String? {
        val store = StorageProvider.getInstance().openMMKV(statsStoreName) ?: return null
        return store.decodeString(todayMarkKey, null)
    }

    /**
     * 上次标记的日期是否为今天。
     */
    fun isTodayMarked(): Boolean {
        val lastDate = getLastShownDate()
        // Compares formatted date strings, so this check and markTodayShown must use the same
        // DateStyle. A null lastDate never matches and gives false.
        return DateUtils3.formatDate(Date(), DateStyle.YYYY_MM_DD) == lastDate
    }

    fun getNextSyncKey(): String? {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return null
        return store.decodeString(deviceIdKey, null)
    }

    /**
     * 将今天的日期记为已标记。
     */
    fun markTodayShown() {
        // Stores today's date as a string in the same format that isTodayMarked compares against,
        // so isTodayMarked returns true for the rest of the day.
        val store = StorageProvider.getInstance().openMMKV(statsStoreName) ?: return
        store.encode(
            todayMarkKey,
            DateUtils3.formatDate(java.util.Date(), DateStyle.YYYY_MM_DD)
        )
    }

    fun getUserName(): String? {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return null
        return store.decodeString(sessionNameKey, null)
    }

    fun saveSessionName(value: String) {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return
        store.encode(sessionNameKey, value)
    }

    /**
     * 读取指定名称的计数器。
     */
    fun getCounter(name: String): Long {
        val store = StorageProvider.getInstance().openMMKV(statsStoreName) ?: return 0L
        // A counter that was never incremented reads as 0.
        return store.decodeLong(counterPrefix + name, 0L)
    }

    /**
     * 指定名称的计数器加 1。
     */
    fun incrementCounter(name: String) {
        val store = StorageProvider.getInstance().openMMKV(statsStoreName) ?: return
        // The new value comes from a separate getCounter call, which reopens the store. For
        // example, a stored 5 is written back as 6.
        val newVal = getCounter(name) + 1
        store.encode(counterPrefix + name, newVal)
    }

    /**
     * 保存历史记录列表。
     */
    fun saveHistoryList(items: List<String>) {
        val store = StorageProvider.getInstance().openMMKV(statsStoreName) ?: return
        // Stored as a JSON array string so that getHistoryList can turn it back into a list with
        // parseArray.
        store.encode(historyKey, JSON.toJSONString(items))
    }

    /**
     * 保存单剧的观看时长，格式为 "current,时长"。
     */
    fun saveViewTime(item: DramaItem?, seconds: Long) {
        val store = StorageProvider.getInstance().openMMKV(itemStoreName) ?: return
        val d = item?.gzdpDrama ?: return
        // Writes "current,seconds"; for example, episode 3 at 120 seconds gives "3,120", which
        // loadViewTime splits. Each drama id holds one entry, so saving replaces a position kept
        // for a different episode of the same drama.
        store.encode(d.id.toString(), d.current.toString() + "," + seconds)
    }

    fun saveTimestamp(value: Long) {
        val store = StorageProvider.getInstance().openMMKV(statsStoreName) ?: return
        store.encode(timestampKey, value)
    }

    /**
     * 读取启动统计。
     */
    fun loadLaunchStats(): LaunchStats? {
        // Works like loadLatestRecord but reads LaunchStats under statsJsonKey. An empty or
        // unparsable value gives null, and recordLaunchStats replaces that with new LaunchStats.
        val store = StorageProvider.getInstance().openMMKV(statsStoreName) ?: return null
        return try {
            val json = store.decodeString(statsJsonKey, "") ?: ""
            if (json.isNotEmpty()) JSON.parseObject(json, LaunchStats::class.java) else null
        } catch (e: Exception) {
            null
        }
    }

    fun saveExpiryTime(value: Long) {
        val store = StorageProvider.getInstance().openMMKV(statsStoreName) ?: return
        store.encode(expiryKey, value)
    }

    /**
     * 已保存的设备签名不包含当前签名时返回 true。
     */
    fun needsUpdate(): Boolean {
        // Returns true when the store is missing. Otherwise it checks whether the current
        // signature appears as a substring of the saved one, so an unset value, read as an empty
        // string, reports true for any non-empty current signature.
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return true
        val currentSignature = DeviceInfoCollector.getDeviceInfoSignature(AppUtils2.getApplication())
        val savedSignature = store.decodeString(updateKey, "") ?: ""
        return !savedSignature.orEmpty().contains(currentSignature)
    }

    /**
     * 保存当前设备签名。
     */
    fun saveDailyMarker() {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return
        // Stores the value that needsUpdate searches in, so needsUpdate returns false as long as
        // the computed signature is still contained in it.
        val signature = DeviceInfoCollector.getDeviceInfoSignature(AppUtils2.getApplication())
        store.encode(updateKey, signature)
    }

    fun getNickname(): String? {
        val store = StorageProvider.getInstance().openMMKV(settingsStoreName) ?: return null
        return store.decodeString(syncTimeKey, null)
    }
    /** 本对象 (供 Java 与旧调用方以 instance 访问). */
    @JvmField
    val instance: AppUsageStore = this

    /** 搜索历史记录列表。 */
    @get:JvmName("historyListValue")
    val historyList: List<String>
        get() = getHistoryList()

    /** 今天是否已标记展示过。 */
    fun isShownToday(): Boolean = isTodayMarked()

    /**
     * Delegates to saveViewTime, so both names write the same entry.
     */
    fun saveViewDuration(item: DramaItem?, seconds: Long) = saveViewTime(item, seconds)

    fun getViewDuration(drama: DramaItem?): Long = loadViewTime(drama)

    /** 商品倒计时的过期时间。 */
    fun getExpireTime(): Long = getNextTimestamp()

    fun resetExpireTime() = extendExpiry()

    /**
     * Uses the same expiryKey as getExpireTime, so resetting either countdown through
     * resetExpireTime or resetOfferExpireTime moves both.
     */
    fun getOfferExpireTime(): Long = getNextTimestamp()

    fun resetOfferExpireTime() = extendExpiry()
}
