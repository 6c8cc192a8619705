/*
 * A FrameLayout that inflates a loading layout with a Lottie animation and a description line,
 * sets the description text once at construction, and sends clicks anywhere on it to a Sensors
 * Analytics click-tracking call. Owners start the animation with playAnimation or its alias
 * playLottieAnimation.
 */
package com.syvetor.drama.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.drama.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import unnamed.StringDecoder

class NewUserRedPocketLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleRes: Int = 0)
    : FrameLayout(context, attrs, defStyleRes) {

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    private fun getActivity(): Activity? {
        // Uses the context directly when it is an Activity, otherwise asks ActivityUtils to
        // resolve one, which may yield null.
        val activity = if (context is Activity) {
            context as Activity
        } else null
        return activity ?: ActivityUtils.getActivityByContext(context)
    }

    var onResult: ((Boolean)->Unit)? = null
    private lateinit var rootView: View
    /**
     * Both lookups run on first access and are cached; they need rootView, so they must not be
     * touched before the init block inflates it.
     */
    private val lottieView by lazy {
        rootView.findViewById<LottieAnimationView>(R.id.lottie_animation_view)
    }
    private val tvDesc by lazy {
        rootView.findViewById<TextView>(R.id.tv_desc)
    }

    init {
        // With attachToRoot true, inflate returns this FrameLayout, so rootView and the click
        // listener cover the whole view.
        rootView = LayoutInflater.from(context).inflate(R.layout.gz_drama_new_user_red_pocket_loading, this, true)
        tvDesc?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        rootView.setOnClickListener {
            onViewClick(it)
        }
    }

    @SensorsDataInstrumented
    private fun onViewClick(v: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun playAnimation(){
        lottieView?.playAnimation()
    }

    /**
     * Alias kept so callers can use either name.
     */
    fun playLottieAnimation() = playAnimation()

}
