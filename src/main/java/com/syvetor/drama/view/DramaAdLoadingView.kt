/*
 * Shows a full-screen loading overlay and, once attached to a window, runs a spinning light image
 * and a linear progress bar while it starts an ad load through ACompareLoadCenter. Attaching
 * starts both animators and schedules loadAndShowNewUserAd two seconds later on the main thread.
 * That method reads a cached guide type and a fast ad config from DataCenter, picks a video id and
 * a popup id, and hands both to the load centre with their ecpm metrics. The outcome reaches the
 * host through the single callback, and the hasLoaded flag limits how often the loaded and error
 * paths report it.
 */
package com.syvetor.drama.view

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.drama.R
import com.syvetor.drama.a.ACompareLoadCenter
import com.syvetor.drama.datacenter.DataCenter

import unnamed.AdListenerAdapter
import unnamed.DoubleParser
import unnamed.MainThread
import unnamed.ResultInfo
import unnamed.StringDecoder

class DramaAdLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleRes) {

    /**
     * Inflating with this view as root and attachToRoot true returns the root itself, so this
     * holds the view and the lazy lookups below search its inflated children; they must not be
     * read before init assigns it.
     */
    private lateinit var rootView: View
    private val lightIv: ImageView? by lazy {
        rootView.findViewById<ImageView>(R.id.light_iv)
    }
    private val progressBar: ProgressBar? by lazy {
        rootView.findViewById<ProgressBar>(R.id.progress_bar)
    }
    private val descTv: TextView? by lazy {
        rootView.findViewById<TextView>(R.id.desc_tv)
    }


    private var rotationAnimator: ValueAnimator? = null
    private var progressAnimator: ValueAnimator? = null


    /**
     * Length in milliseconds of the one-pass progress animation; the rotation uses its own
     * two-second cycle instead.
     */
    private var duration = 4000L

    /**
     * Receives true once an ad has loaded and false on any failure path; setOnLoadCallback and
     * direct assignment set the same field.
     */
    var callback: ((success: Boolean) -> Unit)? = null

