/*
 * Shows episodes as a three-column grid and forwards taps on a cell to a callback. The host sets
 * the episodes, the current index and the callback, and onViewCreated reads them only when
 * DataCenter's whenReady callback runs. That callback builds the adapter, the spacing, the layout
 * manager and the click forwarding. The adapter highlights the episode whose episodeIndex matches
 * the current index and styles the other cells by the DataCenter flag and each episode's locked
 * value.
 */
package com.syvetor.drama.play

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.GridSpaceItemDecoration
import unnamed.DimenResolver
import unnamed.DramaItem
import unnamed.StringDecoder

class TabEpisodePageFragment : LayoutBaseFragment() {

    /**
     * The adapter gets this list once, in onViewCreated, but clicks read the field when they
     * happen, so replacing it later changes which episode a click sends.
     */
    var episodes: List<DramaItem.Episode>? = null
    /**
     * Compared with each episode's episodeIndex, not with its position in the grid.
     */
    var currentIndex: Int? = null
    private var tabEpisodePageAdapter: TabEpisodePageAdapter? = null
    private var memberUserWhetherItWorks = false

    var onItemClickListener: ((DramaItem.Episode?) -> Unit)? = null

    override fun layoutResID(): Int {
        return R.layout.gz_fragment_tab_episode_page
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvContent: RecyclerView = view.findViewById(R.id.rv_content)
        // Nothing is attached to the RecyclerView until this callback runs, so the grid stays
        // empty until then; its boolean becomes the adapter's styling flag.
        DataCenter.getInstance().whenReady { memberUserWhetherItWorks = it
            tabEpisodePageAdapter = TabEpisodePageAdapter(currentIndex, memberUserWhetherItWorks)
            tabEpisodePageAdapter?.setNewData(episodes)
            rvContent.addItemDecoration(
                GridSpaceItemDecoration(3,
                    DimenResolver.resolve(R.dimen.gz_dp_8),
                    DimenResolver.resolve(R.dimen.gz_dp_8),
                    DimenResolver.resolve(R.dimen.gz_dp_8),
                    DimenResolver.resolve(R.dimen.gz_dp_8))
            )
            // The position indexes the episodes field, so the click lookup expects the list the
            // adapter was given.
            tabEpisodePageAdapter?.setOnItemClickListener { adapter, view, position ->
                onItemClickListener?.invoke(episodes?.get(position))
            }
            // The span count of 3 must match the column count passed to GridSpaceItemDecoration
            // above.
            rvContent.layoutManager = GridLayoutManager(context, 3)
            rvContent.adapter = tabEpisodePageAdapter
        }

    }

    class TabEpisodePageAdapter(
        val currentIndex: Int?,
        val memberUserWhetherItWorks: Boolean
        ) : BaseQuickAdapter<DramaItem.Episode, BaseViewHolder>(R.layout.gz_fragment_tab_episode_page_item) {

        /**
         * Branch order sets precedence: the current-episode match wins over the flag, and the flag
         * wins over locked.
         */
        override fun convert(holder: BaseViewHolder, item: DramaItem.Episode?) {
            item?.apply {
                episodeLabel?.let { holder.setText(R.id.tv_title, it) }
                if (episodeIndex == currentIndex) {
                    holder.setBackgroundRes(R.id.fl_item, R.drawable.gz_fragment_tab_episode_page_select_item)
                    holder.setTextColor(R.id.tv_title, Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                } else {
                    if (memberUserWhetherItWorks) {
                        holder.setTextColor(R.id.tv_title, Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                        holder.setBackgroundRes(R.id.fl_item, R.drawable.gz_fragment_tab_episode_page_unlock_item)
                    } else {
                        if (locked) {
                            holder.setTextColor(R.id.tv_title, Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                            holder.setBackgroundRes(R.id.fl_item, R.drawable.gz_fragment_tab_episode_page_unlock_item)
                        } else {
                            holder.setTextColor(R.id.tv_title, Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                            holder.setBackgroundRes(R.id.fl_item, R.drawable.gz_fragment_tab_episode_page_unlock_item)
                        }
                    }
                }
            }
        }
    }


    /**
     * JvmName keeps this from clashing on the JVM with the setter Kotlin generates for the public
     * episodes property; the other two setters do the same for their properties.
     */
    @JvmName("setEpisodesFun")
    fun setEpisodes(episodes: List<DramaItem.Episode>?) {
        this.episodes = episodes
    }

    @JvmName("setCurrentIndexFun")
    fun setCurrentIndex(currentIndex: Int?) {
        this.currentIndex = currentIndex
    }

    @JvmName("setOnItemClickListenerFun")
    fun setOnItemClickListener(onItemClickListener: ((DramaItem.Episode?) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }
}
