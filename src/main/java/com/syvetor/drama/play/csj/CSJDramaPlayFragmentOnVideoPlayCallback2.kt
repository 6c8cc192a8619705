/*
 * Whatever series id arrives, this tells the play callback to select page `current`.
 */
package com.syvetor.drama.play.csj

class CSJDramaPlayFragmentOnVideoPlayCallback2(
    private val fragment: CSJDramaPlayFragment,
    private val current: Int
) : Function1<String, Unit> {
    override fun invoke(seriesId: String) {
        fragment.dramaPlayCallBack?.onPageSelected(current)
    }
}
