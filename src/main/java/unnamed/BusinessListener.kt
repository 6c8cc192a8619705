package unnamed

/** 主业务服务向外壳通知业务状态的监听 */
interface BusinessListener
