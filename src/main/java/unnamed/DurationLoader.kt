/*
 * Holds one process-wide value that is set from an ad load result and hands it to a waiting
 * callback. start builds an AdDisplayController and listens for its outcome. A successful load
 * stores the ad's ECPM, or the DramaDebug value when DebugConfig is enabled and that value is
 * non-empty; a failure stores 0.0. setDuration and whenLoaded share one lock, so a callback
 * registered before the result fires when the result arrives, and one registered afterwards fires
 * at once.
 */
package unnamed

import android.content.Context
import com.syvetor.drama.debug.DramaDebug
import java.util.concurrent.atomic.AtomicBoolean

class DurationLoader private constructor() {

    companion object {
        @get:JvmName("instanceValue")
        val instance = InstanceHolder.getInstance()

        fun getInstance(): DurationLoader {
            return instance
        }
    }

    private object InstanceHolder {
        private val instance = DurationLoader()
        fun getInstance(): DurationLoader {
            return instance
        }
    }

    private var duration: Double = 0.0
    private val lock = Any()
    private var callback: ((Double) -> Unit)? = null
    /**
     * Once true it stays true. Later setDuration calls overwrite the value and invoke the stored
     * callback again.
     */
    private var loaded = AtomicBoolean(false)
    private var player: AdDisplayController? = null

    fun start(context:Context, slotId:String){
        val adParams = AdParams()
        adParams.setContext(context)
        adParams.setSlotId(slotId)
        player = AdDisplayController(adParams)
        player!!.setListener(object: AdListenerAdapter(){
            override fun onAdLoaded() {
                super.onAdLoaded()
                // 调试模式下优先使用 DramaDebug 提供的值
                if(DebugConfig.isEnabled()) {
                    val ecpm = DramaDebug.getEcpm()
                    if (ecpm.isNotEmpty()) {
                        setDuration(ecpm.toDouble())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())+ecpm.toDouble()
                        return
                    }
                }
                // Falls back to 0.0 when the player or its ad info is null.
                val ecpm = player?.getAdInfo()?.getEcpm() ?: 0.0
                setDuration(ecpm)
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())+duration
            }

            override fun onAdFailed(message: String?) {
                super.onAdFailed(message)
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())+message
                setDuration(0.0)
            }
        })
        player!!.showWithTimeout(20 * 1000L)
    }

    fun setDuration(duration: Double) {
        synchronized(lock) {
            this.duration = duration
            loaded.set(true)
            callback?.invoke(this.duration)
        }
    }

    fun whenLoaded(callback:(Double)->Unit){
        synchronized(lock) {
            if(loaded.get()){
                callback(this.duration)
            }else{
                // Only one pending callback is kept, so a second call before loading replaces the
                // first.
                this.callback = callback
            }
        }
    }
}
