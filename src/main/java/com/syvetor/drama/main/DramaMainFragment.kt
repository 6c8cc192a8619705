/*
 * Hosts the main tabbed screen: a row of tabs drives a ViewPager2 of tab fragments, and overlays,
 * dialogs and child fragments for new-user red pockets, tips, the guide, in-app purchase and
 * reward popups are shown on top of it. The presenter requests the tabs and starts the main flow
 * in onViewCreated, then calls back through the DramaMainView methods, mostly posting their work
 * to the main thread. EventBus events (guide mask, tab mask, sticky tab transit) arrive on the
 * main thread; registration happens in onViewCreated and is undone in onDestroy. Shared state is
 * the selected tab index, the nullable overlay and dialog fields, and a few one-shot flags.
 * onBackPressed walks these overlays in a fixed priority order before handing the press to the
 * current tab.
 */
package com.syvetor.drama.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterFragment
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.fuli.DramaFuliFragment
import com.syvetor.drama.guide.GuideViewFragment
import com.syvetor.drama.innerbuy.AbDramaInnerBuyFragment
import com.syvetor.drama.innerbuy.DramaInnerBuyFragment
import com.syvetor.drama.innerbuy.DramaInnerBuyFragmentB
import com.syvetor.drama.play.DoubleItRedEnvelopeView
import com.syvetor.drama.play.DoubleItSuccessRedEnvelopeViewDialog
import com.syvetor.drama.play.UnlockDramaDialog
import com.syvetor.drama.util.DramaUtil
import com.syvetor.drama.util.TabSwitchUtil
import com.syvetor.drama.util.UserGroupTestManager
import com.syvetor.drama.view.DramaAdLoadingView
import com.syvetor.drama.view.NewUserRedPocketLoadingView
import com.syvetor.drama.view.NewUserRedPocketLoadingView2
import com.syvetor.drama.view.NewUserTipUnlockSuccessView
import com.syvetor.drama.view.NewUserTipView
import com.syvetor.drama.web.DramaCommonWebView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsReporter3
import unnamed.AwardBean
import unnamed.BooleanCallback
import unnamed.DramaDataProvider
import unnamed.DramaMainView
import unnamed.FloatWindowEvent
import unnamed.FragmentState
import unnamed.FragmentStateUtil
import unnamed.MainThread
import unnamed.MainTransitEvent
import unnamed.MovieTicketBalance
import unnamed.NewUserRedPocketMaskEvent
import unnamed.ProgressRedpackBean
import unnamed.RedEnvelopeShowEvent
import unnamed.RedPocketSuccessDialog
import unnamed.SensorsTracker
import unnamed.StatusBarUtils2
import unnamed.TabMaskEvent
import unnamed.StringDecoder

@Route(path = "/Drama/DramaMainFragment")
class DramaMainFragment : BasePresenterFragment<DramaMainPresenter>(), DramaMainView {

    /**
     * Looked up again on every access, so it is null before the view exists and after it is
     * destroyed; callers must tolerate null.
     */
    private val viewPager: ViewPager2? get() = view?.findViewById<ViewPager2>(R.id.view_pager)
    private val weatherTabContainer: RecyclerView? get() = view?.findViewById<RecyclerView>(R.id.weather_tab_container)
    /**
     * Full-width mask over the tab row, faded in and out by the TabMaskEvent handler.
     */
    private val tabContainerMask: View? get() = view?.findViewById<View>(R.id.tab_container_mask)
    private var newUserRedPocketLoadingView: NewUserRedPocketLoadingView?= null
    private var newUserRedPocketLoadingView2: NewUserRedPocketLoadingView2? =null
    /**
     * Created on first access with requireActivity(), so the first access must happen while the
     * fragment is attached, or it throws.
     */
    val newUserRedPocketSuccessDialog:RedPocketSuccessDialog by lazy{
        RedPocketSuccessDialog(requireActivity())
    }
    private var newUserTipView: NewUserTipView?= null
    private var newUserTipUnlockSuccessView: NewUserTipUnlockSuccessView?= null
    private var guideViewFragment: GuideViewFragment?= null
    private var hideTabMaskAnimationListener: Animator.AnimatorListener? =null
    private var showTabMaskAnimationListener: Animator.AnimatorListener? =null
    private var newUserRedPocketDialog: UnlockDramaDialog? =null
    private var tabAdapter:MainTabAdapter? =null
    /**
     * Index of the page last reported by onPageSelected; the float window, back press and tab mask
     * all read the current tab through it.
     */
    private var selectedPosition = 0

