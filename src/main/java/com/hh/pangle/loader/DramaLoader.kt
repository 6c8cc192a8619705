/*
 * Wraps the DPSdk drama factory. It fetches drama lists by page, by a list of ids or by a single
 * id, and converts each DPDrama into a DramaScript through fromDpDrama, which keeps the source
 * DPDrama in dramaData. Every request reports back through a Kotlin callback, and failures are
 * handed over as an empty list or null rather than as an error. The id-based requests retry on
 * error using a lazily created Handler and a counter for each request kind, both shared by all
 * calls of that kind on one instance. createDramaDetailWidget reads dramaData back as a DPDrama,
 * and DramaDetailWidget forwards DramaWidget calls to the SDK widget.
 */
package com.hh.pangle.loader

import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams
import com.bytedance.sdk.dp.IDPWidget
import com.bytedance.sdk.dp.IDPWidgetFactory
import unnamed.DramaDetailListener
import unnamed.DramaScript
import unnamed.DramaWidget
import unnamed.StringDecoder

/**
 * Instances hold mutable retry state, so id requests made on the same instance share their
 * counters and handlers.
 */
class DramaLoader {
    
    /**
     * Carregar todos os dramas
     * Carregar todos os dramas chamando a interface do SDK
     * @param callBack resultado da operação
     */
    fun requestAllDrama(callBack: (List<DramaScript>) -> Unit) {
        // Starts the page walk at page 1 with a fresh accumulator; the callback fires once, after
        // the first page that comes back empty.
        requestAllDrama(1, ArrayList(), callBack)
    }
    
