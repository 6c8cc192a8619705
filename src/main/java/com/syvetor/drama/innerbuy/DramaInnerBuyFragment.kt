/*
 * Runs an in-app purchase page with three parts: an auto-advancing, looping carousel of drama
 * covers, a three-column grid of goods, and a payment-method picker with a confirm button that
 * starts an order through the presenter. onViewCreated wires every listener and asks the presenter
 * for carousels and goods. The presenter answers through carouselDramasCallback and
 * goodsListCallback, which build the adapters. Selecting a goods item goes through
 * goodsSelectedCallback, which stores selectedGoodsConfig and preselects a pay type. Confirm
 * passes through onConfirmClick, guarded by isPaying, until orderWithCommodityCallback reports the
 * result. Back and close paths may show a one-time stay dialog before onCloseCallback notifies the
 * host.
 */
package com.syvetor.drama.innerbuy

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.base.dialog.CoverPageLoadingDialog
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.widget.RoundImageView
import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.util.DramaStringUtil
import com.syvetor.drama.util.GridSpaceItemDecoration2
import com.syvetor.drama.util.UserGroupTestManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AppUsageStore
import unnamed.AppUtils2
import unnamed.BlurImageCache
import unnamed.DeniedNotifier
import unnamed.DimenResolver
import unnamed.DramaItem
import unnamed.InnerBuyView
import unnamed.MainThread
import unnamed.NumberUtils
import unnamed.PopTracker
import unnamed.RouteNavigator
import unnamed.StringDecoder
import unnamed.UserInfo2

/**
 * Registered for router lookup under this path. The entry value below is marked for injection by
 * name, and every PopTracker call in this class passes it along.
 */
@Route(path = "/Drama/DramaInnerBuyFragment")
class DramaInnerBuyFragment : AbDramaInnerBuyFragment<DramaInnerBuyPresenter>(), InnerBuyView {

    /**
     * 入口标识
     */
    @Autowired(name = "activity_page_entry")
    @JvmField
    var activityPageEntry: String = ""

    /**
     * Each of these getters calls findViewById on every access and yields null while the fragment
     * has no view, which is why every use goes through a safe call.
     */
    private val backView get() = view?.findViewById<View>(R.id.back_view)
    private val customerServiceView get() = view?.findViewById<View>(R.id.customer_service_view)
    private val dramaCoverBgIv get() = view?.findViewById<ImageView>(R.id.drama_cover_bg_iv)
    private val viewPager get() = view?.findViewById<ViewPager2>(R.id.view_pager)
    private val dramaNameTv get() = view?.findViewById<TextView>(R.id.drama_name_tv)
    private val dramaDescTv get() = view?.findViewById<TextView>(R.id.drama_desc_tv)
    private val goodsRecyclerView get() = view?.findViewById<RecyclerView>(R.id.goods_recycler_view)
    private val payWayOneAlipayCl get() = view?.findViewById<ConstraintLayout>(R.id.pay_way_one_alipay_cl)
    private val payWayOneWechatCl get() = view?.findViewById<ConstraintLayout>(R.id.pay_way_one_wechat_cl)
    private val payWayTwoLl get() = view?.findViewById<LinearLayout>(R.id.pay_way_two_ll)
    private val payWayTwoAlipayCl get() = view?.findViewById<ConstraintLayout>(R.id.pay_way_two_alipay_cl)
    private val payWayTwoWechatCl get() = view?.findViewById<ConstraintLayout>(R.id.pay_way_two_wechat_cl)
    private val payWayTwoAlipaySelectV get() = view?.findViewById<View>(R.id.pay_way_two_alipay_select_v)
    private val payWayTwoWechatSelectV get() = view?.findViewById<View>(R.id.pay_way_two_wechat_select_v)
    private val confirmTv get() = view?.findViewById<TextView>(R.id.confirm_tv)
    private val protocolTextTv get() = view?.findViewById<TextView>(R.id.protocol_text_tv)
    private val productDescTv get() = view?.findViewById<TextView>(R.id.product_desc_tv)
    private val tvZfb1 get() = view?.findViewById<TextView>(R.id.tv_zfb1)
    private val tvZfb2 get() = view?.findViewById<TextView>(R.id.tv_zfb2)
    private val tvWx1 get() = view?.findViewById<TextView>(R.id.tv_wx1)
    private val tvWx2 get() = view?.findViewById<TextView>(R.id.tv_wx2)

    /**
     * The customer dialog is a view inside this layout, not a window. onBackPressed asks it first,
     * and confirm can route to its second page.
     */
    private val dramaCustomer1Dialog get() = view?.findViewById<DramaCustomer1Dialog>(R.id.drama_customer_dialog)

    /**
     * Rebuilt by setUpGoodsRecyclerView each time a non-empty goods list arrives.
     */
    private var goodsAdapter: RecyclerView.Adapter<InnerBuyGoodsHolder>? = null
    /**
     * The internal RecyclerView of the ViewPager2, kept so onPageSelected can look up holders by
     * position to hide or show their cover background.
     */
    private var viewPagerRecyclerView: RecyclerView? = null
    private var viewPagerAdapter: RecyclerView.Adapter<InnerBuyDramaHolder>? = null
    /**
     * Adapter position of the current carousel page, updated only in onPageSelected. The auto loop
     * and the wrap-around jump both read it.
     */
    private var dramaCurPosition = 0
    private var blurHelper: BlurImageCache? = null
    /**
     * Both this flag and the timestamp below are written by the page scroll-state callback. The
     * loop skips a tick while dragging or within 3000 ms after a drag began.
     */
    private var isDramaDragging = false
    private var touchTimeMillis = 0L