    fun setOnLoadCallback(callback: (success: Boolean) -> Unit) {
        this.callback = callback
    }


    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.gz_drama_ad_loading, this, true)
        // 拦截点击，避免穿透到下层
        rootView.setOnClickListener {
        }

        // Reading descTv here triggers its lazy lookup, which works only because rootView was
        // assigned on the line above.
        descTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }


    /**
     * The animator is built once and reused, so a later attach only restarts it.
     */
    private fun startRotation() {
        if (rotationAnimator == null) {
            rotationAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                interpolator = LinearInterpolator()
                addUpdateListener {
                    val fraction = it.animatedValue as Float
                    // The fraction maps linearly onto a full turn, for example 0.5 becomes 180
                    // degrees, one second into each two-second cycle.
                    currentRotation = fraction * 360f
                    // Comparing first skips the setter when the angle has not changed between
                    // frames.
                    if (lightIv?.rotation != currentRotation) {
                        lightIv?.rotation = currentRotation
                        "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${lightIv?.rotation}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${currentRotation}"
                    }
                }
                // Inside apply this sets the animator's duration, not the view's duration field.
                duration = 2000
                repeatCount = ValueAnimator.INFINITE
            }

        }
        rotationAnimator?.start()
    }

    private fun cancelAnimators() {
        progressAnimator?.cancel()
        rotationAnimator?.cancel()
    }

    /**
     * Runs once from 0 to 100 over the view's duration; with 4000 ms the bar reads about 25 after
     * one second and about 50 when the delayed load begins.
     */
    private fun startProgressAnimation() {
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofInt(0, 100).apply {
                interpolator = LinearInterpolator()
                addUpdateListener {
                    progressBar?.let { pb ->
                        val value = it.animatedValue as Int
                        if (value != pb.progress) {
                            pb.progress = value
                            "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${progressBar?.progress}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${value}"
                        }
                    }

                }
                // The explicit label is needed because a bare duration inside apply would resolve
                // to the animator's own property.
                duration = this@DramaAdLoadingView.duration
            }
        }
        progressAnimator?.start()
    }

    private fun startAnimations() {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        startRotation()
        startProgressAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimations()
        // Each attach schedules another delayed load; the Activity is resolved when the delay
        // fires, not at attach time.
        MainThread.runDelayed({ loadAndShowNewUserAd(getActivity()) }, 2000L)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching stops both animators; nothing here cancels the delayed load or an ad load
        // already in flight.
        cancelAnimators()
    }


    private var currentRotation = 0f


    /**
     * Never reset, so onAdLoaded and onAdError together report through the callback at most once
     * per view instance.
     */
    private var hasLoaded = false

    /**
     * Reports false immediately when no Activity is available, since the load centre needs one for
     * the ad.
     */
    private fun loadAndShowNewUserAd(activity: Activity?) {
        if (activity == null) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            callback?.invoke(false)
            return
        }
        DataCenter.lazy.cachedWithdrawGuide { withdrawGuideTest ->
            // 仅处理支持的引导类型
            when (withdrawGuideTest) {
                // Only these guide types continue to the config lookup; every other value ends the
                // flow with false.
                1001, 1002, 1003, 5, 6, 1005, 1004 -> {}
                else -> {
                    callback?.invoke(false)
                    return@cachedWithdrawGuide
                }
            }
            DataCenter.lazy.getFastAdConfig {
                var videoId = ""
                var popupId = ""
                // Keeps 1.0 only if no branch below matches; each matching branch replaces it with
                // the parsed reward video discount.
                var discountEcpm = 1.0


                when (withdrawGuideTest) {
                    5, 6, 1005 -> {
                        videoId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        popupId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        discountEcpm = DoubleParser.parseNumberAt(it?.rewardVideoEcpmDiscount, 0)
                    }

                    1001, 1004 -> {
                        videoId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        popupId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        discountEcpm = DoubleParser.parseNumberAt(it?.rewardVideoEcpmDiscount, 0)
                    }

                    1002 -> {
                        videoId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        popupId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        discountEcpm = DoubleParser.parseNumberAt(it?.rewardVideoEcpmDiscount, 0)
                    }

                    1003 -> {
                        videoId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        popupId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        discountEcpm = DoubleParser.parseNumberAt(it?.rewardVideoEcpmDiscount, 0)
                    }

                    else -> {}
                }
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$discountEcpm"
                // Both ids are required, so an empty id from the selection above ends the flow
                // with false before any load starts.
                if (videoId.isEmpty() || popupId.isEmpty()) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    callback?.invoke(false)
                    return@getFastAdConfig
                }
                val params = ACompareLoadCenter.CompareParams().apply {
                    // A LinkedHashMap keeps insertion order, so the video entry, fixed at ecpm
                    // 1.0, precedes the popup entry weighted by the discount.
                    metrics = LinkedHashMap<String, ACompareLoadCenter.CompareParams.Metric>().apply {
                        put(videoId, ACompareLoadCenter.CompareParams.Metric().apply { ecpm = 1.0 })
                        put(popupId, ACompareLoadCenter.CompareParams.Metric().apply { ecpm = discountEcpm })
                    }
                    this.activity = activity
                    listener = object : AdListenerAdapter() {
                        override fun onAdLoaded() {
                            super.onAdLoaded()
                            // A successful load stops the spinner and progress bar before the host
                            // is told.
                            cancelAnimators()
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            if (!hasLoaded) {
                                hasLoaded = true
                                callback?.invoke(true)
                            }
                        }


                        override fun onAdShown() {
                            super.onAdShown()
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            // After the ad is shown, the same params object is used to open the
                            // comparison result and then to remove its entries, in that order.
                            ACompareLoadCenter.instance.openCompareResult(this@apply)
                            ACompareLoadCenter.instance.removeEntries(this@apply)
                        }

                        override fun onAdClicked() {
                            super.onAdClicked()
                        }

                        override fun onAdError(errorInfo: ResultInfo?) {
                            super.onAdError(errorInfo)
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${errorInfo?.message}"
                            if (!hasLoaded) {
                                hasLoaded = true
                                callback?.invoke(false)
                            }
                        }

                        // Unlike onAdError, this path does not check or set hasLoaded, so it
                        // reports false every time it is called.
                        override fun onAdFailed(errMsg: String?) {
                            super.onAdFailed(errMsg)
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$errMsg"
                            callback?.invoke(false)
                        }
                    }
                }
                // Starts the load; every later outcome arrives only through the listener set on
                // params.
                ACompareLoadCenter.instance.loadCompare(params)
            }
        }
    }

    /**
     * 获取Activity
     */
    private fun getActivity(): Activity? {
        // Uses the context directly when it is an Activity, otherwise asks ActivityUtils to
        // resolve one from it; the result may be null.
        return context as? Activity ?: ActivityUtils.getActivityByContext(context)
    }

    companion object {
        /**
         * Exposes the constant as a plain static field for Java callers.
         */
        @JvmField
        val DEFAULT_DESC: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

}