    private var dramaAdLoadingView: DramaAdLoadingView? =null

    /**
     * Holds the in-app purchase fragment while it is added; cleared in its result callback so the
     * next goToInnerBuyPage builds a new one.
     */
    private var innerBuyFragment: AbDramaInnerBuyFragment<*>?= null

    /**
     * Set once the guide fragment transaction is committed, after which later mask events are
     * ignored.
     */
    private var hasShowGuideViewFragment: Boolean = false

    internal var doubleItRedEnvelopeView: DoubleItRedEnvelopeView? = null
    private var doubleItSuccessRedEnvelopeViewDialog: DoubleItSuccessRedEnvelopeViewDialog? = null

    /**
     * Three states: null means TabSwitchUtil has not been asked yet; true or false is the cached
     * answer reused for the rest of this fragment's life.
     */
    private var needShowSwitchAd: Boolean? = null

    override fun layoutResID(): Int {
        return R.layout.gz_drama_main_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with unregister in onDestroy; subscriber methods below only receive events
        // between the two.
        EventBus.getDefault().register(this)
        StatusBarUtils2.setLightStatusBar(activity)
        // Swiping is disabled, so pages change only through tab clicks or setCurrentItem calls in
        // this class.
        viewPager?.isUserInputEnabled = false
        // An empty listener makes the mask clickable, so it consumes touches instead of letting
        // them reach the tabs beneath it.
        tabContainerMask?.setOnClickListener {}
        presenter.requestTab()
        // The presenter steps that need a Context run only while an activity is attached.
        activity?.let { ctx ->
            DramaCommonWebView.instance.bind(ctx)
            presenter.checkPreLoadDrama(ctx)
            presenter.checkShowFloatWindow()
            presenter.startMainFlow(ctx)
        }
        doubleItRedEnvelopeView = view.findViewById(R.id.double_it_red_envelope_view)
    }

