/*
 * Builds a new DramaOverDramaDialog for the activity on every call.
 */
package com.syvetor.drama.play

internal class OverDramaDialogFactory(
    val activity: DramaPlayActivity
) : () -> DramaOverDramaDialog {
    override fun invoke(): DramaOverDramaDialog {
        return DramaOverDramaDialog(activity)
    }
}
