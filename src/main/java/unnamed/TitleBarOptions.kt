package unnamed

/** 页面标题栏配置；返回 null 表示不显示标题栏 */
class TitleBarOptions
