/*
 * Fetches the user profile (AppConfig2) and runs the login flow through the account service from
 * ComponentManager. When the caller allows it, a profile is first read from JsonStorage. Otherwise
 * the account service is queried, and UserInfoCallback writes each non-null result to JsonStorage
 * before handing it on. Login runs a permission check, then authorization, then account login, and
 * then a profile fetch that skips the cache, so its result is stored anew.
 */
package com.syvetor.drama.datacenter

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.syvetor.basis.componentprovider.ComponentManager
import org.json.JSONObject
import unnamed.AdResult
import unnamed.AppConfig2
import unnamed.AppUtils2
import unnamed.ConfigCallback
import unnamed.JsonStorage
import unnamed.LoadCallback
import unnamed.MessageHelper
import unnamed.StringDecoder

class UserCenter {


    companion object {

        private const val timeoutMillis = 30_000L
        private const val UNLIMITED_MILLIS = Long.MAX_VALUE // 毫秒
        private const val MIN_TIME = Long.MIN_VALUE // 毫秒
        private const val REFRESH_INTERVAL_MILLIS = 600_000L // 毫秒

        const val LOGIN_TYPE_PHONE = 1
        const val LOGIN_TYPE_WECHAT = 2

        private val storageKey =
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )

        /**
         * Every call returns the same instance, created lazily on first use; Kotlin's default
         * synchronized lazy builds it only once even under concurrent first calls.
         */
        fun getInstance(): UserCenter {
            return dataCenter
        }

        private val dataCenter by lazy { UserCenter() }
    }

    /**获取用户信息
     * @param useCache 是否使用缓存
     */
    fun fetchUserInfo(useCache: Boolean, callback: ((AppConfig2?) -> Unit)?) {
        // With useCache, a non-empty stored value is parsed by fastjson into AppConfig2 and
        // delivered at once, with no service call. An empty or missing value falls through to the
        // service request below.
        if (useCache) {
            val key = JSONObject().apply {
                this.put(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ),
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
            }
            val cacheJson = JsonStorage.getJsonValue(key)
            if (!TextUtils.isEmpty(cacheJson)) {
                val parseObject =
                    com.alibaba.fastjson.JSON.parseObject(cacheJson, AppConfig2::class.java)
                callback?.invoke(parseObject)
                return
            }
        }
        // Reached when caching is off or nothing usable is stored; useCache is forwarded unchanged
        // to the account service.
        ComponentManager.instance().accountService().getUserInfo(UserInfoCallback(callback), useCache)
    }

    /**
     * Bridges the account service's ConfigCallback to the caller's lambda, persisting each
     * non-null profile to JsonStorage on the way.
     */
    class UserInfoCallback(private val callback: ((AppConfig2?) -> Unit)?) : ConfigCallback {
        override fun onSuccess(info: AppConfig2?) {
            // A null profile ends here: nothing is stored and the caller's callback is not
            // invoked.
            if (info == null) return
            val toJSON = JSONObject()
            toJSON.put(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ),
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            // The profile is serialized with fastjson and re-parsed into an org.json JSONObject,
            // so it nests as an object rather than as an escaped string inside the stored record.
            val data = JSON.toJSONString(info)
            toJSON.put(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ),
                JSONObject(data)
            )
            // Storage is written before the caller's callback runs.
            JsonStorage.saveJsonValue(toJSON)

            callback?.invoke(info)
        }

        override fun onError(message: String?) {
        }

    }


    /**
     * Each failed step shows a decoded toast. Without the permission, the method returns right
     * after the toast and never calls the callback.
     */
    fun login(callback: ((AppConfig2?) -> Unit)?) {
        if (!AppUtils2.isPermissionGrantedFor(AppUtils2.getApplication())) {
            MessageHelper.showToast(
                AppUtils2.getApplication(),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            return
        }
        ComponentManager.instance().accountService().authorize(
            AppUtils2.getApplication(),
            object : LoadCallback {
                override fun onLoaded(adResult: AdResult?) {
                    // A null authorization result is treated as a failure, and only the toast is
                    // shown.
                    if (adResult == null) {
                        MessageHelper.showToast(
                            AppUtils2.getApplication(),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                    } else {
                        ComponentManager.instance().accountService().login(adResult,
                            {
                                // After a successful login, the profile is fetched with useCache =
                                // false, bypassing any stored copy, and UserInfoCallback saves the
                                // new one.
                                fetchUserInfo(false, callback)
                            },
                            {
                                MessageHelper.showToast(
                                    AppUtils2.getApplication(),
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                )
                            })
                    }
                }

                // Cancellation and errors both report null to the caller after the toast.
                override fun onCancel() {
                    MessageHelper.showToast(
                        AppUtils2.getApplication(),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    callback?.invoke(null)
                }

                override fun onError(error: String?) {
                    MessageHelper.showToast(
                        AppUtils2.getApplication(),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    callback?.invoke(null)
                }

            })
    }

}
