/*
 * Runs a drama search screen with three panels that replace one another: recommendations, live
 * suggestions while typing, and search results. switchShow is the only place that changes which
 * panel is visible, and it records the current one in curShowType. Each text change in the input
 * box updates mSearchKey and, unless suppressed by isIgnoreInputChange, asks the presenter for
 * suggestions. The confirm button and record tags ask the presenter to run a full search. The
 * presenter answers through the DramaSearchView callbacks at the bottom, which fill the
 * DramaSearchAdapter lists and then switch panels.
 */
package com.syvetor.drama.search

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.syvetor.basis.base.decoration.RecycleViewDivider
import com.syvetor.basis.base.dialog.LoadingV2Dialog
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterActivity2
import com.syvetor.drama.util.DramaUtil
import com.syvetor.drama.view.ScrollStateScrollView
import com.syvetor.drama.view.SearchFlowLayout
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.DimenResolver
import unnamed.DramaItem
import unnamed.DramaSearchView
import unnamed.KotlinStrings
import unnamed.MainThread
import unnamed.SearchEventReporter
import unnamed.StringDecoder
import unnamed.TitleBarOptions

/**
 * The presenter returns its data only through the DramaSearchView callbacks implemented below, and
 * newBasePresenter supplies the presenter instance.
 */
class DramaSearchActivity : BasePresenterActivity2<DramaSearchPresenter>(), DramaSearchView {

    private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    companion object {

        /**
         * 推荐显示类型
         */
        const val SHOW_TYPE_RECOMMEND = 1
        /**
         * 搜索中显示类型
         */
        const val SHOW_TYPE_INPUTTING = 2
        /**
         * 搜索结果显示类型
         */
        const val SHOW_TYPE_SEARCH_RESULT = 3

        // When the caller is not an Activity, such as an application or service context, Android
        // requires FLAG_ACTIVITY_NEW_TASK to start an activity, so the flag is added only in that
        // case.
        fun startActivity(context: Context) {

            val intent = Intent(context, DramaSearchActivity::class.java)

            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(intent)
        }
    }

    /**
     * Every view field below is looked up once on first use and then cached, so the first access
     * must happen after the layout from layoutResID is in place.
     */
    private val backV by lazy {
        findViewById<View>(R.id.back_v)
    }

    private val inputEt by lazy {
        findViewById<EditText>(R.id.input_et)
    }

    private val clearSearchKeyV by lazy {
        findViewById<View>(R.id.clear_search_key_v)
    }

    private val searchConfirmTv by lazy {
        findViewById<TextView>(R.id.search_confirm_tv)
    }

    private val searchRecordTextTv by lazy {
        findViewById<TextView>(R.id.search_record_text_tv)
    }

    private val recommendScrollView by lazy {
        findViewById<ScrollStateScrollView>(R.id.recommend_scroll_view)
    }

    private val deleteRecordV by lazy {
        findViewById<View>(R.id.delete_record_v)
    }

    private val searchRecordEmptyTextTv by lazy {
        findViewById<TextView>(R.id.search_record_empty_text_tv)
    }

    private val guestYouLikeTextTv by lazy {
        findViewById<TextView>(R.id.guest_you_like_text_tv)
    }

    private val searchResultTextTv by lazy {
        findViewById<TextView>(R.id.search_result_text_tv)
    }

    private val searchRecordCfl by lazy {
        findViewById<SearchFlowLayout>(R.id.search_record_cfl)
    }

    private val guestYouLikeRecyclerView by lazy {
        findViewById<RecyclerView>(R.id.guest_you_like_recycler_view)
    }

    private val inputtingRecyclerView by lazy {
        findViewById<RecyclerView>(R.id.inputting_recycler_view)
    }

    private val searchResultScrollView by lazy {
        findViewById<ScrollStateScrollView>(R.id.search_result_scrollView)
    }

    private val searchResultNumberTv by lazy {
        findViewById<TextView>(R.id.search_result_number_tv)
    }

    private val searchResultRecyclerView by lazy {
        findViewById<RecyclerView>(R.id.search_result_recycler_view)
    }

    private val allSeeRecyclerView by lazy {
        findViewById<RecyclerView>(R.id.all_see_recycler_view)
    }

    private val noResultTv by lazy {
        findViewById<TextView>(R.id.no_result_tv)
    }

    private val allSeeTextTv by lazy {
        findViewById<TextView>(R.id.all_see_text_tv)
    }

    /**
     * Holds the last non-blank text seen in the input box and is the query passed to every
     * searchDrama call. A blank input returns early in the watcher before setSearchKey runs, so
     * the old value stays: type "ab", clear the box, and the key is still "ab".
     */
    private var mSearchKey: String = ""

