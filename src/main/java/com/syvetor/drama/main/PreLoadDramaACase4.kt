/*
 * Callback for plan 1005. It always posts a delayed TabSwitchUtil.preLoadTabSwitchAd call through
 * MainThread.postDelayed, and when the first argument is true it first starts one single ad load
 * and shows CPOnSPage with tab key 20. The delay follows the Boolean: 30000 ms when true and 3000
 * ms when false, so the tab-switch preload waits longer after the extra ad work.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import com.syvetor.drama.a.style.CPOnSPage
import com.syvetor.drama.util.TabSwitchUtil
import unnamed.MainThread
import unnamed.NewDramaAdKey
import unnamed.StringDecoder

/**
 * 预加载广告用例4
 */
class PreLoadDramaACase4(private val activity: Activity) : (Boolean, Int) -> Unit {
    override fun invoke(showNewUserTip: Boolean, tabIndex: Int) {
        if (showNewUserTip) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val interstitialAdKey =
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + NewDramaAdKey.INSTANCE.getTabkey20()
            ACompareLoadCenter.instance.startSingleLoad(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                activity
            )
            // show is called right after the load is started, without waiting for it to finish.
            CPOnSPage.show(activity, NewDramaAdKey.INSTANCE.getTabkey20())
            //预加载tab切换广告
            MainThread.postDelayed(
                {
                    //延迟30s再进行预加载
                    TabSwitchUtil.instance.preLoadTabSwitchAd(
                        activity
                    )
                },
                30000
            )
        } else {
            //预加载tab切换广告
            MainThread.postDelayed(
                {
                    //延迟3s再进行预加载
                    TabSwitchUtil.instance.preLoadTabSwitchAd(
                        activity
                    )
                },
                3000
            )
        }
    }
}
