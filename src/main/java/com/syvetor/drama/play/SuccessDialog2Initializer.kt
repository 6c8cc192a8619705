/*
 * Each call builds a new SuccessMovieTicketDramaDialog2 for the given activity and keeps no
 * instance.
 */
package com.syvetor.drama.play

class SuccessDialog2Initializer(
    private val dramaActivity: DramaPlayActivity
) : () -> SuccessMovieTicketDramaDialog2 {
    override fun invoke(): SuccessMovieTicketDramaDialog2 {
        return SuccessMovieTicketDramaDialog2(dramaActivity)
    }
}
