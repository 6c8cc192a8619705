package unnamed

/** 主业务服务的扩展能力 */
interface ServiceExtension
