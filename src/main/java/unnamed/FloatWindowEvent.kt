package unnamed

/** 新手引导结束后展示悬浮窗 */
class FloatWindowEvent
