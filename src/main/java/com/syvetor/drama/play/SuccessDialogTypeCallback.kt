/*
 * Chooses the success dialog for the activity and passes it to callBack. The choice is stored in
 * the activity's successMovieTicketDramaDialog, so once it is set, later calls reuse it. For level
 * 5 the choice is made synchronously; for any other level it waits on an eligibility check.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import unnamed.AnimationDialog3

class SuccessDialogTypeCallback(
    private val dramaActivity: DramaPlayActivity,
    private val callBack: (successMovieTicketDramaDialog: AnimationDialog3) -> Unit,
) : (Int) -> Unit {
    override fun invoke(level: Int) {
        if (level == 5) {
            // A dialog is assigned only when none is stored yet, so dialog3 is used only if no
            // earlier call picked a different one.
            if (dramaActivity.successMovieTicketDramaDialog == null) {
                dramaActivity.successMovieTicketDramaDialog = dramaActivity.successMovieTicketDramaDialog3
            }
            callBack(dramaActivity.successMovieTicketDramaDialog!!)
        } else {
            // Example: success false gives dialog1. Success true with DataCenter's own level at 5
            // gives dialog5, and that level is separate from the level argument. Otherwise level2
            // of 2 gives dialog2, and any other value gives dialog1.
            DataCenter.instance.checkEligibility { success, level2 ->
                if (dramaActivity.successMovieTicketDramaDialog == null) {
                    if (!success) {
                        dramaActivity.successMovieTicketDramaDialog = dramaActivity.successMovieTicketDramaDialog1
                    } else {
                        if (DataCenter.instance.level == 5) {
                            dramaActivity.successMovieTicketDramaDialog = dramaActivity.successMovieTicketDramaDialog5
                        } else {
                            when (level2) {
                                2 -> {
                                    dramaActivity.successMovieTicketDramaDialog = dramaActivity.successMovieTicketDramaDialog2
                                }

                                else -> {
                                    dramaActivity.successMovieTicketDramaDialog = dramaActivity.successMovieTicketDramaDialog1
                                }
                            }
                        }
                    }
                }
                // This call runs inside the eligibility callback, so callBack is invoked
                // asynchronously on this path.
                callBack(dramaActivity.successMovieTicketDramaDialog!!)
            }
        }
    }
}
