package unnamed

/** 主 Tab 栏遮罩显示/隐藏 */
class TabMaskEvent(val show: Boolean, val color: String?, val duration: Long, val tag: String?)
