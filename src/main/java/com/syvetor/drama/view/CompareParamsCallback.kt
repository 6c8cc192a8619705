/*
 * Builds a CompareParams for the view's activity, fills its metrics according to the
 * withdraw-guide test group, and attaches a CompareAdListener. It then starts the comparison
 * through the shared ACompareLoadCenter. Groups 1002 and 1004 each add one metric fixed at 1.0 and
 * one read from the config's rewardVideoEcpmDiscount.
 */
package com.syvetor.drama.view

import com.syvetor.drama.a.ACompareLoadCenter

import unnamed.DoubleParser
import unnamed.StringDecoder
import unnamed.UserInfo2

internal class CompareParamsCallback(
    private val tipView: NewUserTipView,
    private val withdrawGuideTest: Int
) : (UserInfo2.FastAdConfig?) -> Unit {
    override fun invoke(config: UserInfo2.FastAdConfig?) {
        val compareParams = ACompareLoadCenter.CompareParams()
        val cmap = mutableMapOf<String, ACompareLoadCenter.CompareParams.Metric>()
        // Metrics depend on the withdraw-guide test group; other groups get none
        when (withdrawGuideTest) {
            1002 -> {
                cmap[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = ACompareLoadCenter.CompareParams.Metric().apply { setValue(1.0) }
                // The second metric is parsed with argument 1, while group 1004 passes 0. A null
                // config reaches parseNumberAt as null.
                cmap[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = ACompareLoadCenter.CompareParams.Metric().apply { setValue(DoubleParser.parseNumberAt(config?.rewardVideoEcpmDiscount, 1)) }
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + DoubleParser.parseNumberAt(config?.rewardVideoEcpmDiscount, 1)
            }
            1004 -> {
                cmap[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = ACompareLoadCenter.CompareParams.Metric().apply { setValue(1.0) }
                cmap[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = ACompareLoadCenter.CompareParams.Metric().apply { setValue(DoubleParser.parseNumberAt(config?.rewardVideoEcpmDiscount, 0)) }
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + DoubleParser.parseNumberAt(config?.rewardVideoEcpmDiscount, 0)
            }
            else -> {}
        }

        // For groups other than 1002 and 1004 the map is still empty here, so the comparison
        // starts with no metrics.
        compareParams.setMetrics(cmap)
        compareParams.setActivity(NewUserTipView.getActivityOf(tipView))
        // The listener keeps this same params object and passes it back to the load center when
        // the ad loads. It is attached before startCompare runs.
        compareParams.setListener(CompareAdListener(tipView, compareParams))
        ACompareLoadCenter.getInstance().startCompare(compareParams)
    }
}
