/*
 * Drives the drama home screen: the user's balance, level and avatar, a horizontal
 * recently-watched strip, and a tab-per-category pager of dramas, with search, withdraw and
 * pull-to-refresh entry points. Data flows one way: the fragment asks DramaHomePresenter to load
 * (in requestData on create and on refresh, and in onResume), and the presenter answers through
 * the DramaHomeView callbacks, which refill the fragment's lists and update the views.
 * Recently-watched holders are kept in pageItemViewHolder so resume and scroll-stop signals reach
 * the ones currently bound. A pull-to-refresh stays open until the next balance, history or
 * category callback runs checkRefresh.
 */
package com.syvetor.drama.home

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.widget.SpaceItemDecoration
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterFragment
import com.syvetor.drama.base.BaseViewHolder
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.play.DramaPlayActivity
import com.syvetor.drama.search.DramaSearchActivity
import com.syvetor.drama.util.DramaUtil
import com.syvetor.drama.web.DramaCommonWebView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DeviceBrandChecker
import unnamed.DimenResolver
import unnamed.DramaDataProvider
import unnamed.DramaHomeView
import unnamed.DramaItem
import unnamed.DramaTrackUtils
import unnamed.DramaTypeListHeat
import unnamed.GlideRequestProvider
import unnamed.MediaLoader
import unnamed.RedEnvelopeShowEvent
import unnamed.SearchEventReporter
import unnamed.StringDecoder
import unnamed.UserInfo2 as UserInfo

/**
 * Serves as the presenter's view through the DramaHomeView callbacks and, through getDramaDataTop,
 * as a provider of a vertical offset for other components.
 */
class DramaHomeFragment : BasePresenterFragment<DramaHomePresenter>(), DramaHomeView, DramaDataProvider {


    private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    /**
     * Set to true only by the pull-to-refresh listener; checkRefresh clears it on the first
     * balance, history or category callback that arrives, so whichever answers first closes the
     * refresh header.
     */
    private var isRefresh = false

