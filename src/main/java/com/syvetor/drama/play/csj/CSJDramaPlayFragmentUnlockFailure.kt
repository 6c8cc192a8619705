package com.syvetor.drama.play.csj

object CSJDramaPlayFragmentUnlockFailure : Function1<String, Unit> {
    override fun invoke(msg: String) {
        // Unlock failure is ignored.
    }
}
