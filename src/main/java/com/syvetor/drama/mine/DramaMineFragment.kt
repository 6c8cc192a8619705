/*
 * Hosts a routed child page and reports, through companion state shared by every instance, when it
 * has loaded. onViewCreated clears the flag and passes the child to addFragment, which hooks the
 * web view's load callback once the child starts; that callback calls notifyLoadFinished, which
 * runs the callbacks queued by runWhenLoaded and sets the flag.
 */
package com.syvetor.drama.mine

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
import unnamed.BooleanCallback
import unnamed.StringDecoder
import unnamed.TabMaskEvent
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 短剧个人中心
 */
class DramaMineFragment : LayoutBaseFragment() {
  private var mineFragment: LayoutBaseFragment? = null

  private fun addFragment(fragment: Fragment) {
    childFragmentManager.registerFragmentLifecycleCallbacks(object :
      FragmentManager.FragmentLifecycleCallbacks() {
      // Fires on each start of any direct child, so the equality check limits the hook to the
      // hosted page, and the hook is set again on every restart.
      override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        super.onFragmentStarted(fm, f)
        if (fragment == f && f is CommonWebViewFragment) {
          /** 短剧我的页加载完成 **/
          f.mQuanWebView.setLoadFinishCallback(object : BooleanCallback<Boolean> {
            override fun onResult(finish: Boolean?) {
              // 页面加载失败时发送事件
              if (finish == false) {
                EventBus.getDefault().post(TabMaskEvent(false, "", 0L, ""))
              }
              notifyLoadFinished()
            }
          })
        }
      }
    }, false)
    // 将子 Fragment 的最大生命周期设为 RESUMED
    childFragmentManager.beginTransaction()
      .replace(R.id.container, fragment)
      .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
      .commitAllowingStateLoss()
  }


  override fun layoutResID(): Int {
    return R.layout.gz_drama_mine_fragment
  }

  override fun onBackPressed(): Boolean {
    // The child handles back first; with no child the press is left unhandled.
    return mineFragment?.onBackPressed() ?: false
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Reset before the new child loads, so callbacks queued from now on wait for this page rather
    // than an earlier one.
    isFragmentLoadFinish.set(false)
    mineFragment = ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
      .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DramaRouterPath.dramaPath)
      .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
      .navigation() as LayoutBaseFragment
    mineFragment?.let { fragment ->
      addFragment(fragment)
    }
  }

  companion object {
    val isFragmentLoadFinish = AtomicBoolean()
    private val fragmentLoadFinishCallbacks = CopyOnWriteArrayList<() -> Unit>()

    fun runWhenLoaded(callback: () -> Unit) {
      synchronized(this@Companion) {
        // Shares the lock with notifyLoadFinished, so a callback is either queued before the drain
        // or run at once after the flag is set, never left waiting; an immediate callback runs on
        // the caller's thread.
        if (isFragmentLoadFinish.get()) {
          callback.invoke();
          return
        }
        fragmentLoadFinishCallbacks.add(callback)
      }
    }

    fun notifyLoadFinished() {
      synchronized(this@Companion) {
        fragmentLoadFinishCallbacks.forEach {
          it.invoke()
        }
        fragmentLoadFinishCallbacks.clear()
        isFragmentLoadFinish.set(true)
      }
    }

    val fragmentLoadFinish: AtomicBoolean
      get() = isFragmentLoadFinish

    fun whenFragmentLoadFinished(callback: () -> Unit) = runWhenLoaded(callback)
  }
}
