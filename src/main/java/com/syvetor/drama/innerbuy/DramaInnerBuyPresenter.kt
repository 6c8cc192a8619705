/*
 * Drives an InnerBuyView: it loads the carousel dramas, the goods list and the payment flow, and
 * reports each result through `callback`. For the carousel, DataCenter supplies the
 * recommendations and the source type. DramaUtil fetches the matching drama items, and
 * CarouselSourceCallback puts them in recommendation order. The list is then wrapped for looping,
 * and the centred entry's index is found. After a successful payment, a polling timer refreshes
 * member data until a refresh succeeds or three refresh results have arrived. Results that arrive
 * after `destroy()` go nowhere, because every view call goes through the nullable `callback`.
 */
package com.syvetor.drama.innerbuy

import android.app.Activity
import android.text.TextUtils
import com.syvetor.basis.componentprovider.syh.ISyhInnerBuyService
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.DramaUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import unnamed.BasePresenter
import unnamed.BooleanCallback
import unnamed.UserInfo2.ConfigInfo
import unnamed.UserInfo2.MemberInfo.MemberGoods
import unnamed.DramaItem
import unnamed.InnerBuyView
import unnamed.MainThread
import unnamed.StringDecoder

class DramaInnerBuyPresenter(var callback: InnerBuyView?) : BasePresenter {
    /**
     * Polling stops after this many refresh results, even if none of them reported success.
     */
    private val requiredRefreshCount = 3
    private var refreshCount: Int = 0
    private var refreshSubscription: Disposable? = null
    val tag = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * Builds the carousel items in the order of `recommendDramas`. An entry without an id is built
     * locally from its source type. An entry with an id takes the first non-null fetched item
     * whose drama id matches, and it is dropped when nothing matches.
     */
    private class CarouselSourceCallback(
        private val recommendDramas: List<ConfigInfo.RecommendDrama>,
        private val sourceType: Int,
        private val ids: MutableList<String>,
        private val presenter: DramaInnerBuyPresenter
    ) : (List<DramaItem?>?) -> Unit {
        override fun invoke(list: List<DramaItem?>?) {
            val dramaItems = mutableListOf<DramaItem>()
            for (da in recommendDramas) {
                if (TextUtils.isEmpty(da.id)) {
                    dramaItems.add(DramaUtil.buildDramaItem(sourceType, da))
                    continue
                }
                list?.let {
                    if (list.isNotEmpty()) {
                        for (it in list) {
                            // Both ids are compared as text, so ids of different types can still
                            // match; a missing fetched id becomes the text "null".
                            if (it != null && "${da.id}" == "${it.gzdpDrama?.id}") {
                                dramaItems.add(it)
                                break
                            }
                        }
                    }
                }
            }
            // This is true when fewer items were collected than ids were requested, for example 5
            // ids and 3 items. In that case DramaUtil completes the list before padding.
            val isTop = ids.size > dramaItems.size
            if (isTop) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                DramaUtil.fetchUpDpDramaByIndex(ids, dramaItems) { list ->
                    val dl = presenter.padCarouselList(list)
                    val index = presenter.findCurrentIndex(recommendDramas, dl)
                    presenter.callback?.carouselDramasCallback(dl, index)
                }
            } else {
                val dl = presenter.padCarouselList(dramaItems)
                val index = presenter.findCurrentIndex(recommendDramas, dl)
                presenter.callback?.carouselDramasCallback(dl, index)
            }
        }
    }

    /**
     * Takes the id and name of the first recommendation marked `center == 1`. It returns the first
     * padded position whose dramaId or dramaCode matches, and 0 when nothing matches.
     */
    private fun findCurrentIndex(recommends:List<ConfigInfo.RecommendDrama>, list:List<DramaItem?>):Int{
        var curDramaId:String =""
        var curDramaCode:String = ""
        for (recommend in recommends) {
            if (recommend.center==1){
                curDramaId=recommend.id?:""
                curDramaCode=recommend.dramaName?:""
                break
            }
        }
        val size = recommends.size
        val rSize = list.size
        list.forEachIndexed { index, dramaItem ->
            if (rSize<6||(index>1&&index<rSize-2)){
                if ("${dramaItem?.dramaId}"==curDramaId||dramaItem?.dramaCode==curDramaCode){
                    return index
                }
            }
        }
        return 0
    }

    /**
     * Wraps the list for a looping carousel by copying the last two items to the front and the
     * first two to the end. For example, [A,B,C] becomes [B,C,A,B,C,A,B]. Lists with fewer than 2
     * items are returned unchanged.
     */
    private fun padCarouselList(list: List<DramaItem>): MutableList<DramaItem> {
        val dl = mutableListOf<DramaItem>()
        val size = list.size
        if (size >= 2) {
            dl.add(list[size - 2])
            dl.add(list[size - 1])
            dl.addAll(list)
            dl.add(list[0])
            dl.add(list[1])
        } else {
            dl.addAll(list)
        }
        return dl
    }

    fun requestGoodsList() {
        InnerPay.instance.queryCommodityList(object :
            BooleanCallback<List<MemberGoods>?> {
            override fun onResult(data: List<MemberGoods>?) {
                // A null result becomes an empty list, so the view always receives a list.
                if (data == null) {
                    callback?.goodsListCallback(emptyList())
                } else {
                    callback?.goodsListCallback(data)
                }
            }

        })
    }

    /**
     * Later asynchronous results see a null callback and are ignored.
     */
    override fun destroy() {
        this.callback = null
    }

    override fun pause() {

    }

    override fun resume() {

    }

    fun requestCarouselDramas() {
        DataCenter.instance.getCarouselDramas { recommends ->
            if (recommends == null || recommends.isEmpty()) {
                callback?.carouselDramasCallback(emptyList(), 0)
            } else {
                val ids = mutableListOf<String>()
                recommends.forEach {
                    // Only non-empty ids are sent for fetching; id-less entries are built inside
                    // CarouselSourceCallback.
                    if (TextUtils.isEmpty(it.id).not()) {
                        ids.add(it.id!!)
                    }
                }
                DataCenter.instance.getDramaSourceType { sourceType ->
                    DramaUtil.requestDramaList(
                        sourceType,
                        ids,
                        CarouselSourceCallback(
                            recommends,
                            sourceType,
                            ids,
                            this
                        )
                    )
                }
            }
        }
    }

    fun startPay(
        mActivity: Activity,
        originOrder: String,
        @ISyhInnerBuyService.PayMode payMode: Int
    ) {
        // On success, the payment result starts refresh polling. On failure, the view is told
        // `false` with the failure data, on the main thread.
        InnerPay.instance.pay(mActivity, originOrder, payMode, object : BooleanCallback<String> {
            override fun onResult(result: String?) {
                startRefreshMemberUserTimber(result)
            }

        }, object : BooleanCallback<String> {
            override fun onResult(data: String?) {
                MainThread.post {
                    callback?.orderWithCommodityCallback(false, data)
                }
            }

        })
    }

    fun setView(view: InnerBuyView?) {
        callback = view
    }

    /**
     * Same as `setView`.
     */
    fun attachView(view: InnerBuyView?) = setView(view)

    /**
     * Same as `startRefreshMemberUserTimber`.
     */
    fun startRefreshTimer(value: String?) = startRefreshMemberUserTimber(value)

    /**
     * Disposes any earlier poll and resets the count, then asks DataCenter for a refresh every 500
     * ms on the io scheduler. Each result raises the count. The poll stops when a result is true
     * or when the count reaches 3. The final result and `value` are then posted to the view on the
     * main thread.
     */
    fun startRefreshMemberUserTimber(value: String?) {
        refreshSubscription?.dispose()
        refreshCount = 0
        refreshSubscription = Observable.interval(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe {
                DataCenter.instance.refreshInOneSecond { data: Boolean ->
                    if (refreshSubscription?.isDisposed == true) return@refreshInOneSecond
                    refreshCount++
                    if (data || refreshCount >= requiredRefreshCount) {
                        refreshSubscription?.dispose()
                        MainThread.post {
                            callback?.orderWithCommodityCallback(data, value)
                        }
                    }
                }
            }
    }
}
