/*
 * Shows drama search results in a RecyclerView: each row gets a cover image, a title with the
 * search key optionally highlighted, a description and an episode count, and a tap opens the play
 * screen. The adapter keeps a list of live holders so the host can pass resume and scroll-stop
 * events to them. setNewData and clearData replace the rows and redraw the whole list.
 * recyclerView must be set before holders are created, while the key, module name and highlight
 * flag are read each time a row is bound.
 */
package com.syvetor.drama.search

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvetor.basis.widget.RoundImageView
import com.syvetor.drama.R
import com.syvetor.drama.base.BaseViewHolder
import com.syvetor.drama.play.DramaPlayActivity
import unnamed.DramaItem
import unnamed.DramaTrackUtils
import unnamed.MediaLoader
import unnamed.StringDecoder

class DramaSearchAdapter : RecyclerView.Adapter<DramaSearchAdapter.SearchHolder>() {

    private var mList :MutableList<DramaItem> = mutableListOf()
    /**
     * Holders that get lifecycle calls: creation and binding add a holder, and recycling removes
     * it.
     */
    private val pageItemViewHolder = mutableListOf<BaseViewHolder>()
    var mSearchKey: String = ""
    var adapterModuleName: String = ""
    var needSpannableString: Boolean = false
    /**
     * Passed to a holder only when it is created, so changing it later does not reach existing
     * holders.
     */
    var recyclerView: RecyclerView? = null
    var recyclerViewOnScrollStateChangedLastState = -1;//记录上一次状态

    inner class SearchHolder(itemView: View) : BaseViewHolder(itemView) {
        val coverRiv: RoundImageView by lazy { itemView.findViewById(R.id.cover_riv) }
        val titleTv: TextView by lazy { itemView.findViewById(R.id.title_tv) }
        val descTv: TextView by lazy { itemView.findViewById(R.id.desc_tv) }
        val totalNoTv: TextView by lazy { itemView.findViewById(R.id.total_no_tv) }
        val goToWatchTv: TextView by lazy { itemView.findViewById(R.id.go_to_watch_tv) }
        override fun onBind(item: DramaItem, position: Int) {
            super.onBind(item, position)
            goToWatchTv.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            setModuleName(adapterModuleName)
            // Positions are reported starting at 1, so the row at position 0 is order 1; tracking
            // and the play screen get the same value.
            setModuleOrder(position + 1)

            MediaLoader.loadImage(itemView.context, coverRiv, item.gzdpDrama.coverUrl)
            val str: String = item.gzdpDrama.title
            if (needSpannableString) {
                // Matching is case-sensitive and only the first match is colored; for the title
                // "abcab" and the key "ab" the span covers 0 to 2. An empty key matches at 0 and
                // gives a zero-length span.
                val index = str.indexOf(mSearchKey)
                if (index == -1) {
                    titleTv.text = str
                } else {
                    val spannableString = SpannableString(str)
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))),
                        index,
                        index + mSearchKey.length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    titleTv.text = spannableString
                }
            } else {
                titleTv.text = str
            }

            // When the description contains the decoded text, the title is shown in its place.
            if (item.gzdpDrama.desc.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                descTv.text = item.gzdpDrama.title
            } else {
                descTv.text = item.gzdpDrama.desc
            }
            totalNoTv.text = "${item.gzdpDrama.episodeCount}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}" +
                    if (item.gzdpDrama.totalEpisodes == 0) StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    else "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${item.gzdpDrama.episodeCount}"
            // The click handler keeps the item and position from this bind, and binding the row
            // again replaces the handler.
            itemView.setOnClickListener {
                DramaTrackUtils.trackModuleBack(item, adapterModuleName, position + 1)
                it?.let { view ->
                    DramaPlayActivity.openDramaPlay(
                        item.gzdpDrama.dramaId.toString(),
                        adapterModuleName, position + 1, mSearchKey, view.context
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHolder {
        val holder = SearchHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.gz_drama_search_holder, parent, false)
        )
        // Registered here, so lifecycle calls reach the holder even before its first bind.
        pageItemViewHolder.add(holder)
        holder.setRecyclerView(recyclerView)
        return holder
    }

    fun onResume() {
        for (baseViewHolder in pageItemViewHolder) {
            baseViewHolder.onResume()
        }
    }

    override fun onViewRecycled(holder: SearchHolder) {
        super.onViewRecycled(holder)
        // A recycled holder gets no more onResume or onScrollStop calls until it is bound again.
        pageItemViewHolder.remove(holder)
    }

    fun onScrollStop() {
        for (baseViewHolder in pageItemViewHolder) {
            baseViewHolder.onScrollStop()
        }
    }

    override fun getItemCount() = mList.size

    override fun onBindViewHolder(holder: SearchHolder, position: Int) {
        mList[position]?.let {
            holder.onBind(it, position)
            // Removing and then adding keeps one entry per holder and moves it to the end.
            pageItemViewHolder.remove(holder)
            pageItemViewHolder.add(holder)
        }
    }

    fun setNewData(newList: List<DramaItem>) {
        // Elements are copied into the adapter's own list, so later changes to newList do not show
        // up here; an empty newList leaves the list empty.
        if (mList.isNotEmpty()) mList.clear()
        if (newList.isNotEmpty()) {
            mList.addAll(newList)
        }
        notifyDataSetChanged()
    }

    fun clearData() {
        // Refreshes only when there were rows to clear, so clearing an empty list does not trigger
        // a redraw.
        if (mList.isNotEmpty()) {
            mList.clear()
            notifyDataSetChanged()
        }
    }

    companion object
}
