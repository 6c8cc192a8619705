/*
 * Each call builds a new SuccessMovieTicketDramaDialog3 for the given activity and keeps no
 * instance.
 */
package com.syvetor.drama.play

class SuccessDialog3Initializer(
    private val dramaActivity: DramaPlayActivity
) : () -> SuccessMovieTicketDramaDialog3 {
    override fun invoke(): SuccessMovieTicketDramaDialog3 {
        return SuccessMovieTicketDramaDialog3(dramaActivity)
    }
}
