/*
 * Decides the new level from the total experience and the level's range, then writes both back to
 * the data center.
 */
package com.syvetor.drama.datacenter

class AddUserExpPairCallback(
    private val center: DataCenter,
    private val totalExp: Long,
    private val curLevel: Int
) : (Pair<Long, Long>?) -> Unit {

    override fun invoke(curLevelRangePair: Pair<Long, Long>?) {

        // The level rises by one step only when the total reaches the range's second value. With
        // range (100, 200), 210 gives curLevel + 1, 150 keeps curLevel, and a null range also
        // keeps it.
        val newLevel = if (curLevelRangePair != null && totalExp >= curLevelRangePair.second) {
            curLevel + 1
        } else {
            curLevel
        }

        center.updateExpLevel(totalExp, newLevel)
    }

}
