package unnamed

import android.view.View

/** 新手引导遮罩：需要高亮的剧集条目及其圆角 */
class NewUserRedPocketMaskEvent(val view: View, val radius: Int)