    /**
     * 当前显示类型
     */
    private var curShowType: Int = 0

    /**
     * 是否忽略输入框输入改变
     */
    private var isIgnoreInputChange: AtomicBoolean = AtomicBoolean(false)

    /**
     * Because the dialog cannot be cancelled, back cannot dismiss it. It closes only through
     * hideLoading, which searchDramaResultCallback calls.
     */
    private val loadingV2Dialog by lazy {
        LoadingV2Dialog(
            this,
            ContextCompat.getColor(this, R.color.color_000000)
        ).also {
            it.setCancelable(false)
        }
    }

    /**
     * Any exception from showing is swallowed, so the screen carries on without the dialog.
     */
    private fun showLoading() {
        try {
            loadingV2Dialog.show()
        } catch (e: Exception) {
        }
    }

    /**
     * Any exception from dismissing is swallowed in the same way.
     */
    private fun hideLoading() {
        try {
            loadingV2Dialog.dismiss()
        } catch (e: Exception) {
        }
    }

    private fun initInputEditText() {

        // The hint also acts as a fallback query: the confirm button searches for it when the box
        // has no usable text.
        inputEt.hint = DramaUtil.getSearchSource()

        inputEt.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Handles every edit, both typed and set by code, in this order: clear-button
            // visibility, blank check, key update, then the suggestion request.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                if (!TextUtils.isEmpty(s)) {
                    clearSearchKeyV.visibility = View.VISIBLE
                } else {
                    clearSearchKeyV.visibility = View.GONE
                }

                // Blank text returns to the recommendation panel and stops here, so no key update
                // and no suggestion request happen.
                if (KotlinStrings.isEmptyText(s)) {
                    switchShow(SHOW_TYPE_RECOMMEND)
                    return
                }

                // Runs even while isIgnoreInputChange is set, which is how the hint and tag-click
                // paths get their text into mSearchKey before calling searchDrama.
                setSearchKey(s.toString())

                // 如果是忽略输入变化，那么不做任何操作
                if (isIgnoreInputChange.get()) {
                    return
                }

                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + s