    private var mDramaItemList: MutableList<DramaItem> = mutableListOf()
    /**
     * Stays true until the first onPageSelected finishes. On that call the current cover
     * background is shown through a post, because holders may not be laid out yet.
     */
    private var isInitSelected = true
    /**
     * Replaced by the presenter's centerPosition before setUpViewPager uses it for the first,
     * unanimated setCurrentItem.
     */
    private var dramaDefaultSelectedPosition = 1
    private var mGoodsList: MutableList<UserInfo2.MemberInfo.MemberGoods> = mutableListOf()
    /**
     * A value of -1 means nothing is selected yet. The item click listener uses it to clear the
     * previously selected holder.
     */
    private var mGoodsSelectedPosition = -1

    /**
     * Set by compareAndSet in onConfirmClick and cleared only in orderWithCommodityCallback, so at
     * most one startPay is in flight. onResume and onResumeTick read it.
     */
    private val isPaying = AtomicBoolean(false)

    /**
     * Written only by goodsSelectedCallback. checkPayTypeViewShow reads this field, not its own
     * parameter.
     */
    private var selectedGoodsConfig: UserInfo2.MemberInfo.MemberGoods? = null
    /**
     * Holds one of the MemberGoods pay-type constants once a payment view has been clicked, and
     * stays 0 before that.
     */
    private var selectedPayType = 0
    private var dramaLooper: Disposable? = null
    var stayDialog: DramaInnerBuyStayDialog? = null
    /**
     * Ensures the stay dialog opens at most once per fragment instance. isPaySuccess below
     * suppresses it entirely after a successful order.
     */
    private var isHadShowStayDialog = false
    private var isPaySuccess = false

    private var paySuccessDialog: DramaPaySuccessDialog? = null

    /**
     * Chooses the payment layout from the goods' enabled methods. With both enabled it shows the
     * two-option row; with one it shows that single view; with neither it changes nothing. It then
     * calls performClick so the listeners from onViewCreated set selectedPayType and the indicator
     * backgrounds. onViewCreated must therefore have run first.
     */
    private fun checkPayTypeViewShow(selectedGoodsConfig: UserInfo2.MemberInfo.MemberGoods) {
        if (selectedGoodsConfig.isAlipayEnabled() && selectedGoodsConfig.isWechatEnabled()) {
            payWayOneAlipayCl?.visibility = View.GONE
            payWayOneWechatCl?.visibility = View.GONE
            payWayTwoLl?.visibility = View.VISIBLE
            // When defaultPayType is 0, the selectedPayType already held from an earlier choice is
            // kept. Otherwise the goods' resolved type is used. For example, if it resolves to
            // WeChat but the permission check fails and payTypes contains Alipay, Alipay is
            // chosen.
            if (this.selectedGoodsConfig != null && this.selectedGoodsConfig!!.defaultPayType != 0) {
                selectedPayType = this.selectedGoodsConfig!!.resolvePayType()
                if (selectedPayType == UserInfo2.MemberInfo.MemberGoods.PAY_TYPE_WECHAT && !AppUtils2.isPermissionGrantedFor(
                        context
                    )
                ) {
                    if (this.selectedGoodsConfig!!.payTypes.contains(UserInfo2.MemberInfo.MemberGoods.PAY_TYPE_ALIPAY)) {
                        selectedPayType = UserInfo2.MemberInfo.MemberGoods.PAY_TYPE_ALIPAY
                    }
                }
            }
            // Any value that is neither of the two known constants, such as the untouched initial
            // value, falls back to WeChat.
            if (selectedPayType != UserInfo2.MemberInfo.MemberGoods.PAY_TYPE_ALIPAY && selectedPayType != UserInfo2.MemberInfo.MemberGoods.PAY_TYPE_WECHAT) {
                selectedPayType = UserInfo2.MemberInfo.MemberGoods.PAY_TYPE_WECHAT
            }
            if (selectedPayType == UserInfo2.MemberInfo.MemberGoods.PAY_TYPE_WECHAT) {
                payWayTwoWechatCl?.performClick()
            } else {
                payWayTwoAlipayCl?.performClick()
            }
        } else if (selectedGoodsConfig.isAlipayEnabled()) {
            payWayOneAlipayCl?.visibility = View.VISIBLE
            payWayOneAlipayCl?.performClick()
            payWayOneWechatCl?.visibility = View.GONE
            payWayTwoLl?.visibility = View.GONE
        } else if (selectedGoodsConfig.isWechatEnabled()) {
            payWayOneAlipayCl?.visibility = View.GONE
            payWayOneWechatCl?.visibility = View.VISIBLE
            payWayOneWechatCl?.performClick()
            payWayTwoLl?.visibility = View.GONE
        }
    }

    /**
     * Pending title ticks must be removed before dismissing. Otherwise the next tick, due within
     * 300 ms, would call show() again and reopen the dialog.
     */
    private fun hideLoading() {
        loadingV2DialogHandler.removeCallbacksAndMessages(null)
        loadingV2Dialog.dismiss()
    }

    private fun hideStayDialog() {
        stayDialog?.dismiss()
    }

    private var loadingV2DialogTitleNew: String = ""

    /**
     * Created on first access, which needs an attached fragment because context is
     * force-unwrapped. That first access can be in showLoadingWithAni or hideLoading.
     */
    private val loadingV2Dialog: CoverPageLoadingDialog by lazy {
        CoverPageLoadingDialog(
            context!!, StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, false
        )
    }

