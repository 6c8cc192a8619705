/*
 * Runs an in-app purchase page that pairs a looping carousel of drama covers with a three-column
 * goods grid, payment-method selectors, a protocol checkbox and a short comment list.
 * onViewCreated wires every listener, then asks the presenter for carousel dramas and goods;
 * carouselDramasCallback and goodsListCallback fill the backing lists, build the adapters and
 * auto-click the first goods item, which flows through goodsSelectedCallback and
 * checkPayTypeViewShow to set selectedPayType. The confirm button passes through experiment checks
 * into onConfirmClick, where the isPaying flag allows one presenter.startPay at a time.
 * orderWithCommodityCallback clears that flag and shows either the success dialog or, for new
 * users, a retention dialog that can play an ad. Every exit from the page goes through
 * onCloseCallback.
 */
package com.syvetor.drama.innerbuy

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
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
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.base.decoration.RecycleViewDivider
import com.syvetor.basis.base.dialog.CoverPageLoadingDialog
import com.syvetor.basis.base.dialog.LoadingV2Dialog
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.widget.RoundImageView
import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.model.InnerBuyCommentBean
import com.syvetor.drama.util.DramaStringUtil
import com.syvetor.drama.util.GridSpaceItemDecoration2
import com.syvetor.drama.util.UserGroupTestManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AdDisplayController
import unnamed.AdListenerAdapter
import unnamed.AdParams
import unnamed.AppUsageStore
import unnamed.AppUtils2
import unnamed.BlurImageCache
import unnamed.DeniedNotifier
import unnamed.DimenResolver
import unnamed.DisplayHelper
import unnamed.DramaItem
import unnamed.InnerBuyView
import unnamed.MainThread
import unnamed.NumberUtils
import unnamed.PopTracker
import unnamed.RouteNavigator
import unnamed.StringDecoder
import unnamed.TextStyler
import unnamed.UserInfo2.MemberInfo.MemberGoods

@Route(path = "/Drama/DramaInnerBuyFragmentB")
class DramaInnerBuyFragmentB : AbDramaInnerBuyFragment<DramaInnerBuyPresenter>(), InnerBuyView {

    /**
     * Each view property is a getter that calls findViewById on the current root view on every
     * access, so it is null before the view exists and after it is destroyed; every use of these
     * properties in the class goes through a null-safe call.
     */
    private val backView get() = view?.findViewById<View>(R.id.back_view)
    private val customerServiceView get() = view?.findViewById<View>(R.id.customer_service_view)
    private val dramaCoverBgIv get() = view?.findViewById<ImageView>(R.id.drama_cover_bg_iv)
    private val viewPager get() = view?.findViewById<ViewPager2>(R.id.view_pager)
    private val dramaNameTv get() = view?.findViewById<TextView>(R.id.drama_name_tv)
    private val dramaDescTv get() = view?.findViewById<TextView>(R.id.drama_desc_tv)
    private val userCommentRecyclerView get() = view?.findViewById<RecyclerView>(R.id.user_comment_rv)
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
    private val productDescTv2 get() = view?.findViewById<TextView>(R.id.product_desc_tv_2)
    private val vProtocolSelect get() = view?.findViewById<View>(R.id.v_protocol_select)
    private val tvAlipay get() = view?.findViewById<TextView>(R.id.tv_alipay)
    private val tvWechat get() = view?.findViewById<TextView>(R.id.tv_wechat)
    private val tvAlipay1 get() = view?.findViewById<TextView>(R.id.tv_alipay1)
    private val tvWechat1 get() = view?.findViewById<TextView>(R.id.tv_wechat1)
    /**
     * The customer dialog is a view inside this layout rather than a separate window, which is why
     * it is looked up by id and why onBackPressed asks it to dismiss before doing anything else.
     */
    private val dramaCustomer1Dialog: DramaCustomer1Dialog? get() = view?.findViewById<DramaCustomer1Dialog>(R.id.drama_customer_dialog)

    /**
     * Created in onViewCreated before the presenter requests run, so the carousel holders and the
     * page background find it when they bind; its cache is cleared in onDestroy.
     */
    private var blurHelper: BlurImageCache? = null

    /**
     * Backing list for the carousel adapter; carouselDramasCallback replaces its whole contents,
     * and the adapter reads it directly for count and binding.
     */
    private val mDramaItemList = mutableListOf<DramaItem>()

    /**
     * The internal RecyclerView of the ViewPager2, kept so onPageSelected can find holders by
     * adapter position and toggle their cover backgrounds.
     */
    private var viewPagerRecyclerView: RecyclerView? = null
    private var viewPagerAdapter: RecyclerView.Adapter<InnerBuyDramaHolder>? = null
    /**
     * Last page reported by onPageSelected; both the auto-advance loop and the wrap-around jumps
     * in onPageScrollStateChanged read it.
     */
    private var dramaCurPosition = 0
    /**
     * Stays true until the first onPageSelected; on that first call the holders may not be laid
     * out yet, so showing the cover background is posted instead of done at once.
     */
    private var isInitSelected = true
    /**
     * Time the last drag started; the auto-advance loop skips any tick within 3000 ms of it.
     */
    private var touchTimeMillis = 0L
    private var isDramaDragging = false
    private var dramaLooper: Disposable? = null
    /**
     * Page shown when the pager is first built; overwritten by the centerPosition passed to
     * carouselDramasCallback.
     */
    private var dramaDefaultSelectedPosition = 1
    private var dramaPlayTipDialog: DramaPlayTipDialog? = null
    private val mCommentList = mutableListOf<InnerBuyCommentBean>()
    private var commentAdapter: RecyclerView.Adapter<InnerBuyCommentHolder>? = null

    private val mGoodsList = mutableListOf<MemberGoods>()
    /**
     * -1 means nothing has been picked yet; the goods click handler uses it to find and unselect
     * the previously selected holder.
     */
    private var mGoodsSelectedPosition = -1
    private var goodsAdapter: RecyclerView.Adapter<InnerBuyGoodsHolder>? = null

    /**
     * 当前默认选择的支付方式
     */
    private var selectedPayType = 0

    /**
     * 当前选择的商品配置
     */
    private var selectedGoodsConfig: MemberGoods? = null
    /**
     * Once true, the back button and back view no longer offer the stay dialog.
     */
    private var isPaySuccess = false
    /**
     * Makes the stay dialog appear at most once per fragment through either back path; it is set
     * before the dialog is shown.
     */
    private var isHadShowStayDialog = false
    private var paySuccessDialog: DramaPaySuccessDialog? = null
    internal var stayDialog: DramaInnerBuyStayDialog? = null
    internal var dramaInnerPlayStayDialog: DramaInnerPlayStayDialog? = null

    // 用户是否勾选协议
    private var isAgreeProtocol = false

    /**
     * 是否支付中
     */
    private val isPaying = AtomicBoolean(false)

    @Autowired(name = "activity_page_entry")
    @JvmField
    var activityPageEntry = ""

    /**
     * Injected the same way; together with the play-stay experiment it decides whether a failed
     * payment opens the play-stay dialog.
     */
    @Autowired(name = "isNewUser")
    @JvmField
    var isNewUser = false