    /**
     * Builds the tab row and the pager from the same list, so tab index and page index always
     * match. mainTabs must not be empty: a span count or offscreen limit of 0 is rejected by the
     * RecyclerView and ViewPager2 libraries.
     */
    override fun showTabPage(mainTabs: List<FragmentState>) {
        this.weatherTabContainer?.let { v ->
            v.layoutManager = GridLayoutManager(v.context, mainTabs.size)
            val adapter = MainTabAdapter()
            // The click only moves the pager; the tab highlight is updated afterwards by
            // onPageSelected through refreshTabUI.
            adapter.setOnItemClickListener { _, _, position ->
                this.viewPager?.setCurrentItem(position, false)
                AnalyticsReporter3.reportPosition(position)
            }
            this.tabAdapter = adapter
            v.adapter = adapter
            this.tabAdapter?.setNewData(mainTabs)
        }

        this.viewPager?.apply {
            offscreenPageLimit = mainTabs.size //此处保证缓存setCurrentItem切换下标
            adapter =
                TabNewsFragmentFragmentStateAdapter(this@DramaMainFragment, mainTabs)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Local to this callback: the first onPageSelected is the initial page and skips
                // the float window, switch ad and tracking work, which run only on later
                // selections.
                private var viewpageInitFinish = false
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Runs on every selection, including the first, so the initial tab is
                    // highlighted.
                    refreshTabUI(mainTabs, position)
                    selectedPosition = position
                    if (viewpageInitFinish) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        pageChangeForFloatWindow()
                        checkShowSwitchAd(position)
                        checkSensorsTrack(position)
                    }
                    if (!viewpageInitFinish) {
                        viewpageInitFinish = true
                    }
                }
            })
        }
    }

    /**
     * Leaving tab 0 disallows the switch ad and may show it; returning to tab 0 allows it again.
     * Example: going from 0 to 2 the first time asks TabSwitchUtil once, caches the answer, and on
     * true passes the page fragment's class name; later visits to 1 or 2 reuse the cached answer
     * without asking.
     */
    private fun checkShowSwitchAd(position: Int) {
        if (position > 0) {
            TabSwitchUtil.getInstance().setSwitchAdAllowed(false)
            if (needShowSwitchAd == null) {
                // Answered asynchronously; the callback uses the position captured at call time
                // and shows nothing if the activity is gone by then.
                TabSwitchUtil.getInstance().isNeedShowSwitchAd {
                    needShowSwitchAd = it
                    if (it) {
                        val fragment = (viewPager?.adapter as? TabNewsFragmentFragmentStateAdapter)
                            ?.getFragment(position)
                        this.activity?.let { activity ->
                            TabSwitchUtil.getInstance().checkShowSwitchAd(activity, fragment?.javaClass?.simpleName ?: "")
                        }
                    }
                }
            } else if(needShowSwitchAd == true) {
                val fragment = (viewPager?.adapter as? TabNewsFragmentFragmentStateAdapter)
                    ?.getFragment(position)
                this.activity?.let {
                    TabSwitchUtil.getInstance().checkShowSwitchAd(it, fragment?.javaClass?.simpleName ?: "")
                }
            }
        } else if (position == 0) {
            TabSwitchUtil.getInstance().setSwitchAdAllowed(true)
        }
    }

    /**
     * Reports only when the selected page's class is DramaFuliFragment, comparing simple class
     * names.
     */
    private fun checkSensorsTrack(position: Int) {
        val fragment = (viewPager?.adapter as? TabNewsFragmentFragmentStateAdapter)
            ?.getFragment(position)
        val fragmentName = fragment?.javaClass?.simpleName?:""
        if (fragmentName == DramaFuliFragment::class.simpleName) {
            DramaRouterPath.fuLiPage(CheckSensorsTrackCallback)
        }
    }

    override fun newBasePresenter(): DramaMainPresenter {
        // The presenter gets a back-reference to this fragment so it can call the DramaMainView
        // methods.
        return DramaMainPresenter().also { it.setView(this) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun newUserRedPocketMaskEvent(rpe: NewUserRedPocketMaskEvent?) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        rpe ?: return
        if (FragmentStateUtil.isDetached(this)) return
        if (hasShowGuideViewFragment) {
            return
        }
        // The guide is built once; its result callback posts FloatWindowEvent and shows the float
        // window whatever the result is.
        if (guideViewFragment == null) {
            guideViewFragment = GuideViewFragment.newInstance(object : BooleanCallback<Boolean> {
                override fun onResult(result: Boolean?) {
                    EventBus.getDefault().post(FloatWindowEvent())
                    showFloatWindow()
                }
            })
        }
        // The add runs later on the main component, so detachment is checked again inside the
        // posted block.
        ComponentManager.instance.getMainComponent().post {
            guideViewFragment?.let {
                if (!FragmentStateUtil.isDetached(this@DramaMainFragment)) {
                    it.setDramaHolderBUIDone(rpe)
                    // Added through the parent's fragment manager into its fra_container;
                    // commitAllowingStateLoss avoids an exception after state is saved, at the
                    // cost that the add can be lost on restore.
                    parentFragmentManager
                        .beginTransaction()
                        .add(R.id.fra_container, it)
                        .setMaxLifecycle(it, Lifecycle.State.RESUMED)
                        .commitAllowingStateLoss()
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    hasShowGuideViewFragment = true
                }
            }
        }
    }

    /**
     * With show true, builds the new-user tip on the main thread; the tip adds itself through
     * onTipAttached and removes itself through onTipStateChanged. With show false, only re-checks
     * the float window after 1000 ms. Either way checkTipShowFinish is set at once, before the
     * posted work runs.
     */
    override fun showNewUserTip(show: Boolean) {
        if (show) {
            (this@DramaMainFragment.view as? ViewGroup)?.let { _ ->
                this@DramaMainFragment.context?.apply{
                    MainThread.post {
                        NewUserTipView(this).also { view ->
                            newUserTipView = view
                            view.setListener(object : NewUserTipView.Listener2 {
                                override fun onItemClicked() {
                                    // Both handlers defer to callbacks that receive this fragment
                                    // and are fed the cached withdraw-guide result.
                                    DataCenter.instance.getCachedWithdrawGuide(BtnClickCallback(this@DramaMainFragment))
                                }

                                override fun onAutoPlayHandled() {
                                    DataCenter.instance.getCachedWithdrawGuide(AutoBtnClickCallback(this@DramaMainFragment))
                                }

                                override fun onTipAttached(newUserTipView: View) {
                                    val p = ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                    )
                                    (this@DramaMainFragment.view as? ViewGroup)?.addView(newUserTipView, p)
                                }

                                // Closing the tip leads straight into the unlock-success tip.
                                override fun onTipClosed() {
                                    showNewUserUnLockSuccessTip()
                                }

                                // Always hides and removes the view and clears the field, which
                                // also ends onBackPressed's handling of it; the float window is
                                // re-checked only when visible is false.
                                override fun onTipStateChanged(tipView: View, visible: Boolean) {
                                    tipView.visibility = View.GONE
                                    if (!visible) {
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                        pageChangeForFloatWindow()
                                    }
                                    (this@DramaMainFragment.view as? ViewGroup)?.removeView(tipView)
                                    newUserTipView = null
                                }
                            })
                        }

                    }
                }
            }
        } else {
            MainThread.postDelayed({
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                pageChangeForFloatWindow()
            }, 1000)
        }
        checkTipShowFinish = true
    }

    /**
     * Adds a full-size unlock-success overlay on the main thread, pushed down to the top offset
     * reported by the first tab's page when that page is a DramaDataProvider.
     */
    override fun showNewUserUnLockSuccessTip() {
        
        (this@DramaMainFragment.view as? ViewGroup)?.let {
            this@DramaMainFragment.context?.apply{
                MainThread.post {
                    newUserTipUnlockSuccessView = NewUserTipUnlockSuccessView(this)
                    var parentHeight = 0
                    this@DramaMainFragment.viewPager?.let {
                        // Always reads page 0, not the selected page; the cast expects the adapter
                        // installed by showTabPage.
                        val currentFragment = (it.adapter as TabNewsFragmentFragmentStateAdapter).getFragment(0)
                        if (currentFragment is DramaDataProvider) {
                            parentHeight = currentFragment.getDramaDataTop()
                            // A value of 0 or less leaves the view's default margin in place.
                            if (parentHeight > 0) {
                                newUserTipUnlockSuccessView!!.setTopMargin(parentHeight)
                            }
                        }
                    }

                    // Dismissal removes the overlay and clears the field, which onBackPressed uses
                    // to decide whether a back press dismisses it.
                    newUserTipUnlockSuccessView!!.dismissListener = object : NewUserTipUnlockSuccessView.DismissListener {
                        override fun onDismiss(selfView: View) {
                            selfView.visibility = View.GONE
                            (this@DramaMainFragment.view as? ViewGroup)?.removeView(selfView)
                            newUserTipUnlockSuccessView = null
                        }
                    }

                    val p = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    (this@DramaMainFragment.view as? ViewGroup)?.addView(newUserTipUnlockSuccessView, p)
                }

            }
            
            
        }
    }

    /**
     * Becomes true after the first showNewUserTip call; until then onResume does not re-check the
     * float window.
     */
    private var checkTipShowFinish = false

    /**
     * Uses each tab's loaded flag as its selected mark and rebinds only the items whose flag
     * changed. Example: three tabs, moving from 0 to 2, flips index 0 to false and index 2 to
     * true, so two items are rebound and index 1 is left alone.
     */
    private fun refreshTabUI(
        mainTabs: List<FragmentState>,
        position: Int
    ) {
        for ((index, s) in mainTabs.withIndex()) {
            val originState = s.loaded
            val newState = index == position
            s.loaded = newState
            if (originState != newState) tabAdapter?.notifyItemChanged(index)
        }
    }

    /**
     * Asks the presenter asynchronously and, when it says yes and an activity is attached, shows
     * the float web view keyed by the class name of the page selected at callback time.
     */
    internal fun pageChangeForFloatWindow() {
        presenter.checkNeedShowFloatWindow { needShow ->
            if (needShow) {
                activity?.let { ctx ->
                    val curFragment =
                        (viewPager?.adapter as? TabNewsFragmentFragmentStateAdapter)
                            ?.getFragment(this.selectedPosition)
                    curFragment?.let {
                        DramaCommonWebView.instance.showWithName(
                            ctx,
                            it.javaClass.simpleName
                        )
                    }
                }
            }
        }
    }

    /**
     * Unregisters and hides the float web view before the presenter is destroyed, so no event or
     * float-window call reaches a destroyed presenter.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        DramaCommonWebView.instance.hide()
        presenter.destroy()
        super.onDestroy()
    }

    /**
     * Each timer method posts to the main thread and does nothing when the unlock dialog has not
     * been created by showNewUserRedPocketDialog.
     */
    override fun startNewUserRedPocketDialogOpenTimber() {
        MainThread.post {
            newUserRedPocketDialog?.enableStartOpenTimber(true)
            newUserRedPocketDialog?.checkStartOpenTimber()
        }
    }

    override fun pauseNewUserRedPocketDialogOpenTimber() {
        MainThread.post {
            newUserRedPocketDialog?.pauseOpenTimber()
        }
    }

    override fun resumeNewUserRedPocketDialogOpenTimber() {
        MainThread.post {
            newUserRedPocketDialog?.resumeOpenTimber()
        }
    }

    override fun showFloatWindow() {
        
        activity?.apply {
            DramaCommonWebView.instance.show(this)
        }
    }

    /**
     * Adds a full-screen loading overlay and starts its Lottie animation; returns without doing
     * anything if the fragment has no context when the posted block runs.
     */
    override fun showNewUserRedPocketLoadingView() {
        MainThread.post {
            if (this@DramaMainFragment.view is ViewGroup) {
                this@DramaMainFragment.apply {
                    newUserRedPocketLoadingView = NewUserRedPocketLoadingView(this@DramaMainFragment.context ?: return@post)

                    val p = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    (this@DramaMainFragment.view as ViewGroup).addView(newUserRedPocketLoadingView, p)
                    newUserRedPocketLoadingView?.playLottieAnimation()
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    SensorsTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), null)
                }

            }
        }
    }

    /**
     * Removes the overlay added by the method above and clears the field; a second call finds null
     * and does nothing.
     */
    override fun dismissNewUserRedPocketLoadingView(){
        MainThread.post {
            newUserRedPocketLoadingView?.let { loadingView->
                (this@DramaMainFragment.view as? ViewGroup)?.removeView(loadingView)
                newUserRedPocketLoadingView=null
            }
        }
    }

    /**
     * Same flow as the first loading overlay, using the second loading view class and its own
     * field.
     */
    override fun showNewUserRedPocketLoadingView2() {
        MainThread.post {
            if (this@DramaMainFragment.view is ViewGroup) {
                this@DramaMainFragment.apply {
                    newUserRedPocketLoadingView2 = NewUserRedPocketLoadingView2(this@DramaMainFragment.context ?: return@post)

                    val p = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    (this@DramaMainFragment.view as ViewGroup).addView(newUserRedPocketLoadingView2, p)
                    newUserRedPocketLoadingView2?.playLottieAnimation()
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    SensorsTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), null)
                }

            }
        }
    }

    override fun dismissNewUserRedPocketLoadingView2(){
        MainThread.post {
            newUserRedPocketLoadingView2?.let { loadingView2->
                (this@DramaMainFragment.view as? ViewGroup)?.removeView(loadingView2)
                newUserRedPocketLoadingView2=null
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only after showNewUserTip has run and while no tip is on screen; otherwise the tip's own
        // callbacks re-check the float window.
        if (checkTipShowFinish && this.newUserTipView == null) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            pageChangeForFloatWindow()
        }
    }

    /**
     * Handles the back press in priority order: the guide fragment, the float web view (consumed
     * with no action), the in-app purchase fragment, the new-user tip, the unlock-success tip,
     * then the current tab page, and finally the base class. The first match consumes the press.
     */
    override fun onBackPressed(): Boolean {
        if (guideViewFragment != null && guideViewFragment?.isAdded == true && guideViewFragment?.isRemoving == false) {
            guideViewFragment?.onBackPressed()
            return true
        }
        if (DramaCommonWebView.instance.isShowing()) return true
        if (innerBuyFragment != null && innerBuyFragment?.isAdded == true && innerBuyFragment?.isRemoving == false) {
            innerBuyFragment?.onBackPressed()
            return true
        }
        if (newUserTipView != null) {
            // While hiding the tip, asks for the cached withdraw-guide code and claims the
            // new-user award only when that code is 1004.
            DataCenter.instance.getCachedWithdrawGuide { code ->
                if (code == 1004) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    presenter.receiveAward(true)
                }
            }
            SensorsTracker.trackPopup(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                null
            )
            // Hiding the tip ends in onTipStateChanged, which removes the view and clears the
            // field.
            newUserTipView!!.setNewUserTipVisible(false)
            return true
        }
        if (newUserTipUnlockSuccessView!= null) {
            newUserTipUnlockSuccessView?.let {v->
                v.notifyDismiss()
            }
            return true
        }
        val curFragment =
            (viewPager?.adapter as? TabNewsFragmentFragmentStateAdapter)
                ?.getFragment(this.selectedPosition)
        // The current tab gets the press only if it is a LayoutBaseFragment and reports it
        // handled.
        if (curFragment is LayoutBaseFragment && curFragment.onBackPressed()) return true
        return super.onBackPressed()
    }

    /**
     * Adds the in-app purchase fragment to the parent's container. Its result callback re-runs the
     * new-user tip check on failure and, on any result, removes the fragment and clears the field.
     */
    override fun goToInnerBuyPage(isNewUser:Boolean) {
        // Captured once so the result callback removes the fragment through the same manager that
        // added it.
        val fragmentManager = parentFragmentManager
        if (isNewUser) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        innerBuyFragment = innerBuyFragment(isNewUser)
        innerBuyFragment?.let { f ->
            f.setMInnerBuyCallback(object : AbDramaInnerBuyFragment.InnerBuyCallback {
                override fun onInnerBuyResult(fragment: Fragment, success: Boolean) {
                    if (!success) presenter.checkNewUserTip()
                    fragmentManager.beginTransaction().remove(f).commitAllowingStateLoss()
                    innerBuyFragment = null
                }
            })
            fragmentManager.beginTransaction().add(R.id.fra_container, f).setMaxLifecycle(f,Lifecycle.State.RESUMED).commitAllowingStateLoss()
        }
    }

    /**
     * Builds the fragment through ARouter only when none exists; an existing instance is returned
     * unchanged, so isNewUser affects only the first build. The user test group decides which of
     * the two fragment classes is built.
     */
    private fun innerBuyFragment(isNewUser: Boolean): AbDramaInnerBuyFragment<*> {
        if (innerBuyFragment == null) {
            val reportSource = if (isNewUser) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else StringDecoder.decode(byteArrayOf(), byteArrayOf())
            innerBuyFragment = if (UserGroupTestManager.instance.isInTestGroup()) {
                ARouter.getInstance()
                    .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), reportSource)
                    .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), isNewUser)
                    .navigation() as DramaInnerBuyFragmentB
            } else {
                ARouter.getInstance()
                    .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), reportSource)
                    .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), isNewUser)
                    .navigation() as DramaInnerBuyFragment
            }
        }
        return innerBuyFragment!!
    }

    /**
     * Sticky, so a target posted before this fragment registered is still delivered when it
     * registers. The conditions are tested in order and the first match selects tab 0, 1 or 2
     * without animation; a target matching none leaves the page unchanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun mainTransitEvent(event: MainTransitEvent) {
        event.target.let {
            when {
                it.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) -> {
                    viewPager?.setCurrentItem(0, false)
                }
                it.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) -> {
                    viewPager?.setCurrentItem(1, false)
                }
                it.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) -> {
                    viewPager?.setCurrentItem(2, false)
                }
            }
        }
    }

    /**
     * Pages are the fragment instances already held in the tab list, so getFragment returns the
     * very object the pager hosts at that index; an index outside the list throws.
     */
    class TabNewsFragmentFragmentStateAdapter(fragment: Fragment, val tabs: List<FragmentState>) :
        FragmentStateAdapter(fragment) {
        override fun createFragment(position: Int): Fragment {
            return tabs[position].fragment
        }

        fun getFragment(position: Int): Fragment {
            return tabs[position].fragment
        }

        override fun getItemCount(): Int {
            return tabs.size
        }
    }

    /**
     * True when no dialog exists yet or the existing one is not showing.
     */
    override fun newUserRedPocketDialogIsDismiss(): Boolean {
        return !(newUserRedPocketDialog?.isShowing ?: false)
    }


    override fun receiveAward(isNewUser: Boolean,strongNetViewBean: AwardBean?) {
        // The award handling runs in ReceiveAwardCallback, which receives the flag, this fragment
        // and the bean once the cached withdraw guide is available.
        DataCenter.instance.getCachedWithdrawGuide(ReceiveAwardCallback(isNewUser, this, strongNetViewBean))
    }

    private fun dismissAdLoadingAnimatorView(){
        dramaAdLoadingView?.let { v->
            (view as? ViewGroup)?.removeView(v)
            dramaAdLoadingView=null
        }
    }

    /**
     * The overlay's load callback requests balance info and then removes the overlay, so each
     * overlay removes itself after loading.
     */
    private fun showAdLoadingAnimatorView(){
        if (view is ViewGroup) {
            context?.let{ctx->
                dramaAdLoadingView=DramaAdLoadingView(ctx).also { v->
                    v.setOnLoadCallback {
                        presenter.reqBalanceInfoToRemove()
                        dismissAdLoadingAnimatorView()
                    }

                    val p = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    (view as ViewGroup).addView(v,p)
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
            }
        }
    }

    /**
     * Builds the unlock dialog once on the main thread and shows it on every call, updating
     * whether its open timer may start. Opening it or letting it time out tracks a popup and shows
     * the ad loading overlay; backing out tracks, claims the award as a new user and shows the
     * new-user tip.
     */
    override fun showNewUserRedPocketDialog(enableOpenTimber: Boolean) {

        MainThread.post {
            if (newUserRedPocketDialog == null) {
                newUserRedPocketDialog =
                    UnlockDramaDialog(requireActivity()).also {
                        it.setEnableBackPressedCancel(true)
                        it.setOpenRunnable {
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            SensorsTracker.trackPopup(
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                null
                            )
                            showAdLoadingAnimatorView()
                        }
                        it.setOpenTimeOutRunnable {
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            SensorsTracker.trackPopup(
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                null
                            )
                            showAdLoadingAnimatorView()
                        }
                        it.setBackPressedRunnable {
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            SensorsTracker.trackPopup(
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                null
                            )
                            presenter.receiveAward(true)
                            showNewUserTip(true)
                        }
                    }
            }
            // Applied on every call, not only at creation, so a reused dialog picks up the current
            // timer setting.
            newUserRedPocketDialog?.enableStartOpenTimber(enableOpenTimber)
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            newUserRedPocketDialog?.show(null, null, 4)
            SensorsTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), null)
        }
    }

    /**
     * Copies the award bean into the success dialog's listener data, using 0 for missing numeric
     * fields. New users get the dialog at once with experience enabled, and either button leads to
     * the new-user tip; other users get button text chosen by the double-award check, and the rest
     * is left to DramaUtil.whenPairReady.
     */
    fun showStrongNetEarnNewUserRedPocketSuccessDialog(strongNetViewBean: AwardBean?,isNewUser:Boolean){
        newUserRedPocketSuccessDialog.setDialogListener(MovieTicketBalance().apply {
            avatarUrl = strongNetViewBean?.avatarUrl
            token = strongNetViewBean?.token
            awardExp = strongNetViewBean?.awardExp ?: 0L
            userExp = strongNetViewBean?.userExp ?: 0L
            userLevel = strongNetViewBean?.userLevel ?: 0
            awardBalance = strongNetViewBean?.awardBalance ?: 0.0
            balance = strongNetViewBean?.balance ?: 0.0
            totalBalance = strongNetViewBean?.totalBalance ?: 0.0
            userStatus = strongNetViewBean?.userStatus
            dayCount = strongNetViewBean?.dayCount ?: 0
        }
        )
        if(isNewUser){
            newUserRedPocketSuccessDialog.apply {
                isExpEnabledProperty = true
                desc = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                buttonTextProperty = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                grantCallback = { _, _ ->
                    SensorsTracker.trackPopup(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        null
                    )
                    showNewUserTip(true)
                }
                denyCallback = { _, _ ->
                    SensorsTracker.trackPopup(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        null
                    )
                    showNewUserTip(true)
                }
                SensorsTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), null)
                show()
                // RedEnvelopeShowEvent is posted 300 ms after the dialog is shown.
                MainThread.runDelayed({EventBus.getDefault().post(RedEnvelopeShowEvent())},300)
            }
        }else{
            newUserRedPocketSuccessDialog.apply {
                isExpEnabledProperty = false
                DataCenter.instance.checkDoubleAwardEnabled {
                    isInTestGroup->
                    if(isInTestGroup){
                        newUserRedPocketSuccessDialog.buttonTextProperty = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    }else{
                        newUserRedPocketSuccessDialog.buttonTextProperty = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    }
                    DramaUtil.whenPairReady(StrongNetEarnNewUserRedPocketSuccessDialogCallback(this@DramaMainFragment, isInTestGroup))
                }
            }
        }
    }

    /**
     * Fades the tab mask in over duration ms and turns the navigation bar black. A non-empty color
     * must be a string Color.parseColor accepts, or it throws.
     */
    private fun showTabMask(color:String?, duration:Long) {
        val mask = tabContainerMask ?: return
        if (color != null && color.isNotEmpty()) {
            mask.setBackgroundColor(Color.parseColor(color))
        }
        mask.visibility = View.VISIBLE
        activity?.let { BarUtils.setNavBarColor(it, ContextCompat.getColor(mask.context, R.color.color_000000)) }
        mask.animate()?.run {
            // Cancels a fade still running and drops its listener, so a pending hide does not set
            // the mask GONE after this fade-in.
            cancel()
            alpha(1F)
            setListener(null)
            setDuration(duration)
            interpolator = LinearInterpolator()
            start()
        }
    }

    /**
     * Fades the mask out with a decelerating curve and turns the navigation bar white; when the
     * fade ends the mask is set GONE so it stops consuming touches.
     */
    private fun hideTabMask(color:String?, duration:Long) {
        val mask = tabContainerMask ?: return
        if (color != null && color.isNotEmpty()) {
            mask.setBackgroundColor(Color.parseColor(color))
        }
        activity?.let { BarUtils.setNavBarColor(it, ContextCompat.getColor(mask.context, R.color.color_ffffff)) }
        mask.animate()?.run {
            cancel()
            alpha(0F)
            setListener(getHideTabMaskAnimationListener {
                hideTabMaskEnd(mask)
            })
            setDuration(duration)
            interpolator = DecelerateInterpolator(1F)
            start()
        }
    }

    /**
     * The listener is created on the first call and then reused, so only the first endCallback
     * passed in is ever kept.
     */
    private fun getHideTabMaskAnimationListener(endCallback: () -> Unit): Animator.AnimatorListener {
        if (hideTabMaskAnimationListener == null) hideTabMaskAnimationListener = hideTabMaskListener(endCallback)
        return hideTabMaskAnimationListener!!
    }

    private fun hideTabMaskEnd(mask: View) {
        mask.visibility = View.GONE
    }

    private fun hideTabMaskListener(endCallback: () -> Unit): Animator.AnimatorListener = tabMaskEndListener(endCallback)

    private fun showTabMaskListener(endCallback: () -> Unit): Animator.AnimatorListener = tabMaskEndListener(endCallback)

    /**
     * An adapter that runs endCallback only when the animation ends.
     */
    private fun tabMaskEndListener(endCallback: () -> Unit) = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            endCallback()
        }
    }

    private fun getShowTabMaskAnimationListener(endCallback: () -> Unit): Animator.AnimatorListener {
        if (showTabMaskAnimationListener == null) showTabMaskAnimationListener = showTabMaskListener(endCallback)
        return showTabMaskAnimationListener!!
    }

    /**
     * Creates the double-it success dialog once, using the award amount of the bean from that
     * first call, and shows it on every call. If there is no context on the first call the dialog
     * stays null and nothing is shown. Close and go each track a popup and request balance info
     * through their own callback, passing the shared red-pack bean and the reported location.
     */
    public fun showDoubleItSuccessRedEnvelopeViewDialog(strongNetViewBean: AwardBean?) {
        if (doubleItSuccessRedEnvelopeViewDialog == null) {
            context?.let { c ->
                doubleItSuccessRedEnvelopeViewDialog = DoubleItSuccessRedEnvelopeViewDialog(c).also {
                    it.goTvText = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val redPackBean = ProgressRedpackBean()
                    redPackBean.amount = strongNetViewBean?.awardBalance ?: 0.0
                    it.progressRedpackBean = redPackBean
                    it.closeRunnable = { location ->
                        SensorsTracker.trackPopup(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            null
                        )
                        DataCenter.instance.getBalanceInfo(DoubleItSuccessCallbackA(this@DramaMainFragment, redPackBean, location))
                    }
                    it.goRunnable = { location ->
                        SensorsTracker.trackPopup(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            null
                        )
                        DataCenter.instance.getBalanceInfo(DoubleItSuccessCallbackB(this@DramaMainFragment, redPackBean, location))
                    }
                }
            }
        }
        SensorsTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), null)
        doubleItSuccessRedEnvelopeViewDialog?.show()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // As with the success dialog, RedEnvelopeShowEvent is posted 300 ms after showing.
        MainThread.runDelayed({EventBus.getDefault().post(RedEnvelopeShowEvent())},300)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tabMaskEvent(event: TabMaskEvent) {
        if (event.show) {
            val fragment = (viewPager?.adapter as? TabNewsFragmentFragmentStateAdapter)
                ?.getFragment(selectedPosition)
            val fragmentName = (fragment?.javaClass?.simpleName ?: "").lowercase()
            val tag = event.tag ?: StringDecoder.decode(byteArrayOf(), byteArrayOf())
            if (DramaRouterPath.livePath == tag && !fragmentName.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) return else if (DramaRouterPath.dramaPath == tag && !fragmentName.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) return
            this.showTabMask(event.color, event.duration)
        } else {
            this.hideTabMask(event.color, event.duration)
        }
    }
}
