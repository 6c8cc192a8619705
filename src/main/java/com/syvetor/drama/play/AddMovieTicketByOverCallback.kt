/*
 * Ignores its message: invoke returns without doing anything.
 */
package com.syvetor.drama.play

object AddMovieTicketByOverCallback : Function1<String?, Unit> {

    override operator fun invoke(message: String?) {
    }
}
