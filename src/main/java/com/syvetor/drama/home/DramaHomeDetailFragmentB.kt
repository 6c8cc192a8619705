/*
 * Shows one category of dramas from the home screen as a two-column grid and fades in the list
 * background as the user scrolls. On view creation it reads its category name and order from the
 * arguments, builds the adapter and asks for data. Data comes either from a preset dramaList or
 * from the presenter, and is filtered into the base class's mDramaList. Live view holders are
 * tracked in pageItemViewHolder so resume and scroll-stop events can reach them. For the fragment
 * with order 0, the first card can show a new-user light animation, which a FloatWindowEvent or a
 * card click stops.
 */
package com.syvetor.drama.home

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.syvetor.basis.base.dialog.LoadingV2Dialog
import com.syvetor.drama.R
import com.syvetor.drama.base.BaseViewHolder
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.play.DramaPlayActivity
import com.syvetor.drama.util.DramaUtil
import com.syvetor.drama.util.GridSpaceItemDecoration
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import com.syvetor.drama.view.LightAnimatorView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DimenResolver
import unnamed.DramaItem
import unnamed.DramaItem2
import unnamed.DramaTrackUtils
import unnamed.FloatWindowEvent
import unnamed.MediaLoader
import unnamed.NewUserRedPocketMaskEvent
import unnamed.SensorsTracker
import unnamed.StringDecoder

/**
 * <pre>
 *     desc  : 首页 module页面fragment
 * </pre>
 */
class DramaHomeDetailFragmentB : BaseDramaHomeDetailFragment() {

    /**
     * When set before the view is created, requestData uses this list directly and skips the
     * presenter load.
     */
    var dramaList: List<DramaItem2>? = null

    /**
     * Looked up again on every access, so it is null before the view exists and after it is
     * destroyed.
     */
    private val mRecyclerView get() = view?.findViewById<RecyclerView>(R.id.recycler_view)

    private var mAdapter: RecyclerView.Adapter<BaseViewHolder>? = null

    /**
     * Holders that are currently created or bound; onResume and scroll-stop are forwarded to each
     * of them. A holder leaves the list only when it is recycled.
     */
    private val pageItemViewHolder = mutableListOf<BaseViewHolder>()

    private var recyclerViewScrollY = 0
    /**
     * Starts at -1, which is not a RecyclerView scroll state, so the first change into idle counts
     * as a transition.
     */
    var recyclerViewOnScrollStateChangedLastState = -1

    private val loadingV2DialogHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Created on first use and needs a non-null activity at that moment; it cannot be cancelled by
     * the user.
     */
    private val loadingV2Dialog by lazy {
        LoadingV2Dialog(
            activity!!, ContextCompat.getColor(activity!!, R.color.color_ffffff)
        ).apply {
            setCancelable(false)
        }
    }

