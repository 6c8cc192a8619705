/*
 * Shows a reward dialog that back press and outside touch cannot cancel; the go and close buttons
 * dismiss it. setupNavBar binds the views and wires the buttons. onStart fills in the amount, the
 * optional exp and the texts from dialogListener and the public properties. onWindowLayout
 * measures the red pocket and exp views to start the balance view's reward animation. Each button
 * stores denyCallback or grantCallback in resultCallback before dismissing, and onDismissing
 * measures the views again and passes both rectangles to that callback. Set isExpEnabledProperty,
 * desc and buttonTextProperty before the dialog starts.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.syvetor.drama.R
import com.syvetor.drama.play.DramaBalanceView

class RedPocketSuccessDialog(context: Activity) : AnimationDialog3(context) {

    private var animContainer: ViewGroup? = null
    private var container: ViewGroup? = null
    private var  titleView: ImageView? = null
    private var redPocketView: ImageView? = null
    private var balanceView: DramaBalanceView? = null
    private var balanceNumView: TextView? = null
    private var balanceUnitView: TextView? = null
    private var balanceDescView: TextView? = null
    private var expView: ImageView? = null
    private var expNumView: TextView? = null
    private var expUnitView: TextView? = null
    private var goView: TextView? = null
    /**
     * These rect fields hold [x, y, width, height] from getViewRect, or null when the view was not
     * measured or had zero size.
     */
    private var redPocketRect: IntArray? = null
    private var expRect: IntArray? = null
    /**
     * Read in onStart, onWindowLayout and onDismissing; when false, the exp views are hidden and
     * the exp view is never measured.
     */
    var isExpEnabledProperty = false
    /**
     * Stays null until a button is pressed; onDismissing invokes whatever it holds, so a dismissal
     * without a button press calls nothing.
     */
    private var resultCallback: ((redPocketRect: IntArray?, expRect: IntArray?) -> Unit)? = null

    var desc: String = ""
    var buttonTextProperty: String = ""

    override fun getLayoutId(): Int {
        return R.layout.gz_drama_new_user_red_pocket_success_dialog
    }

    override fun setupNavBar() {
        super.setupNavBar()
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        container = findViewById(R.id.container)
        titleView = findViewById(R.id.iv_title)
        redPocketView = findViewById(R.id.iv_red_pocket)
        balanceNumView = findViewById(R.id.tv_balance_num)
        balanceUnitView = findViewById(R.id.tv_balance_unit)
        expView = findViewById(R.id.iv_exp)
        expNumView = findViewById(R.id.tv_exp_num)
        expUnitView = findViewById(R.id.tv_exp_unit)
        balanceDescView = findViewById(R.id.tv_balance_desc)
        goView = findViewById(R.id.iv_go)
        balanceUnitView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        balanceDescView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        goView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Storing denyCallback before dismiss lets onDismissing call it with the final rectangles.
        goView?.setOnClickListener { view->
            resultCallback = denyCallback
            dismiss()
        }
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            onCloseClick()
        }
        balanceView = findViewById(R.id.drama_balance_view)
        // The balance view here is used only for the reward animation, with its own balance
        // display turned off.
        balanceView?.setShowBalance(false)
        animContainer = findViewById(R.id.fl_ani)
    }

    private fun onCloseClick() {
        resultCallback = grantCallback
        dismiss()
    }

    override fun onWindowLayout() {
        super.onWindowLayout()
        if (isExpEnabledProperty) {
            expView?.let {
                expRect = getViewRect(it)
            }
        }

        redPocketView?.let {
            redPocketRect = getViewRect(it)
        }
        // The animation runs only when both dialogListener and animContainer are present; expRect
        // is passed as null unless exp was enabled and measured.
        dialogListener?.let {
            animContainer?.let { container ->
                balanceView?.playRewardAnimation(container, expRect, redPocketRect, it)
            }
        }
    }

    override fun onDismissing() {
        // Measures again at dismissal, so the callback receives the positions current at that
        // moment.
        redPocketView?.let {
            redPocketRect = getViewRect(it)
        }
        if (isExpEnabledProperty){
            expView?.let {
                expRect = getViewRect(it)
            }
        }
        resultCallback?.invoke(redPocketRect,expRect)
        super.onDismissing()

    }

    // Returns [x, y, width, height] in window coordinates, or null if the view is not laid out yet
    private fun getViewRect(view: View): IntArray? {
        val location = IntArray(2)
        // A view whose width or height is 0 yields null instead of a rectangle, and that null
        // reaches the animation or the callback.
        if (view.width <= 0 || view.height <= 0) return null
        view.getLocationInWindow(location)
        return intArrayOf(
            location[0],
            location[1],
            view.width,
            view.height
        )
    }


    @SuppressLint("")
    override fun onStart() {
        super.onStart()
        dialogListener?.let {
            // Shows avatarUrl from dialogListener prefixed with a plus sign, so 5 becomes +5.
            balanceNumView?.text = "+${it.avatarUrl}"
            // Overwrites the unit text already set in setupNavBar.
            balanceUnitView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            if (isExpEnabledProperty){
                expView?.visibility = View.VISIBLE
                expNumView?.visibility = View.VISIBLE
                expUnitView?.visibility = View.VISIBLE
                expNumView?.text = "+${it.awardExp}"
                expUnitView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }else{
                expView?.visibility = View.GONE
                expNumView?.visibility = View.GONE
                expUnitView?.visibility = View.GONE
            }
        }

        // An empty desc falls back to a decoded default text; buttonTextProperty below works the
        // same way.
        if (desc.isNotEmpty()){
            balanceDescView?.text = desc
        }else{
            balanceDescView?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        if (buttonTextProperty.isNotEmpty()){
            goView?.text = buttonTextProperty
        }else{
            goView?.text =  StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }
}
