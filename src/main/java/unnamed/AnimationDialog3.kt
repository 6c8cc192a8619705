package unnamed

import android.app.Activity

import com.syvetor.drama.R

abstract class AnimationDialog3(activity: Activity) :
    BaseDialog(activity, R.style.drama_common_animation_dialog2) {

    var dialogListener: MovieTicketBalance? = null
    var grantCallback: ((IntArray, IntArray) -> Unit)? = null
    var denyCallback: ((IntArray, IntArray) -> Unit)? = null
}
