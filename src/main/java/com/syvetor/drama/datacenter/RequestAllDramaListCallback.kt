/*
 * Turns a fetched drama list into grouped items. On the task executor, it builds at most one
 * DramaItem2 from the first drama type config in the data center's balance info, with its entries
 * produced by createItems from the fetched dramas. The list is then delivered on the main thread.
 * If there is no balance info and no configs, the callback receives an empty list.
 */
package com.syvetor.drama.datacenter

import android.os.SystemClock
import unnamed.DramaItem
import unnamed.DramaItem2
import unnamed.MainThread
import unnamed.StringDecoder
import unnamed.TaskExecutor

internal class RequestAllDramaListCallback(
    private val startElapsedRealtime: Long,
    private val center: DataCenter,
    private val callback: ((List<DramaItem2>) -> Unit)
) : ((List<DramaItem>) -> Unit) {

    override fun invoke(dramas: List<DramaItem>) {
        StringDecoder.decode(ByteArray(0), ByteArray(0))
        val s1: String = StringDecoder.decode(ByteArray(0), ByteArray(0)) +
                (SystemClock.elapsedRealtime() - startElapsedRealtime)
        // Item building is handed to the task executor, and the result returns through
        // MainThread.post below.
        TaskExecutor.getInstance().execute {
            var items: MutableList<DramaItem2> = mutableListOf()
            this.center.getBalanceInfo()
                ?.dramaTypeConfigs?.takeIf { !it.isNullOrEmpty() }
                ?.let { configs ->
                    val config = configs[0]
                    items.add(
                        DramaItem2().apply {
                            type = config.type
                            typeName = config.typeName
                            // The config supplies the excluded ids and special index settings, and
                            // the fetched dramas are the list to process.
                            dramaItems = this@RequestAllDramaListCallback.center.createItems(
                                storedIds = config.excludeIds,
                                type = config.type,
                                scriptType = config.typeName,
                                special = config.specialIdxConfigs,
                                needHandlerList = dramas
                            )
                        }
                    )
                }
            // Posting back keeps the callback on the main thread, whatever thread ran the build.
            MainThread.post {
                StringDecoder.decode(ByteArray(0), ByteArray(0))
                val s1: String = StringDecoder.decode(ByteArray(0), ByteArray(0)) +
                        (SystemClock.elapsedRealtime() - startElapsedRealtime)
                this.callback.invoke(items)
            }
        }
    }
}
