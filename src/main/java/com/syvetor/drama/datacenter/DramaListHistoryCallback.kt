/*
 * Builds the recent-history list on a background thread and posts it to the main thread. It walks
 * the center's view records in their stored order and matches each record's id against the
 * received items. It copies the record's viewing state onto each matched item. A null record list
 * yields an empty result.
 */
package com.syvetor.drama.datacenter

import unnamed.DramaItem
import unnamed.MainThread
import unnamed.TaskExecutor

class DramaListHistoryCallback(private val center: DataCenter, private val callback: (List<DramaItem>) -> Unit) : (List<DramaItem>) -> Unit {
    override fun invoke(dramaItems: List<DramaItem>) {
        TaskExecutor.getInstance().execute(Runnable {
            val dramaItemList = mutableListOf<DramaItem>()
            run loop@{
                center.getDramaItems()?.forEachIndexed { _, viewRecord ->
                    val dramaId = viewRecord.id
                    val localDramaItem = center.findItem(dramaId, dramaItems)
                    localDramaItem?.let { item ->
                        item.gzdpDrama.current = viewRecord.lastViewNo
                        item.lastViewNo = viewRecord.lastViewNo
                        item.lastViewTime = viewRecord.lastViewTime
                        item.unlockEpisodes = viewRecord.unLockEpisodes
                        item.finishedEpisodes = viewRecord.finishEpisodes
                        item.viewOrder = viewRecord.viewOrder
                        dramaItemList.add(item)
                    }
                    // 最多取 8 条历史记录
                    if (dramaItemList.size >= 8) {
                        // Leaves the whole run block, so no further records are read.
                        return@loop
                    }
                }
            }
            MainThread.post(Runnable {
                callback.invoke(dramaItemList)
            })
        })
    }
}
