/*
 * Each call builds a new SuccessMovieTicketDramaDialog1 for the given activity and keeps no
 * instance.
 */
package com.syvetor.drama.play

class SuccessDialog1Initializer(
    private val dramaActivity: DramaPlayActivity
) : () -> SuccessMovieTicketDramaDialog1 {
    override fun invoke(): SuccessMovieTicketDramaDialog1 {
        return SuccessMovieTicketDramaDialog1(dramaActivity)
    }
}
