/*
 * Builds DramaItem objects from recommendation config entries and fills short drama lists with
 * items loaded asynchronously from DataCenter. It also styles rank badges and type tags on views,
 * and holds a single (DramaItem, String) pair that callers can wait for. Both fill methods compare
 * searchIds.size with the current list size and call DataCenter.loadAsync only when the list is
 * short. They read items only from the first DramaItem2 in the response. View styling is posted to
 * MainThread. The pair is guarded by lock, so whenPairReady either calls back at once or queues
 * the callback until offerCachedPair assigns it.
 */
package com.syvetor.drama.util

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.UserInfo2.ConfigInfo
import unnamed.AppContextHolder
import unnamed.DramaCoverInfo
import unnamed.DramaItem
import unnamed.DramaItem2
import unnamed.DramaScript
import unnamed.MainThread
import unnamed.StringDecoder

object DramaUtil {
    /**
     * Stays null until the first non-null offer; offerCachedPair only assigns it while it is still
     * null, and no shown code resets it.
     */
    private var cachedPair: Pair<DramaItem, String>? = null
    private var searchSource = ""
    /**
     * Holds callbacks registered before the pair existed; flushPendingCallbacks drains and clears
     * it.
     */
    private val pendingCallbacks = CopyOnWriteArrayList<(DramaItem, String) -> Unit>()
    /**
     * Makes the check-then-queue in whenPairReady and the assign-then-flush in offerCachedPair
     * exclusive, so a callback is either invoked with the pair or queued before the flush, never
     * skipped.
     */
    private val lock = Any()

    /**
     * Maps entries one to one in their original order, so an empty entry list yields an empty
     * result.
     */
    fun buildDramaItems(type: Int, entries: List<ConfigInfo.RecommendDrama>): MutableList<DramaItem> {
        val items = ArrayList<DramaItem>()
        for (entry in entries) {
            val darma = buildDramaItem(type, entry)
            items.add(darma)
        }
        return items
    }

    /**
     * 构建dp数据
     */
    fun buildDramaItem(type: Int, entry: ConfigInfo.RecommendDrama): DramaItem {
        val item = DramaItem()
        // Type 1 builds a DramaScript with dramaSourceType 1. Every other type value builds a
        // DramaCoverInfo with dramaSourceType 2.
        if (type == 1) {
            val script = DramaScript()
            try {
                // A null id falls back to the decoded string. If the string is not a valid Long,
                // the NumberFormatException is swallowed and the id keeps DramaScript's initial
                // value.
                script.id = (entry.id ?: StringDecoder.decode(byteArrayOf(), byteArrayOf())).toLong()
            } catch (ignored: NumberFormatException) {
            }
            script.coverImage = entry.coverUrl
            script.title = entry.dramaName
            script.description = entry.recommendation
            item.dramaSourceType = 1
            item.gzdpDrama = script
            val heatNumValue = entry.heatNum
            // A heatNum of 0 counts as missing and is replaced by normalizeHeatNum of the drama
            // name's hashCode. A non-zero value such as 12000 is kept as is.
            item.heatNum = if (heatNumValue == 0L) DramaItem.normalizeHeatNum(entry.dramaName.hashCode()) else heatNumValue
        } else {
            val heatNumValue = entry.heatNum
            val builder = DramaCoverInfo.Builder()
            try {
                builder.id = (entry.id ?: StringDecoder.decode(byteArrayOf(), byteArrayOf())).toLong()
            } catch (ignored: NumberFormatException) {
            }
            builder.coverUrl = entry.coverUrl
            builder.title = entry.dramaName
            builder.recommendation = entry.recommendation
            val drama = DramaCoverInfo()
            drama.detail = builder
            item.dramaSourceType = 2
            item.gzKsDrama = drama
            // Same fallback as the type 1 branch, but a null title is hashed as 0.
            item.heatNum = if (heatNumValue == 0L) DramaItem.normalizeHeatNum(builder.title?.hashCode() ?: 0) else heatNumValue
        }
        return item
    }

    /**
     * 获取dp顺位并赋值
     */
    fun fetchUpDpDramaByIndex(searchIds: List<String>, dramaList: List<DramaItem>, callback: ((List<DramaItem>) -> Unit)?) {
        // 计算还需要的数据量
        val needCount = (searchIds.size - dramaList.size).coerceAtLeast(0)
        // Example: 5 search ids and 3 items give needCount 2. When the list already has at least
        // as many items as there are ids, the caller gets the input list unchanged and nothing is
        // loaded.
        if (needCount <= 0) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())