    /**
     * Every view property is a getter that runs findViewById on each access, so it returns null
     * before the view exists and after it is destroyed; callers therefore use safe calls
     * throughout.
     */
    private val refreshLayout get() = view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)

    /**
     * 搜索框
     */
    private val searchLl get() = view?.findViewById<LinearLayout>(R.id.search_ll)
    private val searchTv get() = view?.findViewById<TextView>(R.id.search_tv)

    /**
     * 资产数字
     */
    private val amountTv get() = view?.findViewById<TextView>(R.id.amount_tv)

    /**
     * 最近观看
     */
    private val recentWatchTitleTv get() = view?.findViewById<TextView>(R.id.recent_watch_title_tv)
    private val recentWatchRecyclerView get() = view?.findViewById<RecyclerView>(R.id.recent_watch_recycler_view)
    /**
     * Built once in initRecentWatchRecyclerView, which initView runs before requestData;
     * dramaListHistoryCallback edits recentWatchList and then notifies this adapter of the removed
     * and inserted ranges.
     */
    private var recentWatchAdapter: RecyclerView.Adapter<RecentWatchHolder>? = null

    /**
     * 热播剧
     */
    private val dramaViewPager get() = view?.findViewById<ViewPager2>(R.id.drama_view_pager)
    private val tabLayout get() = view?.findViewById<TabLayout>(R.id.drama_tab_layout)

    /**
     * 提现
     */
    private val withdrawTv get() = view?.findViewById<TextView>(R.id.withdraw_tv)
    private val pageLoadingView get() = view?.findViewById<View>(R.id.page_loading)

    /**
     * 用户头像和等级
     */
    private val userLevelCl get() = view?.findViewById<ViewGroup>(R.id.user_level_cl)
    private val userHeadIv get() = view?.findViewById<ImageView>(R.id.user_head_iv)
    private val userLevelNumTv get() = view?.findViewById<TextView>(R.id.user_level_num_tv)
    private val userLevelTextTv get() = view?.findViewById<TextView>(R.id.user_level_text_tv)

    /**
     * 我的零花钱
     */
    private val myPocketTextTv get() = view?.findViewById<TextView>(R.id.my_pocket_text_tv)

    /**
     * 金额单位
     */
    private val amountUnitTv get() = view?.findViewById<TextView>(R.id.amount_unit_tv)

    /**
     * 数据全局
     */
    //最近观看
    private val recentWatchList = mutableListOf<DramaItem>()
    //按类型获取剧集
    private val dramaListByHeatList = mutableListOf<DramaTypeListHeat>()

    /**
     * 静态数据
     */
    private var fragments = hashMapOf<Int, DramaHomeDetailFragment>()
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Tab widths used by the TabLayoutMediator strategy: the first tab gets dp80, the last dp49
     * and every other tab dp69.
     */
    private val dp80 = DimenResolver.getDimen(R.dimen.gz_dp_80)
    private val dp69 = DimenResolver.getDimen(R.dimen.gz_dp_69)
    private val dp49 = DimenResolver.getDimen(R.dimen.gz_dp_49)

    /**
     * Holders currently bound in the recent-watch list: added on create and on bind, removed on
     * recycle, and walked by onResume and the scroll listener.
     */
    private val pageItemViewHolder = mutableListOf<BaseViewHolder>()

    /**
     * Starts at -1 so that the first change into SCROLL_STATE_IDLE also counts as a stop; e.g.
     * DRAGGING then SETTLING then IDLE fires onScrollStop once, and a second IDLE in a row does
     * not fire it again.
     */
    private var recyclerViewOnScrollStateChangedLastState = -1


    override fun layoutResID(): Int {
        return R.layout.gz_drama_home_fragment
    }

    /**
     * Order matters: EventBus registration comes first, initView then builds the listeners and the
     * recent-watch adapter, and only then requestData starts loading, so the callbacks find the
     * views and adapter ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ----------------------------------------------
        // 注册事件
        // ----------------------------------------------
        EventBus.getDefault().register(this)

        // ----------------------------------------------
        // 初始化界面数据
        // ----------------------------------------------
        initView()

        // ----------------------------------------------
        // 显示loading
        // ----------------------------------------------
        showLoading()

        // ----------------------------------------------
        // 请求页面数据
        // ----------------------------------------------
        requestData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the register call in onViewCreated, so a recreated view registers again without
        // registering twice, which EventBus rejects with an exception.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on every return to this screen, so balance, watch history, user info and level are
     * reloaded, e.g. after coming back from the player.
     */
    override fun onResume() {
        super.onResume()

        StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // ----------------------------------------------
        // 获取页面数据
        // ----------------------------------------------
        presenter.loadBalanceInfo()
        // The reply goes to dramaListHistoryCallback, which skips rebuilding when the first item
        // is unchanged.
        presenter.loadDramaListHistory()
        presenter.loadUserInfo(true)
        presenter.checkAndRefreshUserLevel()

        // ----------------------------------------------
        // 通知可见
        // ----------------------------------------------
        pageItemViewHolder.forEach {
            // Forwards the resume to each bound recent-watch holder.
            it.onResume()
        }
    }

    /**
     * Delivered on the main thread; each posted RedEnvelopeShowEvent reloads the balance, whose
     * result arrives in balanceInfoCallback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshBalanceEvent(event: RedEnvelopeShowEvent) {
        presenter?.loadBalanceInfo()
    }

    /**
     * 检查是否需要关闭下拉刷新
     */
    private fun checkRefresh() {
        // Finishes the refresh animation only when a pull-to-refresh started it, and clears the
        // flag so later callbacks do nothing here.
        if(isRefresh) {
            refreshLayout?.finishRefresh()
            isRefresh = false
        }
    }

    private fun getCacheFragment(position: Int): Fragment {
        var fragment = fragments[position]
        if (fragment == null) {
            val name = dramaListByHeatList[position].name
            fragment = DramaHomeDetailFragment.newInstance(name)
            fragment.dramaList = dramaListByHeatList
        }
        return fragment
    }

    /**
     * Sets up the horizontal strip that shows recentWatchList, one RecentWatchHolder per item,
     * with spacing, the adapter and a scroll listener.
     */
    private fun initRecentWatchRecyclerView() {
        recentWatchRecyclerView?.run {

            // ----------------------------------------------
            // 设置布局管理器
            // ----------------------------------------------
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

            // ----------------------------------------------
            // 设置数据适配器
            // ----------------------------------------------
            recentWatchAdapter = object : RecyclerView.Adapter<RecentWatchHolder>() {
                // The count reads recentWatchList directly, so the list must change before
                // notifying the adapter, as dramaListHistoryCallback does.
                override fun getItemCount() = recentWatchList.size
                override fun onBindViewHolder(holder: RecentWatchHolder, position: Int) {
                    // ----------------------------------------------
                    // 绑定数据
                    // ----------------------------------------------
                    holder.onBind(recentWatchList[position], position)

                    // ----------------------------------------------
                    // 记录Page维度的ViewHolder
                    // ----------------------------------------------
                    pageItemViewHolder.remove(holder)
                    // Remove-then-add keeps a single entry per holder even when a holder is bound
                    // again without being recycled.
                    pageItemViewHolder.add(holder)
                }

                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): RecentWatchHolder {
                    // ----------------------------------------------
                    // 构造函数
                    // ----------------------------------------------
                    val itemView = LayoutInflater.from(parent.context).inflate(R.layout.gz_drama_holder_recent_watch, parent, false)
                    return RecentWatchHolder(itemView).apply {
                        // Also tracked at creation; the bind step removes and re-adds it, so it
                        // still appears only once.
                        pageItemViewHolder.add(this)
                        // Hands the holder the hosting RecyclerView.
                        setRecyclerView(this@run)
                    }
                }

                override fun onViewRecycled(holder: RecentWatchHolder) {
                    super.onViewRecycled(holder)
                    // A recycled holder no longer shows an item, so it stops receiving resume and
                    // scroll-stop signals.
                    pageItemViewHolder.remove(holder)
                }
            }.also {
                // ----------------------------------------------
                // 添加滚动监听
                // ----------------------------------------------
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)

                        // 监听列表停止滑动
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerViewOnScrollStateChangedLastState != RecyclerView.SCROLL_STATE_IDLE) {
                            // Fires only on the transition into idle, using the last state stored
                            // below.
                            pageItemViewHolder.forEach { holder -> holder.onScrollStop() }
                        }
                        recyclerViewOnScrollStateChangedLastState = newState
                    }
                })
            }

            // ----------------------------------------------
            // 设置布局适配器
            // ----------------------------------------------
            adapter = recentWatchAdapter
            // Item changes do not alter the RecyclerView's own size, so it can skip laying itself
            // out again when items are inserted or removed.
            setHasFixedSize(true)

            // ----------------------------------------------
            // 设置间距
            // ----------------------------------------------
            addItemDecoration(SpaceItemDecoration(
                DimenResolver.getDimen(R.dimen.gz_dp_8),
                DimenResolver.getDimen(R.dimen.gz_dp_12),
                DimenResolver.getDimen(R.dimen.gz_dp_8)))
        }
    }

    /**
     * 初始化TabLayout和ViewPager
     */
    private fun initTabLayout() {
        // ----------------------------------------------
        // 设置TabLayout
        // ----------------------------------------------
        tabLayout?.run {
            // Adds one tab per category in dramaListByHeatList.
            dramaListByHeatList.indices.forEach { _ ->
                val tab = newTab().apply {
                    // Returning true consumes the long press so nothing else reacts to it.
                    view.setOnLongClickListener { true }
                    view.setOnClickListener {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                }
                addTab(tab)
            }
        }

        // ----------------------------------------------
        // 设置ViewPager
        // ----------------------------------------------
        dramaViewPager?.run {
            // Keeps one page on each side of the current one created, so the neighbouring category
            // pages are ready before a swipe.
            offscreenPageLimit = 1
            // Pages are fragments tied to this fragment's lifecycle; the page count follows
            // dramaListByHeatList, which allDramaListByHeatTypeCallback refills before calling
            // this method.
            adapter = object : FragmentStateAdapter(this@DramaHomeFragment) {
                override fun createFragment(position: Int) = getCacheFragment(position)
                override fun getItemCount() = dramaListByHeatList.size
            }
        }

        // ----------------------------------------------
        // 为TabLayout和ViewPager设置联动
        // ----------------------------------------------
        if (tabLayout != null && dramaViewPager != null) {
            // 刷新时先解除上一次的联动与监听
            tabLayoutMediator?.detach()
            // initTabLayout runs again on every category callback, so the old mediator and tab
            // listeners are dropped first; otherwise each refresh would stack another selection
            // listener on the tabs.
            tabLayout?.clearOnTabSelectedListeners()
            // The strategy runs for each tab whenever the mediator fills the TabLayout from the
            // pager adapter, giving each tab its category name and custom layout.
            tabLayoutMediator = TabLayoutMediator(tabLayout!!, dramaViewPager!!, TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                // ----------------------------------------------
                // 设置标题
                // ----------------------------------------------
                tab.text = dramaListByHeatList[position].name

                // ----------------------------------------------
                // 定制TabLayout中item的样式
                // ----------------------------------------------
                tab.setCustomView(R.layout.gz_drama_home_tab)
                tab.customView?.run {
                    val tabContentWrapper = findViewById<RelativeLayout>(R.id.tab_content)
                    // The line view is shown on every tab except the last.
                    val lineView = findViewById<View>(R.id.line)
                    when {
                        // Chosen by position, checked in order: with 4 categories, tab 0 is
                        // left-aligned, dp80 wide, with its line shown; tab 3 is right-aligned,
                        // dp49 wide, with its line hidden; tabs 1 and 2 are centered and dp69
                        // wide. With a single category the first branch wins.
                        position == 0 -> {
                            (tabContentWrapper.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                            layoutParams.width = dp80
                            lineView.visibility = View.VISIBLE
                        }
                        position == dramaListByHeatList.size - 1 -> {
                            (tabContentWrapper.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                            layoutParams.width = dp49
                            lineView.visibility = View.INVISIBLE
                        }
                        else -> {
                            (tabContentWrapper.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
                            layoutParams.width = dp69
                            lineView.visibility = View.VISIBLE
                        }
                    }
                    // Applies the new gravity and width set above.
                    requestLayout()
                }

                // ----------------------------------------------
                // 默认选中item的文字样式
                // ----------------------------------------------
                updateTabTextView(tab, position == 0)
            })
            // Attaching fills the tabs from the pager adapter and links tab selection with page
            // swipes both ways.
            tabLayoutMediator?.attach()

            // ----------------------------------------------
            // 监听TabLayout中item切换
            // ----------------------------------------------
            tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Selected tabs get the bold style and a visible underline through
                // updateTabTextView, and the change is reported to the tracking helper.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    //选中
                    if (tab != null) {
                        updateTabTextView(tab, true)
                    }
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                }

                // Restores the normal style and hides the underline on the tab being left.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    //未选中
                    if (tab != null) {
                        updateTabTextView(tab, false)
                    }
                }

                // Reselecting the current tab does nothing.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        }
    }

    /**
     * 初始化View
     */
    private fun initView() {

        // ----------------------------------------------
        // 设置文案
        // ----------------------------------------------
        userLevelTextTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        myPocketTextTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        amountUnitTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        amountTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        withdrawTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        recentWatchTitleTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // ----------------------------------------------
        // 下拉刷新
        // ----------------------------------------------
        refreshLayout?.setRefreshHeader(ClassicsHeader(context))
        // Reloads the same data as the first load; the flag then lets the next data callback close
        // the refresh header through checkRefresh.
        refreshLayout?.setOnRefreshListener {
            // ----------------------------------------------
            // 请求数据
            // ----------------------------------------------
            requestData()

            // ----------------------------------------------
            // 记录已经触发下拉
            // ----------------------------------------------
            isRefresh = true
        }

        // ----------------------------------------------
        // 点击搜索
        // ----------------------------------------------
        searchLl?.setOnClickListener {
            // Reports the search click, then opens search only while an activity is attached.
            SearchEventReporter.reportSearchClick()
            activity?.let { hostActivity -> DramaSearchActivity.startActivity(hostActivity) }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // ----------------------------------------------
        // 点击头像和等级
        // ----------------------------------------------
        userLevelCl?.setOnClickListener {

            // ----------------------------------------------
            // 判断 设备品牌 && 用户
            // ----------------------------------------------
            val isDramaPrimaryDevice = run {
                // Evaluates to false when no activity is attached; otherwise true only when the
                // device passes the primary-brand check and the current user id equals the decoded
                // value.
                val context = activity ?: return@run false
                val userId = ComponentManager.instance.getUserService().getUserInfo().userId
                DeviceBrandChecker.isPrimaryBrand(context)
                        && StringDecoder.decode(byteArrayOf(), byteArrayOf()) == userId
            }

            // Non-matching users get a bind-info request, whose answer reaches
            // userBindInfoCallback and sets the avatar.
            if (isDramaPrimaryDevice) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                // ----------------------------------------------
                // 请求用户绑定信息
                // ----------------------------------------------
                presenter.fetchUserBindInfo()
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // ----------------------------------------------
        // 点击提现
        // ----------------------------------------------
        withdrawTv?.setOnClickListener {
            // The user mode is checked before choosing a target: drama users get the common web
            // view inside the host activity, everyone else goes through the withdraw route.
            DataCenter.getInstance().checkUserMode { mode ->
                if (DataCenter.getInstance().isDramaUser(mode)) {
                    activity?.run {
                        DramaCommonWebView.getInstance().openInActivity(this)
                    }
                } else {
                    DramaRouterPath.jumpToWithDraw(activity)
                }
            }
            // Click tracking runs right after checkUserMode is called, without waiting for its
            // callback.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // ----------------------------------------------
        // 初始化最近观看的RecyclerView
        // ----------------------------------------------
        initRecentWatchRecyclerView()
    }

    /**
     * The user mode answer goes to userModeCallback, and the category lists go to
     * allDramaListByHeatTypeCallback.
     */
    private fun requestData() {
        //0.请求用户模式
        presenter.loadUserMode()
        //1.获取按类型获取剧集
        presenter.loadAllDramaListByHeatTypeForView()
    }

    /**
     * Takes the title of the first drama in the first category, stores it as the search source and
     * shows it in the search box; an empty category list, an empty first category or an empty
     * title returns early and leaves the previous text in place.
     */
    private fun setNumOneDramaName(dramaTypeList: List<DramaTypeListHeat>) {
        //检查中热播第一个剧的第一格
        if(dramaTypeList.isEmpty()){
            return
        }
        val numOneDramaList = dramaTypeList[0].dramaItems
        if(numOneDramaList.isNullOrEmpty()){
            return
        }
        val numOneDramaNam = numOneDramaList[0].gzdpDrama.title
        if(numOneDramaNam.isNullOrEmpty()){
            return
        }
        //设置
        DramaUtil.setSearchSource(numOneDramaNam)

        //显示
        searchTv?.text = numOneDramaNam
    }

    /**
     * Switches a tab's custom view between two states: bold text, one color and a visible
     * underline when selected; normal text, another color and an invisible underline otherwise. A
     * tab with no custom view is left as it is.
     */
    private fun updateTabTextView(tab: TabLayout.Tab, isSelect: Boolean) {
        if (tab.customView != null) {
            if (isSelect) {
                val text = tab.customView!!.findViewById<TextView>(android.R.id.text1)
                val underLine = tab.customView!!.findViewById<View>(R.id.under_line)
                text.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                // parseColor throws IllegalArgumentException when the decoded string is not a
                // color it can parse.
                text.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                underLine.visibility = View.VISIBLE
            } else {
                val text = tab.customView?.findViewById<TextView>(android.R.id.text1)
                val underLine = tab.customView!!.findViewById<View>(R.id.under_line)
                underLine.visibility = View.INVISIBLE
                text!!.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                text.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            }
        }

    }

    /**
     * Called from onViewCreated before the first load; hideLoading runs once the category lists
     * arrive.
     */
    override fun showLoading() {
        pageLoadingView?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        pageLoadingView?.visibility = View.GONE
    }

    /**
     * The avatar and level block is shown only when DataCenter treats the returned mode as a drama
     * user; otherwise it is removed from layout.
     */
    override fun userModeCallback(userMode: String?) {
        if(DataCenter.getInstance().isDramaUser(userMode)){
            userLevelCl?.visibility = View.VISIBLE
        } else {
            userLevelCl?.visibility = View.GONE
        }
    }

    override fun userLevelCallback(userLevel: Int) {
        // Shows the level number as plain digits, e.g. 3 becomes "3".
        userLevelNumTv?.text = userLevel.toString()
    }

    override fun balanceInfoCallback(balanceInfo: UserInfo.BalanceInfo) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Closes a pending pull-to-refresh before showing the new balance.
        checkRefresh()

        amountTv?.text = balanceInfo.showBalance
    }

    /**
     * A null or empty URL shows the default avatar drawable; otherwise Glide loads the image
     * cropped into a circle.
     */
    override fun userBindInfoCallback(userIconUrl: String?) {
        if(userIconUrl.isNullOrEmpty()) {
            userHeadIv?.setImageResource(R.drawable.drama_user_head_default_icon)
        } else {
            //用户头像
            userHeadIv?.run {
                GlideRequestProvider.getRequestManager(context)
                    .load(userIconUrl)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(this)
            }
        }
    }

    /**
     * Fills the list before rebuilding the tabs, because the tab count, the tab titles and the
     * pager page count all read dramaListByHeatList.
     */
    override fun allDramaListByHeatTypeCallback(dramaTypeList: List<DramaTypeListHeat>) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        checkRefresh()

        dramaListByHeatList.clear()
        // Contents are replaced in place, so the list instance stays the same one the tab and
        // pager code reads from.
        dramaListByHeatList.addAll(dramaTypeList)
        initTabLayout()
        hideLoading()

        setNumOneDramaName(dramaTypeList)
    }

    /**
     * Only the first item's id and updateTime are compared: if the current first item has id 7 and
     * updateTime t1 and the new first item matches both, nothing changes; if updateTime is t2
     * instead, all 2 old items are removed with notifyItemRangeRemoved(0, 2) and, say, 3 new ones
     * are inserted with notifyItemRangeInserted(0, 3).
     */
    override fun dramaListHistoryCallback(dramaList: List<DramaItem>) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        checkRefresh()

        // 已有数据 && 接口数据和当前数据是同一条 && 更新时间是一样的都撤销更新
        if(dramaList.isNotEmpty() && recentWatchList.size > 0
            && recentWatchList[0].gzdpDrama.id == dramaList[0].gzdpDrama.id
            && recentWatchList[0].gzdpDrama.updateTime == dramaList[0].gzdpDrama.updateTime) {
            return
        }

        // 移除历史数据
        if (recentWatchList.isNotEmpty()) {
            val dataSize = recentWatchList.size
            recentWatchList.clear()
            // The old size is saved before clearing, because the removal notice needs the count of
            // items that were there.
            recentWatchAdapter?.notifyItemRangeRemoved(0, dataSize)
        }

        // 添加新数据
        val insertStartPosition = 0
        val addItemCount = dramaList.size
        // An empty reply leaves the list empty and skips the insert notice.
        if (addItemCount != 0) {
            recentWatchList.addAll(dramaList)
            recentWatchAdapter?.notifyItemRangeInserted(insertStartPosition, addItemCount)
        }

        // The title and the strip are hidden together when there is no history and shown together
        // otherwise.
        if (recentWatchList.isEmpty()) {
            recentWatchTitleTv?.visibility = View.GONE
            recentWatchRecyclerView?.visibility = View.GONE
        } else {
            recentWatchTitleTv?.visibility = View.VISIBLE
            recentWatchRecyclerView?.visibility = View.VISIBLE
        }
    }

    /**
     * Adds the refresh layout's top inside its parent to the recent-watch title's top inside its
     * own parent, e.g. 120 + 300 = 420; a missing view counts as 0.
     */
    override fun getDramaDataTop(): Int {
        return (refreshLayout?.top ?: 0) + (recentWatchTitleTv?.top ?: 0)
    }

    /**
     * Holder for one recent-watch item; the fragment's adapter creates and binds it and forwards
     * resume and scroll-stop signals to it.
     */
    class RecentWatchHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Each lookup runs once per holder, on first access, and is reused on every later bind.
         */
        val coverRiv: ImageView? by lazy {
            itemView.findViewById<ImageView>(R.id.cover_riv)
        }
        val titleTv: TextView? by lazy {
            itemView.findViewById<TextView>(R.id.title_tv)
        }
        val watchedNoTv: TextView? by lazy {
            itemView.findViewById<TextView>(R.id.watched_no_tv)
        }
        val totalNoTv: TextView? by lazy {
            itemView.findViewById<TextView>(R.id.total_no_tv)
        }

        @SuppressLint("")
        override fun onBind(data: DramaItem, position: Int) {
            super.onBind(data, position)

            // ----------------------------------------------
            // 设置打点参数
            // ----------------------------------------------
            setModuleName(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // Position is zero-based, so the item at position 0 is tracked as order 1.
            setModuleOrder(position + 1) // 打点顺序从1开始

            // ----------------------------------------------
            // 设置封面
            // ----------------------------------------------
            MediaLoader.loadImage(itemView.context, coverRiv, data.gzdpDrama.cover)

            // ----------------------------------------------
            // 设置标题
            // ----------------------------------------------
            titleTv?.text = data.gzdpDrama.title

            // ----------------------------------------------
            // 设置更新集数和总集数
            // ----------------------------------------------
            watchedNoTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + data.lastViewNo.toString() + ""

            // Shows the total episode count as plain digits.
            totalNoTv?.text = data.gzdpDrama.episodeCount.toString() + ""

            // ----------------------------------------------
            // 点击事件跳转到播放界面
            // ----------------------------------------------
            itemView.tag = position
            // The listener is set again on every bind, so a reused holder opens and tracks the
            // item it currently shows rather than an earlier one.
            itemView.setOnClickListener {

                // ----------------------------------------------
                // 记录位置打点
                // ----------------------------------------------
                DramaTrackUtils.trackModuleBack(data, StringDecoder.decode(byteArrayOf(), byteArrayOf()), position + 1)

                // ----------------------------------------------
                // 进入短剧播放界面
                // ----------------------------------------------
                if (it != null) {
                    // Opens the player with the drama id as a string and the same 1-based order
                    // used for tracking.
                    DramaPlayActivity.openDramaPlay(data.gzdpDrama.id.toString(), StringDecoder.decode(byteArrayOf(), byteArrayOf()), position + 1 , "", itemView.context)
                }

                // ----------------------------------------------
                // AutoTrack打点
                // ----------------------------------------------
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * Creates the presenter, stores it in the base class field and connects this fragment as its
     * view before returning it.
     */
    override fun newBasePresenter(): DramaHomePresenter {
        presenter = DramaHomePresenter()
        presenter.setView(this)
        return presenter
    }
}