    /**
     * A main-looper handler used only for loading-title ticks, so removeCallbacksAndMessages(null)
     * cancels the whole chain.
     */
    private val loadingV2DialogHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Reposts itself every 300 ms. Each tick grows the description by one dot, or resets it once
     * it contains the decoded marker, then calls show(). The dialog therefore stays visible until
     * hideLoading breaks the chain.
     */
    private fun loadingV2DialogTitle() {
        loadingV2DialogHandler.postDelayed({
            // 循环追加省略号，到达上限后重置
            if (loadingV2DialogTitleNew.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                loadingV2DialogTitleNew = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                loadingV2DialogTitleNew = "$loadingV2DialogTitleNew."
            }
            loadingV2Dialog.showDesc(loadingV2DialogTitleNew)
            loadingV2Dialog.show()
            loadingV2DialogTitle()
        }, 300)
    }

    /**
     * The delayed payment check posted by onResume. It is cancelled on a new confirm, on an order
     * result, and before onResume posts again.
     */
    private var onResumesCheckPayRunnable: Runnable? = null

    /**
     * Reports the close, then hands control to the host's mInnerBuyCallback if one is set. The
     * flag tells the host whether a purchase completed.
     */
    private fun onCloseCallback(isPaySuccess: Boolean) {
        PopTracker.trackClose(activityPageEntry)
        mInnerBuyCallback?.onClose(this, isPaySuccess)
    }

