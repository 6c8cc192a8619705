/*
 * Shows a bottom-sheet dialog for picking an episode of one drama, with a title header, a ticket
 * area and episode pages split into tabs. init binds the header and ticket views, then cuts the
 * episode list into chunks of 21. Each chunk gets one TabEpisodePageFragment and one titled tab,
 * and a TabLayoutMediator keeps the tabs and the ViewPager2 in step. Choosing an episode closes
 * the dialog and passes that episode to onEpisodeClickListener, while cancelling passes null.
 * Pressing the ticket area closes the dialog, posts a MovieTicketEvent and routes to another page.
 */
package com.syvetor.drama.play

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.animation.AnimationSet
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syvetor.basis.base.dialog.AnimationDialog
import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import org.greenrobot.eventbus.EventBus

import unnamed.AnimationHelper
import unnamed.ChunkUtils
import unnamed.DramaItem
import unnamed.MovieTicketEvent
import unnamed.StringDecoder

// 底部选集
class SelectEpisodeDialog(
    val activity: FragmentActivity,//宿主
    val dramaItem: DramaItem,
    var onEpisodeClickListener: (DramaItem.Episode?) -> Unit,
    var onTicketContentClickListener: () -> Unit,
    var onTabChangeClickListener: () -> Unit
) : AnimationDialog(
    activity,
    R.style.drama_common_animation_dialog
) {

    /**
     * Kept after attach in init so the mediator linking the tabs and the pager stays reachable for
     * the dialog's lifetime.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    companion object{
        /**
         * Builds the dialog and shows it right away, returning it so the caller can dismiss it
         * later.
         */
        fun createAndShow(activity: FragmentActivity,//宿主
                          dramaItem: DramaItem,
                          onEpisodeClickListener: (DramaItem.Episode?) -> Unit,
                          onTicketContentClickListener: () -> Unit,
                          onTabChangeClickListener: () -> Unit):SelectEpisodeDialog{
            val dialog = SelectEpisodeDialog(activity,dramaItem,onEpisodeClickListener,onTicketContentClickListener,onTabChangeClickListener)
            dialog.show()
            return dialog
        }

        // 选集弹窗：选中某集后再回调 onEpisodeSelected，取消时回调 null
        fun show(activity: FragmentActivity,
                 dramaItem: DramaItem,
                 onEpisodeClickListener: (DramaItem.Episode?) -> Unit,
                 onTicketContentClickListener: () -> Unit,
                 onEpisodeSelected: (DramaItem.Episode?) -> Unit): SelectEpisodeDialog {
            // Both callbacks get the same episode, or null on cancel, because the cancel listener
            // in init goes through this wrapped click listener. The tab-change callback is a
            // no-op.
            return createAndShow(activity, dramaItem, { episode ->
                onEpisodeClickListener(episode)
                onEpisodeSelected(episode)
            }, onTicketContentClickListener, {})
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.gz_drama_detail_select_episode_dialog
    }

    override fun init() {
        window?.let {
            BarUtils.setNavBarColor(it, ContextCompat.getColor(it.context, R.color.color_ffffff))
            BarUtils.setNavBarVisibility(it, false) // 隐藏导航栏
        }
        val dramaTitleTv: TextView? = findViewById<TextView>(R.id.drama_title)// 标题
        val dramaEpisodeTotalTv: TextView? = findViewById<TextView>(R.id.drama_episode_total)// 总集数
        val currentTickectCountTv: TextView? = findViewById<TextView>(R.id.current_tickect_count)// 当前票数

        val tabLayout: TabLayout? = findViewById<TabLayout>(R.id.tab_episode_layout)// tab布局
        val viewPager: ViewPager2? = findViewById<ViewPager2>(R.id.tab_episode_view_pager) // viewPager
        val gTickect: Group? = findViewById<Group>(R.id.g_tickect)// 票布局

        val mineDesc: TextView? = findViewById<TextView>(R.id.drama_mine_desc)
        // The text is decoded at runtime from byte arrays, not read from resources.
        mineDesc?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val moreDesc: TextView? = findViewById<TextView>(R.id.tv_more_tickect_desc)
        moreDesc?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        dramaTitleTv?.text = dramaItem.gzdpDrama.title

        dramaEpisodeTotalTv?.apply {
            // Status 0 puts the count before the decoded text. Any other status puts it after the
            // decoded text and ends with "集".
            text = if (dramaItem.gzdpDrama.status == 0) "${dramaItem.gzdpDrama.totalCount}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}" else "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${dramaItem.gzdpDrama.totalCount}集"
        }
        val ticketContentLayout: View? = findViewById<View>(R.id.ticket_content)//票布局

        // The dialog is dismissed before the callback, the event and the navigation run, so the
        // routed page opens with the sheet already closing.
        ticketContentLayout?.setOnClickListener(View.OnClickListener { v ->
            dismiss()
            onTicketContentClickListener()
            EventBus.getDefault().post(MovieTicketEvent(1))
            // The route argument is the value fuLiPage hands in, then a decoded separator, then
            // this drama's dramaCode.
            DramaRouterPath.fuLiPage{
                ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), it + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dramaItem.dramaCode)
                    .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
                    .navigation()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })

        //根据运营模式，控制票布局的展现或隐藏
        OperateModeUtil.getInstance().getOperateMode {
            // Modes 4 and 5 use INVISIBLE rather than GONE, so the ticket group still keeps its
            // space in the layout.
            if (it == 4 || it == 5) {
                gTickect?.visibility = View.INVISIBLE
            } else {
                gTickect?.visibility = View.VISIBLE
            }
        }
        // Only the first value reported by the observer is shown. The second is ignored.
        DataCenter.instance().observeTicketCount { i: Int, i1: Int ->
            currentTickectCountTv?.text = i.toString()
        }

        //布局处理
        val episodes = dramaItem.episodes
        //划分集数
        val segmentEpisodeList: Iterable<List<DramaItem.Episode>> = ChunkUtils.chunk(episodes, 21)
        val tabs: MutableList<TabItem> = ArrayList()
        // Example: with lastViewNo 30 and chunks ending at 21 and 42, only the first chunk ends
        // below 30. currentTabIndex then becomes 1, the "22-42" tab.
        var currentIndex = dramaItem.lastViewNo // 当前的集数
        var currentTabIndex = 0 // 当前tab位置
        segmentEpisodeList.forEachIndexed { index, list ->
            val lastIndex = list[list.size - 1].episodeIndex
            var title = ""
            // A chunk with several episodes is titled by its first and last episodeIndex, such as
            // "1-21". A single-episode chunk shows only its own index.
            if (list.size > 1) title = "${list[0].episodeIndex}-${lastIndex}"
            else title = list[0].episodeIndex.toString()
            if (lastIndex < currentIndex) {
                currentTabIndex++
            }

            TabEpisodePageFragment().apply {
                val episodes = ArrayList<DramaItem.Episode>()
                episodes.addAll(list)
                setEpisodes(episodes)
                // Each page gets the same last-viewed episode number, not one relative to its own
                // chunk.
                setCurrentIndex(currentIndex)

                setOnItemClickListener {
                    // Closes without the out animation, then reports the chosen episode.
                    dismissNoAnimation()
                    onEpisodeClickListener(it)
                }
            }.let {
                tabs.add(TabItem(title, it))
            }
        }
        // The adapter positions match tabs, so tab N and page N share one TabItem.
        viewPager?.adapter = TabPagerAdapter(activity, tabs)

        val tabConfigurationStrategy =
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.setCustomView(R.layout.gz_drama_detail_select_episode_tab)
                // The mediator calls this for each position when it attaches. The tab at
                // currentTabIndex starts bold, with its underline shown.
                updateTabTextView(tab, position == currentTabIndex)
                tab.text = tabs[position].title

                // Long presses are consumed, so they do nothing else.
                tab.view.setOnLongClickListener { true }
                tab.view.setOnClickListener {}
            }
        tabLayoutMediator = TabLayoutMediator(tabLayout!!, viewPager!!, tabConfigurationStrategy)
        tabLayoutMediator?.attach()

        viewPager.apply {
            // Posted so the pager has laid out before it jumps to the tab holding the current
            // episode. The listener is added only after that jump, so the first selection does not
            // call onTabChangeClickListener.
            post {
                setCurrentItem(currentTabIndex)
                // 选中当前tab之后再监听切换
                tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        tab?.run {
                            updateTabTextView(tab, true)
                        }

                        // Runs for each tab change the user makes after setup, whether by tapping
                        // a tab or by swiping the pager.
                        onTabChangeClickListener()
                        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        tab?.run {
                            updateTabTextView(tab, false)
                        }
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {

                    }
                })
            }
        }

        setOnCancelListener {
            // Cancelling, by back press or an outside touch, reports no episode as null.
            onEpisodeClickListener(null)
        }
    }

    /**
     * Needs the custom tab layout set in the configuration strategy, as it looks up text1 and
     * under_line inside tab.customView. Selected tabs get bold text, one decoded color and a
     * visible underline. Unselected tabs get normal text, another decoded color and an INVISIBLE
     * underline.
     */
    private fun updateTabTextView(tab: TabLayout.Tab, isSelect: Boolean) {
        if (isSelect) {
            val tv = (tab.customView!!.findViewById<View>(android.R.id.text1)) as TextView
            val underLineView = tab.customView!!.findViewById<View>(R.id.under_line)

            tv!!.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tv!!.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            underLineView!!.visibility = View.VISIBLE
        } else {
            val tv = (tab.customView!!.findViewById<View>(android.R.id.text1)) as TextView
            val underLineView = tab.customView!!.findViewById<View>(R.id.under_line)

            tv!!.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv!!.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            underLineView!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Slide-in set returned to AnimationDialog for showing the sheet.
     */
    override fun getInAnimation(): AnimationSet? {
        return AnimationHelper.slideInSet(context)
    }

    /**
     * Slide-out set returned to AnimationDialog for closing the sheet.
     */
    override fun getOutAnimation(): AnimationSet? {
        return AnimationHelper.slideOutSet(context)
    }

    /**
     * Serves fragments already built in init, rather than creating them here, so the item count is
     * always tabs.size.
     */
    class TabPagerAdapter(
        activity: FragmentActivity,//宿主
        var tabs: MutableList<TabItem>
    ) : FragmentStateAdapter(activity) {

        override fun getItemCount(): Int {
            return tabs.size
        }

        override fun createFragment(position: Int): TabEpisodePageFragment {
            return tabs[position].fragment
        }
    }

    /**
     * Pairs one chunk's tab title with the page fragment that lists that chunk's episodes.
     */
    class TabItem(
        var title: String,
        var fragment: TabEpisodePageFragment
    )
}
