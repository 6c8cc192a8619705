/*
 * Hosts a routed child page inside this fragment and tracks when that page has finished loading.
 * onViewCreated clears a shared load-finished flag and asks DramaRouterPath.fuLiPage for a value.
 * It then builds the child through ARouter with that value and a true flag, and swaps the child
 * into the container. When the child is a CommonWebViewFragment, its web view's load result runs
 * every queued callback and sets the flag. Other code waits for that moment through
 * whenFragmentLoadFinished.
 */
package com.syvetor.drama.fuli

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.web.CommonWebViewFragment
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.BooleanCallback
import unnamed.StringDecoder
import unnamed.TabMaskEvent
import unnamed.isHostInvalid

class DramaFuliFragment : LayoutBaseFragment() {

    companion object {
        /**
         * The queue and the flag live in the companion, so all instances of this fragment share
         * them.
         */
        private val fragmentLoadFinishCallbacks = CopyOnWriteArrayList<() -> Unit>()
        @JvmField val isFragmentLoadFinish = AtomicBoolean(false)

        /**
         * Drains the queue and sets the flag under the same lock as whenFragmentLoadFinished. A
         * callback registered at the same time is therefore either in the drained list or sees the
         * flag as true and runs at once, so none is left waiting.
         */
        fun runLoadFinishCallbacks() {
            synchronized(this) {

                if (fragmentLoadFinishCallbacks.isNotEmpty()) {
                    for (callback in fragmentLoadFinishCallbacks) {
                        callback.invoke()
                    }
                }
                fragmentLoadFinishCallbacks.clear()
                isFragmentLoadFinish.set(true)
            }
        }

        fun getIsFragmentLoadFinish(): AtomicBoolean {
            return isFragmentLoadFinish
        }

        /**
         * Runs the callback immediately on the calling thread once a load has finished; otherwise
         * it waits in the queue until runLoadFinishCallbacks.
         */
        fun whenFragmentLoadFinished(callback: () -> Unit) {
            synchronized(this) {

                if (getIsFragmentLoadFinish().get()) {
                    callback()
                } else {
                    fragmentLoadFinishCallbacks.add(callback)
                }
            }
        }
    }

    private var fuliFragment: LayoutBaseFragment? = null

    override fun layoutResID(): Int {
        return R.layout.gz_drama_fuli_fragment
    }


    /**
     * True only when the child page exists and consumes the back press.
     */
    override fun onBackPressed(): Boolean {
        return fuliFragment?.onBackPressed() == true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset so that callbacks registered from now on wait for this view's page to load,
        // instead of running on an earlier load's result.
        isFragmentLoadFinish.set(false)
        DramaRouterPath.fuLiPage {
            fuliFragment = ARouter.getInstance()
                .build(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
                .withString(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ), it
                )
                .withBoolean(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ), true
                )
                .navigation() as LayoutBaseFragment?
            fuliFragment?.let { addFragment(it) }
        }
    }

    private fun addFragment(fragment: LayoutBaseFragment) {
        // Nothing is attached when isHostInvalid reports true for the parent fragment.
        if (isHostInvalid(parentFragment)) {
            return
        }
        with(childFragmentManager) {
            // Listens only to direct children (recursive = false) and reacts only when the
            // fragment just added starts.
            registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                    super.onFragmentStarted(fm, f)
                    if (fragment == f && f is CommonWebViewFragment) {
                        f.run {
                            mQuanWebView.setLoadResultCallback(object : BooleanCallback<Boolean> {
                                override fun onResult(data: Boolean?) {
                                    // A false result also posts a TabMaskEvent. A null result
                                    // skips the event but still counts as finished, so waiting
                                    // callbacks run whatever the outcome.
                                    if (data != null) {
                                        if (!data) {
                                            EventBus.getDefault()
                                                .post(TabMaskEvent(false, "", 0, ""))
                                        }
                                    }
                                    runLoadFinishCallbacks()
                                }
                            })
                        }
                    }
                }
            }, false)
            // commitAllowingStateLoss lets the transaction go ahead even after the host has saved
            // its state, at the cost of possibly losing it on restore. setMaxLifecycle caps the
            // child at RESUMED.
            beginTransaction().replace(R.id.container, fragment)
                .setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commitAllowingStateLoss()
        }


    }
}
