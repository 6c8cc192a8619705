/*
 * Hosts a bare FrameLayout and forwards the lifecycle, intents, activity results and release to
 * the IMainBusinessService from ComponentManager. onCreate hands the activity to the service and
 * asks it for permissions. Whichever permission result arrives first calls loadMain, which runs
 * once and places the fragment the service creates into the container. Back presses go to that
 * fragment first.
 */
package com.syvetor.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.main.IMainBusinessService
import unnamed.PageInfo
import unnamed.PermissionRequestListener

/**
 * 主页面外壳：页面内容与行为都由主业务服务（IMainBusinessService）提供。
 * 先申请运行时权限，结束后通知服务就绪并加载主 Fragment。
 */
class MainActivity : AppCompatActivity() {

    private val mainService: IMainBusinessService by lazy {
        ComponentManager.instance.getMainBusinessService()
    }

    private var containerId = View.NO_ID
    private var mainFragment: LayoutBaseFragment? = null
    private var mainLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        // The container id is saved in onSaveInstanceState and reused here, so fragments restored
        // by the fragment manager find a container with the same id. A fresh start generates a new
        // id.
        container.id = savedInstanceState?.getInt("main_container_id", View.NO_ID)
            ?.takeIf { it != View.NO_ID } ?: View.generateViewId()
        containerId = container.id
        setContentView(container)

        mainService.onMainActivityCreated(this, savedInstanceState)
        mainService.applyTransparentStatusBar(this)
        mainService.onMainActivityIntent(this, intent)
        mainService.initComponents()
        // Allowed, rejected and already-granted all lead to loadMain; only the start of the
        // request is ignored.
        mainService.requestPermission(object : PermissionRequestListener {
            override fun onRequestStart() {
            }

            override fun onAllowed() {
                loadMain()
            }

            override fun onRejected() {
                loadMain()
            }

            override fun onAlreadyGranted() {
                loadMain()
            }
        })
    }

    private fun loadMain() {
        // mainLoaded keeps the service from being made ready twice if more than one permission
        // result arrives, and nothing loads once the activity is finishing.
        if (mainLoaded || isFinishing) {
            return
        }
        mainLoaded = true
        mainService.onMainActivityReady(this)
        mainService.loadMainFragment(this, PageInfo(), object : IMainBusinessService.FragmentCallback {
            override fun onFragmentCreated(fragment: LayoutBaseFragment) {
                // The fragment may arrive after the activity has begun finishing or was destroyed,
                // and committing then would attach it to a dead host.
                if (isFinishing || isDestroyed) {
                    return
                }
                mainFragment = fragment
                // The callback can come after onSaveInstanceState, where a plain commit throws;
                // this commit accepts losing the transaction instead.
                supportFragmentManager.beginTransaction()
                    .replace(containerId, fragment)
                    .commitAllowingStateLoss()
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("main_container_id", containerId)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent runs first so the service and later getIntent calls see the newest intent, not
        // the one the activity was created with.
        setIntent(intent)
        mainService.onMainActivityIntent(this, intent)
    }

    override fun onResume() {
        super.onResume()
        mainService.onMainActivityResume(this)
    }

    override fun onPause() {
        super.onPause()
        mainService.onMainActivityPause(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mainService.onActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The activity's default back handling runs only when no fragment is loaded yet or the
        // fragment returns false.
        if (mainFragment?.onBackPressed() == true) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        mainService.release()
    }
}
