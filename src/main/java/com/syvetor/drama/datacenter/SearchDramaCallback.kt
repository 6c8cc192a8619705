/*
 * Keeps only the drama items whose gzdpDrama title contains the search name (case-sensitive),
 * adding matches to a shared mutable list. The whole list is then posted to the callback on the
 * main thread.
 */
package com.syvetor.drama.datacenter

import unnamed.DramaItem
import unnamed.MainThread

class SearchDramaCallback(
    private val dramaName: String,
    private val dramaItemResult: MutableList<DramaItem>,
    private val callback: (List<DramaItem>) -> Unit
) :
    (List<DramaItem>) -> Unit {
    override fun invoke(p1: List<DramaItem>) {
        val input = this.dramaName
        val result = this.dramaItemResult
        for (dramaItem in p1) {
            val movie = dramaItem.gzdpDrama
            if (movie != null) {
                val title = movie.title
                if (title.contains(input)) {
                    result.add(dramaItem)
                }
            }
        }
        val resultCallback = this.callback
        val list = this.dramaItemResult
        // The posted list is the same mutable list, not a copy, so matches from every invoke call
        // build up in it.
        MainThread.post { resultCallback.invoke(list) }
    }
}