            callback?.invoke(dramaList)
            return
        }
        // Insertions go into this copy, so the caller's list is not modified.
        val destList = dramaList.toMutableList()
        // 获取数据
        DataCenter.getInstance().loadAsync { response: List<DramaItem2> ->
            // 重新排序
            val emptyIndexes = ArrayList<Int>()
            // For each search position, looks for an item whose gzdpDrama id string equals the
            // search id. Items without a gzdpDrama compare as "0". Positions with no match are
            // collected in ascending order in emptyIndexes.
            for ((index, searchId) in searchIds.withIndex()) {
                var found = false
                for (existing in destList) {
                    if ((existing?.gzdpDrama?.id ?: 0L).toString() == searchId) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + index + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        found = true
                        break
                    }
                }
                if (!found) { // 这里只需要获取为空的数据
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + index + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    emptyIndexes.add(index)
                }
            }
            val fetchedList: List<DramaItem>
            // Only the first DramaItem2 is read, and a null items list is treated as empty.
            if(response.isNotEmpty()){
                fetchedList = response[0].items ?: emptyList()
            }else{
                fetchedList = emptyList()
            }
            if (fetchedList.isNotEmpty() && emptyIndexes.size > 0) { // 有数据且获取数据的坑位大于0
                var insertedCount = 0
                for ((count, fetched) in fetchedList.withIndex()) {
                    // Fetched items whose dramaId is already among the search ids are skipped.
                    // Example: ids [a,b,c,d] with destList [A,C] gives emptyIndexes [1,3]. The
                    // first eligible item X is inserted at 1, giving [A,X,C]. The next eligible
                    // item Y is inserted at 3, giving [A,X,C,Y].
                    if (!searchIds.contains(fetched.dramaId.toString())) { // 数据不在用排除
                        destList.add(emptyIndexes[insertedCount], fetched)
                        insertedCount++
                    }
                    // Stops once every empty position has an item. If the fetched list runs out
                    // first, the remaining positions stay unfilled.
                    if (insertedCount >= emptyIndexes.size) { // 替换的数据已经大于等于需要替换的坑位
                        break
                    }
                }
            }
            // The callback is optional and receives the copy, not the original list.
            callback?.invoke(destList)
        }
    }

    private fun hideTextView(view: TextView) {
        view.setVisibility(View.GONE)
    }

    // 数据已就绪时立即回调，否则先缓存，等赋值后再回调
    fun whenPairReady(callback: (DramaItem, String) -> Unit) {
        // If the pair is ready, the callback runs synchronously on the calling thread while lock
        // is held. Otherwise the callback is queued for offerCachedPair.
        synchronized(lock) {
            val pair = cachedPair
            if (pair != null) {
                callback.invoke(pair.first, pair.second)
            } else {
                pendingCallbacks.add(callback)
            }
        }
    }

    /**
     * Only called from offerCachedPair inside lock, after cachedPair has been assigned, which is
     * why the non-null assertions hold. Each queued callback runs once, then the queue is cleared.
     */
    private fun flushPendingCallbacks() {
        val callbacks = pendingCallbacks
        if(callbacks.isEmpty()){
            return
        }
        for (pending in callbacks) {
            pending.invoke(cachedPair!!.first, cachedPair!!.second)
        }
        pendingCallbacks.clear()
    }

    /**
     * Ranks 0, 1 and 2 get the first, second and third badge backgrounds. Any other rank, negative
     * ones included, hides the view. All changes are posted to MainThread.
     */
    fun applyBadgeStyle(view: View, rank: Int) {
        when (rank) {
            0 -> {
                MainThread . post(Runnable {showNo1Badge(view)})
            }
            1 -> {
                MainThread . post(Runnable {showNo2Badge(view)})
            }
            2 -> {
                MainThread . post(Runnable {showNo3Badge(view)})
            }
            else -> {
                MainThread . post(Runnable {hideView(view)})
            }
        }
    }

    private fun hideView(view: View) {
        view.setVisibility(View.GONE)
    }

    /**
     * Drawables are loaded through the application context, not the view's context.
     */
    private fun showNo3Badge(view: View) {
        view.setVisibility(View.VISIBLE)
        view.setBackground(AppCompatResources.getDrawable(AppContextHolder.getApplication(), R.drawable.drama_no3_bg))
    }

    private fun showNo2Badge(view: View) {
        view.setVisibility(View.VISIBLE)
        view.setBackground(AppCompatResources.getDrawable(AppContextHolder.getApplication(), R.drawable.drama_no2_bg))
    }

    private fun showNo1Badge(view: View) {
        view.setVisibility(View.VISIBLE)
        view.setBackground(AppCompatResources.getDrawable(AppContextHolder.getApplication(), R.drawable.drama_no1_bg))
    }

    /** 推尾补齐*/
    fun fetchUpDpDramaAtTheEnd( searchIds: List<String>, originList: List<DramaItem>, addType: Int = 3, callback: ((List<DramaItem>) -> Unit)?) {
        // 计算还需要的数据量
        val needCount = (searchIds.size - originList.size).coerceAtLeast(0)
        // Same shortfall rule as fetchUpDpDramaByIndex. Example: 6 ids and 4 items give needCount
        // 2, and a list that is not short is returned unchanged without a load.
        if (needCount <= 0) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            callback?.invoke(originList)
            return
        }
        // The original items keep their order, and fetched items are appended after them.
        DataCenter.getInstance().loadAsync { response: List<DramaItem2> ->
            val resultList = ArrayList<DramaItem>(originList)
            val fetchedList = if(response.isNotEmpty())  response[0].items ?: emptyList() else emptyList()
            when {
                fetchedList.isNotEmpty() -> {
                    // addType 2 considers fetched items at even positions (0, 2, 4, ...), 1
                    // considers odd positions, and 3, the default, considers every position. Any
                    // other value appends nothing. Example: addType 2, needCount 2 and fetched
                    // [p,q,r,s], none already searched, appends p and r.
                    when(addType){
                        2 -> {
                            // 推尾
                            var addedCount = 0
                            for ((count, fetched) in fetchedList.withIndex()) {
                                if (count % 2 == 0 && !searchIds.contains(fetched.dramaId.toString())) {
                                    resultList.add(fetched)
                                    addedCount++
                                }
                                // Stops after needCount items are appended. Fewer are appended if
                                // the eligible fetched items run out.
                                if (addedCount >= needCount) { // 替换的数据已经大于等于需要替换的坑位
                                    break
                                }
                            }
                        }
                        1 -> {
                            // 推尾
                            var addedCount = 0
                            for ((count, fetched) in fetchedList.withIndex()) {
                                if (count % 2 != 0 && !searchIds.contains(fetched.dramaId.toString())) {
                                    resultList.add(fetched)
                                    addedCount++
                                }
                                if (addedCount >= needCount) { // 替换的数据已经大于等于需要替换的坑位
                                    break
                                }
                            }
                        }
                        3 -> {
                            // 推尾
                            var addedCount = 0
                            for ((count, fetched) in fetchedList.withIndex()) {
                                if (!searchIds.contains(fetched.dramaId.toString())) {
                                    resultList.add(fetched)
                                    addedCount++
                                }
                                if (addedCount >= needCount) { // 替换的数据已经大于等于需要替换的坑位
                                    break
                                }
                            }
                        }
                    }
                }
            }
            callback?.invoke(resultList)
        }
    }

    fun bindTypeTag(view: TextView, type: Int, tag: String) {
        // For type 0 the text is set at once on the calling thread, while the styling is posted to
        // MainThread. Any other type hides the view.
        when (type) {
            0 -> {
                view.setText(tag)
                when (tag) {
                    // The tag is compared against four decoded strings in order, and the first
                    // equal one selects the style. Anything else gets the default style.
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                        MainThread . post(Runnable {showType1Tip(view)})
                    }
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                        MainThread . post(Runnable {showType2Tip(view)})
                    }
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                        MainThread . post(Runnable {showType3Tip(view)})
                    }
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                        MainThread . post(Runnable {showType4Tip(view)})
                    }
                    else -> {
                        MainThread . post(Runnable {showDefaultTypeTip(view)})
                    }
                }
            }
            else -> {
                MainThread . post(Runnable {hideTextView(view)})
            }
        }
    }

    private fun showType4Tip(view: TextView) {
        view.background = AppCompatResources.getDrawable(AppContextHolder.getApplication(), R.drawable.drama_type_tip_bg_4)
        // Color.parseColor throws IllegalArgumentException if the decoded string is not a colour
        // it can parse.
        view.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        view.visibility = View.VISIBLE
    }

    private fun showType3Tip(view: TextView) {
        view.background = AppCompatResources.getDrawable(AppContextHolder.getApplication(), R.drawable.drama_type_tip_bg_3)
        view.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        view.visibility = View.VISIBLE
    }

    private fun showType2Tip(view: TextView) {
        view.background = AppCompatResources.getDrawable(AppContextHolder.getApplication(), R.drawable.drama_type_tip_bg_2)
        view.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        view.visibility = View.VISIBLE
    }

    private fun showType1Tip(view: TextView) {
        view.background = AppCompatResources.getDrawable(AppContextHolder.getApplication(), R.drawable.drama_type_tip_bg_1)
        view.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        view.visibility = View.VISIBLE
    }

    private fun showDefaultTypeTip(view: TextView) {
        view.setBackground(AppCompatResources.getDrawable(AppContextHolder.getApplication(), R.drawable.drama_type_tip_bg_default))
        view.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        view.setVisibility(View.VISIBLE)
    }

    /** 按剧集来源类型取一组剧集 */
    fun requestDramaList(sourceType: Int, ids: List<String>, callback: (List<DramaItem?>?) -> Unit) {
        // Forwards straight to DataCenter.getDramasByIds. Per its type, the callback can receive a
        // null list or null elements.
        DataCenter.getInstance().getDramasByIds(sourceType, ids) { callback(it) }
    }

    /**
     * A null pair is ignored, and once a pair is held, later offers are ignored. Assignment and
     * flushing happen under lock, so whenPairReady cannot queue a callback after the flush.
     */
    fun offerCachedPair(pair: Pair<DramaItem, String>?) {
        if (cachedPair == null && pair != null) {
            synchronized(lock) {
                cachedPair = pair
                // 一旦赋值完毕，立即触发等待中的回调
                flushPendingCallbacks()
            }
        }
    }

    fun setSearchSource(input: String) {
        // Plain field with no locking; it keeps the last value set.
        this.searchSource = input
    }

    fun getSearchSource(): String {
        return searchSource
    }

    fun getCachedPair(): Pair<DramaItem, String>? {
        // Returns null until offerCachedPair has stored a pair.
        return cachedPair
    }
}
