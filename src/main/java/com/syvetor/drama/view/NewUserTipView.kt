/*
 * Shows a full-screen guide that offers a carousel of recommended dramas to a new user and sends a
 * choice either to an ad display or straight to playback. setListener starts the load when nothing
 * is loaded yet. requestData fetches the recommendation configs, then the matching dramas by id,
 * and onDataLoaded builds the ViewPager2 carousel, adjusts the button margin, notifies the host
 * and starts the optional countdown. A page click, the main button and countdown expiry all run
 * the same chain: requestAd decides between showDrama and goToWatch. The code shares
 * currentPosition and the two index-aligned lists dramaItems and dramaList, with dramaAShown
 * gating ad display and two disposables released on detach.
 */
package com.syvetor.drama.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.base.dialog.CoverPageLoadingDialog
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.widget.RoundImageView
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.play.DramaPlayActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmOverloads
import unnamed.AdDisplayController
import unnamed.AdParams
import unnamed.UserInfo2.ConfigInfo
import unnamed.DimenResolver
import unnamed.DramaItem
import unnamed.DramaTrackUtils
import unnamed.MediaLoader
import unnamed.SensorsTracker
import unnamed.StringDecoder

/**
 * 新用户推剧引导view
 */
class NewUserTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleRes: Int = 0) :
    FrameLayout(context, attrs, defStyleRes) {

    /**
     * Internal bridges that let other code in the module reach this view's private members and
     * methods; each one only forwards to the given instance.
     */
    companion object{
        @JvmField
        val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        internal fun resetStateOf(tipView: NewUserTipView) = tipView.resetAdShowState()

        internal fun getActivityOf(tipView: NewUserTipView): Activity? = tipView.getActivity()

        internal fun checkShowToastOf(tipView: NewUserTipView) = tipView.checkShowToast()

        internal fun getFreeGetTvOf(tipView: NewUserTipView): TextView? = tipView.getFreeGetTv()

        internal fun getDramaList(tipView: NewUserTipView): MutableList<DramaItem?> = tipView.dramaList

        internal fun getDramaItems(tipView: NewUserTipView): List<ConfigInfo.RecommendDrama> =
            tipView.dramaItems

        internal fun onDataLoadedOf(
            tipView: NewUserTipView,
            type: Int,
            list: List<ConfigInfo.RecommendDrama>
        ) = tipView.onDataLoaded(type, list)
    }

    /**
     * Lazy lookups like this resolve on first read, which happens inside init after rootView is
     * assigned; an earlier read would hit the uninitialized lateinit and throw.
     */
    private val tipRootLazy: ViewGroup? by lazy {
        rootView.findViewById<ViewGroup>(R.id.tip_root_cl)
    }

    /**
     * Read only by refreshTimeOutButton; init sets it from the cached withdraw-guide code, so it
     * is true only when that code is 1004.
     */
    fun setTimeOutEnabled(enabled: Boolean) {
        this.timeOutEnabled = enabled
    }

    /**
     * Waits for the drama source type. For type 1 with a drama loaded at currentPosition it opens
     * DramaPlayActivity and reports true to the listener. For type 1 with no drama at that
     * position it reports false. Any other type calls onTipClosed and reports false. In every case
     * the navigation bar is set back to white when the context is an Activity.
     */
    fun goToWatch() {
        DataCenter.instance.getDramaSourceType { dramaSourceType ->
            var canNotify = true
            if (dramaSourceType==1){
                if (currentPosition <dramaList.size) {
                    val gzdpDrama = dramaList[currentPosition]?.gzdpDrama
                    // A null entry or a missing gzdpDrama yields id 0, which is passed on as the
                    // string "0".
                    val dramaId = gzdpDrama?.id ?: 0L
                    // The position passed on is 1-based, so the first page (index 0) is sent as 1.
                    DramaPlayActivity.openDramaPlay(dramaId.toString(), StringDecoder.decode(byteArrayOf(), byteArrayOf()), currentPosition+1,"", context)
                }else{
                    canNotify=false
                }
            }else{
                listener?.onTipClosed()
                canNotify = false
            }
            // Undoes the black navigation bar set in init.
            if (context is Activity) {
                BarUtils.setNavBarColor(
                    context as Activity,
                    ContextCompat.getColor(this.context, R.color.color_ffffff)
                )
            }
            notifyListener(canNotify)
        }

    }

    /**
     * Only forwards the flag to the listener; the view's own visibility is left to the host.
     */
    fun setNewUserTipVisible(visible: Boolean) = notifyListener(visible)

    /**
     * Does nothing while no listener is set.
     */
    fun notifyListener(canShow: Boolean) {
        listener?.let {
            it.onTipStateChanged(this, canShow)
        }
    }

    /**
     * Assigned first in init. With attachToRoot true, inflate returns this view itself, so every
     * lazy lookup searches the inflated children through it.
     */
    private lateinit var rootView: View
    private var listener: Listener2? = null

    private val viewPagerLazy: ViewPager2? by lazy {
        rootView.findViewById<ViewPager2>(R.id.view_pager)
    }

    private val freeGetBtnLazy: View? by lazy {
        rootView.findViewById<View>(R.id.free_get_btn_cl)
    }
    private val freeGetTvLazy: TextView? by lazy {
        rootView.findViewById<TextView>(R.id.free_get_tv)
    }
    private val titleCl1Lazy: TextView? by lazy {
        rootView.findViewById<TextView>(R.id.drama_new_user_tip_title_cl1)
    }

    private val videoIconLazy: ImageView? by lazy {
        rootView.findViewById<ImageView>(R.id.video_icon_iv)
    }
    private val titleClLazy: ViewGroup? by lazy {
        rootView.findViewById<ViewGroup>(R.id.drama_new_user_tip_title_cl)
    }

    private val timeOutTvLazy: TextView? by lazy {
        rootView.findViewById<TextView>(R.id.free_get_btn_time_out_tv)
    }

    /**
     * Holds the one-second ticker from startCountDown; a button click, a page click, expiry and
     * detach all dispose it through cancelCountDown.
     */
    private var countDownDisposable: Disposable? = null

    /**
     * Recommendation configs from the server; their count is the adapter's item count, and their
     * order defines page indices.
     */
    private val dramaItems = mutableListOf<ConfigInfo.RecommendDrama>()

    /**
     * Dramas fetched for the ids of dramaItems, in the same index order, but possibly shorter or
     * holding nulls, so every read checks the index against size first.
     */
    private val dramaList = mutableListOf<DramaItem?>()

    // 默认选中位置
    private var initialPosition = 1

    /**
     * Set by compareAndSet in showDrama so that only one ad display starts at a time;
     * resetAdShowState clears it after an error or a successful video show.
     */
    private var dramaAShown = AtomicBoolean(false)

    /**
     * Starts true so the first onPageSelected, fired by setCurrentItem during setup, is not
     * tracked as a user click; that first call clears it.
     */
    private var pageSwitchLocked=true

    /**
     * Enables the auto-play countdown button in refreshTimeOutButton.
     */
    private var timeOutEnabled: Boolean = false

    /**
     * Order matters here: the layout must be inflated before any lazy view is read, and the
     * callbacks below may run later once DataCenter answers.
     */
    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.gz_drama_new_user_tip, this, true)

        getFreeGetTv()?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        getTitleTv()?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // 拦截点击，避免穿透到下层
        getTipRootCl()?.setOnClickListener {
        }
        // For source type 1 the button text is set only after the cached withdraw guide answers;
        // any other type sets it right away.
        DataCenter.instance.getDramaSourceType {
            if (it==1){
                DataCenter.instance.getCachedWithdrawGuide {
                    getFreeGetTv()?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
            }else{
                getFreeGetTv()?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
        }
        // Code 1004 turns the countdown on and uses the second title background; any other code
        // turns it off and uses the default background.
        DataCenter.instance.getCachedWithdrawGuide {
            if (it == 1004) {
                setTimeOutEnabled(true)
                getTitleCl()?.setBackgroundResource(R.drawable.drama_new_user_tip_title_bg2)
            } else {
                setTimeOutEnabled(false)
                getTitleCl()?.setBackgroundResource(R.drawable.drama_new_user_tip_title_bg)
            }
        }
        // The video icon is visible only when requestAd reports true, that is, when the cached
        // code is 1002 or 1004.
        requestAd{
            if (it){
                getVideoIconIv()?.visibility = View.VISIBLE
            }else{
                getVideoIconIv()?.visibility = View.GONE
            }
        }

        // Main button: it stops the countdown, tells the host, tracks the click for the current
        // page, then either starts the ad flow or goes to watch.
        getFreeGetBtnCl()?.setOnClickListener{
            cancelCountDown()
            listener?.onItemClicked()
            // Null when the selected page has no fetched drama; the tracking calls still run with
            // null.
            val gzDrama = if (currentPosition<dramaList.size) dramaList[currentPosition] else null
            DramaTrackUtils.trackClick(gzDrama,StringDecoder.decode(byteArrayOf(), byteArrayOf()),currentPosition+1,"",
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            SensorsTracker.trackClick(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),gzDrama)
            requestAd{
                if (it){
                    showDrama()
                }else{
                    goToWatch()
                }
            }
        }

        // Black navigation bar while the guide is up; goToWatch restores white.
        if (context is Activity) {
            BarUtils.setNavBarColor(
                context,
                ContextCompat.getColor(context, R.color.color_000000)
            )
        }
    }

    private var adapter: RecyclerView.Adapter<NewUserTipHolder>? = null
    /**
     * ViewPager2's inner RecyclerView, captured in setUpViewPager and used to find page holders
     * when the selection changes.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * 0-based index of the selected page. onPageSelected and page clicks update it, and the
     * clicks, tracking and showDrama read it.
     */
    private var currentPosition = 0
    /**
     * Replaced with a new controller on each pass through showDrama.
     */
    private var adLoader: AdDisplayController? = null

    /**
     * Sets the button's top margin to 0 when no description text will appear, or to 20dp
     * otherwise. Text counts as present if any recommendation is non-empty, or, only for type 1,
     * if any fetched drama has a description. Example: type 1, all recommendations empty, one
     * drama with a description, so the margin is 20dp. With type 2 under the same data the margin
     * is 0.
     */
    private fun applyTopMargin(type: Int, list: List<ConfigInfo.RecommendDrama>) {
        var isNotHave = true
        for (item in list) {
            if (!TextUtils.isEmpty(item.recommendation)) {
                isNotHave = false
                break
            }
        }
        if (type==1&&isNotHave){
            var desc:String? = null
            // Stops at the first non-empty description; if none is found, desc ends up as the last
            // drama's empty or null description.
            for (item in dramaList) {
                desc = item?.gzdpDrama?.description
                if(!TextUtils.isEmpty(desc)){
                    break
                }
            }
            if(!TextUtils.isEmpty(desc)){
                isNotHave=false
            }
        }
        getFreeGetBtnCl()?.let { btn ->
            val lp = btn.layoutParams as ViewGroup.MarginLayoutParams
            if (isNotHave) {
                lp.topMargin=0
            }else{
                lp.topMargin = DimenResolver.getDimen(R.dimen.gz_dp_20)
            }
            // Reassigning layoutParams requests a new layout so the changed margin takes effect.
            btn.layoutParams= lp
        }
    }

    /**
     * Builds the carousel: neighbouring pages peek in at the sides, the transformer scales them,
     * and the selection callback handles highlighting and tracking. It ends by jumping to
     * initialPosition.
     */
    private fun setUpViewPager() {
        getViewPager()?.let { viewPager ->
            viewPager.offscreenPageLimit = 1
            // Relies on ViewPager2 keeping its RecyclerView as child 0; the cast throws otherwise.
            val child = viewPager.getChildAt(0) as RecyclerView
            // 70dp of side padding with clipToPadding false leaves room for the neighbouring pages
            // to show.
            val padding = DimenResolver.getDimen(R.dimen.gz_dp_70)
            child.setPadding(padding, 0, padding, 0)
            child.clipToPadding = false
            recyclerView = child
            viewPager.setPageTransformer(ViewPagerTransformer())
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    val oldPosition = currentPosition
                    currentPosition = position
                    recyclerView?.let {
                            recyclerView ->
                        val oldHolder = recyclerView.findViewHolderForAdapterPosition(oldPosition)
                        if (oldHolder is NewUserTipHolder) {
                            oldHolder.hideCoverBg()
                        }
                        // Posted so the new holder is looked up after layout; currentPosition is
                        // read when the posted block runs.
                        recyclerView.post {
                            val newHolder = recyclerView.findViewHolderForAdapterPosition(currentPosition)
                            if (newHolder is NewUserTipHolder) {
                                newHolder.showCoverBg()
                            }
                        }
                    }

                    var gzDrama = if (currentPosition<dramaList.size) dramaList[currentPosition] else null

                    // Every selection after the first counts as a user swipe and is tracked as a
                    // click.
                    if (!pageSwitchLocked){
                        DramaTrackUtils.trackClick(gzDrama,StringDecoder.decode(byteArrayOf(), byteArrayOf()), currentPosition+1,"",
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) )
                        SensorsTracker.trackClick(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),gzDrama)
                    }else{
                        pageSwitchLocked=false
                    }

                    // The item show is tracked through the main service. gzDrama is captured now,
                    // but currentPosition+1 is read when the block runs.
                    val service = ComponentManager.instance.getMainService()
                    service.post{
                        DramaTrackUtils.trackItemShow(gzDrama,StringDecoder.decode(byteArrayOf(), byteArrayOf()), currentPosition+1)

                    }
                }
            })
            // Each bind replaces the page's click listener with one that captures that page's
            // position.
            val adapter = object : RecyclerView.Adapter<NewUserTipHolder>() {
                override fun getItemCount(): Int {
                    return dramaItems.size
                }

                override fun onBindViewHolder(holder: NewUserTipHolder, position: Int) {
                    val gzDrama = if (position<dramaList.size) dramaList[position] else null
                    holder.itemView.setOnClickListener{
                        // Clicking a side page makes it the target without scrolling the pager to
                        // it.
                        currentPosition = position
                        cancelCountDown()
                        listener?.onItemClicked()
                        var clickedDrama: DramaItem? = null
                        if (position<dramaList.size){
                            clickedDrama = dramaList[position]
                        }
                        DramaTrackUtils.trackItemClick(clickedDrama,StringDecoder.decode(byteArrayOf(), byteArrayOf()),currentPosition+1)
                        SensorsTracker.trackClick(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),clickedDrama)
                        requestAd{
                            if (it){
                                showDrama()
                            }else{
                                goToWatch()
                            }
                        }
                    }
                    // gzDrama may be null here; the holder still shows the recommendation text.
                    holder.onBind(dramaItems[position], gzDrama)
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewUserTipHolder {
                    return NewUserTipHolder(LayoutInflater.from(parent.context).inflate(R.layout.gz_drama_new_user_tip_holder, parent, false))
                }
            }
            this.adapter = adapter
            viewPager.setAdapter(adapter)
            // Jumps without animation and fires onPageSelected, which pageSwitchLocked keeps out
            // of click tracking.
            viewPager.setCurrentItem(initialPosition, false)
        }
    }

    /**
     * Page holder. The cover background acts as the selection highlight: onPageSelected shows it
     * on the new page and hides it on the old one.
     */
    class NewUserTipHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val descTvLazy: TextView? by lazy {
            itemView.findViewById<TextView>(R.id.desc_tv)
        }
        private val coverRivLazy: RoundImageView? by lazy {
            itemView.findViewById<RoundImageView>(R.id.cover_riv)
        }
        private val coverBgVLazy: View? by lazy {
            itemView.findViewById<View>(R.id.cover_bg_v)
        }

        fun hideCoverBg() {
            getCoverBgV()?.visibility = View.INVISIBLE
        }

        fun showCoverBg() {
            getCoverBgV()?.visibility = View.VISIBLE
        }


        /**
         * The cover comes from gzdpDrama for source type 1 and from the gzKsDrama cover otherwise,
         * with "" when missing; nothing loads if dramaItem is null. The description prefers the
         * recommendation and falls back to the gzdpDrama description only for source type 1. It is
         * hidden when empty: an empty recommendation with a type-2 drama means no text.
         */
        fun onBind(item: ConfigInfo.RecommendDrama, dramaItem: DramaItem?) {
            dramaItem?.let {
                if (it.dramaSourceType==1){
                    MediaLoader.loadImage(itemView.context, getCoverRiv(), it.gzdpDrama?.coverImage?:"")
                }else{
                    MediaLoader.loadImage(itemView.context, getCoverRiv(), it.gzKsDrama?.cover?.coverUrl?:"")
                }
            }
            var desc = ""
            if (!TextUtils.isEmpty(item.recommendation)) {
                desc = item.recommendation
            }else if(dramaItem!=null&&dramaItem.dramaSourceType==1){
                if (!TextUtils.isEmpty(dramaItem.gzdpDrama?.description)) {
                    desc = dramaItem.gzdpDrama?.description!!
                }
            }
            getDescTv()?.apply {
                if (!TextUtils.isEmpty(desc)) {
                    text = desc
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
        }

        private fun getDescTv():TextView? = descTvLazy

        private fun getCoverRiv():RoundImageView? = coverRivLazy

        private fun getCoverBgV():View? = coverBgVLazy
    }


    /**
     * Countdown start in seconds, taken from autoPlayDramaSec; when the config is null it keeps
     * its previous value, which starts at 0.
     */
    private var secondsLeft: Double = 0.0


    /**
     * Loads nothing itself: it only reports whether the cached withdraw-guide code is 1002 or
     * 1004, and every click path uses that to pick showDrama or goToWatch.
     */
    private fun requestAd(callback: (Boolean) -> Unit){
        DataCenter.instance.getCachedWithdrawGuide {
            callback(it == 1002 || it == 1004)
        }
    }

    /**
     * Shows the countdown button and starts ticking only when the countdown is enabled and the
     * configured seconds are above 0; in every other case the button is hidden.
     */
    private fun refreshTimeOutButton() {
        if (timeOutEnabled) {
            DataCenter.instance.getFastAdConfig {
                it?.let {
                    secondsLeft = it.autoPlayDramaSec.toDouble()
                }
                if (secondsLeft > 0) {
                    getTimeOutTv()?.apply {
                        visibility = View.VISIBLE
                        text = "${secondsLeft.toInt()}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
                        startCountDown()
                    }
                } else {
                    getTimeOutTv()?.visibility = View.GONE
                }
            }
        } else {
            getTimeOutTv()?.visibility = View.GONE
        }
    }


    /**
     * interval emits 0, 1, 2, … once a second and the label shows secondsLeft-1-tick. Example: 5
     * seconds starts with the label 5, then ticks 0 to 3 show 4, 3, 2 and 1, and tick 4 shows 0
     * and fires the auto click about five seconds after the start.
     */
    private fun startCountDown() {
        countDownDisposable = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            var timeLeft = (secondsLeft-1 - it).toInt()
            getTimeOutTv()?.text = "${timeLeft}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
            if (timeLeft<= 0) {
                cancelCountDown()
                onAutoButtonClick()
            }
        }
    }

    /**
     * Disposing an already disposed subscription has no further effect, so repeated calls from
     * clicks and detach are harmless.
     */
    private fun cancelCountDown() {
        countDownDisposable?.dispose()

    }

    /**
     * Same flow as the main button, except that it notifies onAutoPlayHandled instead of
     * onItemClicked.
     */
    private fun onAutoButtonClick() {
        listener?.onAutoPlayHandled()
        var gzDrama = if (currentPosition<dramaList.size) dramaList[currentPosition] else null
        DramaTrackUtils.trackClick(gzDrama,StringDecoder.decode(byteArrayOf(), byteArrayOf()), currentPosition+1,"",
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) )
        SensorsTracker.trackClick(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),gzDrama)
        requestAd{
            if (it){
                showDrama()
            }else{
                goToWatch()
            }
        }

    }

    /**
     * Stops the ticker and any pending loading dialog so nothing fires or shows once the view has
     * left the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelCountDown()
        cancelDelayAndDismiss()
    }

    /**
     * Pending 500ms timer that shows the loading dialog; cancelled by cancelDelayAndDismiss.
     */
    private var delayDisposable:Disposable?=null

    /**
     * Created on first use, then reused across ad attempts.
     */
    private var loadingDialog:CoverPageLoadingDialog?=null

    /**
     * Stores the selected drama as the recommended one, then builds an AdDisplayController and
     * shows it only if dramaAShown was clear. The loading dialog appears after 500ms. An ad error
     * resets the state and falls back to goToWatch, while a successful video show only resets it.
     * In the 1002/1004 branch the fast-ad config is fetched first, and dismissing the ad may show
     * a toast.
     */
    private fun showDrama() {
        if (dramaList.size>currentPosition){
            DataCenter.instance.setRecommendedDrama(dramaList[currentPosition])
        }
        DataCenter.instance.getCachedWithdrawGuide {
            if (it != 1002 && it != 1004) {
                adLoader = AdDisplayController(AdParams().apply {
                    setActivity(this@NewUserTipView.getActivity())
                    setAdPosition(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                })
                // A second click while a display is pending fails this check and does nothing.
                if (dramaAShown.compareAndSet(false,true)){
                    showLoadingAfterDelay()
                    val loader = adLoader!!
                    loader.setListener(object : AdDisplayController.DisplayListener{
                        override fun onAdShown(unitId: String?) {

                        }

                        override fun onAdDismiss(unitId: String?) {

                        }

                        override fun onAdClicked(unitId: String?) {

                        }

                        override fun onAdError(unitId: String?, s: String?) {
                            resetAdShowState()
                            goToWatch()
                        }

                        override fun onAdMissed(unitId: String?) {

                        }

                        override fun onTriggered() {

                        }

                        override fun onInterrupt() {

                        }

                        override fun onVideoShowSuccess(p0: String?) {
                            resetAdShowState()
                        }

                        override fun onAdBackLeft(unitId: String?, left: Int) {

                        }

                    })
                    loader.show(getActivity())
                }
            }else{
                DataCenter.instance.getFastAdConfig {
                    adLoader = AdDisplayController(AdParams().apply {
                        setActivity(this@NewUserTipView.getActivity())
                        setAdPosition(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    })
                    if (dramaAShown.compareAndSet(false, true)) {
                        showLoadingAfterDelay()
                        val loader = adLoader!!
                        loader.setListener(object : AdDisplayController.DisplayListener {
                            override fun onAdShown(unitId: String?) {
                            }

                            override fun onAdDismiss(unitId: String?) {
                                checkShowToast()
                            }

                            override fun onAdClicked(unitId: String?) {
                            }

                            override fun onAdError(unitId: String?, s: String?) {
                                resetAdShowState()
                                goToWatch()
                            }

                            override fun onAdMissed(unitId: String?) {

                            }

                            override fun onTriggered() {

                            }

                            override fun onInterrupt() {

                            }

                            override fun onVideoShowSuccess(p0: String?) {
                                resetAdShowState()
                            }

                            override fun onAdBackLeft(unitId: String?, left: Int) {
                            }

                        })
                        loader.show(getActivity())
                    }
                }
            }
        }
    }

    // 允许再次展示广告，并关闭加载弹窗
    private fun resetAdShowState() {
        dramaAShown.set(false)
        cancelDelayAndDismiss()
    }

    /**
     * Disposes the timer before it can show the dialog, and dismisses the dialog if it is already
     * showing.
     */
    private fun cancelDelayAndDismiss() {
        delayDisposable?.dispose()
        loadingDialog?.dismiss()
    }

    /**
     * Uses the context directly when it is an Activity; otherwise it asks ActivityUtils to find
     * one from the context. The result can be null.
     */
    private fun getActivity():Activity?{
        var activityFromContext:Activity? = null
        if (context is Activity){
            activityFromContext = context as Activity
        }
        return activityFromContext?:ActivityUtils.getActivityByContext(context)
    }

    /**
     * The timer runs on the io scheduler and its result is handled on the main thread.
     * getActivity()!! throws if no Activity can be found.
     */
    private fun showLoadingAfterDelay() {
        delayDisposable = Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                if (loadingDialog==null){
                    loadingDialog = CoverPageLoadingDialog(getActivity()!!,StringDecoder.decode(byteArrayOf(), byteArrayOf()),true,false)
                }
                loadingDialog?.show()
            }
    }

    /**
     * Shows secondAdToast only when the config and the text are present and the text is non-empty.
     */
    private fun checkShowToast() {
        DataCenter.instance.getFastAdConfig {
            it?.secondAdToast?.let {toast->
                if(toast.isNotEmpty()){
                    DramaToastDialogView(context).show(toast,1000L,1000L)
                }
            }
        }
    }

    /**
     * position is 0 for the centred page, -1 one page to the left and 1 one page to the right. The
     * scale falls linearly from 1.0 at the centre to 0.7 at ±1 and stays at 0.7 beyond. Example:
     * position -0.5 gives 0.5×0.3+0.7 = 0.85.
     */
    class ViewPagerTransformer : ViewPager2.PageTransformer{
        private val mMinScale = 0.7f
        private val mDefaultScale = 1.0f

        override fun transformPage(page: View, position: Float) {
            val width = page.width
            val height = page.height
            page.pivotY = (height / 2).toFloat()
            page.pivotX = (width / 2).toFloat()
            if (position < -1) {
                page.scaleX = mMinScale
                page.scaleY = mMinScale
                // Left-hand pages pivot on their right edge, so shrinking keeps them next to the
                // centre page; right-hand pages pivot on their left edge.
                page.pivotX = width.toFloat()
            } else if (position <= 1) {
                if (position < 0) {
                    val scaleFactor = (position + 1) * (1 - mMinScale) + mMinScale
                    page.scaleX = scaleFactor
                    page.scaleY = scaleFactor
                    page.pivotX = width.toFloat()
                } else {
                    val scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale
                    page.scaleX = scaleFactor
                    page.scaleY = scaleFactor
                    page.pivotX = 0f
                }
            } else {
                page.pivotX = 0f
                page.scaleX = mMinScale
                page.scaleY = mMinScale
            }
        }

    }

    /**
     * Callbacks through which the host learns about loading, state changes, clicks, auto-play and
     * closing.
     */
    interface Listener2 {

        /**
         * 自动播放事件处理
         */
        fun onAutoPlayHandled()

        /**
         * 显示变化
         *
         * @param view   视图对象
         * @param canShow 显示状态
         */
        fun onTipStateChanged(view: View, canShow: Boolean)

        /**
         * 剧集或领取按钮被点击
         */
        fun onItemClicked()

        fun onTipClosed()

        /**
         * 数据加载完成后回调
         */
        fun onTipAttached(view: View)
    }

    /**
     * The first call with nothing loaded starts the data load; when data is already present it
     * only reports false to the new listener.
     */
    fun setListener(listener: Listener2?) {
        this.listener = listener
        if (dramaItems.isEmpty()) {
            requestData()
        }else{
            notifyListener(false)
        }
    }

    fun getListener() = listener

    /**
     * An empty result reports false and stops. Otherwise it fills dramaItems, collects their ids,
     * picks initialPosition, then fetches the dramas for the current source type and hands
     * everything to onDataLoaded.
     */
    private fun requestData() {
        DataCenter.instance.getNewUserRecommend {
            if (it.isEmpty()) {
                getListener()?.onTipStateChanged(this@NewUserTipView, false)
                return@getNewUserRecommend
            }
            dramaItems.clear()
            dramaItems.addAll(it)
            var ids = mutableListOf<String>()
            var i=0
            for (configDrama in it) {
                ids.add(configDrama.id)
                // center 为 1 的剧集作为默认选中项
                if (configDrama.center==1){
                    // The loop does not break, so the last item with center 1 wins: centers
                    // [0,1,1] give 2. If no item has center 1, the position stays at the default
                    // 1.
                    initialPosition = i
                }
                i++
            }
            DataCenter.instance.getDramaSourceType { type ->
                DataCenter.instance.getDramasByIds(type, ids) { dramas ->
                    dramaList.clear()
                    dramaList.addAll(dramas)
                    onDataLoaded(type, dramaItems)
                }
            }
        }
    }

    private fun getTitleTv() = titleCl1Lazy

    private fun getTipRootCl() = tipRootLazy

    private fun getVideoIconIv() = videoIconLazy

    private fun getTitleCl() = titleClLazy

    private fun getTimeOutTv() = timeOutTvLazy

    private fun getViewPager() = viewPagerLazy

    private fun getFreeGetBtnCl():View?{
        return freeGetBtnLazy
    }

    private fun getFreeGetTv() = freeGetTvLazy

    /**
     * Sets up the carousel before the margin and before onTipAttached, so the host is notified
     * with the pages in place. Page-show tracking and the countdown are posted through the main
     * service.
     */
    private fun onDataLoaded(type: Int, list: List<ConfigInfo.RecommendDrama>) {
        setUpViewPager()
        applyTopMargin(type,list)
        listener?.onTipAttached(this)

        var gzDrama:DramaItem? = null

        if (currentPosition<dramaList.size){
            gzDrama = dramaList[currentPosition]
        }
        ComponentManager.instance.getMainService().post {
            DramaTrackUtils.trackPageShow(gzDrama,StringDecoder.decode(byteArrayOf(), byteArrayOf()),currentPosition+1,"",
                StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            SensorsTracker.trackShow(StringDecoder.decode(byteArrayOf(), byteArrayOf()), gzDrama)
            refreshTimeOutButton()
        }
    }
}