    /**
     * Carregar todos os dramas por página
     * Carregar todos os dramas chamando a interface do SDK
     * @param page página
     * @param pageSize tamanho da página
     * @param callBack resultado da operação
     */
    fun requestAllDrama2(page: Int, pageSize: Int, callBack: (List<DramaScript>) -> Unit) {
        // The callback gets this single page's scripts, or an empty list on error, so a caller
        // cannot tell an error from an empty page.
        DPSdk.factory().requestAllDrama(page, pageSize, true, object : IDPWidgetFactory.DramaCallback {
            override fun onSuccess(dataList: List<DPDrama>?, info: Map<String, Any>?) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dataList

                if (dataList != null) {
                    // fromDpDrama returns null only for null elements, which filterNotNull drops,
                    // so the result may be shorter than dataList.
                    val dramaScripts = dataList.map { dpDrama -> fromDpDrama(dpDrama) }.filterNotNull()
                    callBack.invoke(dramaScripts)
                } else {
                    callBack.invoke(ArrayList())
                }
            }

            override fun onError(code: Int, msg: String?) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + msg
                callBack.invoke(ArrayList())
            }
        })
    }

    /**
     * Counts retries of requestDrama2; it is reset only on success or when retries run out, not
     * when a new call starts.
     */
    private var dramaRetryCount = 0

    /**
     * Carregar parte da lista por IDs de peças de teatro
     * Carregar parte da lista chamando a interface do SDK por IDs de peças de teatro
     * @param dramaIds IDs de peças de teatro
     * @param callBack resultado da operação
     */
    fun requestDramaIds(dramaIds: List<Long>, callBack: (List<DramaScript>) -> Unit) {
        // The handler is shared, so this drops any retry still queued by an earlier call; that
        // earlier callback is then not invoked by the dropped retry.
        requestDramaDramaIdsRetryCountHandler.removeCallbacksAndMessages(null)
        DPSdk.factory().requestDrama(
            dramaIds,
            object : IDPWidgetFactory.DramaCallback {
                override fun onSuccess(dataList: List<DPDrama>?, info: Map<String, Any>?) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dataList
                    // Success clears the counter and any queued retry, so the next failure starts
                    // with the full allowance.
                    dramaIdsRetryCount = 0
                    requestDramaDramaIdsRetryCountHandler.removeCallbacksAndMessages(null)

                    if (dataList != null) {
                        val dramaScripts = dataList.map { dpDrama -> fromDpDrama(dpDrama) }.filterNotNull()
                        callBack.invoke(dramaScripts)
                    } else {
                        callBack.invoke(ArrayList())
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + msg
                    // Trace: the first failure sees 0 and schedules a retry after 200 ms, then
                    // retryRequestDramaIds raises the count to 1. Failures that see 1 and 2 retry
                    // again, and the one that sees 3 gives up, so up to three retries follow the
                    // first attempt.
                    if (dramaIdsRetryCount < 3) {
                        requestDramaDramaIdsRetryCountHandler.removeCallbacksAndMessages(null)
                        requestDramaDramaIdsRetryCountHandler.postDelayed({ retryRequestDramaIds(dramaIds, callBack) }, 200)
                    } else {
                        // The counter is reset before the empty list is reported, so a later call
                        // starts again from zero.
                        dramaIdsRetryCount = 0
                        requestDramaDramaIdsRetryCountHandler.removeCallbacksAndMessages(null)
                        callBack.invoke(ArrayList())
                    }
                }
            }
        )
    }

    private var dramaIdsRetryCount = 0
    /**
     * Created on first use. The no-argument Handler binds to the Looper of the thread that first
     * touches it, so that thread needs a Looper, and the delayed retries run there.
     */
    private val requestDramaDramaIdsRetryCountHandler: Handler by lazy { Handler() }

    private fun retryRequestDramaIds(dramaIds: List<Long>, callBack: (List<DramaScript>) -> Unit) {
        // The count is raised after the new request has been issued, not before it.
        requestDramaIds(dramaIds, callBack)
        dramaIdsRetryCount++
    }

    /**
     * Kept apart from the id-list handler so that single-drama and id-list requests do not cancel
     * each other's pending retries.
     */
    private val requestDramaDramaIdRetryCountHandler: Handler by lazy { Handler() }

    /**
     * Carregar peça de teatro por ID
     * Carregar peça de teatro por ID chamando a interface do SDK
     * @param dramaId ID da peça de teatro
     * @param callBack resultado da operação
     */
    fun requestDrama2(dramaId: Long, callBack: (DramaScript?) -> Unit) {
        requestDramaDramaIdRetryCountHandler.removeCallbacksAndMessages(null)
        DPSdk.factory().requestDrama(
            listOf(dramaId),
            object : IDPWidgetFactory.DramaCallback {
                override fun onSuccess(dataList: List<DPDrama>?, info: Map<String, Any>?) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dataList
                    dramaRetryCount = 0
                    requestDramaDramaIdRetryCountHandler.removeCallbacksAndMessages(null)

                    // Only the first element is used. A null or empty list is reported as null,
                    // the same result as exhausted retries.
                    if (!dataList.isNullOrEmpty()) {
                        callBack.invoke(fromDpDrama(dataList[0]))
                    } else {
                        callBack.invoke(null)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + msg
                    // Same scheme as the id-list retry: up to three retries 200 ms apart, using
                    // dramaRetryCount and its own handler.
                    if (dramaRetryCount < 3) {
                        requestDramaDramaIdRetryCountHandler.removeCallbacksAndMessages(null)
                        requestDramaDramaIdRetryCountHandler.postDelayed({ retryRequestDrama(dramaId, callBack) }, 200)
                    } else {
                        requestDramaDramaIdRetryCountHandler.removeCallbacksAndMessages(null)
                        dramaRetryCount = 0
                        callBack.invoke(null)
                    }
                }
            }
        )
    }

    private fun retryRequestDrama(dramaId: Long, callBack: (DramaScript?) -> Unit) {
        requestDrama2(dramaId, callBack)
        dramaRetryCount++
    }

    /**
     * Criando um componente Drama
     * Criando um componente Drama chamando a interface do SDK
     * @param drama peça de teatro
     * @param bottomOffset deslocamento inferior
     * @param topMargin margem superior
     * @param listener ouvinte
     * @return widget
     */
    fun createDramaDetailWidget(
        drama: DramaScript,
        bottomOffset: Int,
        topMargin: Int,
        listener: View.OnClickListener?,
        detailListener: DramaDetailListener?
    ): DramaWidget = DramaDetailWidget(
        widget = DPSdk.factory().createDramaDetail(
            DPWidgetDramaDetailParams.obtain()
            .id((drama.dramaData as DPDrama).id)
            .index(drama.current)
            .detailConfig(
                DPDramaDetailConfig.obtain(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .bottomOffset(bottomOffset)
                    .infiniteScrollEnabled(false)
                    .scriptTipsTopMargin(topMargin) // Margem superior da posição do título
                    .hideLeftTopTips(listener == null, listener)
                    .hideMore(true)
                    .listener(DramaListenerAdapter(detailListener))
            )
        )
    )

    /**
     * Asks for pages with the largest possible page size and recurses on page + 1 until a page
     * comes back empty, appending every page to the one accumulator. Errors also produce an empty
     * list, so a failing page ends the walk and returns what was gathered so far. Example: if
     * pages 1 and 2 return 10 and 3 items and page 3 returns none, the callback gets 13 scripts.
     */
    private fun requestAllDrama(
        page: Int,
        allGZdpDramas: MutableList<DramaScript>,
        callBack: (List<DramaScript>) -> Unit
    ) {
        val requestPageSize = Int.MAX_VALUE
        requestAllDrama2(page, requestPageSize) {
            if (it.isEmpty()) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + allGZdpDramas
                callBack.invoke(allGZdpDramas)
            } else {
                allGZdpDramas.addAll(it)
                requestAllDrama(page + 1, allGZdpDramas, callBack)
            }
        }
    }

    /**
     * Adapter that forwards each DramaWidget call straight to the wrapped SDK widget.
     */
    private class DramaDetailWidget(private val widget: IDPWidget) : DramaWidget {
        override fun refresh() {
            widget.refresh()
        }

        override fun backRefresh() {
            widget.backRefresh()
        }

        /**
         * The id argument is ignored; only the position reaches the SDK widget.
         */
        override fun seekTo(id: Int, position: Long) {
            widget.seekTo(position)
        }

        override fun destroy() {
            widget.destroy()
        }

        override fun scrollToTop() {
            widget.scrollToTop()
        }

        override fun canBackPress(): Boolean = widget.canBackPress()

        /**
         * Returns the SDK widget's fragment, which the caller hosts to show the drama detail
         * screen.
         */
        override fun getFragment(): Fragment = widget.fragment

        override fun setCurrentDramaIndex(index: Int) {
            widget.currentDramaIndex = index
        }

        override fun getCurrentDramaIndex(): Int = widget.currentDramaIndex
    }

    companion object {
        /**
         * Copies the DPDrama fields, mapping index to current and desc to description, and stores
         * the DPDrama itself in dramaData, where createDramaDetailWidget casts it back. A null
         * input gives null.
         */
        fun fromDpDrama(drama: DPDrama?): DramaScript? {
            if (drama != null) {
                return DramaScript().apply {
                    id = drama.id
                    title = drama.title
                    coverImage = drama.coverImage
                    status = drama.status
                    total = drama.total
                    current = drama.index
                    type = drama.type
                    description = drama.desc
                    scriptName = drama.scriptName
                    scriptAuthor = drama.scriptAuthor
                    dramaData = drama
                }
            }
            return null
        }
    }
}
