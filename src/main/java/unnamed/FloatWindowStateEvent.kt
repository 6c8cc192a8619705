package unnamed

/** 悬浮窗状态变化 */
class FloatWindowStateEvent
