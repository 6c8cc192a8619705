/*
 * Each call builds a new SuccessMovieTicketDramaDialog5 for the given activity and keeps no
 * instance.
 */
package com.syvetor.drama.play

class SuccessDialog5Initializer(
    private val dramaActivity: DramaPlayActivity
) : () -> SuccessMovieTicketDramaDialog5 {
    override fun invoke(): SuccessMovieTicketDramaDialog5 {
        return SuccessMovieTicketDramaDialog5(dramaActivity)
    }
}
