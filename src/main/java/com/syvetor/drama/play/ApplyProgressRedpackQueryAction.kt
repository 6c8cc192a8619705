/*
 * When invoked, asks the activity's presenter to query the earn-progress red envelope.
 */
package com.syvetor.drama.play

class ApplyProgressRedpackQueryAction(
    private val activity: DramaPlayActivity
) : () -> Unit {

    override fun invoke() {
        (activity.presenter as DramaPlayPresenter)
            .queryEarnProgressRedEnvelope()
    }
}
