/*
 * Fetches a drama's details through DataCenter and passes them to the view listener, then builds
 * the playback widget through the drama service with margins chosen from the play config. Both
 * steps report back asynchronously through callbacks. A null listener turns the deliveries into
 * no-ops, and the lifecycle hooks do nothing.
 */
package com.syvetor.drama.play.csj

import android.content.Context
import com.blankj.utilcode.util.SizeUtils
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.thridggsdk.IThirdGGSdkService
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import unnamed.BasePresenter
import unnamed.DimenResolver
import unnamed.DownloadLogWriter
import unnamed.DramaItem
import unnamed.DramaPlayView
import unnamed.StringDecoder

/**
 * 剧集播放数据Presenter
 */
class CSJDramaPlayPresenter(var listener: DramaPlayView?) : BasePresenter {
    /**
     * Margins are read from dimension resources and converted from pixels to dp once, when the
     * presenter is created.
     */
    private val smallMarginPx: Int =
        SizeUtils.px2dp(DimenResolver.getDimensionPixelSize(R.dimen.gz_dp_10).toFloat())
    private val mediumMarginPx: Int =
        SizeUtils.px2dp(DimenResolver.getDimensionPixelSize(R.dimen.gz_dp_20).toFloat())
    private val largeMarginPx: Int =
        SizeUtils.px2dp(DimenResolver.getDimensionPixelSize(R.dimen.gz_dp_62).toFloat())

    /**
     * 请求剧详情
     */
    fun requestDramaDetail(collectionId: String) {
        // Writes two log entries before forwarding the item; the second records whether the
        // listener is null, in which case nothing is delivered.
        DataCenter.getInstance().requestDramaDetail(collectionId) { dramaItem ->
            DownloadLogWriter.saveLog(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            DownloadLogWriter.saveLog(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ) + (listener == null)
            )
            listener?.requestDramaDetailResult(dramaItem)
        }
    }


    /**
     * 创建剧详情
     */
    fun createDramaDetail(context: Context, dramaItem: DramaItem) {
        DataCenter.getInstance().requestPlayConfig { watchHistoryOverThirdEpisode, remoteEnvelopeTotalCoin ->
            val marginTopPx = if (watchHistoryOverThirdEpisode && remoteEnvelopeTotalCoin == 2) {//两个条件同时满足时使用较大的顶部距离
                largeMarginPx
            } else {
                mediumMarginPx
            }
            val dramaService: IThirdGGSdkService.DramaService =
                ComponentManager.getInstance().getDramaService()
            // The small margin goes alongside the chosen top margin; the listener supplies the
            // drama listener and receives the finished widget in the final callback.
            dramaService.createDramaWidget(
                context,
                dramaItem.gzdpDrama,
                smallMarginPx,
                marginTopPx,
                null,
                listener?.requestDramaDetailOnIGZDPDramaListener(dramaItem)
            ) { iDramaWidget ->
                listener?.requestDramaDetailResultDpWidget(iDramaWidget)
            }
        }
    }

    override fun destroy() {
    }

    override fun pause() {

    }

    override fun resume() {
    }
}