    /**
     * Turns a pay type and goods into one presenter order. It runs the permission check for
     * WeChat, maps the type to payMode, takes the isPaying guard, calls startPay, and then shows
     * the loading dialog. A null activity or null goods does nothing beyond the early checks.
     */
    private fun onConfirmClick(
        payType: Int, selectedGoodsConfig: UserInfo2.MemberInfo.MemberGoods?
    ) {
        // Cancels any resume check left from an earlier attempt, so it cannot trigger a refresh
        // during this one.
        onResumesCheckPayRunnable?.let { MainThread.removeCallbacks(it) }
        // A WeChat attempt that fails the permission check only shows a notice. It returns before
        // touching payMode or isPaying.
        if (payType == UserInfo2.MemberInfo.MemberGoods.PAY_TYPE_WECHAT && !AppUtils2.isPermissionGrantedFor(
                context
            )
        ) {
            DeniedNotifier.show(
                context,
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            return
        }
        val activity = activity
        if (activity != null && selectedGoodsConfig != null) {
            // Alipay maps to 2 and WeChat to 1. Any other type leaves payMode at its previous
            // value, so the -1 exit only applies before the first successful mapping.
            if (payType == UserInfo2.MemberInfo.MemberGoods.PAY_TYPE_ALIPAY) {
                payMode = 2
            } else if (payType == UserInfo2.MemberInfo.MemberGoods.PAY_TYPE_WECHAT) {
                payMode = 1
            }
            if (payMode == -1) {
                return
            }
            // A second tap while an order is pending fails compareAndSet and returns, so startPay
            // is not called twice.
            if (!isPaying.compareAndSet(false, true)) {
                return
            }
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            presenter.startPay(
                activity, selectedGoodsConfig.commodityId, payMode
            )
            showLoading()
        }
    }

    /**
     * Starts at -1 and afterwards keeps the last mapped mode. onResume acts only when it is 1.
     */
    private var payMode = -1

    /**
     * An empty list is ignored and the current grid is kept. Otherwise the list is replaced and
     * the adapter rebuilt.
     */
    override fun goodsListCallback(goodsList: List<UserInfo2.MemberInfo.MemberGoods>) {
        if (goodsList.isEmpty()) {
            return
        }

        mGoodsList.clear()
        mGoodsList.addAll(goodsList)
        setUpGoodsRecyclerView()
        // Posted so the click runs after layout has created the holder at position 0. The click
        // selects the first goods and runs goodsSelectedCallback through the item listener.
        goodsRecyclerView?.let { recyclerView ->
            recyclerView.post {
                val holder = recyclerView.findViewHolderForAdapterPosition(0)
                if (holder is InnerBuyGoodsHolder) {
                    holder.itemView.performClick()
                }
            }
        }
    }

    private fun setUpGoodsRecyclerView() {
        goodsRecyclerView?.let {
            // Three columns, and vertical scrolling is turned off so the grid itself never
            // scrolls.
            val layoutManager = object : GridLayoutManager(it.context, 3) {
                override fun canScrollVertically(): Boolean = false
            }

            it.layoutManager = layoutManager

            val spaceHorize = DimenResolver.getDimensionPixelSize(R.dimen.gz_dp_12)
            val spaceVertical = DimenResolver.getDimensionPixelSize(R.dimen.gz_dp_12)
            // Uses the same 12dp spacing both horizontally and vertically between the three
            // columns.
            it.addItemDecoration(
                GridSpaceItemDecoration2(
                    3, spaceHorize, spaceVertical
                )
            )
            goodsAdapter =
                object : RecyclerView.Adapter<InnerBuyGoodsHolder>() {
                    override fun onCreateViewHolder(
                        parent: ViewGroup, viewType: Int
                    ): InnerBuyGoodsHolder {
                        return InnerBuyGoodsHolder(
                            LayoutInflater.from(parent.context).inflate(
                                R.layout.gz_drama_inner_buy_goods_holder, parent, false
                            )
                        )
                    }

                    override fun getItemCount(): Int {
                        return mGoodsList.size
                    }

                    override fun onBindViewHolder(holder: InnerBuyGoodsHolder, position: Int) {
                        // On click the item marks itself selected and reports its goods. It then
                        // clears the previous holder if that holder is still bound, since
                        // findViewHolderForAdapterPosition returns null for positions without a
                        // holder. Finally it records its own current position.
                        holder.itemView.setOnClickListener {
                            holder.setSelected(true)
                            goodsSelectedCallback(mGoodsList[position])
                            val tag1 = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mGoodsSelectedPosition
                            if (mGoodsSelectedPosition >= 0 && mGoodsSelectedPosition != position) {
                                val holder1 =
                                    goodsRecyclerView?.findViewHolderForAdapterPosition(mGoodsSelectedPosition)
                                if (holder1 is InnerBuyGoodsHolder) {
                                    holder1.setSelected(false)
                                }
                            }
                            mGoodsSelectedPosition = holder.bindingAdapterPosition
                        }
                        holder.onBind(mGoodsList[position])
                        // Only the holder bound at position 0 forwards its countdown text to the
                        // stay dialog, and only when that experiment is enabled.
                        if (UserGroupTestManager.instance.isStayDialogEnabled() && position == 0) {
                            holder.setExpireTimeCallback { time -> stayDialog?.setExpireTime(time) }
                        }
                    }

                    // The countdown runs only while the item is attached. It starts here and is
                    // disposed on detach.
                    override fun onViewAttachedToWindow(holder: InnerBuyGoodsHolder) {
                        super.onViewAttachedToWindow(holder)
                        holder.onViewAttachedToWindow()
                    }

                    override fun onViewDetachedFromWindow(holder: InnerBuyGoodsHolder) {
                        super.onViewDetachedFromWindow(holder)
                        holder.onViewDetachedFromWindow()
                    }
                }
            it.adapter = goodsAdapter
        }
    }

    fun goodsSelectedCallback(selectedGoodsConfig: UserInfo2.MemberInfo.MemberGoods) {
        // Must be assigned before checkPayTypeViewShow, which reads this field rather than its
        // argument.
        this.selectedGoodsConfig = selectedGoodsConfig
        checkPayTypeViewShow(selectedGoodsConfig)
        // 修改下单按钮
        val firstPrice = (if (!TextUtils.isEmpty(selectedGoodsConfig.firstPrice)) {
            selectedGoodsConfig.firstPrice
        } else {
            selectedGoodsConfig.unitPrice
        }) ?: ""
        confirmTv?.text = "$firstPrice${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
        // 用户协议
        if (selectedGoodsConfig.memberType == 1) {
            if (UserGroupTestManager.instance.isCustomerDialogEnabled()) {
                protocolTextTv?.visibility = View.GONE
            } else {
                protocolTextTv?.visibility = View.VISIBLE
            }
            protocolTextTv?.text = DramaStringUtil.buildDoubleLinkSpannable()
            protocolTextTv?.movementMethod = LinkMovementMethod.getInstance() // 设置可点击
            // A highlight color of 0 removes the tint drawn on a tapped link.
            protocolTextTv?.highlightColor = 0
        } else {
            protocolTextTv?.visibility = View.VISIBLE
            protocolTextTv?.text = DramaStringUtil.buildLinkSpannable()
            protocolTextTv?.movementMethod = LinkMovementMethod.getInstance() // 设置可点击
            protocolTextTv?.highlightColor = 0
        }
        if (!TextUtils.isEmpty(selectedGoodsConfig.subDesc)) {
            productDescTv?.text = selectedGoodsConfig.subDesc
            productDescTv?.visibility = View.VISIBLE
        } else {
            productDescTv?.visibility = View.GONE
        }
        // Tracking runs on the component thread provider instead of the click's thread.
        ComponentManager.instance.threadProvider().execute {
            PopTracker.trackGoodsSelected(activityPageEntry, selectedGoodsConfig)
        }
    }

    /**
     * Built once, and only while attached; with no activity nothing is shown. Closing it reports
     * the close with success set to true.
     */
    private fun showPaySuccessDialog() {
        if (paySuccessDialog == null) {
            val activity = activity
            if (activity != null) {
                paySuccessDialog = DramaPaySuccessDialog(activity)
                paySuccessDialog!!.setCloseRunnable { onCloseCallback(true) }
            }
        }
        paySuccessDialog?.show()
    }

    private fun showLoading() {
        showLoadingWithAni()
    }

    /**
     * Resets the description and starts the tick chain. Any exception is swallowed, so
     * onConfirmClick returns normally after startPay.
     */
    private fun showLoadingWithAni() {
        try {
            loadingV2DialogTitleNew = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            loadingV2Dialog.showDesc(loadingV2DialogTitleNew)
            loadingV2DialogTitle()
        } catch (ignoredException: Exception) {
        }

    }


    /**
     * Builds the dialog only once and shows it. The offered goods is captured at build time: the
     * first memberType 1 goods, else the first goods, else none. Later goods-list updates do not
     * change it.
     */
    private fun showStayDialog() {
        if (stayDialog == null) {
            val activity = activity
            if (activity == null) {
                return
            }
            stayDialog = DramaInnerBuyStayDialog(activity)

            var membershipSixMonths: UserInfo2.MemberInfo.MemberGoods? = null
            for (mGood in mGoodsList) {
                if (mGood.memberType == 1) {
                    membershipSixMonths = mGood
                    break
                }
            }
            if (membershipSixMonths == null && !mGoodsList.isNullOrEmpty()) {
                membershipSixMonths = mGoodsList[0]
            }
            membershipSixMonths?.also {
                stayDialog!!
                    .setOpenNowPrice((if (!TextUtils.isEmpty(it.firstPrice)) it.firstPrice else it.unitPrice) ?: "")
            }

            // Buying from the dialog always orders with Alipay for the captured goods, skipping
            // the WeChat permission branch. Nothing is ordered if no goods was found.
            stayDialog!!.setOnPayCallback {
                PopTracker.trackStayDialogClick(
                    activityPageEntry,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                )
                if (membershipSixMonths != null) {
                    onConfirmClick(
                        UserInfo2.MemberInfo.MemberGoods.PAY_TYPE_ALIPAY, membershipSixMonths
                    )
                }
            }
            // Leaving closes the page without success. The close callback below only tracks, and
            // the page stays open.
            stayDialog!!.setOnLeaveCallback {
                PopTracker.trackStayDialogClick(
                    activityPageEntry,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                )
                onCloseCallback(false)
            }
            stayDialog!!.setOnCloseCallback {
                PopTracker.trackStayDialogClick(
                    activityPageEntry,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                )
            }
            stayDialog!!.setOnShowCallback {
                PopTracker.trackStayDialogShow(
                    activityPageEntry,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                )
            }

        }

        stayDialog?.show()
    }


    /**
     * A pulse from 1.0 to 1.05 scale about the button's center, 300 ms each way, reversing
     * forever. The animation is created once, then cancelled if already started and restarted.
     */
    private fun startConfirmBtnAnimator() {
        confirmTv?.let { confirmBtn ->
            if (confirmBtn.animation == null) {
                confirmBtn.animation = ScaleAnimation(
                    1.0f, 1.05f, 1.0f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )
                confirmBtn.animation.duration = 300L
                confirmBtn.animation.repeatMode = Animation.REVERSE
                confirmBtn.animation.repeatCount = Animation.INFINITE
            }
            if (confirmBtn.animation.hasStarted()) {
                confirmBtn.animation.cancel()
            }
            confirmBtn.animation.start()
        }

    }

    /**
     * Disposing first keeps repeated carousel callbacks from stacking loops. Ticks fire every 3000
     * ms after an initial 3000 ms delay and are observed on the main thread.
     */
    private fun startDramaLoop() {
        dramaLooper?.dispose()
        dramaLooper = Observable.interval(3000, 3000, TimeUnit.MILLISECONDS).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // 拖动中或刚拖动过时暂停自动轮播
            if (isDramaDragging || (touchTimeMillis > 0 && System.currentTimeMillis() - touchTimeMillis < 3000L)) {
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isDramaDragging +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                        (System.currentTimeMillis() - touchTimeMillis)
                return@subscribe
            }
            // Advances one page and stops at the last index. Wrap-around comes from the idle jump
            // in the scroll-state callback, not from here.
            val index = dramaCurPosition + 1
            if (index < (viewPagerAdapter?.itemCount ?: 0)) {
                viewPager?.setCurrentItem(index, true)
            }

        }
    }

