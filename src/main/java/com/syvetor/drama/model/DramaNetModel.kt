/*
 * Builds and sends the drama module's network requests from one lazily created shared instance.
 * Each public method formats a URL from a debug-dependent suffix and decoded path pieces, starts
 * from the full device-info object, adds its own fields, wraps the result according to the debug
 * flag and hands it to a sender. Methods that carry user-specific data put those fields in a
 * separate body, encrypt it with the user's token and the current timestamp through signPayload,
 * and send the ciphertext with that timestamp. Most requests go through dispatchRequest, which
 * picks one of two HTTP clients from the URL text; reportStatus, submitJsonArray and requestConfig
 * call HttpRequester directly.
 */
package com.syvetor.drama.model

import android.text.TextUtils
import com.syvetor.basis.componentprovider.ComponentManager
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AesCrypto
import unnamed.AppPrefs
import unnamed.DebugConfig
import unnamed.DeviceInfoCollector
import unnamed.DramaRequest
import unnamed.StringDecoder

/**
 * Drama 相关的远程数据模型，聚焦于剧集请求、播放上报与广告状态同步等能力。
 * <p>
 * 通过单例 instance 获取。
 * </p>
 */
class DramaNetModel : unnamed.BaseApiClient(unnamed.AppUtils2.getApplication()) {

    companion object {
        /**
         * The JvmName on the getter keeps the property's generated Java getter from clashing with
         * the explicit getInstance() below, which would otherwise have the same JVM signature.
         */
        @get:JvmName("instanceValue")
        val instance: DramaNetModel by lazy { DramaNetModel() }

        /**
         * Returns the same lazy singleton; lazy's default synchronized mode means the first caller
         * on any thread constructs it exactly once.
         */
        fun getInstance(): DramaNetModel = instance
    }

    /** 剧集播放/完播上报，即 [reportPlayback]。 */
    fun reportDramaEpisode(
        dramaId: Long,
        type: Int,
        episode: Int,
        scene: String,
        source: String,
        amount: Int,
        success: unnamed.Response2.SuccessCallback<JSONObject>,
        error: unnamed.Response2.ErrorCallback
    ) = reportPlayback(dramaId, type, episode, scene, source, amount, success, error)

    /** 首页进度红包数据，即 [requestPresetData]。 */
    fun requestDramaList(success: unnamed.Response2.SuccessCallback<JSONObject>, error: unnamed.Response2.ErrorCallback) =
        requestPresetData(success, error)

    /** 新用户红包领取，即 [reportSession]。 */
    fun requestUserInfo(success: unnamed.Response2.SuccessCallback<JSONObject>, error: unnamed.Response2.ErrorCallback) =
        reportSession(success, error)

    /** 上报提现次数，即 [reportStatus]。 */
    fun sendStatus(status: Int) = reportStatus(status)

