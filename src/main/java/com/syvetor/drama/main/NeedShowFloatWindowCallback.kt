/*
 * Maps an Int state to the Boolean callback, true only for state 4.
 */
package com.syvetor.drama.main

class NeedShowFloatWindowCallback(
    private val callback: (needShow: Boolean) -> Unit
) : (Int) -> Unit {

    override fun invoke(newUserRedPocketState: Int) {
        val needShowFloat = newUserRedPocketState == 4
        callback.invoke(needShowFloat)
    }
}
