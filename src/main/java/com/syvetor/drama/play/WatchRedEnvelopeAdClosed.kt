/*
 * Forwards the award text, null included, to onResult only while the presenter still has a page;
 * otherwise the result is dropped.
 */
package com.syvetor.drama.play

/**
 * 红包视频关闭后服务端领取结果：返回到账金额，失败为 null
 */
class WatchRedEnvelopeAdClosed(
    private val presenter: DramaPlayPresenter,
    private val onResult: (String?) -> Unit
) : (String?) -> Unit {

    override fun invoke(awardText: String?) {
        if (presenter.getPage() != null) {
            onResult.invoke(awardText)
        }
    }
}
