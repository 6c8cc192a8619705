/*
 * Runs the B-version short-drama home page: a pull-to-refresh screen with a horizontal "recently
 * watched" strip and a TabLayout plus ViewPager2 with one detail page per drama category. On view
 * creation it asks DramaHomePresenter for the category list, and on each resume for the watch
 * history. The presenter answers through allDramaListByHeatTypeCallback and
 * dramaListHistoryCallback, which fill recentWatchList and dramaListByHeatList and rebuild the UI
 * from them. The isRefresh flag ties a user pull-to-refresh to the next callback that ends the
 * refresh animation, and pageItemViewHolder tracks bound holders so scroll-stop and resume events
 * can reach them.
 */
package com.syvetor.drama.home

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextPaint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syvetor.basis.widget.SpaceItemDecoration
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterFragment
import com.syvetor.drama.base.BaseViewHolder
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.play.DramaBalanceView
import com.syvetor.drama.play.DramaPlayActivity
import com.syvetor.drama.search.DramaSearchActivity
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import unnamed.UserInfo2 as BalanceData
import unnamed.DimenResolver
import unnamed.DramaItem
import unnamed.DramaItem2
import unnamed.DramaTrackUtils
import unnamed.MediaLoader
import unnamed.SearchEventReporter
import unnamed.SensorsTracker
import unnamed.StatusBarUtils2
import unnamed.StringDecoder
import unnamed.DramaDataProvider
import unnamed.DramaHomeView