    /**
     * Refreshes only if the order is still unresolved when the delayed check fires.
     */
    private fun onResumeTick() {
        if (isPaying.get()) {
            presenter.startRefreshTimer("")
        }
    }

    /**
     * Applies only to WeChat orders. On returning while an order is pending, it waits 2000 ms and
     * then asks the presenter to refresh. A result or a new confirm cancels the wait.
     */
    override fun onResume() {
        super.onResume()
        if (payMode != 1) {
            return
        }
        onResumesCheckPayRunnable?.let { MainThread.removeCallbacks(it) }
        if (isPaying.get()) {
            onResumesCheckPayRunnable = Runnable {
                onResumeTick()
            }
            MainThread.postDelayed(onResumesCheckPayRunnable!!, 2000L)
        }
    }

    override fun layoutResID() = R.layout.gz_drama_inner_buy_fragment

    /**
     * Handles the presenter's order result: cancel the pending resume check, stop the loading
     * ticks, then show success or a failure notice. isPaying is cleared only after that, and the
     * result is tracked with the current goods.
     */
    override fun orderWithCommodityCallback(success: Boolean, value: String?) {
        onResumesCheckPayRunnable?.let {
            MainThread.removeCallbacks(it)
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        hideLoading()
        val payResult: String
        if (success) {
            // Marks success so neither the back path nor the back view shows the stay dialog
            // afterwards.
            isPaySuccess = true
            hideStayDialog()
            showPaySuccessDialog()
            payResult = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            // An empty message falls back to a default notice. Otherwise the presenter's message
            // is shown and tracked.
            if (TextUtils.isEmpty(value)) {
                DeniedNotifier.show(
                    context,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
                payResult = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                DeniedNotifier.show(context, value!!)
                payResult = value
            }
        }
        isPaying.set(false)
        PopTracker.trackPayResult(activityPageEntry, selectedGoodsConfig, payResult)
    }

    /**
     * Order matters: the embedded customer dialog consumes back first, then the one-time stay
     * dialog, then the page closes. It always returns true, so the host never handles back itself.
     */
    override fun onBackPressed(): Boolean {
        if (dramaCustomer1Dialog?.handleBackPressed() == true) {
            return true
        }
        if (UserGroupTestManager.instance.isStayDialogEnabled()) {
            if (!isHadShowStayDialog && !isPaySuccess) {
                isHadShowStayDialog = true
                showStayDialog()
                return true
            }
        }
        onCloseCallback(false)
        return true
    }

    /**
     * centerPosition becomes the first page shown. The loop is started through the thread
     * provider, but its ticks are observed on the main thread. An empty list leaves the carousel
     * untouched.
     */
    override fun carouselDramasCallback(dramaItemList: List<DramaItem>, centerPosition: Int) {
        if (!dramaItemList.isNullOrEmpty()) {
            dramaDefaultSelectedPosition = centerPosition
            mDramaItemList.clear()
            mDramaItemList.addAll(dramaItemList)
            setUpViewPager()
            ComponentManager.instance.threadProvider().execute {
                startDramaLoop()
            }
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }

    /**
     * Releases the blur cache, the button animation, the carousel loop, pending loading ticks and
     * the success dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        blurHelper?.clearCache()
        confirmTv?.clearAnimation()
        dramaLooper?.dispose()
        loadingV2DialogHandler.removeCallbacksAndMessages(null)

        paySuccessDialog?.dismiss()
        paySuccessDialog = null
    }

    private fun setUpViewPager() {
        viewPager?.let {
            // Keeps one page bound on each side, so the padded neighbors are drawn.
            it.offscreenPageLimit = 1
            //设置ViewPager2内部的RecyclerView的左右padding，这样可以露出左右item部分
            val recyclerView = it.getChildAt(0) as RecyclerView
            val padding = DimenResolver.getDimensionPixelSize(R.dimen.gz_dp_85)
            recyclerView.setPadding(padding, 0, padding, 0)
            recyclerView.clipToPadding = false
            viewPagerRecyclerView = recyclerView
            it.setPageTransformer(InnerBuyViewPagerTransformer())

            it.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                        isDramaDragging = true
                        touchTimeMillis = System.currentTimeMillis()
                    } else {
                        isDramaDragging = false
                    }
                    // 首尾附近时无动画跳转到对应位置，实现循环效果
                    val itemCount = viewPagerAdapter?.itemCount ?: 0
                    // With six or more items, settling near either end jumps without animation by
                    // itemCount - 4. For example, with 10 items, 0 goes to 6, 1 to 7, 8 to 2 and 9
                    // to 3. The jump fires onPageSelected and updates dramaCurPosition.
                    if (state == ViewPager2.SCROLL_STATE_IDLE && itemCount >= 6) {
                        if (dramaCurPosition == 0) {
                            it.setCurrentItem(itemCount - 4, false)
                        } else if (dramaCurPosition == 1) {
                            it.setCurrentItem(itemCount - 3, false)
                        } else if (dramaCurPosition == itemCount - 2) {
                            it.setCurrentItem(2, false)
                        } else if (dramaCurPosition == itemCount - 1) {
                            it.setCurrentItem(3, false)
                        }
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Hides the outgoing page's background and shows the incoming one, then
                    // refreshes the title, description and blurred backdrop, but only when the
                    // position is within the list.
                    val oldPosition = dramaCurPosition
                    dramaCurPosition = position
                    viewPagerRecyclerView?.let { rv ->
                        val holder = rv.findViewHolderForAdapterPosition(oldPosition)
                        if (holder is InnerBuyDramaHolder) {
                            holder.hideCoverBg()
                        }
                        // On the first selection the holders may not exist yet, so the lookup is
                        // posted to run after layout.
                        if (isInitSelected) {
                            rv.post {
                                setUpViewPagerCover(rv, this@DramaInnerBuyFragment)
                            }
                        } else {
                            val holder1 = rv.findViewHolderForAdapterPosition(dramaCurPosition)
                            if (holder1 is InnerBuyDramaHolder) {
                                holder1.showCoverBg()
                            }
                        }
                    }
                    if (dramaCurPosition < mDramaItemList.size) {
                        val dramaItem = mDramaItemList[dramaCurPosition]
                        dramaNameTv?.text = dramaItem.getDramaCode() ?: ""
                        dramaDescTv?.text = dramaItem.getTitle() ?: ""
                        dramaCoverBgIv?.apply {
                            if (!TextUtils.isEmpty(dramaItem.getDramaUrl())) {
                                // The URL was checked non-empty just above, which the force-unwrap
                                // relies on.
                                blurHelper?.applyCached(this, dramaItem.getDramaUrl()!!)
                            }
                        }
                    }
                    if (isInitSelected) {
                        isInitSelected = false
                    }
                }
            })

            viewPagerAdapter = object : RecyclerView.Adapter<InnerBuyDramaHolder>() {
                override fun onCreateViewHolder(
                    parent: ViewGroup, viewType: Int
                ): InnerBuyDramaHolder {
                    return InnerBuyDramaHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.gz_drama_inner_buy_drama_holder, parent, false
                        )
                    )
                }

                override fun getItemCount(): Int {
                    return mDramaItemList.size
                }

                override fun onBindViewHolder(holder: InnerBuyDramaHolder, position: Int) {
                    // Out-of-range positions bind null, and onBind ignores null.
                    holder.onBind(if (position < mDramaItemList.size) mDramaItemList[position] else null)
                }

            }
            it.adapter = viewPagerAdapter
            // Set after the adapter so the first onPageSelected runs with isInitSelected still
            // true.
            it.setCurrentItem(dramaDefaultSelectedPosition, false)
        }
    }

    /**
     * Reads dramaCurPosition when the posted call runs, so it shows the background of whichever
     * page is current at that moment.
     */
    private fun setUpViewPagerCover(rv: RecyclerView, fragment: DramaInnerBuyFragment) {
        val holder = rv.findViewHolderForAdapterPosition(fragment.dramaCurPosition)
        if (holder is InnerBuyDramaHolder) {
            holder.showCoverBg()
        }
    }

    /**
     * An inner class so binding can use the fragment's blurHelper. The fragment toggles the cover
     * background between invisible and visible.
     */
    inner class InnerBuyDramaHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val playCountTv by lazy { itemView.findViewById<TextView>(R.id.play_count_tv) }
        private val coverRiv by lazy { itemView.findViewById<RoundImageView>(R.id.cover_riv) }
        private val coverBgV by lazy { itemView.findViewById<View>(R.id.cover_bg_v) }

        fun hideCoverBg() {
            coverBgV?.visibility = View.INVISIBLE
        }

        fun onBind(dramaItem: DramaItem?) {
            dramaItem?.let {
                val dramaUrl = it.getDramaUrl()
                if (!TextUtils.isEmpty(dramaUrl)) {
                    coverRiv?.let { cover ->
                        blurHelper?.loadBlurred(itemView.context, cover, dramaUrl)
                    }
                }
                // The heat number is shown through NumberUtils.formatCount.
                playCountTv?.text = NumberUtils.formatCount(it.heatNum)
            }
        }

        fun showCoverBg() {
            coverBgV?.visibility = View.VISIBLE
        }
    }

    /**
     * Holds per-item state: the bound goods, its countdown subscription and an optional
     * expire-time listener. The two colors are parsed once per holder.
     */
    class InnerBuyGoodsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val goodsPriceSignTv by lazy { itemView.findViewById<TextView>(R.id.goods_price_sign_tv) }
        private val goodsTagTv by lazy { itemView.findViewById<TextView>(R.id.goods_tag_tv) }
        private val itemBgCl by lazy { itemView.findViewById<ConstraintLayout>(R.id.item_bg_cl) }
        private val goodsNameTv by lazy { itemView.findViewById<TextView>(R.id.goods_name_tv) }
        private val goodsPriceTv by lazy { itemView.findViewById<TextView>(R.id.goods_price_tv) }
        private val goodsOriginPriceTv by lazy { itemView.findViewById<TextView>(R.id.goods_origin_price_tv) }

        private val originPriceSelectedColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        private val originPriceUnSelectedColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        private var mBean: UserInfo2.MemberInfo.MemberGoods? = null

        /**
         * Set only for the item at position 0, and only with the stay experiment enabled.
         */
        private var expireTimeCallback: ((String) -> Unit)? = null
        fun setExpireTimeCallback(callback: ((String) -> Unit)?) {
            expireTimeCallback = callback
        }

        fun getExpireTimeCallback() = expireTimeCallback

        @SuppressLint("UseCompatLoadingForDrawables")
        fun onBind(bean: UserInfo2.MemberInfo.MemberGoods) {
            goodsPriceSignTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            mBean = bean
            if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == bean.icon) {
                goodsTagTv?.setCompoundDrawablesWithIntrinsicBounds(
                    itemView.context.getDrawable(R.drawable.drama_inner_buy_hot), null, null, null
                )
            } else {
                goodsTagTv?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            if (TextUtils.isEmpty(bean.tips)) {
                goodsTagTv?.visibility = View.GONE
            } else {
                goodsTagTv?.text = bean.tips
                goodsTagTv?.visibility = View.VISIBLE
            }
            goodsNameTv?.text =
                if (!TextUtils.isEmpty(bean.showCommodityName)) bean.showCommodityName else bean.commodityName
            val firstPrice = if (!TextUtils.isEmpty(bean.firstPrice)) bean.firstPrice else bean.unitPrice
            goodsPriceTv?.text = firstPrice ?: ""
        }

        fun setSelected(select: Boolean) {
            if (select) {
                itemBgCl?.setBackgroundResource(R.drawable.drama_inner_buy_goods_selected_bg)
                goodsOriginPriceTv?.setTextColor(originPriceSelectedColor)
            } else {
                itemBgCl?.setBackgroundResource(R.drawable.drama_inner_buy_goods_unselected_bg)
                goodsOriginPriceTv?.setTextColor(originPriceUnSelectedColor)
            }
        }

        /**
         * Chooses the countdown mode from the stay-dialog experiment flag.
         */
        fun onViewAttachedToWindow() {
            if (UserGroupTestManager.instance.isStayDialogEnabled()) {
                checkExpireTimber2()
            } else {
                checkExpireTimber()
            }
        }

        fun onViewDetachedFromWindow() {
            stopTimber()
        }
        private var timberDisposable: Disposable? = null

        /**
         * A null originalPriceTime counts as 0, which is already past. Past or unset shows the
         * static original price; paint flag 16 is strike-through when a price exists, and 0 clears
         * it. A future time counts down to that moment.
         */
        private fun checkExpireTimber() {
            if ((mBean?.originalPriceTime ?: 0) <= System.currentTimeMillis()) {
                stopTimber()
                if (TextUtils.isEmpty(mBean?.originalPrice)) {
                    goodsOriginPriceTv?.paint?.flags = 0
                    goodsOriginPriceTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } else {
                    goodsOriginPriceTv?.paint?.flags = 16
                    goodsOriginPriceTv?.text =
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mBean!!.originalPrice
                }
            } else {
                startTimber(mBean?.originalPriceTime ?: 0)
            }
        }

        /**
         * memberType 1 counts down to the stored expire time, which is reset first when 600000 ms
         * (10 minutes) or less remain. For example, 5 minutes left triggers a reset before
         * counting. Other goods show the static price.
         */
        private fun checkExpireTimber2() {
            if (mBean?.memberType == 1) {
                val appUsageStore = AppUsageStore.instance
                var expireTime: Long = appUsageStore.getExpireTime()
                // 剩余不足10分钟时重置倒计时
                val nearlyExpired = expireTime - System.currentTimeMillis() <= 10 * 60 * 1000
                if (nearlyExpired) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    appUsageStore.resetExpireTime()
                    expireTime = appUsageStore.getExpireTime()
                }
                startTimber(expireTime)
            } else {
                stopTimber()
                if (TextUtils.isEmpty(mBean?.originalPrice)) {
                    goodsOriginPriceTv?.paint?.flags = 0
                    goodsOriginPriceTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } else {
                    goodsOriginPriceTv?.paint?.flags = 16
                    goodsOriginPriceTv?.text =
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mBean!!.originalPrice
                }
            }
        }

        /**
         * Ticks each second on the main thread. The first update appears after one second. The
         * display is HH:MM:SS with days dropped; for example, 90061000 ms gives d=1, h=1, m=1, s=1
         * and shows "01:01:01". At zero it shows fixed text, notifies the listener, and disposes
         * itself.
         */
        @SuppressLint("")
        private fun startTimber(expireTime: Long) {
            timberDisposable = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread()).subscribe {
                val leftTime = expireTime - System.currentTimeMillis()
                if (leftTime > 0) {
                    val d = leftTime / (24 * 60 * 60 * 1000)
                    val h = (leftTime / (60 * 60 * 1000) - d * 24)
                    val m = (leftTime / (60 * 1000) - d * 24 * 60 - h * 60)
                    val s = (leftTime / 1000 - d * 24 * 60 * 60 - h * 60 * 60 - m * 60)

                    val s0 = if (h < 10) {
                        "0$h"
                    } else {
                        "$h"
                    }
                    val s1 = if (m < 10) {
                        "0$m"
                    } else {
                        "$m"
                    }
                    val s2 = if (s < 10) {
                        "0$s"
                    } else {
                        "$s"
                    }
                    val time = "$s0:$s1:$s2"
                    goodsOriginPriceTv?.paint?.flags = 0
                    goodsOriginPriceTv?.text = time
                    if (UserGroupTestManager.instance.isStayDialogEnabled()) {
                        expireTimeCallback?.invoke(time)
                    }
                } else {
                    goodsOriginPriceTv?.paint?.flags = 0
                    goodsOriginPriceTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    if (UserGroupTestManager.instance.isStayDialogEnabled()) {
                        expireTimeCallback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    }
                    timberDisposable?.dispose()
                }
            }
        }