    companion object {
        @JvmField
        val TYPE_NAME = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val TYPE_ORDER = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val MY_TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /**
         * Packs the category name and order into the fragment's arguments, which onViewCreated
         * reads back.
         */
        fun newInstance(typeName: String?, order: Int): DramaHomeDetailFragmentB {
            val fragment = DramaHomeDetailFragmentB()
            val bundle = Bundle()
            bundle.putString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), typeName)
            bundle.putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), order)
            fragment.arguments = bundle
            return fragment
        }
    }

    @JvmField
    var mTypeName = ""
    @JvmField
    var mTypeOrder = 0

    override fun newBasePresenter(): DramaHomeDetailPresenter {
        presenter = DramaHomeDetailPresenter()
        presenter.setView(this)
        return presenter
    }

    override fun layoutResID(): Int {
        return R.layout.gz_drama_home_detail_fragment
    }

    /**
     * Registration here pairs with unregistering in onDetach, so FloatWindowEvent reaches the
     * fragment only while it is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        for (item in pageItemViewHolder) {
            item.onResume()
        }
    }

    /**
     * Scroll distance in pixels over which the background goes from transparent to opaque; it is
     * resolved when the fragment object is constructed.
     */
    private val gradientHeight: Int =
        DimenResolver.getDimenPixels(R.dimen.gz_dp_584)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the defaults stay: an empty name, which matches no category in the
        // data callback, and order 0.
        arguments?.let {
            mTypeName = it.getString(TYPE_NAME) ?: ""
            mTypeOrder = it.getInt(TYPE_ORDER, 0)
        }
        initRecyclerView()
        requestData()
    }

    private fun initRecyclerView() {
        mRecyclerView?.also {
            it.layoutManager = getGridLayoutManager(2)
            it.addItemDecoration(
                GridSpaceItemDecoration(
                    2,
                    DimenResolver.getDimenPixels(R.dimen.gz_dp_10),
                    DimenResolver.getDimenPixels(R.dimen.gz_dp_4),
                    DimenResolver.getDimenPixels(R.dimen.gz_dp_12),
                    DimenResolver.getDimenPixels(R.dimen.gz_dp_12)
                )
            )
            mAdapter = object : RecyclerView.Adapter<BaseViewHolder>() {

                override fun getItemViewType(position: Int): Int {
                    return getRecyclerViewItemViewType(position)
                }

                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): BaseViewHolder {
                    val baseViewHolder: BaseViewHolder
                    // The view type from the base class picks either the case-number holder or a
                    // drama card.
                    if (isHolderTypeCaseNumber(viewType)) {
                        baseViewHolder = getDramaCaseNumberHolder(parent)
                    } else {
                        baseViewHolder = DramaHolderB(
                            LayoutInflater.from(parent.context)
                                .inflate(
                                    R.layout.gz_drama_holder_home_detail_b, parent, false
                                )
                        )
                    }
                    // Holders join the tracked list as soon as they are created, even before their
                    // first bind.
                    pageItemViewHolder.add(baseViewHolder)
                    baseViewHolder.setRecyclerView(it)
                    return baseViewHolder
                }

                override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                    if (holder is DramaHolderB) {
                        holder.onBind(mDramaList[position], mTypeName, position)
                    } else {
                        holder.onBind(mDramaList[position], position)
                    }
                    // Removing before adding keeps each holder in the list only once and moves a
                    // rebound holder to the end.
                    pageItemViewHolder.remove(holder)
                    pageItemViewHolder.add(holder)
                }

                override fun onViewRecycled(holder: BaseViewHolder) {
                    super.onViewRecycled(holder)
                    pageItemViewHolder.remove(holder)
                }

                override fun getItemCount(): Int {
                    return mDramaList.size
                }

            }

            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Fires onScrollStop only when scrolling settles into idle from another state,
                    // not on repeated idle reports.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerViewOnScrollStateChangedLastState != RecyclerView.SCROLL_STATE_IDLE) {
                        for (i in pageItemViewHolder) {
                            i.onScrollStop()
                        }
                    }
                    recyclerViewOnScrollStateChangedLastState = newState
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Accumulated offset from the top; scrolling back up gives a negative dy and
                    // lowers it.
                    recyclerViewScrollY += dy
                    // Alpha grows linearly and is capped at 255, for example with gradientHeight
                    // 1000 and an offset of 500 the result is 500 * 255 / 1000 = 127 after integer
                    // division.
                    val alphaValue =
                        if (recyclerViewScrollY > gradientHeight) 255 else (recyclerViewScrollY * 255 / gradientHeight)
                    recyclerView.background?.alpha = alphaValue
                }
            })
            // Starts fully transparent to match a scroll offset of zero.
            mRecyclerView?.background?.alpha = 0
            it.adapter = mAdapter
        }
    }

    private fun requestData() {
        if (this.dramaList != null) {
            this.dramaList?.let { allDramaListByHeatTypeCallback(it) }
        } else {
            // Otherwise the presenter loads the full list; allDramaListByHeatTypeCallback is the
            // override that turns such a list into this page's items.
            presenter.loadAllDramaListByHeatType()
        }
    }

    /**
     * Only entries whose typeName equals mTypeName and that have a non-empty dramaItems list
     * replace mDramaList. If several entries match, each one clears the list, so the last one
     * wins. With no match, or an empty list, the current items stay and the adapter is not
     * notified.
     */
    override fun allDramaListByHeatTypeCallback(dramaList: List<DramaItem2>) {
        // 获取指定类型的DramaItem
        dramaList.forEach {
            if (it.typeName == mTypeName) {
                it.dramaItems?.takeIf {
                    it.isNotEmpty()
                }?.let {
                    mDramaList.clear()
                    mDramaList.addAll(it)
                    // Runs after the new items are in place and before the adapter is told to
                    // redraw.
                    checkCaseNumberItemAdd()
                    mAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Card holder for one drama. It fills the cover, title, description, badge and reward text,
     * and handles clicks that open playback.
     */
    inner class DramaHolderB(itemView: View) : BaseViewHolder(itemView) {

        val coverRiv: ImageView? by lazy { itemView.findViewById<ImageView?>(R.id.cover_riv) }
        val noV: View? by lazy { itemView.findViewById<View?>(R.id.no_v) }
        val getMoneyDescTv: TextView? by lazy { itemView.findViewById<TextView?>(R.id.get_money_desc_tv) }
        val tipTv: TextView? by lazy { itemView.findViewById<TextView?>(R.id.tip_tv) }
        val titleTv: TextView? by lazy { itemView.findViewById<TextView?>(R.id.title_tv) }
        val descTv: TextView? by lazy { itemView.findViewById<TextView?>(R.id.desc_tv) }
        /**
         * Created only when the new-user animation first starts, then reused.
         */
        var lightAnimatorView: LightAnimatorView? = null

        @SuppressLint("")
        fun onBind(
            bean: DramaItem,
            moduleName: String,
            position: Int
        ) {
            super.onBind(bean, position)
            val pair = Pair(bean, moduleName)
            // Only the first card of the order-0 fragment is offered to DramaUtil's cache,
            // together with the module name.
            if (mTypeOrder == 0 && position == 0) {
                DramaUtil.offerCachedPair(pair)
            }
            this.setModuleName(moduleName + StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // Module order is 1-based, so position 0 is reported as 1; the click tracking and play
            // call use the same numbering.
            this.setModuleOrder(position + 1)
            if (position < 3) {
                noV?.background
            }
            // The badge style depends on the position.
            noV?.let {
                DramaUtil.applyBadgeStyle(it, position)
            }
            tipTv?.let {
                DramaUtil.bindTypeTag(it, bean.gzType, bean.gzdpDrama.type)
            }
            MediaLoader.loadImage(itemView.context, coverRiv, bean.gzdpDrama.coverUrl)
            titleTv?.text = bean.gzdpDrama.name
            descTv?.let {
                // If the description contains the decoded marker, the drama name is shown instead
                // of the description.
                val text =
                    if (bean.gzdpDrama.desc.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)) {
                        bean.gzdpDrama.name
                    } else {
                        bean.gzdpDrama.desc
                    }
                it.text = text
            }
            itemView.setOnClickListener {
                DramaTrackUtils.trackModuleBack(bean, mTypeName + StringDecoder.decode(byteArrayOf(), byteArrayOf()), position + 1)
                it?.let {
                    DramaPlayActivity.openDramaPlay(
                        bean.gzdpDrama.id.toString(),
                        mTypeName + StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        position + 1,
                        "",
                        itemView.context
                    )
                    // Play tracking depends on the operate mode. In weak-net mode it always
                    // tracks; in big-cashback mode it tracks only when the withdraw-guide test
                    // callback passes true; in any other mode nothing is sent.
                    when {
                        OperateModeUtil.instance().isWeakNetMode() -> {
                            SensorsTracker.trackDramaPlay(bean)
                        }
                        OperateModeUtil.instance().isBigCashbackMode() -> {
                            UserUtil.isWithdrawGuideTestGroup {
                                if (it) {
                                    SensorsTracker.trackDramaPlay(bean)
                                }
                            }
                        }
                    }
                }
                // A click on any card of the order-0 fragment stops the animation on the
                // position-0 card, found by adapter position, not on the clicked card.
                if (mTypeOrder == 0) {
                    (recyclerView?.findViewHolderForAdapterPosition(0) as? DramaHolderB)?.stopNewUserAnimator()
                }
            }
            // The reward shown is rewardRate times the balance, truncated to an integer. For
            // example, a rate of 0.5 and a balance of 3.0 give 1.5, shown as 1.
            DataCenter.instance().getEpisodeBalanceAward { balance: Double ->
                getMoneyDescTv?.text =
                    "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${(bean.gzdpDrama.rewardRate * balance).toInt()}" + ""
            }
            checkNewUserAnimator(position)
        }

        /**
         * Holders are reused, so every card other than position 0 of the order-0 fragment
         * explicitly stops the animation. Without this, a recycled holder could carry the
         * animation to another card.
         */
        private fun checkNewUserAnimator(position: Int) {
            if (mTypeOrder == 0 && position == 0) {
                UserUtil.needShowNewUserGuide { needShowNewUserGuide, action ->
                    if (needShowNewUserGuide) {
                        startNewUserAnimator()
                        // When the guide action is 2, a mask event is posted with the card view
                        // and an 8dp size converted to whole pixels.
                        if (action == 2) {
                            EventBus.getDefault().post(NewUserRedPocketMaskEvent(itemView, DimenResolver.getDimenFloat(R.dimen.gz_dp_8).toInt()))
                        }
                    } else {
                        stopNewUserAnimator()
                    }
                }
            } else {
                stopNewUserAnimator()
            }
        }

        /**
         * Asks the guide check again only when the animation overlay is currently visible, so a
         * card that never showed it stays untouched.
         */
        override fun onResume() {
            super.onResume()
            if (mTypeOrder == 0 && (lightAnimatorView?.visibility == View.VISIBLE)) {
                UserUtil.needShowNewUserGuide { needShowNewUserGuide, action ->
                    if (needShowNewUserGuide) {
                        startNewUserAnimator()
                    } else {
                        stopNewUserAnimator()
                    }
                }
            }
        }

        /**
         * The overlay is added to itemView once, at full size; this needs the card's root view to
         * be a ViewGroup.
         */
        fun startNewUserAnimator() {
            if (lightAnimatorView == null) {
                lightAnimatorView = LightAnimatorView(itemView.context)
                (itemView as ViewGroup).addView(lightAnimatorView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            lightAnimatorView?.apply {
                visibility = View.VISIBLE
                playSlideAnimation()
            }
        }

        /**
         * Does nothing if the overlay was never created.
         */
        fun stopNewUserAnimator() {
            lightAnimatorView?.apply {
                stopAnimation()
                visibility = View.GONE
            }
        }

    }

    /**
     * Delivered on the main thread, so the view holder lookup and the animation stop run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopNewUserAnimator(event: FloatWindowEvent) {
        if (mTypeOrder == 0) {
            (mRecyclerView?.findViewHolderForAdapterPosition(0) as? DramaHolderB)?.stopNewUserAnimator()
        }
    }


    /**
     * Clears any pending show before scheduling a new one, so only the latest hint appears, 300 ms
     * later. Any exception is dropped.
     */
    private fun showLoading(hint: String) {
        try {
            with(loadingV2DialogHandler) {
                removeCallbacksAndMessages(null)
                // 延时300ms显示
                postDelayed({
                    loadingV2Dialog.hint = hint
                    loadingV2Dialog.show()
                }, 300)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Removing pending callbacks first means a hide that comes within the 300 ms delay stops the
     * dialog from ever appearing. The hint is reset before dismissing.
     */
    private fun hideLoading() {
        try {
            with(loadingV2DialogHandler) {
                removeCallbacksAndMessages(null)
                with(loadingV2Dialog) {
                    hint = ""
                    dismiss()
                }
            }
        } catch (e: Exception) {
        }
    }

}
