/*
 * Works out an integer operate mode once and caches it in the companion, so every instance shares
 * it. Callback checks go through getOperateMode, which serves the cached mode or fetches a config
 * string from DataCenter and maps it to a mode on the UI thread. The synchronous is-checks read
 * only the cache, so they answer false until a callback lookup has finished.
 */
package com.syvetor.drama.util

import com.syvetor.drama.datacenter.DataCenter
import unnamed.MainThread
import unnamed.StringDecoder

class OperateModeUtil {

    /**
     * This and isBigCashbackTryOutMode both test MODE_4 and give the same answer.
     */
    fun isOperateModeBigCashBack(callback: (Boolean) -> Unit){
        getOperateMode { callback(it == MODE_4) }
    }

    fun isBigCashbackTryOutMode(callback: (Boolean) -> Unit){
        getOperateMode { callback(it == MODE_4) }
    }

    fun isOperateModeWeakNetEarn(callback: (Boolean) -> Unit){
        getOperateMode { callback(it == MODE_5) }
    }


    fun isOperateModeLotteryAndLevelWithdraw(callback: (Boolean) -> Unit){
        getOperateMode { callback(it == MODE_3) }
    }

    /**
     * Skips the mode and cache and asks DataCenter directly.
     */
    fun isOperateModeLotteryAndLevelWithdraw1(callback: (Boolean) -> Unit){
        DataCenter.getInstance().checkLotteryAndLevelWithdraw { callback(it) }
    }

    fun isOperateModeLotteryAndLevelWithdraw2(callback: (Boolean) -> Unit){
        DataCenter.getInstance().checkLotteryAndLevelWithdraw { callback(it) }
    }

    fun isOperateModeVIP(callback: (Boolean) -> Unit){
        getOperateMode { callback(it == MODE_2) }
    }
    fun checkOperateMode(callback: (Int) -> Unit) = getOperateMode(callback)

    fun getCurrentOperateMode(callback: (Int) -> Unit) = getOperateMode(callback)

    /**
     * The mode is cached only when a fetch finishes, so calls made before then each start their
     * own fetch.
     */
    fun getOperateMode(callback: (Int) -> Unit) {
        // 如果已经获取过，直接执行回调
        if (currentMode != MODE_NONE) {
            // Even a cached answer is posted through MainThread instead of being called in place.
            MainThread.runOnUiThread({ callback(currentMode) }, false)
            return
        }

        DataCenter.getInstance().fetchOperateModeConfig { config: String? ->
            MainThread.runOnUiThread({
                // With a null or empty config, the switch decides: on gives MODE_2, off gives
                // MODE_DEFAULT. This callback runs inside the switch result and is not posted
                // again.
                if (config.isNullOrEmpty()) {
                    // 配置为空时，由开关结果决定模式
                    DataCenter.getInstance().checkOperateModeSwitch { enabled: Boolean ->
                        if (enabled) {
                            currentMode = MODE_2
                            callback(MODE_2)
                        } else {
                            currentMode = MODE_DEFAULT
                            callback(MODE_DEFAULT)
                        }
                    }
                } else if (config.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                    currentMode = MODE_3
                    callback(MODE_3)
                } else if (config.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                    currentMode = MODE_4
                    callback(MODE_4)
                } else if (config.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                    currentMode = MODE_5
                    callback(MODE_5)
                } else {
                    currentMode = MODE_DEFAULT
                    callback(MODE_DEFAULT)
                }
            }, false)
        }

    }


    /**
     * All three companion accessors return this one instance.
     */
    object SingletonHolder {
        val instance: OperateModeUtil = OperateModeUtil()
    }

    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE)
    annotation class OperateMode

    companion object {
        /**
         * Lives in the companion, so even separately built instances read and write the same
         * cached mode.
         */
        private var currentMode: Int = MODE_NONE
        fun getInstance(): OperateModeUtil {
            return SingletonHolder.instance
        }

        @get:JvmName("instanceValue")
        val instance: OperateModeUtil
            get() = SingletonHolder.instance

        @JvmStatic
        fun instance(): OperateModeUtil = SingletonHolder.instance

        /**
         * Zero means not yet resolved and is never passed to a callback.
         */
        private const val MODE_NONE = 0

        const val MODE_DEFAULT = 1   // 默认模式，或者什么都不包含
        const val MODE_2 = 2
        const val MODE_3 = 3
        const val MODE_4 = 4
        const val MODE_5 = 5
    }
    
    public fun isWeakNetMode(): Boolean{
        return currentMode == MODE_5
    }
    public fun isWeakNetModeValue(mode: Int): Boolean{
        return mode == MODE_5
    }
    public fun isDefaultMode(): Boolean{
        return currentMode == MODE_DEFAULT
    }
    public fun isBigCashbackMode(): Boolean{
        // Also needs an active member state, so MODE_4 alone is not enough.
        return currentMode == MODE_4 && DataCenter.getInstance().isMemberStateActive()

    }
}