        private fun stopTimber() {
            timberDisposable?.dispose()
        }
    }

    /**
     * The presenter gets this fragment both in its constructor and as its view.
     */
    override fun newBasePresenter(): DramaInnerBuyPresenter {
        val presenter = DramaInnerBuyPresenter(this)
        presenter.setView(this)
        return presenter
    }

    /**
     * Implemented by the host to learn that the page closed and whether a purchase succeeded.
     */
    interface InnerBuyCloseCallback {
        fun onClose(fragment: Fragment, isPaySuccess: Boolean)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Records launch stats on every view creation, paired with the daily-shown mark at the
        // end.
        val appUsageStore = AppUsageStore.instance
        appUsageStore.recordLaunchStats()
        // 拦截点击，避免穿透到下层页面
        view.setOnClickListener {
        }
        activity?.let {
            // Makes the navigation bar black while this page is shown.
            BarUtils.setNavBarColor(it, ContextCompat.getColor(it, R.color.color_000000))
        }
        val entryMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activityPageEntry
        ComponentManager.instance.threadProvider().execute {
            PopTracker.trackPageShow(activityPageEntry)
        }
        tvZfb1?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvZfb2?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvWx1?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvWx2?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Same decision as onBackPressed, except the embedded customer dialog is not consulted.
        backView?.setOnClickListener {
            if (UserGroupTestManager.instance.isStayDialogEnabled()) {
                if (!isHadShowStayDialog && !isPaySuccess) {
                    isHadShowStayDialog = true
                    showStayDialog()
                    return@setOnClickListener
                }
            }
            onCloseCallback(false)
        }
        customerServiceView?.setOnClickListener {
            RouteNavigator.navigate(DramaRouterPath.getCustomerServicePath(), null)
        }
        // Single-option views only store the type. Two-option views also swap the indicator
        // drawables. checkPayTypeViewShow triggers these through performClick.
        payWayOneAlipayCl?.setOnClickListener {
            selectedPayType = UserInfo2.MemberInfo.MemberGoods.PAY_TYPE_ALIPAY
        }
        payWayTwoAlipayCl?.setOnClickListener {
            selectedPayType = UserInfo2.MemberInfo.MemberGoods.PAY_TYPE_ALIPAY
            payWayTwoAlipaySelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_selected)
            payWayTwoWechatSelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_unselected)
        }
        payWayOneWechatCl?.setOnClickListener {
            selectedPayType = UserInfo2.MemberInfo.MemberGoods.PAY_TYPE_WECHAT
        }
        payWayTwoWechatCl?.setOnClickListener {
            selectedPayType = UserInfo2.MemberInfo.MemberGoods.PAY_TYPE_WECHAT
            payWayTwoAlipaySelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_unselected)
            payWayTwoWechatSelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_selected)
        }
        // Always tracks the tap. With no goods selected nothing else happens. memberType 1 with
        // the customer dialog enabled opens that dialog's second page instead of ordering.
        confirmTv?.setOnClickListener {
            PopTracker.trackConfirmClick(activityPageEntry, selectedGoodsConfig)
            selectedGoodsConfig?.let {
                if (it.memberType == 1 && UserGroupTestManager.instance.isCustomerDialogEnabled()) {
                    dramaCustomer1Dialog?.showSecondPage(it, activityPageEntry)
                    return@setOnClickListener
                }
                onConfirmClick(selectedPayType, it)
            }
        }
        view.findViewById<View>(R.id.customer_service_view).setOnClickListener {
            DramaRouterPath.navigateToReward(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        // A blur radius of 8 and a factor of 0.8, created before the presenter requests, whose
        // callbacks bind holders that use it.
        blurHelper = BlurImageCache(8f, 0.8f)
        presenter.requestCarouselDramas()
        presenter.requestGoodsList()

        startConfirmBtnAnimator()
        activity?.let {
            // The callback reads selectedPayType and selectedGoodsConfig when it runs, not when it
            // is registered.
            dramaCustomer1Dialog?.showFirstPage(it) {
                onConfirmClick(selectedPayType, selectedGoodsConfig)
            }

        }
        appUsageStore.markTodayShown()
    }

}