/** 短剧首页 B 版 */
class DramaHomeFragmentB : BasePresenterFragment<DramaHomePresenter>(), DramaHomeView,
    DramaDataProvider {

    private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    // 是否正在刷新数据
    private var isRefresh = false
    /**
     * Each view accessor re-queries the fragment's root view on every access, so it yields null
     * before onViewCreated and after the view is destroyed; callers therefore use safe calls.
     */
    private val refreshLayout get() = view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
    private val searchIconV get() = view?.findViewById<View>(R.id.search_icon_v)
    // 最近观看的标题
    private val recentWatchTitleTv get() = view?.findViewById<TextView>(R.id.recent_watch_title_tv)
    // 最近观看的列表
    private val recentWatchRecyclerView get() = view?.findViewById<RecyclerView>(R.id.recent_watch_recycler_view)
    // 最近观看列表Adapter
    private var recentWatchAdapter: RecyclerView.Adapter<DramaHomeFragment.RecentWatchHolder>? = null
    private val dramaViewPager get() = view?.findViewById<ViewPager2>(R.id.drama_view_pager)
    private val tabLayout get() = view?.findViewById<TabLayout>(R.id.drama_tab_layout)
    // 页面Loading状态
    private val pageLoadingView get() = view?.findViewById<View>(R.id.page_loading)
    // 钱包余额
    private val dramaBalanceView get() = view?.findViewById<DramaBalanceView>(R.id.drama_balance_view)
    // 最近观看短剧数据
    private val recentWatchList = ArrayList<DramaItem>()
    // 存放短剧类型。
    private val dramaListByHeatList = ArrayList<DramaItem2>()
    // 短剧类型页面缓存
    private var fragments = HashMap<Int, DramaHomeDetailFragmentB>()

    /**
     * Fixed tab widths used when the tab-margin calculation is skipped: the first tab gets dp73
     * and every other tab gets dp56.
     */
    private val dp73 = DimenResolver.getDimen(R.dimen.gz_dp_73)
    private val dp56 = DimenResolver.getDimen(R.dimen.gz_dp_56)
    private val dp49 = DimenResolver.getDimen(R.dimen.gz_dp_49)
    /**
     * Holders of the recent-watch strip that are currently bound; they receive onScrollStop after
     * a scroll settles and onResume when the fragment resumes.
     */
    private val pageItemViewHolder = ArrayList<BaseViewHolder>()
    /**
     * Starts at -1, which matches no RecyclerView scroll state, so the first IDLE report also
     * counts as a transition into idle.
     */
    private var recyclerViewOnScrollStateChangedLastState = -1

    /** 检查刷新状态，确保刷新UI正常工作 */
    private fun checkRefresh() {
        // Only a refresh started by the user's pull sets isRefresh, so data loads from
        // onViewCreated or onResume do not end an animation that was never started.
        if (isRefresh) {
            refreshLayout?.finishRefresh()
            isRefresh = false
        }
    }

    /**
     * Returns the page stored in fragments for this position if there is one; otherwise it builds
     * a detail page from the category name at the same index and hands it the whole category list.
     * The position must be inside dramaListByHeatList.
     */
    private fun getCacheFragment(position: Int): Fragment {
        var fragment = fragments[position]
        if (fragment == null) {
            val gid = dramaListByHeatList[position].name
            fragment = DramaHomeDetailFragmentB.newInstance(gid, position)
            fragment.dramaList = dramaListByHeatList
        }
        return fragment
    }

    /** 初始化最近观看的RecyclerView */
    private fun initRecentWatchRecyclerView() {
        // The strip scrolls horizontally and in normal order; its adapter reads recentWatchList
        // directly, so that list must change only together with the matching notify calls.
        recentWatchRecyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
            recentWatchAdapter = object : RecyclerView.Adapter<DramaHomeFragment.RecentWatchHolder>() {
                override fun getItemCount(): Int {
                    return recentWatchList.size
                }

                override fun onBindViewHolder(holder: DramaHomeFragment.RecentWatchHolder, position: Int) {
                    holder.onBind(recentWatchList[position], position)
                    // The remove followed by add keeps a single entry per holder, even though
                    // onCreateViewHolder already added the same holder before its first bind.
                    pageItemViewHolder.remove(holder)
                    pageItemViewHolder.add(holder)
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DramaHomeFragment.RecentWatchHolder {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.gz_drama_holder_recent_watch, parent, false)
                    // Each new holder is registered at once and given a reference to the
                    // RecyclerView it belongs to.
                    return DramaHomeFragment.RecentWatchHolder(view).also { holder ->
                        pageItemViewHolder.add(holder)
                        holder.setRecyclerView(it)
                    }
                }

                // A recycled holder leaves the tracked list, so scroll-stop and resume events go
                // only to holders that are still showing data.
                override fun onViewRecycled(holder: DramaHomeFragment.RecentWatchHolder) {
                    super.onViewRecycled(holder)
                    pageItemViewHolder.remove(holder)
                }
            }
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Fires only on the change from a moving state (dragging or settling) to IDLE,
                    // so repeated IDLE reports do not notify holders twice.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerViewOnScrollStateChangedLastState != RecyclerView.SCROLL_STATE_IDLE) {
                        //从Scroll到停止，发生了Scroll
                        for (holder in pageItemViewHolder) {
                            holder.onScrollStop()
                        }
                    }
                    recyclerViewOnScrollStateChangedLastState = newState
                }
            })
            it.adapter = recentWatchAdapter
            it.setHasFixedSize(true)

            val space = DimenResolver.getDimen(R.dimen.gz_dp_8)
            it.addItemDecoration(SpaceItemDecoration(space, DimenResolver.getDimen(R.dimen.gz_dp_12), space))
        }
    }

    /** 初始化TabLayout和ViewPager2组合，按短剧类型分页展示短剧 */
    fun initTabLayout() {
        // Adds one tab per category; a long press is consumed and does nothing, and a click is
        // only reported to analytics.
        tabLayout?.let {
            val size = dramaListByHeatList.size
            for (i in 0 until size) {
                val tab = it.newTab()
                tab.view.setOnLongClickListener { true }
                tab.view.setOnClickListener {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                it.addTab(tab)
            }
        }

        // 为 ViewPager2 设置分类页面适配器
        dramaViewPager?.let {
            // Keeps one category page on each side of the current one alive while swiping.
            it.offscreenPageLimit = 1
            // The adapter's page count is read live from dramaListByHeatList, and its pages are
            // created through getCacheFragment.
            val mAdapter = object : FragmentStateAdapter(this@DramaHomeFragmentB) {
                override fun createFragment(position: Int): Fragment {
                    return getCacheFragment(position)
                }

                override fun getItemCount(): Int {
                    return dramaListByHeatList.size
                }
            }
            it.adapter = mAdapter
        }

        // The layout branch below needs both views. tabWidth is 0 if the TabLayout has not been
        // measured yet.
        if (tabLayout != null && dramaViewPager != null) {
            //Tab的Margin
            val size = dramaListByHeatList.size
            //TabLayout宽度
            val tabWidth = tabLayout?.let { it.width } ?: 0
            var tabLeftMargin = 0
            var totalTextWidth = 0f
            // With five or fewer categories, the space left over after the measured titles (at
            // 15dp text size) is split evenly into a left margin for every tab after the first.
            if (size <= 5) {
                //只有当Tab数量小于等于5时，才动态优化(计算每个Tab的左Margin)Tab的宽度
                val paint = TextPaint()
                paint.textSize = DimenResolver.getDimen(R.dimen.gz_dp_15).toFloat()
                for (tab in dramaListByHeatList) {
                    totalTextWidth += paint.measureText(tab.name)
                }
                // Example: tabWidth 1000px, titles measuring 400px in total, 4 tabs gives (1000 -
                // 400) / 4 = 150px. An unmeasured layout (width 0) gives a negative margin, which
                // sends the tabs to the fixed-width branch.
                tabLeftMargin = if (size > 0) ((tabWidth - totalTextWidth) / size).toInt() else 0
            }

            // The mediator labels each tab with its category name, inflates the custom tab layout,
            // and hides its line view. It then lays the tab out either with wrap-content width and
            // the computed margin, or with fixed widths.
            TabLayoutMediator(tabLayout!!, dramaViewPager!!) { tab, position ->
                tab.text = dramaListByHeatList[position].name
                tab.setCustomView(R.layout.gz_drama_home_tab)
                tab?.customView?.let { view ->
                    val tabContent = view.findViewById<RelativeLayout>(R.id.tab_content)
                    view.findViewById<View>(R.id.line).visibility = View.GONE
                    // The margin branch needs at most five tabs, a positive margin and measurable
                    // text; the first tab gets only wrap-content width, with no margin in front of
                    // it.
                    if (size <= 5 && tabLeftMargin > 0 && totalTextWidth > 0f) {
                        if (position == 0) {
                            (tabContent.layoutParams as FrameLayout.LayoutParams).let {
                                it.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            }
                        } else {
                            (tabContent.layoutParams as FrameLayout.LayoutParams).let {
                                it.width = ViewGroup.LayoutParams.WRAP_CONTENT

                                it.leftMargin = tabLeftMargin
                            }
                        }
                    } else {
                        // The fallback aligns the first tab's content left and centres the others,
                        // giving fixed widths of dp73 and dp56.
                        if (position == 0) {
                            (tabContent.layoutParams as FrameLayout.LayoutParams).let {
                                it.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                            }
                            view.layoutParams.width = dp73
                        } else {
                            (tabContent.layoutParams as FrameLayout.LayoutParams).let {
                                it.gravity = Gravity.CENTER
                            }
                            view.layoutParams.width = dp56
                        }
                    }
                    view.requestLayout()
                }
                // Position 0 starts out styled as selected, to match the ViewPager's initial page.
                updateTabTextView(tab, position == 0)
            }.attach()

            // The selected and unselected styling follows tab changes after attach; reselecting a
            // tab changes nothing.
            tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                //选中
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let {
                        updateTabTextView(it, true)
                    }
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                }
                //取消选中
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.let {
                        updateTabTextView(it, false)
                    }
                }
                //再次选中
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    //nothing
                }
            })
        }
    }

    private fun initView() {
        recentWatchTitleTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        refreshLayout?.setRefreshHeader(ClassicsHeader(context))
        // Marks the refresh as user-started so the next presenter callback calls finishRefresh
        // through checkRefresh.
        refreshLayout?.setOnRefreshListener {
            requestData()
            isRefresh = true
        }
        searchIconV?.setOnClickListener{
            SearchEventReporter.reportSearchEntry()
            // The search screen opens only while the fragment is attached to an activity; the
            // entry report and the click tracking happen either way.
            val activity = activity
            if (activity != null) {
                DramaSearchActivity.startActivity(activity)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        initRecentWatchRecyclerView()
        // Pushes the balance view down by the status bar height so it sits below the status bar.
        dramaBalanceView?.let {
            val lp = it.layoutParams as ConstraintLayout.LayoutParams
            lp.topMargin = StatusBarUtils2.getStatusBarHeight(activity)
            it.requestLayout()
        }
    }

    private fun requestData() {
        //获取所有分类下短剧
        presenter.loadAllDramaListByHeatTypeForView()
    }


    override fun layoutResID(): Int {
        return R.layout.gz_drama_home_fragment_b
    }

    override fun onResume() {
        super.onResume()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // The history is reloaded on every resume, so returning from playback refreshes the
        // recent-watch strip.
        presenter.loadDramaListHistory()

        // Passes the resume event on to every holder that is currently bound.
        for (holder in pageItemViewHolder) {
            holder.onResume()
        }

        dramaBalanceView?.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the listeners and the strip are set up first, then the loading
        // overlay is shown, and it stays until the category callback calls hideLoading.
        initView()
        showLoading()
        requestData()
    }

    /**
     * The selected style is a bold title plus a visible underline. The unselected style is normal
     * weight with the underline INVISIBLE rather than GONE, so the tab keeps its height when the
     * selection changes.
     */
    private fun updateTabTextView(tab: TabLayout.Tab, isSelect: Boolean) {
        tab.customView?.let { customView ->
            if (isSelect) {
                //选中操作
                val textView = customView.findViewById<TextView>(android.R.id.text1)
                val underLine = customView.findViewById<View>(R.id.under_line)
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                textView.setTextColor(
                    Color.parseColor(StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )))
                underLine.visibility = View.VISIBLE
            } else {
                val textView = customView.findViewById<TextView>(android.R.id.text1)
                val underLine = customView.findViewById<View>(R.id.under_line)
                underLine.visibility = View.INVISIBLE
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                textView.setTextColor(
                    Color.parseColor(StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )))
            }
        }
    }

    override fun showLoading() {
        pageLoadingView?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        pageLoadingView?.visibility = View.GONE
    }

    /**
     * Besides returning the new presenter, this stores it in presenter and registers this fragment
     * as its view, so callbacks come back here.
     */
    override fun newBasePresenter(): DramaHomePresenter {
        return DramaHomePresenter().also {
            presenter = it
            presenter.setView(this)
        }
    }

    override fun allDramaListByHeatTypeCallback(dramaTypeList: List<DramaItem2>) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())

        //校验刷新
        checkRefresh()
        // Replaces the category list in place, because the tab adapter and the detail pages keep a
        // reference to this same list object.
        dramaListByHeatList.clear()
        dramaListByHeatList.addAll(dramaTypeList)

        // The tabs are built and loading is hidden in every operate mode; modes 4 and 5 first wait
        // for another asynchronous check.
        OperateModeUtil.getInstance().getOperateMode { operateMode ->
            when(operateMode) {
                // Mode 4 posts the foreground tracking call only when the withdraw-guide check
                // returns true.
                4 -> {
                    UserUtil.isWithdrawGuideTestGroup { isWithdraw ->
                        if (isWithdraw) {
                            ComponentManager.getInstance().getProvider().post {
                                SensorsTracker.onForeground()
                            }
                        }
                        initTabLayout()
                        hideLoading()
                    }
                }
                // Mode 5 always posts the foreground tracking call, once fetchCount has called
                // back.
                5 -> {
                    DataCenter.getInstance().fetchCount {
                        ComponentManager.getInstance().getProvider().post {
                            SensorsTracker.onForeground()
                        }
                        initTabLayout()
                        hideLoading()
                    }
                }
                else -> {
                    initTabLayout()
                    hideLoading()
                }
            }
        }
    }

    override fun dramaListHistoryCallback(dramaList: List<DramaItem>) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())

        //校验刷新
        checkRefresh()
        // The update is skipped when the newest history entry has the same drama id and current
        // value as the first item already shown, which avoids redrawing the strip on every resume.
        if (dramaList.isNotEmpty() && recentWatchList.size > 0) {
            val item = recentWatchList[0].drama
            val dramaItem = dramaList[0].drama
            if (item.id == dramaItem.id && item.current == dramaItem.current) {
                return
            }
        }

        //数据重新组装
        val removeSize = recentWatchList.size
        // The old items are cleared and their removal is reported before the new ones are
        // inserted, so the adapter's count matches the list at each notify.
        if (recentWatchList.isNotEmpty()) {
            recentWatchList.clear()
            recentWatchAdapter?.notifyItemRangeRemoved(0, removeSize)
        }
        // An empty history leaves the list empty and hides both the strip and its title below.
        val size = dramaList.size
        if (size != 0) {
            recentWatchList.addAll(dramaList)
            recentWatchAdapter?.notifyItemRangeInserted(0, size)
        }

        if (recentWatchList.isEmpty()) {
            recentWatchTitleTv?.visibility = View.GONE
            recentWatchRecyclerView?.visibility = View.GONE
        } else {
            recentWatchTitleTv?.visibility = View.VISIBLE
            recentWatchRecyclerView?.visibility = View.VISIBLE
        }
    }

    /**
     * Adds the refresh layout's top within its parent to the recent-watch title's top within its
     * own parent; an unavailable view counts as 0.
     */
    override fun getDramaDataTop(): Int {
        val refreshLayoutTop = refreshLayout?.let { it.top } ?: 0
        val recentWatchTitleTvTop = recentWatchTitleTv?.let { it.top } ?: 0
        return refreshLayoutTop + recentWatchTitleTvTop
    }

    override fun userLevelCallback(userLevel: Int) {
    }

    override fun balanceInfoCallback(balanceInfo: BalanceData.BalanceInfo) {
    }

    override fun userModeCallback(userMode: String?) {
    }

    override fun userBindInfoCallback(userIconUrl: String?) {
    }
    //region 最近观看的viewHolder
    class RecentWatchHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * The child views are looked up once, on first access, and then reused across binds.
         */
        val coverRiv: ImageView? by lazy { itemView.findViewById<ImageView>(R.id.cover_riv) }

        val titleTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.title_tv) }

        val watchedNoTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.watched_no_tv) }

        val totalNoTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.total_no_tv) }

        @SuppressLint("")
        override fun onBind(item: DramaItem, position: Int) {
            super.onBind(item, position)
            setModuleName(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // The module order is 1-based: the item at position 0 is reported as order 1.
            setModuleOrder(position + 1)
            MediaLoader.loadImage(itemView.context, coverRiv, item.drama.coverUrl)
            titleTv?.text = item.drama.title
            watchedNoTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + item.lastViewNo + ""
            totalNoTv?.text = "" + item.drama.totalEpisodes + ""
            itemView.tag = position
            // A click records the item and its 1-based position, then opens playback for the
            // drama's id as a string with that same position.
            itemView.setOnClickListener {
                DramaTrackUtils.trackClick(
                    item,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    position + 1
                )
                if (it != null) {
                    DramaPlayActivity.openDramaPlay(
                        item.drama.id.toString(),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        position + 1,
                        "",
                        itemView.context)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }
    //endregion 最近观看的viewHolder
}
