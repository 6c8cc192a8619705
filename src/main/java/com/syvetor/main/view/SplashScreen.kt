/*
 * Launch screen that asks for privacy consent when it has not been given, and exits when the user
 * declines. After consent it starts app initialization, then loads a splash ad into its own
 * container. Fallback, switch and close events from the ad manager all lead to goMain, which runs
 * once, cancels the timeouts and opens MainActivity unless it already exists.
 */
package com.syvetor.main.view

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.main.MainActivity
import unnamed.AdLoadManager
import unnamed.AppInitializer
import unnamed.AppPrefs
import unnamed.VariantKeys

/**
 * 启动页：未同意隐私协议时先征得同意（不同意则退出），之后展示开屏广告，结束后进入主页面
 */
class SplashScreen : AppCompatActivity() {

    private var adLoadManager: AdLoadManager? = null
    private var adContainer: ViewGroup? = null
    private var leaving = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        adContainer = container
        setContentView(container)
        // Marked showing here and cleared in onDestroy, so the state covers this screen's whole
        // lifetime.
        ComponentManager.instance.getStateProvider().setResumePageShowing(true)

        if (AppPrefs.getInstance().isPrivacyAgreed()) {
            startSplash()
        } else {
            // The dialog cannot be cancelled, so the user must choose to agree or decline.
            showPrivacyDialog()
        }
    }

    private fun showPrivacyDialog() {
        AlertDialog.Builder(this)
            .setTitle("用户协议与隐私政策")
            .setMessage("请您阅读并同意《用户协议》和《隐私政策》后开始使用。")
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ -> onPrivacyAgreed() }
            .setNegativeButton("不同意") { _, _ -> finish() }
            .show()
    }

    private fun onPrivacyAgreed() {
        // Initialization starts only after consent, before the controller is told initialization
        // is allowed and before the ad loads.
        AppInitializer.getInstance().start()
        ComponentManager.instance.getInitController().notifyInitAllowed()
        startSplash()
    }

    private fun startSplash() {
        val container = adContainer ?: return
        val manager = AdLoadManager()
        adLoadManager = manager
        manager.setCallback(object : AdLoadManager.AdCallback {
            override fun onAdLoaded() {
                manager.showAd(this@SplashScreen)
            }

            override fun onAdStateChanged(isVisible: Boolean) {
            }

            override fun onAdFallback() {
                goMain()
            }

            override fun onAdImpression() {
            }

            override fun onAdSwitched() {
                goMain()
            }

            override fun onAdClosed() {
                goMain()
            }
        })
        // Timeouts are scheduled right after the load starts. Per their clearing in goMain, they
        // cover a load that never reports back.
        manager.loadAd(this, VariantKeys.instance.splashKey, null, container)
        manager.scheduleTimeouts()
    }

    private fun goMain() {
        // Several ad callbacks can each call goMain; the leaving flag makes only the first one
        // navigate and finish.
        if (leaving || isFinishing) {
            return
        }
        leaving = true
        adLoadManager?.clearTimeouts()
        // When this screen is launched while MainActivity is already in the stack, finishing alone
        // returns to it instead of creating a second copy.
        if (!ActivityUtils.isActivityExistsInStack(MainActivity::class.java)) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    override fun onDestroy() {
        // The manager is destroyed on every exit path, including declining consent, where it is
        // null and this step is skipped.
        adLoadManager?.destroy()
        adLoadManager = null
        ComponentManager.instance.getStateProvider().setResumePageShowing(false)
        super.onDestroy()
    }
}
