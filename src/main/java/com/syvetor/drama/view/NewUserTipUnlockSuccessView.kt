/*
 * Shows a tip overlay that inflates its layout into itself, records an analytics popup impression
 * each time it is attached to a window, and sets the host activity's navigation bar color at
 * construction. Taps on the tip body are consumed. Tapping the close view logs a button click and
 * then calls dismissListener, which the owner sets so that it can remove this view. The owner may
 * also call setTopMargin to move the animator view down, offset by its stroke width.
 */
package com.syvetor.drama.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.syvetor.drama.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import unnamed.DramaItem
import unnamed.DramaTrackUtils
import unnamed.StringDecoder

class NewUserTipUnlockSuccessView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var rootView: View

    /**
     * Not declared nullable, so setTopMargin fails if the layout lacks this id.
     */
    private val animatorView by lazy {
        rootView.findViewById<KSNewUserTipAnimatorView>(R.id.animator_view)
    }

    private val tipRootLayout: ViewGroup? by lazy {
        rootView.findViewById<ViewGroup>(R.id.tip_root_cl)
    }

    private val closeView: View? by lazy {
        rootView.findViewById<View>(R.id.close_v)
    }

    private fun getActivity(): Activity? {
        val activity: Activity? = (if (context is Activity) {
            context as Activity
        } else {
            null
        }) ?: ActivityUtils.getActivityByContext(context)
        return activity
    }

    init {
        // Because attachToRoot is true, rootView is this view. The lazy lookups below depend on
        // this assignment happening first.
        rootView = LayoutInflater.from(context)
            .inflate(R.layout.gz_drama_new_user_tip_kuaishou, this, true)
        // consume clicks on the tip so they don't pass through
        tipRootLayout?.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The click is logged before notifyDismiss runs, so the event is still sent even if the
        // listener detaches this view.
        closeView?.setOnClickListener {
            DramaTrackUtils.trackPopupButtonClick(
                DramaItem().apply { dramaSourceType = 2 },
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                0,
                "",
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            notifyDismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Skipped when no Activity can be found behind the context.
        getActivity()?.apply {
            BarUtils.setNavBarColor(
                this,
                ContextCompat.getColor(context, R.color.color_000000)
            )
        }
    }

    var dismissListener: DismissListener? = null

    interface DismissListener {
        fun onDismiss(selfView: View)
    }

    /**
     * The argument is applied as raw pixels without any dp conversion. The cast throws unless the
     * animator's parent is a ConstraintLayout. toInt truncates the result, so 20 minus a stroke of
     * 2.5 gives 17.
     */
    fun setTopMargin(topMarginDp: Int) {
        val mlp = animatorView.layoutParams as ConstraintLayout.LayoutParams
        mlp.topMargin = (topMarginDp - animatorView.strokeWidth).toInt()
        animatorView.layoutParams = mlp
    }

    fun notifyDismiss() {
        dismissListener?.onDismiss(this)
    }

    /**
     * This runs on every attach, so re-adding the same view records another impression.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        DramaTrackUtils.trackPopupName(
            DramaItem().apply { dramaSourceType = 2 },
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            0,
            "",
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
    }

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
