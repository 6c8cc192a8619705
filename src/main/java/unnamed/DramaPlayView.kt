/*
 * Receives the drama detail result, supplies its DramaDetailListener, takes the player widget and
 * handles close.
 */
package unnamed

/** 穿山甲剧集播放 Fragment */
interface DramaPlayView {
    fun requestDramaDetailResult(drama: DramaItem?)

    fun requestDramaDetailOnIGZDPDramaListener(drama: DramaItem): DramaDetailListener

    fun requestDramaDetailResultDpWidget(dpWidget: DramaWidget)

    fun closeOnClick()
}
