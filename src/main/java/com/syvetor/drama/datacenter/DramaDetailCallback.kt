/*
 * Turns raw drama records into full episode lists on a background thread, then hands the result to
 * the callback on the main thread. For each requested id, in the order of dramaIds, it finds the
 * matching item through DataCenter.findItem. It builds a numbered episode set, marks unlocked and
 * finished episodes, and writes the item back with refreshItem. Ids with no match, or items
 * without gzdpDrama, are left out of the result.
 */
package com.syvetor.drama.datacenter

import unnamed.DramaItem
import unnamed.MainThread
import unnamed.TaskExecutor

class DramaDetailCallback(private val dramaIds: List<String>, private val center: DataCenter, private val callback: (List<DramaItem>) -> Unit) : (List<DramaItem>) -> Unit {
    override fun invoke(dramaItems: List<DramaItem>) {
        TaskExecutor.getInstance().execute(Runnable {
            val dramaItemList = ArrayList<DramaItem>()
            val it = dramaIds.iterator()
            while (it.hasNext()) {
                // findItem looks the id up in the list this invocation received, not in the
                // center's own store.
                val localDramaItem = center.findItem(it.next().toString(), dramaItems)
                if (localDramaItem != null) {
                    val gzdpDrama = localDramaItem.gzdpDrama
                    if (gzdpDrama != null) {
                        // 生成所有剧集
                        val episodeSet = sortedSetOf<DramaItem.Episode>()
                        // Creates episodes 1..total, all with the true flag. For example, total 5
                        // gives episodes 1 to 5, and total 0 or less gives an empty set.
                        for (i in 0 until gzdpDrama.total) {
                            val episodeNo = i + 1
                            episodeSet.add(DramaItem.Episode.create(episodeNo, true))
                        }
                        // 处理解锁剧集
                        val unlockSet = sortedSetOf<DramaItem.Episode>()
                        localDramaItem.unlockEpisodes?.let { unlockEpisodes ->
                            // 单个剧集和剧集段合并
                            for (episodeText in unlockEpisodes) {
                                // Each entry is either one number or, when the split yields more
                                // than one part, an inclusive start..end range taken from the
                                // first two parts.
                                val episodeRange = episodeText.split(*arrayOf<String>())
                                if (episodeRange.isNotEmpty()) {
                                    try {
                                        if (episodeRange.size > 1) {
                                            val start = episodeRange[0].toInt()
                                            val end = episodeRange[1].toInt()
                                            for (index in start..end) {
                                                unlockSet.add(DramaItem.Episode.create(index, false))
                                            }
                                        } else {
                                            unlockSet.add(DramaItem.Episode.create(episodeRange[0].toInt(), false))
                                        }
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                        }
                        // Also unlocks episodes 1 through indexUnlock. A value of 0 or less adds
                        // nothing.
                        localDramaItem.indexUnlock.let { indexInitEpisode ->
                            for (i in 1..indexInitEpisode) {
                                unlockSet.add(DramaItem.Episode.create(i, false))
                            }
                        }
                        // A set keeps an element it already holds, so the matching true entries
                        // are removed first and the false ones added in their place. For example,
                        // with total 5, unlock "4" and indexUnlock 2, episodes 1, 2 and 4 come
                        // from unlockSet.
                        episodeSet.removeAll(unlockSet)
                        episodeSet.addAll(unlockSet)
                        val episodeList = ArrayList<DramaItem.Episode>().apply {
                            addAll(episodeSet)
                        }
                        localDramaItem.episodes = episodeList
                        // 处理已经看完的剧集
                        localDramaItem.finishedEpisodes?.let { finishedEpisodes ->
                            for (episodeText in finishedEpisodes) {
                                val episodeRange = episodeText.split(*arrayOf<String>())
                                if (episodeRange.isNotEmpty()) {
                                    try {
                                        if (episodeRange.size > 1) {
                                            val start = episodeRange[0].toInt()
                                            val end = episodeRange[1].toInt()
                                            for (index in start..end) {
                                                // Looks episodes up by position, so episode n must
                                                // sit at index n - 1. A number outside the list
                                                // throws and is swallowed by the catch below, which
                                                // stops the rest of that entry.
                                                localDramaItem.episodes[index - 1].finished = true
                                            }
                                        } else {
                                            localDramaItem.episodes[episodeRange[0].toInt() - 1].finished = true
                                        }
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                        }
                        // Writes the rebuilt item back to the center before it is added to the
                        // result.
                        center.refreshItem(localDramaItem)
                        dramaItemList.add(localDramaItem)
                    }
                }
            }
            MainThread.post(Runnable {
                callback.invoke(dramaItemList)
            })
        })
    }
}
