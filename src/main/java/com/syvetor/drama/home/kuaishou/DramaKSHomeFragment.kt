/*
 * Hosts a content page built by the drama KS service inside a container, under a balance header
 * with a withdraw button. On view creation it sets the header labels, shows the loading view and
 * asks DataCenter for the episode pay limit and the unlock state. When both reply, the resulting
 * child fragment replaces container_layout and loading is hidden. Each resume forwards resume and
 * visibility to the attached child and asks the presenter for the balance, which returns through
 * balanceInfoCallback to fill the amount text.
 */
package com.syvetor.drama.home.kuaishou

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterFragment
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.play.DramaPlayActivity
import unnamed.AppConfigHolder
import unnamed.DramaDataProvider
import unnamed.DramaKSHomeView
import unnamed.StringDecoder
import unnamed.UserInfo2

class DramaKSHomeFragment: BasePresenterFragment<DramaKSHomePresenter>(), DramaKSHomeView, DramaDataProvider {

    private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * Each getter looks the view up on every access and yields null when no view exists, so all
     * callers use safe calls.
     */
    private val myPocketTextTv: TextView? get() = view?.findViewById(R.id.my_pocket_text_tv)
    private val amountTv: TextView? get() = view?.findViewById(R.id.amount_tv)
    private val amountUnitTv: TextView? get() = view?.findViewById(R.id.amount_unit_tv)
    private val withdrawTv: TextView? get() = view?.findViewById(R.id.withdraw_tv)

    private val containerLayout: View? get() = view?.findViewById(R.id.container_layout)
    private val pageLoadingView: View? get() = view?.findViewById(R.id.page_loading)

    /**
     * Assigned only inside the async callback in requestData, so it is null until that callback
     * has run.
     */
    var ksTubePageFragment: Fragment? = null

    private fun initView() {
        myPocketTextTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        amountUnitTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        withdrawTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        withdrawTv?.setOnClickListener {
            DramaRouterPath.jumpToWithDraw(activity)
        }
    }

    private fun requestData() {
        // The callbacks are nested: the pay limit comes first, then the unlock check, and the page
        // is built only after both reply.
        DataCenter.instance.getUnlockEpisode { episodePayLimit ->
            DataCenter.instance.checkUnlocked { isUnlocked ->
                try {
                    // When unlocked, Int.MAX_VALUE lifts the episode limit; otherwise a limit such
                    // as 5 is passed unchanged.
                    val unlockEpisodeLimit = if (isUnlocked) Int.MAX_VALUE else episodePayLimit
                    ksTubePageFragment = ComponentManager.instance.getDramaKSService().createContentPage(context, AppConfigHolder.getInstance().buildConfig.userId, unlockEpisodeLimit, 1) { drama ->
                        if (drama != null) {
                            // Context is read at click time, so a click that arrives while the
                            // fragment is detached opens nothing.
                            val ctx = context
                            if (null != ctx) {
                                DramaPlayActivity.openDramaWithBean(ctx, drama)
                            }
                        }
                    }.fragment
                    if (ksTubePageFragment != null) {
                        // commitAllowingStateLoss lets the replace go through even if the callback
                        // arrives after state has been saved.
                        childFragmentManager.beginTransaction()
                            .replace(R.id.container_layout, ksTubePageFragment!!)
                            .commitAllowingStateLoss()
                    }
                } catch (e: Exception) {

                }

                // Runs whether building the page succeeded or threw, so the loading view is hidden
                // either way.
                hideLoading()
            }
        }
    }

    override fun showLoading() {
        pageLoadingView?.run {
            visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        pageLoadingView?.run {
            visibility = View.GONE
        }
    }

    override fun layoutResID(): Int {
        return R.layout.gz_drama_ks_home_fragment
    }

    override fun onResume() {
        super.onResume()

        // Until requestData's callback has attached the child, this is skipped.
        if (null != ksTubePageFragment && ksTubePageFragment!!.isAdded) {
            ksTubePageFragment?.onResume()
            ksTubePageFragment?.setUserVisibleHint(true)
        }
        presenter.loadBalanceInfo()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the labels are set, loading is shown, then requestData starts, and
        // its callback hides loading.
        initView()
        showLoading()
        requestData()
    }

    override fun balanceInfoCallback(balanceInfo: UserInfo2.BalanceInfo) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        amountTv?.text = balanceInfo.showBalance
    }

    override fun newBasePresenter(): DramaKSHomePresenter {
        // Sets the presenter and its back-reference together, so loadBalanceInfo in onResume can
        // reach balanceInfoCallback.
        return DramaKSHomePresenter().also {
            presenter = it
            presenter.view = this
        }
    }

    override fun getDramaDataTop(): Int {
        // Falls back to 0 when the view or the container is absent.
        return containerLayout?.top ?: 0
    }
}
