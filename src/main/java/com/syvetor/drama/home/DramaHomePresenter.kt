/*
 * Presenter for the drama home screen. It relays DataCenter results (user mode, balance, history,
 * heat-type list) to the attached DramaHomeView and drives account binding. fetchUserBindInfo
 * checks a permission, calls the account provider's authorize, binds the returned result, and then
 * reloads user info from the network. loadUserInfo either reads a stored config from JsonStorage
 * or fetches one and stores it. Both paths end in applyBindInfo, which uses userBindInfoSent to
 * report a bound name only once. After destroy clears the view, callbacks still run but reach
 * nothing.
 */
package com.syvetor.drama.home

import android.content.Context
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.android.volley.VolleyError
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.datacenter.DataCenter

import org.json.JSONObject

import unnamed.AdResult
import unnamed.AppConfig2 as AppConfig
import unnamed.AppUtils2
import unnamed.BasePresenter
import unnamed.ConfigCallback
import unnamed.DramaHomeView
import unnamed.JsonStorage
import unnamed.LoadCallback
import unnamed.MessageHelper
import unnamed.StringDecoder

class DramaHomePresenter : BasePresenter
{
    // Set to true once a non-empty bind token has been reported to the view. Cleared when a config
    // arrives with no token. While true, fetchUserBindInfo does nothing.
    private var userBindInfoSent = false

    @JvmField var view: DramaHomeView? = null

    fun setView(view: DramaHomeView?) {
        this.view = view
    }

    override fun pause()
    {
    }

    override fun resume()
    {
    }

    override fun destroy()
    {
        view = null
    }

    fun loadUserMode()
    {
        DataCenter.getInstance().requestUserMode {
            view?.userModeCallback(it)
        }
    }

    fun loadBalanceInfo()
    {
        DataCenter.getInstance().getBalanceInfo {
            view?.balanceInfoCallback(it)
        }
    }

    fun loadDramaListHistory()
    {
        DataCenter.getInstance().requestDramaListHistory { list ->
            view?.dramaListHistoryCallback(list)
        }
    }

    fun loadAllDramaListByHeatTypeForView()
    {
        DataCenter.getInstance().requestDramaListByHeatType { list ->
            view?.allDramaListByHeatTypeCallback(list)
        }
    }

    // Fetches the mode first. Only if DataCenter says the level needs refreshing does it fetch
    // experience and level, then reload the mode so the view gets the updated value.
    fun checkAndRefreshUserLevel()
    {
        DataCenter.getInstance().requestUserMode { mode ->
            if (DataCenter.getInstance().shouldRefreshLevel(mode)) {
                DataCenter.getInstance().getUserExpAndLevel { _, _ -> loadUserMode() }
            }
        }
    }

    // With useCache true, the stored JSON is tried first. With false (as after binding), the cache
    // is skipped and a fresh fetch runs. The same flag is also passed on to fetchUserInfo.
    fun loadUserInfo(useCache: Boolean) {
        if (useCache) {
            val params = JSONObject()
            params.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // The storage lookup is keyed by the decoded name/value pair placed in params.
            val jsonValue = JsonStorage.getJsonValue(params)
            // Missing or empty stored text, or a null parse result, falls through to the network
            // request below.
            if (!TextUtils.isEmpty(jsonValue)) {
                val appConfig = JSON.parseObject(jsonValue, AppConfig::class.java)
            if (appConfig != null) {
                    applyBindInfo(appConfig)
                    return
                }
            }
        }
        // 如果本地不存在或者没拿到，再发次请求
        ComponentManager.get().getAccountProvider().fetchUserInfo(
            object : ConfigCallback {
                override fun onConfigLoaded(appConfig: AppConfig?) {
                    // A null config is ignored, so neither the store nor the view is updated.
                    if (appConfig == null) return
                    val params = JSONObject()
                    params.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    // The config is serialized with fastjson and re-read as an org.json object, so
                    // it can be nested under its own key next to the lookup pair.
                    val userJson = JSONObject(JSON.toJSONString(appConfig))
                    params.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), userJson)
                    JsonStorage.saveJsonValue(params)
                    this@DramaHomePresenter.applyBindInfo(appConfig)
                }

                override fun onConfigFailed(message: String?) {
                }
            },
            useCache
        )
    }

    // Three cases. No token: the flag is cleared and the view gets an empty string every time.
    // Token with the flag unset: the flag is set and the view gets the nickname, or fallbackName
    // if the nickname is empty. Token with the flag already set: nothing is reported.
    private fun applyBindInfo(appConfig: AppConfig) {
        val bindToken = appConfig.bindToken
        if (bindToken.isNullOrEmpty()) {
            if (userBindInfoSent) {
                userBindInfoSent = false
            }
            view?.userBindInfoCallback("")
        } else if (!userBindInfoSent) {
            userBindInfoSent = true
            val nickname = appConfig.nickname
            view?.userBindInfoCallback(
                if (nickname.isNullOrEmpty()) appConfig.fallbackName else nickname
            )
        }
    }

    fun fetchUserBindInfo() {
        // A bound name has already been reported, so authorization is not started again.
        if (userBindInfoSent) return
        // Without the permission, only a toast is shown and the account provider is never
        // contacted.
        if (!AppUtils2.isPermissionGrantedFor(AppUtils2.getApplication())) {
            val messageHelper = MessageHelper
            messageHelper.showToast(AppUtils2.getApplication(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            return
        }
        ComponentManager.get().getAccountProvider()
            .authorize(AppUtils2.getApplication(), object : LoadCallback {
                override fun onLoaded(adResult: AdResult?) {
                    // A null result is handled like a failure: a toast is shown and no binding is
                    // attempted.
                    if (adResult == null) {
                        val messageHelper = MessageHelper
                        messageHelper.showToast(AppUtils2.getApplication(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        return
                    }
                    requestUserInfo(AppUtils2.getApplication(), adResult)
                }

                override fun onCancel() {
                    val messageHelper = MessageHelper
                    messageHelper.showToast(AppUtils2.getApplication(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }

                override fun onError(errorMessage: String?) {
                    val messageHelper = MessageHelper
                    messageHelper.showToast(AppUtils2.getApplication(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            })
    }
    // On success, it reloads user info with useCache false so the new bind token comes from the
    // network, not the stored copy. On failure, it shows a toast on the given context.
    private fun requestUserInfo(context: Context, adResult: AdResult) {
        ComponentManager.get().getAccountProvider()
            .bindAccount(adResult, {
                reloadUserInfo(this@DramaHomePresenter, it)
            }, {
                showErrorToast(context, it)
            })
    }

    // Static helpers called from the bindAccount lambdas. The presenter is passed in explicitly
    // instead of being captured.
    companion object {
        private fun reloadUserInfo(presenter: DramaHomePresenter, it: JSONObject) {
            presenter.loadUserInfo(false)
        }

        private fun showErrorToast(context: Context, it: VolleyError) {
            MessageHelper.showToast(context, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

}
