/*
 * Chains an experience gain: it adds a fixed amount to the current experience, then asks the data
 * center for the current level's range and hands the sum on.
 */
package com.syvetor.drama.datacenter

class AddUserExpOuterCallback(
    private val addExp: Long,
    private val center: DataCenter
) : (Long, Int) -> Unit {

    override fun invoke(exp: Long, level: Int) {

        // The sum is taken before the range lookup, so, for example, exp 90 with addExp 20 passes
        // 110 onward.
        val newExp = exp + addExp

        center.getExpRangeForLevel(level, AddUserExpPairCallback(center, newExp, level))
    }
}