    /**
     * 上报播放时长。
     */
    fun reportDuration(duration: Double? = null, success: unnamed.Response2.SuccessCallback<JSONObject>, error: unnamed.Response2.ErrorCallback) {
        // The URL joins the debug-dependent suffix, a decoded path piece and the inherited
        // endpoint(), and the same debug flag is passed so the formatting matches the chosen
        // environment.
        val url = DeviceInfoCollector.formatParamString(DeviceInfoCollector.getSuffix(DebugConfig.isEnabled()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), endpoint(), DebugConfig.isEnabled())
        val body = JSONObject().apply {
            // The constant 1 is always in the body, while the duration entry is added only when a
            // value is passed, so the default null omits the key instead of sending null.
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1)
            if (duration != null) {
                put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), duration)
            }
        }
        // Device info forms the outer parameter object, and the body never goes out in plain form;
        // only its encrypted string is put under a decoded key.
        val params = DeviceInfoCollector.getFullDeviceInfo(context).apply {
            // The clock is read once and the same value feeds both the encryption and the sent
            // field, which keeps the two in step; a second clock read could differ.
            val timestamp = System.currentTimeMillis()
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), signPayload(body.toString(), timestamp))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), timestamp)
        }
        // Wrapping comes last, after every field is added, because the wrapped object is what the
        // sender receives.
        val wrappedParams = DeviceInfoCollector.wrapJsonObject(params, DebugConfig.isEnabled())
        dispatchRequest(url, wrappedParams, success, error)
    }

    /**
     * 播放过程数据上报，包含剧集、片段、播放源等上下文信息。
     */
    fun reportPlayback(
        playedMillis: Long,
        episode: Int,
        segment: Int,
        title: String,
        source: String,
        quality: Int,
        success: unnamed.Response2.SuccessCallback<JSONObject>,
        error: unnamed.Response2.ErrorCallback
    ) {
        val url = DeviceInfoCollector.formatParamString(DeviceInfoCollector.getSuffix(DebugConfig.isEnabled()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), endpoint(), DebugConfig.isEnabled())
        // The six playback arguments go into the body in argument order, each under its own
        // decoded key.
        val body = JSONObject().apply {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), playedMillis)
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), episode)
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), segment)
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), title)
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), source)
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), quality)
        }
        // This uses the same signing pattern as reportDuration: one timestamp feeds signPayload
        // and is sent beside the ciphertext.
        val params = DeviceInfoCollector.getFullDeviceInfo(context).apply {
            val timestamp = System.currentTimeMillis()
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), signPayload(body.toString(), timestamp))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), timestamp)
        }
        val wrappedParams = DeviceInfoCollector.wrapJsonObject(params, DebugConfig.isEnabled())
        dispatchRequest(url, wrappedParams, success, error)
    }

    /**
     * Encrypts the payload with AES, using the current user's token and the timestamp's decimal
     * text as the extra argument. It returns an empty string when the payload is empty, when the
     * token is empty, or when encryption throws, so callers still send their request with an empty
     * signed field.
     */
    private fun signPayload(payload: String, timestamp: Long): String {
        if (TextUtils.isEmpty(payload)) {
            return ""
        }
        // The token is read at call time, so whenever the user provider holds no token the signed
        // value is empty.
        val token = ComponentManager.getInstance().getUserProvider().userInfo.token
        var signed = ""
        if (!TextUtils.isEmpty(token)) {
            try {
                // For example, a timestamp of 12345 is passed as the string "12345".
                signed = AesCrypto.encryptAes(payload, token, timestamp.toString())
            } catch (ignored: Exception) {
            }
        }
        return signed
    }

    /**
     * 上报状态值，不关心返回结果。
     */
    fun reportStatus(status: Int) {
        // Both path pieces are decoded strings and endpoint() is not used, so this request targets
        // a fixed path.
        val url = DeviceInfoCollector.formatParamString(DeviceInfoCollector.getSuffix(DebugConfig.isEnabled()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), DebugConfig.isEnabled())
        val params = DeviceInfoCollector.getFullDeviceInfo(context).apply {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), status)
        }
        // With null callbacks the caller never sees the reply or any failure, and because
        // dispatchRequest is bypassed, HttpRequester is used whatever the URL contains.
        unnamed.HttpRequester.send(url, DeviceInfoCollector.wrapJsonObject(params, DebugConfig.isEnabled()), null, null)
    }

    /**
     * 以固定类型参数发起请求。
     */
    fun requestPresetData(success: unnamed.Response2.SuccessCallback<JSONObject>, error: unnamed.Response2.ErrorCallback) {
        val url = DeviceInfoCollector.formatParamString(DeviceInfoCollector.getSuffix(DebugConfig.isEnabled()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), DebugConfig.isEnabled())
        val params = DeviceInfoCollector.getFullDeviceInfo(context).apply {
            // The constant 7 is added directly to the device params rather than to a signed body,
            // so it is sent without encryption.
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 7)
        }
        val wrappedParams = DeviceInfoCollector.wrapJsonObject(params, DebugConfig.isEnabled())
        dispatchRequest(url, wrappedParams, success, error)
    }

    /**
     * 上报广告展示状态。
     */
    fun reportAdState(exit: Boolean, success: unnamed.Response2.SuccessCallback<JSONObject>, error: unnamed.Response2.ErrorCallback) {
        val url = DeviceInfoCollector.formatParamString(DeviceInfoCollector.getSuffix(DebugConfig.isEnabled()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), endpoint(), DebugConfig.isEnabled())
        val params = DeviceInfoCollector.getFullDeviceInfo(context).apply {
            // Watched time defaults to 0.0, and if reading or converting it throws, the default
            // stays; the field is then omitted, since only positive values are added.
            var watched = 0.0
            try {
                watched = AppPrefs.getInstance().getWatchedTime().toDouble()
            } catch (ignored: Exception) {
            }
            if (watched > 0.0) {
                put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), watched)
            }
            // exit is sent as an integer, so for example exit = true puts 1 and false puts 0.
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), if (exit) 1 else 0)
        }
        val wrappedParams = DeviceInfoCollector.wrapJsonObject(params, DebugConfig.isEnabled())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        dispatchRequest(url, wrappedParams, success, error)
    }

    /**
     * 上报进度信息。
     */
    fun reportProgress(
        request: DramaRequest,
        success: unnamed.Response2.SuccessCallback<JSONObject>,
        error: unnamed.Response2.ErrorCallback
    ) {
        val url = DeviceInfoCollector.formatParamString(DeviceInfoCollector.getSuffix(DebugConfig.isEnabled()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), endpoint(), DebugConfig.isEnabled())
        val body = JSONObject().apply {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), request.dramaId)
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), request.episodeIndex)
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), request.progressType)
            // tag and count travel only together: both are added when tag is non-empty and count
            // is non-null, and a request with a tag but a null count sends neither.
            if (!TextUtils.isEmpty(request.tag) && request.count != null) {
                put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), request.tag)
                // count is converted with toInt() before being put, so the body always holds an
                // Int for this key.
                put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), request.count.toInt())
            }
        }
        val params = DeviceInfoCollector.getFullDeviceInfo(context).apply {
            val timestamp = System.currentTimeMillis()
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), signPayload(body.toString(), timestamp))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), timestamp)
        }
        val wrappedParams = DeviceInfoCollector.wrapJsonObject(params, DebugConfig.isEnabled())
        dispatchRequest(url, wrappedParams, success, error)
    }

    /**
     * 上报会话状态。
     */
    fun reportSession(success: unnamed.Response2.SuccessCallback<JSONObject>, error: unnamed.Response2.ErrorCallback) {
        val url = DeviceInfoCollector.formatParamString(DeviceInfoCollector.getSuffix(DebugConfig.isEnabled()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), endpoint(), DebugConfig.isEnabled())
        val body = JSONObject().apply {
            // The body holds only the constant 2, but it is still encrypted with the token, so
            // without a token the signed field is empty.
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 2)
        }
        val params = DeviceInfoCollector.getFullDeviceInfo(context).apply {
            val timestamp = System.currentTimeMillis()
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), signPayload(body.toString(), timestamp))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), timestamp)
        }
        val wrappedParams = DeviceInfoCollector.wrapJsonObject(params, DebugConfig.isEnabled())
        dispatchRequest(url, wrappedParams, success, error)
    }

    /**
     * 根据 ID 列表请求剧集基础信息。
     */
    fun requestDramaByIds(
        ids: List<String>,
        success: unnamed.Response2.SuccessCallback<JSONObject>,
        error: unnamed.Response2.ErrorCallback
    ) {
        val url = DeviceInfoCollector.formatParamString(DeviceInfoCollector.getSuffix(DebugConfig.isEnabled()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), endpoint(), DebugConfig.isEnabled())
        val params = DeviceInfoCollector.getFullDeviceInfo(context).apply {
            // JSONArray(ids) turns the string list into a JSON array, so an empty list sends an
            // empty array instead of omitting the key.
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), JSONArray(ids))
        }
        val wrappedParams = DeviceInfoCollector.wrapJsonObject(params, DebugConfig.isEnabled())
        dispatchRequest(url, wrappedParams, success, error)
    }

    /**
     * The module name handed to the base client is a decoded string.
     */
    override fun getModuleName() = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * 根据 URL 选择请求方式。
     */
    private fun dispatchRequest(
        url: String,
        params: JSONObject,
        success: unnamed.Response2.SuccessCallback<JSONObject>,
        error: unnamed.Response2.ErrorCallback
    ) {
        // If the URL contains a decoded marker substring, HttpRequester.send is used; otherwise
        // ApiClient.postJson is used. The choice rests only on the URL text, so changing a path
        // piece in any caller can switch the client.
        if (url.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            unnamed.HttpRequester.send(url, params, success, error)
        } else {
            unnamed.ApiClient.postJson(url, params, success, error)
        }
    }

    /**
     * 提交通用的 JSON 数组数据。
     */
    fun submitJsonArray(
        data: JSONArray,
        success: unnamed.Response2.SuccessCallback<JSONObject>,
        error: unnamed.Response2.ErrorCallback
    ) {
        val url = DeviceInfoCollector.formatParamString(DeviceInfoCollector.getSuffix(DebugConfig.isEnabled()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), DebugConfig.isEnabled())
        val params = DeviceInfoCollector.getFullDeviceInfo(context).apply {
            // The array is added as a single field of the device params, without encryption.
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), data)
        }
        val wrappedParams = DeviceInfoCollector.wrapJsonObject(params, DebugConfig.isEnabled())
        // The request is sent straight through HttpRequester, skipping dispatchRequest's URL-based
        // routing.
        unnamed.HttpRequester.send(url, wrappedParams, success, error)
    }

    /**
     * 拉取应用配置信息。
     */
    fun requestConfig(
        success: unnamed.Response2.SuccessCallback<JSONObject>,
        error: unnamed.Response2.ErrorCallback
    ) {
        val url = DeviceInfoCollector.formatParamString(DeviceInfoCollector.getSuffix(DebugConfig.isEnabled()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), DebugConfig.isEnabled())
        // No extra fields are added, so this request carries only the wrapped device info.
        val params = DeviceInfoCollector.getFullDeviceInfo(context)
        val wrappedParams = DeviceInfoCollector.wrapJsonObject(params, DebugConfig.isEnabled())
        unnamed.HttpRequester.send(url, wrappedParams, success, error)
    }

    /**
     * 上报事件信息。
     */
    fun reportEvent(
        type: Int,
        code: Int,
        module: Int,
        extra: String?,
        success: unnamed.Response2.SuccessCallback<JSONObject>,
        error: unnamed.Response2.ErrorCallback
    ) {
        val url = DeviceInfoCollector.formatParamString(DeviceInfoCollector.getSuffix(DebugConfig.isEnabled()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), DebugConfig.isEnabled())
        // The event fields go straight into the device params without signing, and the current
        // time is added as its own field when the params are built.
        val params = DeviceInfoCollector.getFullDeviceInfo(context).apply {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), type)
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), code)
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), module)
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), System.currentTimeMillis())
            // TextUtils.isEmpty treats null as empty, so both a null and an empty extra omit the
            // key.
            if (!TextUtils.isEmpty(extra)) {
                put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), extra)
            }
        }
        val wrappedParams = DeviceInfoCollector.wrapJsonObject(params, DebugConfig.isEnabled())
        dispatchRequest(url, wrappedParams, success, error)
    }
}