    /**
     * Current text of the pay loading dialog; loadingPayV2DialogTitle adds one dot every 300 ms
     * and resets it once it contains a specific decoded substring.
     */
    private var loadingV2PayDialogTitleNew = ""
    /**
     * Because of context!!, the first access must happen while the fragment is attached to a
     * context, or it throws.
     */
    private val loadingPayV2Dialog by lazy {
        CoverPageLoadingDialog(
            context!!,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()), false, false
        )
    }
    /**
     * Owns the pay-loading dot loop; removeCallbacksAndMessages(null) in hidePayLoading and
     * onDestroy is the only thing that stops that loop.
     */
    private val loadingPayV2DialogHandler by lazy { Handler(Looper.getMainLooper()) }
    private var loadingV2DialogTitleNew = ""
    /**
     * Drives both the dot loop of the general loading dialog and the delayed show in showLoading;
     * both showLoading and hideLoading clear it.
     */
    private val loadingV2DialogHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Schedules only the auto-hide in showLoadingAutoHide; it is separate, so the clearing done by
     * showLoading and hideLoading on the other handler does not drop the pending hide.
     */
    private val loadingV2DialogNoADHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Not cancelable, so only hideLoading dismisses it; it is created on first use with the same
     * attached-context precondition as the pay dialog.
     */
    private val loadingV2Dialog by lazy {
        LoadingV2Dialog(
            context!!,
            ContextCompat.getColor(context!!, R.color.color_000000)
        ).apply { this.setCancelable(false) }
    }


    /**
     * 微信支付后回到页面时的支付结果延迟检查
     */
    private var onResumesCheckPayRunnable: Runnable? = null

    /**
     * -1 until the first payment attempt; onConfirmClick sets 1 for PAY_TYPE_WECHAT and 2 for
     * PAY_TYPE_ALIPAY, and onResume schedules a result check only for 1.
     */
    private var payMode = -1

    /**
     * 检查支付方式的View展示状态
     */
    private fun checkPayTypeViewShow(data: MemberGoods) {
        // When the goods offers both methods, the two single-method rows are hidden and the
        // two-option row is shown, then a default is chosen below. Callers set selectedGoodsConfig
        // to data just before this runs, so the two refer to the same goods.
        if (data.hasPayTypeTwo() && data.hasPayTypeOne()) {
            payWayOneAlipayCl?.visibility = View.GONE
            payWayOneWechatCl?.visibility = View.GONE
            payWayTwoLl?.visibility = View.VISIBLE

            selectedGoodsConfig?.let {
                // A non-zero defaultPayType hands the choice to resolvePayType(); if that yields
                // PAY_TYPE_WECHAT while AppUtils2.isPermissionGrantedFor(context) is false, the
                // code falls back to PAY_TYPE_ALIPAY, but only when the goods lists it in
                // payTypes.
                if (it.defaultPayType != 0) {
                    selectedPayType = it.resolvePayType()
                    if (selectedPayType == MemberGoods.PAY_TYPE_WECHAT && !AppUtils2.isPermissionGrantedFor(
                            context
                        )
                    ) {
                        if (it.payTypes.contains(MemberGoods.PAY_TYPE_ALIPAY)) {
                            selectedPayType = MemberGoods.PAY_TYPE_ALIPAY
                        }
                    }
                }
            }

            // Any value other than the two known types becomes PAY_TYPE_WECHAT. For example, with
            // defaultPayType 0 the value left by earlier clicks is kept, and an initial value that
            // matches neither type ends up as PAY_TYPE_WECHAT.
            if (selectedPayType != MemberGoods.PAY_TYPE_ALIPAY && selectedPayType != MemberGoods.PAY_TYPE_WECHAT) {
                selectedPayType = MemberGoods.PAY_TYPE_WECHAT
            }

            // performClick runs the listeners registered in onViewCreated, which set
            // selectedPayType and swap the two selection indicators, so the click is what updates
            // the UI. Those listeners are attached before requestGoodsList is called.
            if (selectedPayType == MemberGoods.PAY_TYPE_WECHAT) {
                payWayTwoWechatCl?.performClick()
            } else {
                payWayTwoAlipayCl?.performClick()
            }
        } else if (data.hasPayTypeTwo()) {
            payWayOneAlipayCl?.visibility = View.VISIBLE
            payWayOneAlipayCl?.performClick()
            payWayOneWechatCl?.visibility = View.GONE
            payWayTwoLl?.visibility = View.GONE
        } else if (data.hasPayTypeOne()) {
            payWayOneAlipayCl?.visibility = View.GONE
            payWayOneWechatCl?.visibility = View.VISIBLE
            payWayOneWechatCl?.performClick()
            payWayTwoLl?.visibility = View.GONE
        }
    }

    /**
     * 处理点击确认购买按钮
     */
    private fun onConfirmClick(payType: Int, data: MemberGoods?) {
        // 移除微信支付回调检测倒计时
        onResumesCheckPayRunnable?.let {
            // Any delayed result check from an earlier resume is dropped before a new attempt
            // starts.
            MainThread.removeCallback(it)
        }
        // 微信支付前的检查
        if (payType == MemberGoods.PAY_TYPE_WECHAT && !AppUtils2.isPermissionGrantedFor(context)) {
            // PAY_TYPE_WECHAT requires the permission check; when it fails, only a message is
            // shown, and isPaying, payMode and the loading dialog are left untouched.
            DeniedNotifier.showMessage(
                context,
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            return
        }

        val activity: FragmentActivity? = activity
        // A detached fragment or a null goods returns without any feedback.
        if (activity != null && data != null) {
            // Any other pay type leaves payMode at its previous value, so the return below fires
            // only while payMode is still -1 from initialisation.
            when (payType) {
                MemberGoods.PAY_TYPE_ALIPAY -> payMode = 2

                MemberGoods.PAY_TYPE_WECHAT -> payMode = 1
            }

            if (payMode == -1) {
                return
            }

            // A second tap while a payment is in flight returns here; the flag is cleared again
            // only in orderWithCommodityCallback.
            if (!isPaying.compareAndSet(false, true)) {
                return
            }

            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            // The result comes back asynchronously through orderWithCommodityCallback, which also
            // hides the pay loading dialog started here.
            presenter.startPay(activity, data.commodityId, payMode)
            showPayLoading()
        }
    }

    override fun layoutResID(): Int = R.layout.gz_drama_inner_buy_fragment_b

    /**
     * An empty list leaves the carousel untouched. Otherwise centerPosition becomes the first
     * page, the pager and adapter are rebuilt from the new list, and the auto-advance loop is
     * (re)started from the thread service; the loop itself observes on the main thread.
     */
    override fun carouselDramasCallback(dramaItemList: List<DramaItem>, centerPosition: Int) {
        if (dramaItemList.isNotEmpty()) {
            dramaDefaultSelectedPosition = centerPosition
            mDramaItemList.clear()
            mDramaItemList.addAll(dramaItemList)
            setUpViewPager()

            ComponentManager.getInstance().getThreadService().execute {
                startDramaLoop()
            }
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }

    /**
     * An empty list is ignored. After the adapter is set, post waits for the next layout pass so
     * the holder at position 0 can exist; clicking it runs the item click listener, which selects
     * the first goods and calls goodsSelectedCallback. If that holder is not bound by then,
     * nothing is selected.
     */
    override fun goodsListCallback(goodsList: List<MemberGoods>) {
        if (goodsList.isNotEmpty()) {
            mGoodsList.clear()
            mGoodsList.addAll(goodsList)
            setUpGoodsRecyclerView()
            goodsRecyclerView?.post {
                val itemView =
                    goodsRecyclerView?.findViewHolderForAdapterPosition(0)
                if (itemView is InnerBuyGoodsHolder) {
                    itemView.itemView.performClick()
                }
            }
        }
    }

    /**
     * Stores the selection, updates the payment views and labels the confirm button with
     * firstPrice, or unitPrice when firstPrice is empty. For example, firstPrice "" and unitPrice
     * "19.9" give "19.9" followed by a decoded suffix.
     */
    fun goodsSelectedCallback(data: MemberGoods) {
        selectedGoodsConfig = data
        checkPayTypeViewShow(data)
        val priceStr = if (TextUtils.isEmpty(data.firstPrice)) {
            data.unitPrice
        } else {
            data.firstPrice
        }
        confirmTv?.text = StringBuilder()
            .append("").append(priceStr ?: "")
            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .toString()

        // memberType 1 has three layouts. With the pay-confirm test and protocol confirm both on,
        // or with the test off, the checkbox is shown and subDesc goes in productDescTv2. With the
        // test on and protocol confirm off, there is no checkbox and subDesc goes in
        // productDescTv. productDescTv2 is hidden with INVISIBLE, so it keeps its space.
        if (data.memberType == 1) {
            if (UserGroupTestManager.getInstance().isPayConfirmTestEnabled()) {
                val protocolConfirmEnabled = UserGroupTestManager.getInstance().isProtocolConfirmEnabled()
                if (protocolConfirmEnabled) {
                    protocolTextTv?.visibility = View.VISIBLE
                    vProtocolSelect?.visibility = View.VISIBLE
                    productDescTv?.visibility = View.GONE
                    if (!TextUtils.isEmpty(data.subDesc)) {
                        productDescTv2?.text = data.subDesc
                        productDescTv2?.visibility = View.VISIBLE
                    } else {
                        productDescTv2?.visibility = View.INVISIBLE
                    }
                } else {
                    protocolTextTv?.visibility = View.GONE
                    vProtocolSelect?.visibility = View.GONE
                    if (!TextUtils.isEmpty(data.subDesc)) {
                        productDescTv?.text = data.subDesc
                        productDescTv?.visibility = View.VISIBLE
                    } else {
                        productDescTv?.visibility = View.GONE
                    }
                    productDescTv2?.visibility = View.INVISIBLE
                }
            } else {
                protocolTextTv?.visibility = View.VISIBLE
                vProtocolSelect?.visibility = View.VISIBLE
                productDescTv?.visibility = View.GONE
                if (!TextUtils.isEmpty(data.subDesc)) {
                    productDescTv2?.text = data.subDesc
                    productDescTv2?.visibility = View.VISIBLE
                } else {
                    productDescTv2?.visibility = View.INVISIBLE
                }
            }
            // LinkMovementMethod is needed for the ClickableSpans in the spannable to receive
            // taps, and the transparent highlight color removes the tinted background a tapped
            // link would otherwise show.
            protocolTextTv?.apply {
                text = DramaStringUtil.buildDualLinkSpannable()
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = Color.TRANSPARENT
            }
        } else {
            // Goods that are not memberType 1 show single-link protocol text with no checkbox and
            // no sub-description; these goods never require isAgreeProtocol before paying.
            productDescTv?.visibility = View.GONE
            productDescTv2?.visibility = View.INVISIBLE
            protocolTextTv?.visibility = View.VISIBLE
            vProtocolSelect?.visibility = View.GONE
            protocolTextTv?.apply {
                text = DramaStringUtil.buildLinkSpannable()
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = Color.TRANSPARENT
            }
        }

        // The goods-viewed event is sent on the thread service, off the main thread; data is
        // captured by the lambda.
        ComponentManager.getInstance().getThreadService().execute {
            PopTracker.trackGoodsViewed(activityPageEntry, data)
        }
    }

    /**
     * The embedded customer dialog is dismissed first if it can be. Next, the stay dialog is
     * offered once, unless payment has succeeded. Otherwise the page closes. It always returns
     * true, so the host never performs its own back handling.
     */
    override fun onBackPressed(): Boolean {
        if (dramaCustomer1Dialog?.dismissWithAnimation() == true) {
            return true;
        }
        if (UserGroupTestManager.getInstance().isStayDialogEnabled() &&
            !isHadShowStayDialog &&
            !isPaySuccess
        ) {
            isHadShowStayDialog = true
            showStayDialog()
            return true
        }
        onCloseCallback(false)
        return true
    }

    /**
     * Clears the blur cache, stops the button animation and the carousel loop, cancels the
     * pay-loading dot loop and releases the success dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        blurHelper?.clearCache()
        confirmTv?.clearAnimation()
        dramaLooper?.dispose()
        loadingPayV2DialogHandler.removeCallbacksAndMessages(null)
        paySuccessDialog?.dismiss()
        paySuccessDialog = null
    }

    override fun onResume() {
        super.onResume()
        // Only a PAY_TYPE_WECHAT attempt schedules a check. If the fragment is still paying on
        // resume, the presenter's refresh timer starts after 2000 ms, and only if no result has
        // arrived by then. A result inside those 2 s removes the runnable in
        // orderWithCommodityCallback.
        if (payMode == 1) {
            this.onResumesCheckPayRunnable?.let {
                MainThread.removeCallback(it)
            }
            // 仍在支付中时，延迟检查支付结果
            if (isPaying.get()) {
                // 这里做一个延迟检查
                onResumesCheckPayRunnable = Runnable {
                    if (isPaying.get()) {
                        presenter.startRefreshTimer("")
                    }
                }.apply { MainThread.postDelayed(this, 2000L) }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Launch stats are recorded before any setup, and markTodayShown is called as the last
        // step of this method.
        val launchStatsStore = AppUsageStore
        launchStatsStore.recordLaunchStats()

        // An empty click listener makes the root view clickable, so taps on blank areas are
        // consumed here instead of reaching views beneath the fragment.
        view.setOnClickListener { }
        activity?.let {
            BarUtils.setNavBarColor(it, ContextCompat.getColor(it, R.color.color_000000))
        }

        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + this.activityPageEntry

        ComponentManager.getInstance().getThreadService().execute {
            PopTracker.trackPageShown(this.activityPageEntry)
        }

        tvAlipay?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvAlipay1?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvWechat?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvWechat1?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // 页面的协议勾选状态
        isAgreeProtocol = false
        // The checkbox starts unchecked each time the view is created, whatever state an earlier
        // view had.
        vProtocolSelect?.setBackgroundResource(R.drawable.drama_inner_buy_protocol_unselect)
        vProtocolSelect?.setOnClickListener {
            isAgreeProtocol = !isAgreeProtocol
            vProtocolSelect?.setBackgroundResource(
                if (isAgreeProtocol) R.drawable.drama_inner_buy_protocol_select
                else
                    R.drawable.drama_inner_buy_protocol_unselect
            )

            if (isAgreeProtocol) {
                // Only checking the box is tracked; unchecking is not.
                PopTracker.trackEvent55(this.activityPageEntry)
            }
        }

        // 监听返回按钮点击
        backView?.setOnClickListener { handleBackViewClick() }
        customerServiceView?.setOnClickListener {
            RouteNavigator.navigate(DramaRouterPath.getCustomerServicePath(), null)
        }

        // The single-method rows only record the type, because they have no indicator. The
        // two-option rows below also swap the selected and unselected backgrounds.
        payWayOneAlipayCl?.setOnClickListener {
            selectedPayType = MemberGoods.PAY_TYPE_ALIPAY
        }
        payWayTwoAlipayCl?.setOnClickListener {
            selectedPayType = MemberGoods.PAY_TYPE_ALIPAY
            payWayTwoAlipaySelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_selected)
            payWayTwoWechatSelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_unselected)
        }
        payWayOneWechatCl?.setOnClickListener {
            selectedPayType = MemberGoods.PAY_TYPE_WECHAT
        }
        payWayTwoWechatCl?.setOnClickListener {
            selectedPayType = MemberGoods.PAY_TYPE_WECHAT
            payWayTwoAlipaySelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_unselected)
            payWayTwoWechatSelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_selected)
        }
        // The click is tracked even when no goods is selected; without a selection, nothing else
        // happens. memberType 1 goes through the experiment branches, and every other goods pays
        // directly.
        confirmTv?.setOnClickListener {
            PopTracker.trackGoodsClicked(this.activityPageEntry, selectedGoodsConfig)

            selectedGoodsConfig?.let { memberGoods ->
                if (memberGoods.memberType == 1) {
                    if (UserGroupTestManager.getInstance().isPayConfirmTestEnabled()) {
                        val protocolConfirmEnabled = UserGroupTestManager.getInstance().isProtocolConfirmEnabled()
                        if (protocolConfirmEnabled) {
                            // With protocol confirm on and the box unchecked, a tip dialog appears
                            // instead of payment; agreeing in it checks the box and then pays with
                            // the current selection.
                            if (isAgreeProtocol) {
                                onConfirmClick(selectedPayType, selectedGoodsConfig)
                            } else {
                                // The tip dialog is created once per fragment, but its runnables
                                // are reassigned on every confirm tap, so they always refer to the
                                // current state.
                                if (dramaPlayTipDialog == null) {
                                    activity?.let {
                                        dramaPlayTipDialog = DramaPlayTipDialog(it)
                                    }
                                }
                                dramaPlayTipDialog?.setCancelRunnable {
                                    PopTracker.trackPopButtonClick(
                                        this.activityPageEntry,
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    )
                                }
                                dramaPlayTipDialog?.setAgreeRunnable {
                                    PopTracker.trackPopButtonClick(
                                        this.activityPageEntry,
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    )
                                    isAgreeProtocol = true
                                    vProtocolSelect?.setBackgroundResource(R.drawable.drama_inner_buy_protocol_select)
                                    onConfirmClick(selectedPayType, selectedGoodsConfig)
                                }
                                PopTracker.trackPopShown(
                                    this.activityPageEntry,
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                )
                                dramaPlayTipDialog?.show()
                            }
                        } else {
                            // With the pay-confirm test on and protocol confirm off, the embedded
                            // dialog's second page is shown instead of starting payment.
                            dramaCustomer1Dialog?.showSecondPage(selectedGoodsConfig, activityPageEntry)
                        }
                    } else {
                        onConfirmClick(selectedPayType, selectedGoodsConfig)
                    }
                } else {
                    onConfirmClick(selectedPayType, selectedGoodsConfig)
                }
            }

        }
        // This is the same view as customerServiceView, so this listener replaces the one set
        // above, and taps go to navigateToReward.
        view.findViewById<View>(R.id.customer_service_view).setOnClickListener {
            DramaRouterPath.navigateToReward(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        blurHelper = BlurImageCache(8f, 0.8f)
        // Both requests answer through carouselDramasCallback and goodsListCallback, which in turn
        // build the pager and the goods grid.
        presenter.requestCarouselDramas()
        presenter.requestGoodsList()
        startConfirmBtnAnimator()

        activity?.let { activity ->
            dramaCustomer1Dialog?.showFirstPage(activity) {
                onConfirmClick(selectedPayType, selectedGoodsConfig)
            }
        }
        setUpUserCommentRecyclerView()
        launchStatsStore.markTodayShown()
    }

    /**
     * 处理返回按钮点击事件
     * 根据用户行为和状态决定是显示停留弹窗还是直接关闭页面
     */
    private fun handleBackViewClick() {
        // 命中停留弹窗实验, 并且没有显示过弹窗, 不是支付成功
        if (UserGroupTestManager.getInstance().isStayDialogEnabled() &&
            !isHadShowStayDialog &&
            !isPaySuccess
        ) {
            // The flag is set before showing, so a second back tap skips the dialog and goes
            // straight to onCloseCallback(false).
            isHadShowStayDialog = true
            showStayDialog()
            return
        }
        onCloseCallback(false)
    }

    /**
     * Handles the payment result. It cancels any pending resume check and hides the pay loading in
     * every case. A success closes other dialogs and shows the success dialog. A failure shows
     * value, or a default message when value is empty, and may offer the play-stay dialog.
     */
    override fun orderWithCommodityCallback(success: Boolean, value: String?) {
        // 移除支付结果延迟检查
        onResumesCheckPayRunnable?.let {
            MainThread.removeCallback(it)
        }

        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        hidePayLoading()

        var payChannel = ""
        // 说明支付成功
        if (success) {
            // Setting this first stops either back path from offering the stay dialog after
            // success; closing the success dialog later calls onCloseCallback(true).
            isPaySuccess = true
            // 如果试玩弹窗正在显示，关闭试玩弹窗
            dramaInnerPlayStayDialog?.let {
                if (it.isShowing) {
                    it.dismissNoAnimation()
                }
            }
            // 关闭停留弹窗
            hideStayDialog()
            showPaySuccessDialog()
            payChannel = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            if (TextUtils.isEmpty(value)) {
                DeniedNotifier.showMessage(
                    context,
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
                payChannel = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                DeniedNotifier.showMessage(context, value)
                payChannel = value ?: ""
            }
            // The play-stay dialog needs the experiment, isNewUser, and a memberType 1 selection
            // at the time of the failure.
            if (UserGroupTestManager.getInstance().isPlayStayDialogEnabled() && isNewUser) {
                val data = selectedGoodsConfig
                if (data != null && data.memberType == 1) {
                    // The dialog and the ad controller are created together only here, once per
                    // fragment, so showDramaA has a controller only after this branch has run.
                    if (dramaInnerPlayStayDialog == null) {
                        activity?.let {
                            dramaInnerPlayStayDialog = DramaInnerPlayStayDialog(it)
                        }
                        initDramaA()
                    }

                    // The dialog's open-now price comes from the first memberType 1 goods in the
                    // list, falling back to the first goods. For example, a list [memberType 2,
                    // memberType 1] uses the second entry.
                    var goodsData: MemberGoods? = null
                    for (good in mGoodsList) {
                        if (good.memberType == 1) {
                            goodsData = good
                            break
                        }
                    }
                    if (goodsData == null && mGoodsList.isNotEmpty()) {
                        goodsData = mGoodsList[0]
                    }

                    goodsData?.let { goods ->
                        dramaInnerPlayStayDialog!!.setOpenNowPrice(
                            if (TextUtils.isEmpty(goods.firstPrice)) {
                                goods.unitPrice
                            } else {
                                goods.firstPrice
                            } ?: ""
                        )
                    }

                    // The button text, by contrast, uses the price of the selected goods,
                    // firstPrice before unitPrice.
                    val openNowPrice = if (TextUtils.isEmpty(data.firstPrice)) {
                        data.unitPrice
                    } else {
                        data.firstPrice
                    } ?: ""
                    dramaInnerPlayStayDialog?.setOnCloseCallback {
                        PopTracker.trackPopButtonClick(
                            this.activityPageEntry,
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                    }
                    dramaInnerPlayStayDialog?.setOnPayCallback {
                        PopTracker.trackPopButtonClick(
                            this.activityPageEntry,
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                        // Paying from this dialog always uses PAY_TYPE_ALIPAY, whatever
                        // selectedPayType is, and goes through the usual isPaying guard.
                        onConfirmClick(MemberGoods.PAY_TYPE_ALIPAY, selectedGoodsConfig)
                    }
                    dramaInnerPlayStayDialog?.setOnLookGGUseCallback {
                        PopTracker.trackPopButtonClick(
                            this.activityPageEntry,
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                        // The loading dialog with its dot animation appears first, then the ad is
                        // requested; the ad callbacks hide it again.
                        showLoadingWithAni()
                        showDramaA()
                    }
                    dramaInnerPlayStayDialog?.setOnShowCallback {
                        PopTracker.trackPopShown(
                            this.activityPageEntry,
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                    }
                    dramaInnerPlayStayDialog?.setButtonDesc(
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ) + openNowPrice
                    )
                    dramaInnerPlayStayDialog?.show()
                }
            }
        }
        // Cleared after both branches, so a retry from any dialog opened above can pass the
        // compareAndSet in onConfirmClick.
        isPaying.set(false)

        PopTracker.trackGoodsWithSupplier(
            this.activityPageEntry,
            selectedGoodsConfig,
            payChannel
        )
    }

    override fun newBasePresenter(): DramaInnerBuyPresenter {
        // The presenter gets this view in its constructor and is also attached through attachView
        // before it is returned.
        return DramaInnerBuyPresenter(this).apply {
            attachView(this@DramaInnerBuyFragmentB)
        }
    }

    /**
     * 设置轮播视频列表
     */
    private fun setUpViewPager() {
        // Does nothing while the view is absent. The adapter reads mDramaItemList live, so the
        // list must already be filled when this runs.
        viewPager?.let { viewPager2 ->
            viewPager2.offscreenPageLimit = 1
            // The first child of a ViewPager2 is its internal RecyclerView. Padding of 92 dp on
            // each side with clipToPadding false lets neighbouring pages show at the edges, and
            // offscreenPageLimit 1 keeps those neighbours bound.
            val recyclerView = viewPager2.getChildAt(0) as RecyclerView
            val padding = DimenResolver.resolve(R.dimen.gz_dp_92)
            recyclerView.setPadding(
                padding,
                0,
                padding,
                0
            ); // 内容侧边间距
            recyclerView.clipToPadding = false; // 不裁剪padding
            viewPagerRecyclerView = recyclerView
            viewPager2.setPageTransformer(InnerBuyViewPagerTransformerB())
            viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // Any state other than dragging, including settling after a release, clears
                    // the flag; touchTimeMillis is updated only when a drag starts.
                    if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                        isDramaDragging = true
                        touchTimeMillis = System.currentTimeMillis()
                    } else {
                        isDramaDragging = false
                    }

                    val itemCount = viewPagerAdapter?.itemCount ?: 0
                    // For 6 or more items, landing on either of the first two or last two pages
                    // jumps without animation by itemCount - 4 pages. With 8 items, page 0 goes to
                    // 4, 1 goes to 5, 6 goes to 2 and 7 goes to 3. Shorter lists never jump.
                    if (state == ViewPager2.SCROLL_STATE_IDLE && itemCount >= 6) {
                        // 当当前页面停留在[itemCount -2]时，展示[2]
                        // 当当前页面停留在[itemCount -1]时，展示[3]
                        // 当当前页面停留在[0]时，展示[itemCount - 4]
                        // 当当前页面停留在[1]时，展示[itemCount - 3]
                        if (dramaCurPosition == 0) {
                            viewPager2.setCurrentItem(itemCount - 4, false)
                        } else if (dramaCurPosition == 1) {
                            viewPager2.setCurrentItem(itemCount - 3, false)
                        } else if (dramaCurPosition == itemCount - 2) {
                            viewPager2.setCurrentItem(2, false)
                        } else if (dramaCurPosition == itemCount - 1) {
                            viewPager2.setCurrentItem(3, false)
                        }
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // The previous holder's cover background is hidden and the new one's shown. On
                    // the first selection the lookup is posted until after layout, because the
                    // holder may not be attached yet.
                    val pre = dramaCurPosition
                    dramaCurPosition = position
                    val pagerRecyclerView: RecyclerView? = viewPagerRecyclerView
                    if (pagerRecyclerView != null) {
                        (pagerRecyclerView.findViewHolderForAdapterPosition(pre) as? InnerBuyDramaHolder)?.hideCoverBg()
                        if (isInitSelected) {
                            pagerRecyclerView.post {
                                val holder =
                                    pagerRecyclerView.findViewHolderForAdapterPosition(dramaCurPosition) as? InnerBuyDramaHolder
                                holder?.showCoverBg()
                            }
                        } else {
                            (pagerRecyclerView.findViewHolderForAdapterPosition(dramaCurPosition) as? InnerBuyDramaHolder)?.showCoverBg()
                        }
                    }

                    // Guards the index against the list size; the name label shows dramaCode, the
                    // description shows title, and the blurred page background is drawn from
                    // dramaUrl when it is not empty.
                    if (dramaCurPosition < mDramaItemList.size) {
                        val dramaItem: DramaItem? = mDramaItemList[dramaCurPosition]
                        dramaNameTv?.text = dramaItem?.dramaCode ?: ""
                        dramaDescTv?.text = dramaItem?.title ?: ""

                        dramaCoverBgIv?.let { coverBgIv ->
                            if (!TextUtils.isEmpty(dramaItem?.dramaUrl)) {
                                blurHelper?.applyCached(coverBgIv, dramaItem?.dramaUrl!!)
                            }
                        }
                    }

                    if (isInitSelected) {
                        isInitSelected = false
                    }
                }
            })

            viewPager2.adapter = object : RecyclerView.Adapter<InnerBuyDramaHolder>() {
                override fun getItemCount(): Int = mDramaItemList.size

                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): InnerBuyDramaHolder {
                    return LayoutInflater.from(parent.context)
                        .inflate(R.layout.gz_drama_inner_buy_drama_holder, parent, false)
                        .let { InnerBuyDramaHolder(it) }
                }

                override fun onBindViewHolder(
                    holder: InnerBuyDramaHolder,
                    position: Int
                ) {
                    // Positions past the list end bind null, which leaves the holder's views
                    // unchanged.
                    holder.onBind(if (position < mDramaItemList.size) mDramaItemList[position] else null)
                }
            }.also { viewPagerAdapter = it }
            // Jumps to the starting page without animation; onPageSelected runs for it and fills
            // the labels and background.
            viewPager2.setCurrentItem(dramaDefaultSelectedPosition, false)
        }
    }

    /**
     * 开启短内购停留弹窗
     */
    private fun showStayDialog() {
        // The dialog is built once; with no activity, nothing is built and nothing is shown. Its
        // price comes from the first memberType 1 goods, falling back to the first goods, and its
        // pay button pays for that goods, not the current selection, always with PAY_TYPE_ALIPAY.
        if (stayDialog == null) {
            activity?.let {
                stayDialog = DramaInnerBuyStayDialog(it)

                var goodsData: MemberGoods? = null
                for (good in mGoodsList) {
                    if (good.memberType == 1) {
                        goodsData = good
                        break
                    }
                }
                if (goodsData == null && mGoodsList.isNotEmpty()) {
                    goodsData = mGoodsList[0]
                }

                goodsData?.let { goods ->
                    stayDialog!!.setOpenNowPrice(
                        if (TextUtils.isEmpty(goods.firstPrice)) {
                            goods.unitPrice
                        } else {
                            goods.firstPrice
                        } ?: ""
                    )
                }

                stayDialog!!.setOnPayCallback {
                    PopTracker.trackPopButtonClick(
                        this.activityPageEntry,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    goodsData?.let { goods -> onConfirmClick(MemberGoods.PAY_TYPE_ALIPAY, goods) }
                }
                // Leaving closes the page without payment, while the close button only tracks the
                // event and keeps the page open.
                stayDialog!!.setOnLeaveCallback {
                    PopTracker.trackPopButtonClick(
                        this.activityPageEntry,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    onCloseCallback(false)
                }
                stayDialog!!.setOnCloseCallback {
                    PopTracker.trackPopButtonClick(
                        this.activityPageEntry,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                }
                stayDialog!!.setOnShowCallback {
                    PopTracker.trackPopShown(
                        this.activityPageEntry,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                }
            }
        }

        // Later calls reuse the dialog built first, with the price and goods captured at that
        // time.
        stayDialog?.show()
    }

    /**
     * 关闭短内购停留弹窗
     */
    private fun hideStayDialog() {
        stayDialog?.dismiss()
    }

    /**
     * 显示支付成功弹窗
     */
    private fun showPaySuccessDialog() {
        // Built once, with its close action ending the page with isPay true; with no activity,
        // nothing is shown.
        if (paySuccessDialog == null) {
            activity?.let {
                paySuccessDialog = DramaPaySuccessDialog(it)
                paySuccessDialog!!.setCloseRunnable { onCloseCallback(true) }
            }
        }

        paySuccessDialog?.show()
    }

    private fun onCloseCallback(isPay: Boolean) {
        // The close event is tracked before mInnerBuyCallback is told; isPay is true only after
        // the success dialog closes or the ad completes.
        PopTracker.trackPageOpen51(this.activityPageEntry)
        mInnerBuyCallback?.onClose(this, isPay)
    }

    /**
     * 商品列表选项
     */
    private fun setUpGoodsRecyclerView() {
        // The goods grid has three columns with 12 dp spacing and never scrolls vertically, so all
        // items are laid out at once.
        goodsRecyclerView?.let { goodsRecycler ->
            goodsRecycler.layoutManager = object : GridLayoutManager(goodsRecycler.context, 3) {
                override fun canScrollVertically(): Boolean = false
            }
            goodsRecycler.addItemDecoration(
                GridSpaceItemDecoration2(
                    3,
                    DimenResolver.resolve(R.dimen.gz_dp_12),
                    DimenResolver.resolve(R.dimen.gz_dp_12)
                )
            )
            goodsRecycler.adapter = object : RecyclerView.Adapter<InnerBuyGoodsHolder>() {
                override fun getItemCount(): Int {
                    return mGoodsList.size
                }

                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): InnerBuyGoodsHolder {
                    return LayoutInflater.from(parent.context)
                        .inflate(R.layout.gz_drama_inner_buy_goods_holder_b, parent, false)
                        .let(::InnerBuyGoodsHolder)
                }

                // Countdowns start when a holder is attached and stop when it is detached, so only
                // items on screen run a per-second timer.
                override fun onViewAttachedToWindow(holder: InnerBuyGoodsHolder) {
                    super.onViewAttachedToWindow(holder)
                    holder.onViewAttachedToWindow()

                }

                override fun onViewDetachedFromWindow(holder: InnerBuyGoodsHolder) {
                    super.onViewDetachedFromWindow(holder)
                    holder.onViewDetachedFromWindow()
                }

                override fun onBindViewHolder(holder: InnerBuyGoodsHolder, position: Int) {
                    // The listener is rebuilt on every bind with the bound position. For example,
                    // tapping item 2 after item 0 selects holder 2, calls goodsSelectedCallback
                    // with the item at position 2, unselects holder 0 and stores 2.
                    holder.itemView.setOnClickListener {
                        holder.setSelected(true)
                        goodsSelectedCallback(mGoodsList[position])
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mGoodsSelectedPosition
                        if (mGoodsSelectedPosition >= 0 && mGoodsSelectedPosition != position) {
                            (goodsRecycler.findViewHolderForAdapterPosition(mGoodsSelectedPosition) as? InnerBuyGoodsHolder)?.setSelected(
                                false
                            )
                        }
                        mGoodsSelectedPosition = holder.bindingAdapterPosition
                    }
                    holder.onBind(mGoodsList[position])
                    // Both lines assign an empty lambda, so the countdown text sent by the holder
                    // has no effect here.
                    if (UserGroupTestManager.getInstance().isStayDialogEnabled() && position == 0) {
                        holder.expireTimeCallback = { }
                    }
                    holder.expireTimeCallback = { }
                }
            }.also { goodsAdapter = it }
        }
    }

    /**
     * 设置用户评论列表
     */
    private fun setUpUserCommentRecyclerView() {
        // The timestamp is yesterday's date, from Calendar moved back one day and formatted with a
        // decoded pattern; each entry appends a decoded suffix to it.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -1)
        val time =
            SimpleDateFormat(StringDecoder.decode(byteArrayOf(), byteArrayOf()), Locale.getDefault())
                .format(calendar.time)

        mCommentList.clear()
        // The three entries are built locally, each from an avatar drawable and decoded name and
        // comment text; no request is made for them.
        mCommentList.add(
            InnerBuyCommentBean(
                R.drawable.drama_inner_buy_user_head_1,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                "${time}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
            )
        )
        mCommentList.add(
            InnerBuyCommentBean(
                R.drawable.drama_inner_buy_user_head_2,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                "${time}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
            )
        )
        mCommentList.add(
            InnerBuyCommentBean(
                R.drawable.drama_inner_buy_user_head_3,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                "${time}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
            )
        )
        // A non-scrolling vertical list with 1 dp dividers inset 16 dp on both sides, in a color
        // parsed from a decoded string.
        userCommentRecyclerView?.let { recyclerView ->
            recyclerView.layoutManager = object : LinearLayoutManager(recyclerView.context) {
                override fun canScrollVertically(): Boolean = false
            }
            recyclerView.addItemDecoration(
                RecycleViewDivider(
                    recyclerView.context,
                    LinearLayoutManager.VERTICAL,
                    DisplayHelper.dp2px(1f),
                    DisplayHelper.dp2px(16f),
                    DisplayHelper.dp2px(16f),
                    Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                )
            )
            recyclerView.adapter = object : RecyclerView.Adapter<InnerBuyCommentHolder>() {
                override fun getItemCount(): Int {
                    return mCommentList.size
                }

                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): InnerBuyCommentHolder {
                    return LayoutInflater.from(parent.context)
                        .inflate(R.layout.gz_drama_inner_buy_user_comment_holder, parent, false)
                        .let(::InnerBuyCommentHolder)
                }

                override fun onBindViewHolder(holder: InnerBuyCommentHolder, position: Int) {
                    holder.onBind(mCommentList[position])
                }
            }.also { commentAdapter = it }
        }
    }


    /**
     * Reschedules itself every 300 ms, adding a dot or resetting the text once it contains a
     * decoded substring, and calling show on each tick. It stops only when loadingV2DialogHandler
     * is cleared by showLoading or hideLoading.
     */
    private fun loadingV2DialogTitle() {
        loadingV2DialogHandler.postDelayed({
            if (loadingV2DialogTitleNew.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                loadingV2DialogTitleNew = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                loadingV2DialogTitleNew = loadingV2DialogTitleNew.plus(".")
            }
            loadingV2Dialog.setHint(loadingV2DialogTitleNew)
            loadingV2Dialog.show()
            loadingV2DialogTitle()
        }, 300)
    }

    /**
     * The same loop for the pay dialog, using showDesc; hidePayLoading and onDestroy end it by
     * clearing its handler.
     */
    private fun loadingPayV2DialogTitle() {
        loadingPayV2DialogHandler.postDelayed({
            if (loadingV2PayDialogTitleNew.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                loadingV2PayDialogTitleNew = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                loadingV2PayDialogTitleNew = loadingV2PayDialogTitleNew.plus(".")
            }
            loadingPayV2Dialog.showDesc(loadingV2PayDialogTitleNew)
            loadingPayV2Dialog.show()
            loadingPayV2DialogTitle()
        }, 300)
    }

    /**
     * Sets the starting text and starts the dot loop; the dialog first becomes visible on the
     * loop's first tick, 300 ms later. Exceptions are swallowed.
     */
    private fun showLoadingWithAni() {
        try {
            loadingV2DialogTitleNew = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            loadingV2Dialog.setHint(loadingV2DialogTitleNew)
            loadingV2DialogTitle()
        } catch (e: Exception) {
        }
    }

    private fun showLoading(hint: String) {
        try {
            // Clearing first cancels both an earlier delayed show and a running dot loop on this
            // handler before the new show is scheduled 300 ms out.
            loadingV2DialogHandler.removeCallbacksAndMessages(null)
            loadingV2DialogHandler.postDelayed({
                loadingV2Dialog.setHint(hint)
                loadingV2Dialog.show()
            }, 300L)
        } catch (e: Exception) {
        }
    }

    private fun hideLoading() {
        try {
            // Clearing the handler before dismissing stops a pending show or dot tick from
            // reopening the dialog.
            loadingV2DialogHandler.removeCallbacksAndMessages(null)
            loadingV2Dialog.setHint("")
            loadingV2Dialog.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * The dialog appears at 300 ms and the hide fires at 1000 ms, so the message is visible for
     * about 700 ms; a newer call replaces the pending hide.
     */
    private fun showLoadingAutoHide(hint: String) {
        this.showLoading(hint)
        loadingV2DialogNoADHandler.removeCallbacksAndMessages(null)
        loadingV2DialogNoADHandler.postDelayed({
            hideLoading()
        }, 1000)
    }

    private fun showLoadingPayWithAni() {
        try {
            loadingV2PayDialogTitleNew = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            loadingPayV2Dialog.showDesc(loadingV2PayDialogTitleNew)
            loadingPayV2DialogTitle()
        } catch (e: Exception) {
        }
    }

    private fun hidePayLoading() {
        loadingPayV2DialogHandler.removeCallbacksAndMessages(null)
        loadingPayV2Dialog.dismiss()
    }

    private fun showPayLoading() {
        // The pay loading always starts with the dot animation; it stays visible until
        // hidePayLoading runs from orderWithCommodityCallback.
        showLoadingPayWithAni()
    }

    /**
     * 开启按钮动画
     */
    private fun startConfirmBtnAnimator() {
        // The button is scaled to 1.05 around its center over 300 ms and back in reverse, forever,
        // so one pulse lasts 600 ms. The animation is created once and restarted from the
        // beginning if it was already running.
        confirmTv?.let { confirmTv ->
            // 按钮的循环缩放动画
            if (confirmTv.animation == null) {
                confirmTv.animation =
                    ScaleAnimation(
                        1f,
                        1.05f,
                        1f,
                        1.05f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f
                    )
                confirmTv.animation.duration = 300L
                confirmTv.animation.repeatMode = Animation.REVERSE
                confirmTv.animation.repeatCount = Animation.INFINITE
            }
            if (confirmTv.animation.hasStarted()) {
                confirmTv.animation.cancel()
            }
            confirmTv.animation.start()
        }
    }

    private fun startDramaLoop() {
        // Any earlier loop is disposed before a new one starts. It ticks every 3000 ms on the main
        // thread and skips a tick while dragging or within 3000 ms of a drag start. For example, a
        // drag at 10000 ms makes a tick at 12000 skip, while a tick at 15000 advances.
        dramaLooper?.dispose()
        dramaLooper = Observable.interval(3000L, 3000L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (isDramaDragging || (touchTimeMillis > 0L && System.currentTimeMillis() - touchTimeMillis < 3000L)) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isDramaDragging + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (System.currentTimeMillis() - touchTimeMillis)
                    return@subscribe
                }
                // The loop never goes past the last index; once the animated scroll settles near
                // either end, the wrap-around jump in onPageScrollStateChanged brings the pager
                // back toward the middle. With 8 items, going from 5 to 6 ends in a jump to 2.
                val nextPos: Int = dramaCurPosition + 1
                if (nextPos < (viewPagerAdapter?.itemCount ?: 0)) {
                    viewPager?.setCurrentItem(nextPos, true)
                }
            }
    }

    private fun initDramaA() {
        // The ad parameters are built from the current activity and a decoded slot name; this is
        // called only from the failed-payment path.
        dramaA = AdDisplayController(AdParams().also {
            it.setActivity(activity)
            it.setSlotName(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        })
    }

    private var dramaA: AdDisplayController? = null

    private fun showDramaA() {
        // Without a controller from initDramaA, nothing happens and the loading dialog started
        // before the call stays up.
        val tempAdDisplayController = dramaA ?: return
        tempAdDisplayController.setListener(object : AdListenerAdapter() {
            // When the ad completes, the loading dialog is hidden, the controller's show is
            // called, and the page closes with isPay true.
            override fun onAdComplete() {
                super.onAdComplete()
                hideLoading()
                tempAdDisplayController.show(activity)
                onCloseCallback(true)
            }

            override fun onAdStart() {
                super.onAdStart()
            }

            override fun onAdError(extra: String?) {
                super.onAdError(extra)
                // On error, a short message is shown through showLoadingAutoHide, and the page
                // stays open.
                hideLoading()
                showLoadingAutoHide(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }

            override fun onAdSkip() {
                super.onAdSkip()
            }
        })

        tempAdDisplayController.showWithDefaultTimeout()
    }

    class InnerBuyCommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val userHeadIv by lazy { itemView.findViewById<ImageView>(R.id.user_head_iv) }
        private val userNameTv by lazy { itemView.findViewById<TextView>(R.id.user_name_tv) }
        private val userCommentTv by lazy { itemView.findViewById<TextView>(R.id.user_comment_tv) }
        private val timeTv by lazy { itemView.findViewById<TextView>(R.id.time_tv) }

        /**
         * The views are looked up lazily on first bind and reused for later binds.
         */
        fun onBind(bean: InnerBuyCommentBean) {
            userHeadIv?.setImageResource(bean.headResId)
            userNameTv?.text = bean.name
            userCommentTv?.text = bean.comment
            timeTv?.text = bean.time
        }
    }

    class InnerBuyGoodsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Receives the formatted countdown on every tick while either stay experiment is on, and a
         * decoded text once time runs out.
         */
        var expireTimeCallback: ((String) -> Unit)? = null
        private var mBean: MemberGoods? = null
        /**
         * Holds the running countdown; stopTimber disposes it when the view is detached or the
         * offer has already ended.
         */
        private var timberDisposable: Disposable? = null

        private val goodsTagTv by lazy { itemView.findViewById<TextView>(R.id.goods_tag_tv) }
        private val itemBgCl by lazy { itemView.findViewById<ConstraintLayout>(R.id.item_bg_cl) }
        private val goodsNameTv by lazy { itemView.findViewById<TextView>(R.id.goods_name_tv) }
        private val goodsPriceTv by lazy { itemView.findViewById<TextView>(R.id.goods_price_tv) }
        private val goodsOriginPriceTv by lazy { itemView.findViewById<TextView>(R.id.goods_origin_price_tv) }
        private val goodsPriceSignTv by lazy { itemView.findViewById<TextView>(R.id.goods_price_sign_tv) }

        /**
         * Both colors are parsed from decoded strings once per holder; setSelected switches
         * between them.
         */
        private val originPriceSelectedColor =
            Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        private val originPriceUnSelectedColor =
            Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        /**
         * 根据商品自身的过期时间开启倒计时，过期后展示原价
         */
        private fun checkExpireTimber() {
            // A missing expireTime counts as 0, which is always in the past, so it is treated as
            // expired. Expired goods show originPrice struck through, or a decoded text without
            // strike-through when originPrice is empty.
            if ((mBean?.expireTime ?: 0L) <= System.currentTimeMillis()) {
                stopTimber()
                if (TextUtils.isEmpty(mBean?.originPrice)) {
                    goodsOriginPriceTv?.let {
                        it.paint.flags = 0
                        it.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    }
                } else {
                    goodsOriginPriceTv?.let {
                        it.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                        it.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mBean!!.originPrice
                    }
                }
            } else {
                startTimber(mBean?.expireTime ?: 0L)
            }
        }

        /**
         * 会员商品使用本地保存的过期时间倒计时，剩余不足10分钟时重置
         */
        private fun checkExpireTimber2() {
            // memberType 1 counts down to the expiry stored in AppUsageStore. If 600000 ms (10
            // minutes) or less remain, the expiry is reset and read again before the timer starts.
            // For example, a stored expiry 5 minutes away is reset. Other goods show the same
            // price text as an expired offer.
            if (mBean?.memberType == 1) {
                val launchStatsStore = AppUsageStore
                var expireTime = launchStatsStore.getOfferExpireTime()
                if (expireTime - System.currentTimeMillis() <= 600000L) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    launchStatsStore.resetOfferExpireTime()
                    expireTime = launchStatsStore.getOfferExpireTime()
                }
                startTimber(expireTime)
            } else {
                stopTimber()
                if (TextUtils.isEmpty(mBean?.originPrice)) {
                    goodsOriginPriceTv?.let {
                        it.paint.flags = 0
                        it.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    }
                } else {
                    goodsOriginPriceTv?.let {
                        it.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                        it.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mBean!!.originPrice
                    }
                }
            }
        }

        @SuppressLint("")
        private fun startTimber(expireTime: Long) {
            var day = 0L
            var hour = 0L
            var minute = 0L
            var second = 0L
            // The first tick comes one second after subscribing. Days are computed but not shown.
            // For example, remain 90061000 ms gives day 1, hour 1, minute 1 and second 1, which
            // displays as 01:01:01.
            timberDisposable = Observable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val remain = expireTime - System.currentTimeMillis()
                    if (remain > 0L) {
                        day = remain / 86400000
                        hour = remain / 3600000 - day * 24
                        minute = remain / 60000 - day * 24 * 60 - hour * 60
                        second = remain / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60
                        val time = StringBuilder()
                            .append(if (hour < 10L) "0$hour" else hour.toString()).append(':')
                            .append(if (minute < 10L) "0$minute" else minute.toString()).append(':')
                            .append(if (second < 10L) "0$second" else second.toString())
                            .toString()
                        goodsOriginPriceTv?.let { tv ->
                            tv.paint.flags = 0
                            tv.text = time
                        }
                        // The callback gets the same text the label shows, but only while one of
                        // the two stay experiments is on.
                        if (UserGroupTestManager.getInstance().isStayDialogEnabled()) {
                            expireTimeCallback?.invoke(time)
                        } else if (UserGroupTestManager.getInstance().isPlayStayDialogEnabled()) {
                            expireTimeCallback?.invoke(time)
                        }
                    } else {
                        goodsOriginPriceTv?.let { tv ->
                            tv.paint.flags = 0
                            tv.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        }
                        if (UserGroupTestManager.getInstance().isStayDialogEnabled()) {
                            expireTimeCallback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        } else if (UserGroupTestManager.getInstance().isPlayStayDialogEnabled()) {
                            expireTimeCallback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        }
                        // Once time runs out, the label switches to a decoded text without
                        // strike-through and the subscription disposes itself.
                        timberDisposable?.dispose()
                    }
                }
        }

        private fun stopTimber() {
            timberDisposable?.dispose()
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        fun onBind(mBean: MemberGoods) {
            this.mBean = mBean
            if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == mBean.icon) {
                goodsTagTv?.setCompoundDrawablesWithIntrinsicBounds(
                    itemView.context.getDrawable(R.drawable.drama_inner_buy_hot), null, null, null
                )
            } else {
                goodsTagTv?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            if (TextUtils.isEmpty(mBean.tagText)) {
                goodsTagTv?.visibility = View.GONE
            } else {
                goodsTagTv?.text = mBean.tagText
                goodsTagTv?.visibility = View.VISIBLE
            }
            goodsPriceSignTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // showName wins when not empty, otherwise goodsName. The price follows the same
            // firstPrice-then-unitPrice rule as the confirm button, then gets the style from
            // TextStyler.
            goodsNameTv?.text = if (!TextUtils.isEmpty(mBean.showName)) mBean.showName else mBean.goodsName
            goodsPriceTv?.text = if (!TextUtils.isEmpty(mBean.firstPrice)) {
                mBean.firstPrice
            } else {
                mBean.unitPrice
            } ?: ""
            TextStyler.applyStyle(
                goodsPriceTv,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }

        fun onViewAttachedToWindow() {
            // The stay-dialog experiment selects the stored-expiry countdown; otherwise each
            // goods' own expireTime is used.
            if (UserGroupTestManager.getInstance().isStayDialogEnabled()) {
                checkExpireTimber2()
            } else {
                checkExpireTimber()
            }
        }

        fun onViewDetachedFromWindow() {
            stopTimber()
        }

        /**
         * Switches the item background and the original-price color together, so the countdown and
         * struck price also follow the selection.
         */
        fun setSelected(select: Boolean) {
            if (select) {
                itemBgCl?.setBackgroundResource(R.drawable.drama_inner_buy_goods_selected_bg_b)
                goodsOriginPriceTv?.setTextColor(originPriceSelectedColor)
            } else {
                itemBgCl?.setBackgroundResource(R.drawable.drama_inner_buy_goods_unselected_bg_b)
                goodsOriginPriceTv?.setTextColor(originPriceUnSelectedColor)
            }
        }
    }

    /**
     * Declared inner because binding uses the fragment's blurHelper to load a blurred cover.
     */
    inner class InnerBuyDramaHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val playCountTv by lazy { itemView.findViewById<TextView>(R.id.play_count_tv) }
        private val coverRiv by lazy { itemView.findViewById<RoundImageView>(R.id.cover_riv) }
        private val coverBgV by lazy { itemView.findViewById<View>(R.id.cover_bg_v) }

        fun hideCoverBg() {
            coverBgV?.visibility = View.INVISIBLE
        }

        /**
         * A null item leaves the views unchanged; a non-null item loads its cover only when
         * dramaUrl is not empty, and always sets the formatted play count from heatNum.
         */
        fun onBind(item: DramaItem?) {
            if (item != null) {
                val url = item.dramaUrl
                if (!TextUtils.isEmpty(url)) {
                    coverRiv?.let { riv ->
                        blurHelper?.loadBlurred(itemView.context, riv, url)
                    }
                }
                playCountTv?.text = NumberUtils.formatPlayCount(item.heatNum)
            }
        }

        fun showCoverBg() {
            coverBgV?.visibility = View.VISIBLE
        }
    }

}