                if (TextUtils.isEmpty(s)) {
                    // 清空搜索结果
                    (inputtingRecyclerView.adapter as? DramaSearchAdapter)?.clearData()
                    // 切换为推荐页面
                    inputEt.post {
                        switchShow(SHOW_TYPE_RECOMMEND)
                    }
                } else {
                    // 上报搜索闭环
                    SearchEventReporter.reportSearchClose()
                    // Every non-blank change sends one suggestion request. Its reply arrives in
                    // searchDramaTipCallback, which shows the suggestion panel.
                    presenter.searchTips(s.toString())
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    /**
     * The suggestion list scrolls by itself, unlike the other three lists, so it reports scroll
     * stops from its own scroll listener.
     */
    private fun initInputTipRecyclerView() {

        inputtingRecyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = DramaSearchAdapter()
        adapter.recyclerView = inputtingRecyclerView
        adapter.adapterModuleName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        adapter.needSpannableString = true
        inputtingRecyclerView.adapter = adapter
        inputtingRecyclerView.setHasFixedSize(true)
        inputtingRecyclerView.addItemDecoration(
            RecycleViewDivider(
                this,
                LinearLayoutManager.VERTICAL,
                DimenResolver.resolve(R.dimen.gz_dp_0_5),
                Color.parseColor(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            )
        )

        inputtingRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (recyclerView.adapter is DramaSearchAdapter) {
                    val lastState =
                        (recyclerView.adapter as DramaSearchAdapter).recyclerViewOnScrollStateChangedLastState

                    // onScrollStop fires only on a change into idle from a non-idle state, tracked
                    // through the state stored on the adapter. For example, DRAGGING to SETTLING
                    // to IDLE triggers it once, and a repeated IDLE does not.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastState != RecyclerView.SCROLL_STATE_IDLE) {
                        (recyclerView.adapter as DramaSearchAdapter).onScrollStop()
                    }

                    (recyclerView.adapter as DramaSearchAdapter).recyclerViewOnScrollStateChangedLastState =
                        newState
                }
            }
        })
    }

    /**
     * Both lists here refuse vertical scrolling, so their enclosing ScrollStateScrollView does the
     * scrolling, and scroll stops reach their adapters through initScrollView rather than through
     * RecyclerView listeners.
     */
    private fun initRecommendRecyclerView() {

        // 猜你想要
        run {

            // 为了防止嵌套滚动，让recyclerView不是自己滚动
            guestYouLikeRecyclerView.layoutManager = object : LinearLayoutManager(this) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

            // 设置适配器
            val adapter = DramaSearchAdapter()
            adapter.recyclerView = guestYouLikeRecyclerView
            adapter.adapterModuleName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            guestYouLikeRecyclerView.adapter = adapter
            guestYouLikeRecyclerView.setHasFixedSize(true)

            // 设置分割线
            guestYouLikeRecyclerView.addItemDecoration(
                RecycleViewDivider(
                    this,
                    LinearLayoutManager.VERTICAL,
                    DimenResolver.resolve(R.dimen.gz_dp_0_5),
                    Color.parseColor(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                )
            )
        }

        // 看了又看
        run {

            // 为了防止嵌套滚动，让recyclerView不是自己滚动
            allSeeRecyclerView.layoutManager = object : LinearLayoutManager(this) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

            // 设置适配器
            val adapter = DramaSearchAdapter()
            adapter.recyclerView = allSeeRecyclerView
            adapter.adapterModuleName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            allSeeRecyclerView.adapter = adapter
            allSeeRecyclerView.setHasFixedSize(true)

            // 设置分割线
            allSeeRecyclerView.addItemDecoration(
                RecycleViewDivider(
                    this,
                    LinearLayoutManager.VERTICAL,
                    DimenResolver.resolve(R.dimen.gz_dp_0_5),
                    Color.parseColor(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                )
            )
        }
    }

    /**
     * Passes scroll-stop events from the two scroll views down to the adapters inside them. The
     * recommendation view notifies only the guess-you-like list, and the result view notifies both
     * the result list and the all-see list.
     */
    private fun initScrollView() {

        recommendScrollView.setOnScrollStateListener(object :
            ScrollStateScrollView.OnScrollStateListener {

            override fun onScrollStart() {
            }

            override fun onScrollStop() {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                if (guestYouLikeRecyclerView.adapter is DramaSearchAdapter) {
                    (guestYouLikeRecyclerView.adapter as DramaSearchAdapter).onScrollStop()
                }
            }
        })

        searchResultScrollView.setOnScrollStateListener(object :
            ScrollStateScrollView.OnScrollStateListener {

            override fun onScrollStart() {
            }

            override fun onScrollStop() {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                if (searchResultRecyclerView.adapter is DramaSearchAdapter) {
                    (searchResultRecyclerView.adapter as DramaSearchAdapter).onScrollStop()
                }
                if (allSeeRecyclerView.adapter is DramaSearchAdapter) {
                    (allSeeRecyclerView.adapter as DramaSearchAdapter).onScrollStop()
                }
            }
        })
    }

    /**
     * The lists are set up before the first switchShow and before the presenter loads. Callbacks
     * reach the adapters through "as?" casts, so data arriving before an adapter is attached would
     * be silently dropped.
     */
    override fun initView() {

        // 设置导航栏颜色
        BarUtils.setNavBarColor(
            this,
            Color.parseColor(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        )
        findViewById<ViewGroup>(R.id.root_rl).setBackgroundColor(
            Color.parseColor(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        )

        // 返回按钮点击事件
        backV.setOnClickListener {
            this@DramaSearchActivity.finish()
        }

        // 输入框内容变更监听
        initInputEditText()

        // 清除搜索内容按钮点击事件
        clearSearchKeyV.setOnClickListener {
            // 清除输入内容
            inputEt.setText("")

            switchShow(SHOW_TYPE_RECOMMEND)
        }

        // 搜索按钮
        searchConfirmTv.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // 搜索记录标题
        searchRecordTextTv.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // 无搜索记录显示文字设置
        searchRecordEmptyTextTv.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // 猜你喜欢标题
        guestYouLikeTextTv.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // 搜索结果文本
        searchResultTextTv.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // 没有搜索结果文本
        noResultTv.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // 看了还看标题
        allSeeTextTv.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // 搜索按钮点击事件
        searchConfirmTv.setOnClickListener {

            // A box that is non-empty but blank fails this test and falls through to the hint
            // branch.
            if (inputEt.text?.isNotEmpty() == true && !KotlinStrings.isEmptyText(inputEt.text)) {
                // 如果用户有输入的话，使用用户输入的，不使用hint的

                // 隐藏键盘
                KeyboardUtils.hideSoftInput(this)

                // mSearchKey already holds the typed text here, because the watcher set it on the
                // last edit.
                showLoading()
                // 搜索结果接口请求
                presenter.searchDrama(mSearchKey, StringDecoder.decode(byteArrayOf(), byteArrayOf()))

                // 加入搜索记录
                MainThread.post {
                    if (searchRecordCfl.addTag(mSearchKey)) {
                        presenter.saveSearchRecords(searchRecordCfl.getTags())
                    }
                }
            } else if (!TextUtils.isEmpty(inputEt.hint)) {
                // 如果用户没有输入，则使用hint的

                // 隐藏键盘
                KeyboardUtils.hideSoftInput(this)

                // 忽略输入产生变化的事件
                isIgnoreInputChange.set(true)
                // 设置适应文字在输入框
                inputEt.setText(inputEt.hint)
                // 搜索结果接口请求
                presenter.searchDrama(mSearchKey, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                // 忽略输入产生变化的事件
                isIgnoreInputChange.set(false)

                showLoading()
            }
        }

        // 清空搜索记录按钮点击事件
        deleteRecordV.setOnClickListener {
            showSearchRecordNoDataView(true)
            presenter.clearSearchRecords()
            searchRecordCfl.setTags(emptyList())
        }

        // 搜索记录标签点击事件
        searchRecordCfl.setOnTagClickListener {

            // 隐藏键盘
            KeyboardUtils.hideSoftInput(this)

            // 忽略输入产生变化的事件
            isIgnoreInputChange.set(true)
            // 设置适应文字在输入框
            inputEt.setText(it)
            // 搜索结果接口请求
            presenter.searchDrama(mSearchKey, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // 忽略输入产生变化的事件
            isIgnoreInputChange.set(false)

            showLoading()
        }

        // 初始化recycler view
        initRecommendRecyclerView()

        // 初始化搜索中recyclerView
        initInputTipRecyclerView()

        // 初始化搜索结果recyclerView
        initSearchResultRecyclerView()

        // 初始化scrollView监听
        initScrollView()

        // 默认显示为推荐界面
        switchShow(SHOW_TYPE_RECOMMEND)

        // 请求搜索记录
        presenter.loadSearchRecords()
        // 请求推荐剧目
        presenter.loadRecommendDramas()
    }

    /**
     * The result list cannot scroll by itself, so searchDramaResultCallback sets its height
     * explicitly to make every row visible inside the result scroll view.
     */
    private fun initSearchResultRecyclerView() {

        // 为了防止嵌套滚动，让recyclerView不是自己滚动
        searchResultRecyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // 设置适配器
        val adapter = DramaSearchAdapter()
        adapter.recyclerView = searchResultRecyclerView
        adapter.adapterModuleName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        adapter.needSpannableString = true
        searchResultRecyclerView.adapter = adapter
        searchResultRecyclerView.setHasFixedSize(true)

        // 设置分割线
        searchResultRecyclerView.addItemDecoration(
            RecycleViewDivider(
                this,
                LinearLayoutManager.VERTICAL,
                DimenResolver.resolve(R.dimen.gz_dp_0_5),
                Color.parseColor(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            )
        )
    }

    /**
     * Only the suggestion and result adapters receive the key. The guess-you-like and all-see
     * adapters never get it. An unchanged key is not pushed again.
     */
    private fun setSearchKey(searchKey: String) {
        if (mSearchKey != searchKey) {
            mSearchKey = searchKey
            (inputtingRecyclerView.adapter as? DramaSearchAdapter)?.mSearchKey = mSearchKey
            (searchResultRecyclerView.adapter as? DramaSearchAdapter)?.mSearchKey = mSearchKey
        }
    }

    override fun layoutResID() = R.layout.gz_drama_search_activity

    /**
     * Resumes only the adapters on the visible panel. A curShowType of 0 matches no branch, so
     * nothing is resumed.
     */
    override fun onResume() {
        super.onResume()
        when (curShowType) {
            SHOW_TYPE_RECOMMEND -> {
                (guestYouLikeRecyclerView.adapter as? DramaSearchAdapter)?.onResume()
            }
            SHOW_TYPE_INPUTTING -> {
                (inputtingRecyclerView.adapter as? DramaSearchAdapter)?.onResume()
            }
            SHOW_TYPE_SEARCH_RESULT -> {
                (searchResultRecyclerView.adapter as? DramaSearchAdapter)?.onResume()
                (allSeeRecyclerView.adapter as? DramaSearchAdapter)?.onResume()
            }
        }
    }

    override fun newBasePresenter() = DramaSearchPresenter(this)

    /**
     * 显示搜索记录无数据界面
     */
    private fun showSearchRecordNoDataView(show: Boolean) {
        // In the empty state the tags and the delete button are hidden together, so there is never
        // a delete button without records.
        if (show) {
            searchRecordCfl.visibility = View.GONE
            searchRecordEmptyTextTv.visibility = View.VISIBLE
            deleteRecordV.visibility = View.GONE
        } else {
            searchRecordCfl.visibility = View.VISIBLE
            searchRecordEmptyTextTv.visibility = View.GONE
            deleteRecordV.visibility = View.VISIBLE
        }
    }

    /**
     * Repeating the current type does nothing. A value outside 1 to 3 matches no branch and leaves
     * curShowType unchanged.
     */
    private fun switchShow(showType: Int) {
        if (curShowType == showType) {
            return
        }

        when (showType) {
            SHOW_TYPE_RECOMMEND -> {
                recommendScrollView.visibility = View.VISIBLE  // 推荐的搜索
                inputtingRecyclerView.visibility = View.GONE   // 输入中的搜索提示
                searchResultScrollView.visibility = View.GONE  // 搜索的结果返回

                // 搜索记录显示处理
                if (searchRecordCfl.getTags().size > 0) {
                    showSearchRecordNoDataView(false)
                } else {
                    showSearchRecordNoDataView(true)
                }

                curShowType = SHOW_TYPE_RECOMMEND
            }
            SHOW_TYPE_INPUTTING -> {
                recommendScrollView.visibility = View.GONE      // 推荐的搜索
                inputtingRecyclerView.visibility = View.VISIBLE // 输入中的搜索提示
                searchResultScrollView.visibility = View.GONE   // 搜索的结果返回

                curShowType = SHOW_TYPE_INPUTTING
            }
            SHOW_TYPE_SEARCH_RESULT -> {
                recommendScrollView.visibility = View.GONE      // 推荐的搜索
                inputtingRecyclerView.visibility = View.GONE    // 输入中的搜索提示
                searchResultScrollView.visibility = View.VISIBLE// 搜索的结果返回

                curShowType = SHOW_TYPE_SEARCH_RESULT
            }
        }
    }

    /**
     * 搜索剧目返回
     */
    @SuppressLint("")
    override fun searchDramaResultCallback(data: List<DramaItem>) {
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + data.size

        // Whether or not the list is empty, this call dismisses the loading dialog that
        // showLoading opened.
        hideLoading()

        // 设置搜索结果数量
        searchResultNumberTv.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                data.size + StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // 如果为空，则不展示
        if (data.isEmpty()) {
            noResultTv.visibility = View.VISIBLE
            searchResultRecyclerView.visibility = View.GONE
        } else {
            noResultTv.visibility = View.GONE

            searchResultRecyclerView.visibility = View.VISIBLE
            // 显示猜你要搜索看的结果
            (searchResultRecyclerView.adapter as? DramaSearchAdapter)?.setNewData(data)

            // 设置高度
            val lp = searchResultRecyclerView.layoutParams
            // The height is rows times the row height plus one divider between each pair of rows.
            // For example, 3 items give 3×gz_dp_101 + 2×gz_dp_0_5. One item gives 0 dividers
            // because of coerceAtLeast(0).
            lp.height = DimenResolver.resolve(R.dimen.gz_dp_101) * data.size +
                    DimenResolver.resolve(R.dimen.gz_dp_0_5) * (data.size - 1).coerceAtLeast(0)

            searchResultRecyclerView.requestLayout()
        }

        // The panel switch is posted to the view's queue, so it runs after the new data and height
        // have been applied.
        searchResultRecyclerView.post {
            switchShow(SHOW_TYPE_SEARCH_RESULT)
        }
    }

    /**
     * 请求搜索提示返回
     */
    override fun searchDramaTipCallback(data: List<DramaItem>) {
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + data.size

        (inputtingRecyclerView.adapter as? DramaSearchAdapter)?.setNewData(data)

        inputtingRecyclerView.post {
            switchShow(SHOW_TYPE_INPUTTING)
        }
    }

    /**
     * 查询搜索记录返回
     */
    override fun searchRecordListCallback(data: MutableList<String>) {
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + data

        if (data.isEmpty()) {
            showSearchRecordNoDataView(true)
        } else {
            showSearchRecordNoDataView(false)

            // 设置搜索记录
            searchRecordCfl.setTags(data)
        }
    }

    /**
     * 输出猜你喜欢
     */
    override fun guestYouLikeDramaListCallback(data: List<DramaItem>) {
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + data.size

        (guestYouLikeRecyclerView.adapter as? DramaSearchAdapter)?.setNewData(data)
    }

    /**
     * 输出看了还看
     */
    override fun allSeeDramaListCallback(data: List<DramaItem>) {
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + data.size

        (allSeeRecyclerView.adapter as? DramaSearchAdapter)?.setNewData(data)
    }

    override fun titleBarOptions(): TitleBarOptions? {
        return null
    }
}
