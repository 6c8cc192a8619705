package unnamed

/** 会员购买流程结束 */
class BuyDoneEvent
