/*
 * Looks up the ticket-user TextView in the activity's layout by its ID and returns null when the
 * layout has no such view.
 */
package com.syvetor.drama.play

import android.widget.TextView
import com.syvetor.drama.R

class TicketUserTextViewInitializer(
    private val dramaActivity: DramaPlayActivity
) : () -> TextView? {
    override fun invoke(): TextView? {
        return dramaActivity.findViewById(R.id.tv_fl_use_movie_ticket_lotteryAndLevelWithdraw_user)
    }
}
