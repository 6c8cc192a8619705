package unnamed

/** 外部跳转到主页指定 Tab（粘性事件） */
class MainTransitEvent(val target: String)
